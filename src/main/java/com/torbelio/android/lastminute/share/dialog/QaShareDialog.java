/*
 * Shows a bottom-aligned share sheet that only showShareDialog creates and shows. On any tap the
 * sheet closes, the tapped view's id is mapped to a ShareType, and the Bean2ShareInfo source is
 * asked for that channel's ShareInfo. WEIBO goes to shareToWeibo; every other type becomes an
 * Intent from createIntent, started on the owning activity.
 */
package com.torbelio.android.lastminute.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.share.ShareInfo;
import com.torbelio.android.lastminute.manager.user.WeiboAuthorizeUtil;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.WeiboPerfs;
import com.torbelio.android.lastminute.share.activity.ShareEditActivity;
import com.torbelio.android.lastminute.share.util.Bean2ShareInfo;
import com.torbelio.android.lastminute.utils.UUIDUtils;

/**
 * The share panel: one button per channel. The chosen channel's text (from the Bean2ShareInfo) goes to Weibo's share
 * editor (once a Weibo account is authorized), or to the system: mail and SMS to their composers, the others to the
 * share chooser.
 */
public class QaShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * One constant per share button; the cancel button maps to no constant.
	 */
	public enum ShareType {
		WEIXIN, WEIXIN_FRIEND, WEIBO, IM, EMAIL, MORE
	}

	private final Activity activity;
	private final Bean2ShareInfo source;

	private QaShareDialog(Activity activity, Bean2ShareInfo source) {
		super(activity);
		this.activity = activity;
		this.source = source;
		// requestWindowFeature has to come before setContentView, because the framework throws
		// when a feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share);
		getWindow().setGravity(Gravity.BOTTOM);
		// These six buttons and cancel all route to onClick, so a new channel button needs its id
		// both here and in the mapping in onClick.
		int[] ids = {R.id.tvShareWeixin, R.id.tvShareWeixinFriend, R.id.tvShareWeibo, R.id.tvShareIm, R.id.tvShareEmail, R.id.tvShareMore};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.tvShareCancel).setOnClickListener(this);
	}

	public static QaShareDialog showShareDialog(Activity activity, Bean2ShareInfo source) {
		QaShareDialog dialog = new QaShareDialog(activity, source);
		dialog.show();
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// The dismiss comes before any branch, so cancel and any unmatched id just close the
		// sheet.
		dismiss();
		int id = v.getId();
		// Cancel's id matches none of the six, so type ends up null and nothing is shared.
		ShareType type = id == R.id.tvShareWeixin ? ShareType.WEIXIN : id == R.id.tvShareWeixinFriend ? ShareType.WEIXIN_FRIEND
				: id == R.id.tvShareWeibo ? ShareType.WEIBO : id == R.id.tvShareIm ? ShareType.IM
				: id == R.id.tvShareEmail ? ShareType.EMAIL : id == R.id.tvShareMore ? ShareType.MORE : null;
		if (type == ShareType.WEIBO) {
			shareToWeibo(source.getShareInfo(type));
		} else if (type != null) {
			activity.startActivity(createIntent(type, source.getShareInfo(type)));
		}
	}

	/** The Weibo editor with the text and picture; without an authorized Weibo account, after authorizing one. */
	private void shareToWeibo(final ShareInfo info) {
		// A null content or image becomes an empty string, so the editor is always handed non-null
		// text and image.
		final String text = info.getContent() == null ? "" : info.getContent();
		final String image = info.getImageUri() == null ? "" : info.getImageUri();
		if (new WeiboPerfs(activity).isOauth()) {
			ShareEditActivity.startSinaActivity(activity, text, image, UUIDUtils.getUUID());
			return;
		}
		// Only state 1000 from the authorization callback opens the editor; any other state leaves
		// the user where they were.
		new WeiboAuthorizeUtil((state, result, msg) -> {
			if (state == 1000) {
				ShareEditActivity.startSinaActivity(activity, text, image, UUIDUtils.getUUID());
			}
		}, activity).startAuthorize("YOUR_WEIBO_APP_KEY", "http://www.travel.example", "");
	}

	/** Mail gets the subject and body, SMS the body; the other channels go through the share chooser. */
	static Intent createIntent(ShareType type, ShareInfo info) {
		String text = info.getContent() == null ? "" : info.getContent();
		// The url is appended once, after a space, unless the text already contains it. For
		// example, text "Deal" with url "u" gives "Deal u".
		if (info.getUrl() != null && !text.contains(info.getUrl())) {
			text = text + " " + info.getUrl();
		}
		switch (type) {
			case EMAIL:
				return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
						.putExtra(Intent.EXTRA_SUBJECT, info.getEmailTitle()).putExtra(Intent.EXTRA_TEXT, text);
			case IM:
				return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text);
			default:
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
				if (info.getTitle() != null) {
					send.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
				}
				// The chooser has no title, and WEIXIN, WEIXIN_FRIEND and MORE all arrive here.
				return Intent.createChooser(send, null);
		}
	}
}
