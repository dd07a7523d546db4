/*
 * Shows a user's profile card (avatar, name, counts, city and a QR code built from the user id)
 * and lets the viewer share a screenshot of the whole card. The profile arrives as a Parcelable
 * extra written by startActivity; initData reads it into mUserProfile, and initContentView fills
 * every view from that field, so the card needs the extra. The share dialog is built and shown
 * during content setup, and tapping the root brings it back. Picking a share item first requests
 * storage permissions, then hides the toolbar, captures the scroll view as one bitmap and hands it
 * to QaShareDialog.
 */
package com.torbelio.android.jinnang.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.ViewUtil;
import com.google.zxing.WriterException;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.luck.picture.lib.permissions.RxPermissions;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.utils.QaImageUtil;
import com.torbelio.android.jinnang.share.beanutil.Image2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.QaFontsUtil;
import com.torbelio.android.jinnang.utils.QaUrlUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.window.dialog.HorizontalShareDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : 用户名片
 * </pre>
 */
public class UserNameCardActivity extends BaseUiActivity {

	@BindView(R.id.ivAvatar)			FrescoImage ivAvatar;
	@BindView(R.id.tvUserName)			QaTextView  tvUserName;
	@BindView(R.id.tvFollow)			TextView	tvFollow;
	@BindView(R.id.tvFans)				TextView	tvFans;
	@BindView(R.id.tvZanNum)			TextView	tvZanNum;
	@BindView(R.id.tvCity)				TextView	tvCity;
	@BindView(R.id.ivQRCode)			FrescoImage ivQRCode;

	/**
	 * Set only from the "userProfile" extra and stays null if that extra is missing;
	 * initContentView reads it directly, so the activity must be started with the extra, as
	 * startActivity does.
	 */
	private UserProfile mUserProfile;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_user_namecard);
	}

	@Override
	protected void initData() {
		super.initData();
		// The key must match the one written in startActivity, and the cast below requires the
		// extra to be a UserProfile.
		Parcelable extra = getIntent().getParcelableExtra("userProfile");
		if (extra != null) {
			mUserProfile = (UserProfile) extra;
		}
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();

		setTitle("");
	}

	@Override
	protected void initContentView() {
		super.initContentView();

		// Binding has to happen before any of the @BindView fields below are used, or they are
		// still null.
		ButterKnife.bind(this);

		// The same typeface is applied to the three counters and the city.
		tvZanNum.setTypeface(QaFontsUtil.getInstance(this).getDinTypeface());
		tvFollow.setTypeface(QaFontsUtil.getInstance(this).getDinTypeface());
		tvFans.setTypeface(QaFontsUtil.getInstance(this).getDinTypeface());
		tvCity.setTypeface(QaFontsUtil.getInstance(this).getDinTypeface());

		ivAvatar.setImageURI(mUserProfile.getAvatar());
		tvUserName.setText(mUserProfile.getUsername());
		tvZanNum.setText(mUserProfile.getStaticdata());
		tvFollow.setText(mUserProfile.getFollow());
		tvFans.setText(mUserProfile.getFans());
		tvCity.setText(mUserProfile.getCountries());

		// If QR encoding fails, getQRCodeFromURL returns null, so the image view is given a null
		// bitmap.
		ivQRCode.setImageBitmap(getQRCodeFromURL(QaUrlUtil.wrapUserBiuUrl(mUserProfile.getUser_id())));

		// initShareDialog already shows the dialog; the instance is kept so the root click
		// listener reopens the same dialog rather than building a new one.
		final HorizontalShareDialog dialog = initShareDialog();

		final UserNameCardActivity activity = this;
		// A share capture hides the toolbar, and tapping anywhere on the root shows it again and
		// reopens the dialog if it was dismissed.
		findViewById(R.id.llRoot).setOnClickListener(v -> {
			if (!activity.getToolbar().isShown()) {
				ViewUtil.showView(activity.getToolbar());
			}

			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		});

	}

	/**
	 * Seven items are offered: five built-in channels given as ShareItem.DEFAULT values, plus
	 * save-to-album and QQ Zone made from drawable and string ids, which onShareItemClick tells
	 * apart by their string id.
	 */
	private HorizontalShareDialog initShareDialog() {
		final HorizontalShareDialog dialog = new HorizontalShareDialog(this, R.layout.item_share_horizontal, true);
		List<ShareItem> items = new ArrayList<>();
		items.add(new ShareItem(R.drawable.ic_share_save_bitmap, R.string.share_save_album));
		items.add(new ShareItem(ShareItem.DEFAULT.WECHAT));
		items.add(new ShareItem(ShareItem.DEFAULT.WECHAT_MOMENTS));
		items.add(new ShareItem(ShareItem.DEFAULT.WEIBO));
        items.add(new ShareItem(ShareItem.DEFAULT.QQ));
		items.add(new ShareItem(R.drawable.ic_share_qq_zone, R.string.qq_zone));
		items.add(new ShareItem(ShareItem.DEFAULT.MORE));
		dialog.setData(items);
		final UserNameCardActivity activity = this;
		// Every item tap goes through the storage permission request before anything is shared.
		dialog.setOnItemClickListener((position, v, shareItem) -> activity.checkPermissions(dialog, position, v, shareItem));
		dialog.show();
		return dialog;
	}

	/**
	 * Both storage permissions are requested in one call; onNext gets true only when all of them
	 * are granted, and any refusal shows a toast instead of sharing.
	 */
	private void checkPermissions(final HorizontalShareDialog dialog, final int position, final View v, final ShareItem shareItem) {
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(Boolean granted) {
				if (granted) {
					onShareItemClick(dialog, position, v, shareItem);
				} else {
					showToast(R.string.toast_please_grant_permissons);
				}
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * The toolbar is hidden before the capture and stays hidden until the root is tapped. Returns
	 * true only for the built-in channels; the two custom items return false even when they were
	 * handled.
	 */
	private boolean onShareItemClick(HorizontalShareDialog dialog, int position, View v, ShareItem shareItem) {
		ViewUtil.hideView(getToolbar());
		// The full scroll view content becomes one ARGB_8888 bitmap at 4 bytes per pixel, so a
		// 1080 by 3000 px card takes 12,960,000 bytes.
		Bitmap shareBitmap = ScreenUtil.shotScrollView((ScrollView) findViewById(R.id.svRoot), Bitmap.Config.ARGB_8888);
		dialog.dismiss();

		// Built-in channels carry mDefault and are passed straight to QaShareDialog.
		if (shareItem.mDefault != null) {
			QaShareDialog.share(this, shareItem.mDefault, new Image2ShareInfo(shareBitmap));
			return true;
		}

		// Items without mDefault are matched by their label resource; a label that matches neither
		// does nothing.
		if (shareItem.mNameResId == R.string.share_save_album) {
			QaShareDialog.share(this, QaShareDialog.ShareType.SAVE_IMAGE, new Image2ShareInfo(shareBitmap));
		} else if (shareItem.mNameResId == R.string.qq_zone) {
			QaShareDialog.share(this, QaShareDialog.ShareType.QQ_ZONE, new Image2ShareInfo(shareBitmap));
		}
		return false;
	}


	private Bitmap getQRCodeFromURL(String discountUrl) {

		try {
			// The code is 127 dp square converted to pixels, so at a density of 3.0 it is 381 by
			// 381 px. A WriterException only prints its stack trace and leads to the null return
			// below.
			return QaImageUtil.createQRCode(discountUrl, DensityUtil.dip2px(127),DensityUtil.dip2px(127));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * profile must be non-null because getUser_id is called on it; it is stored under the key that
	 * initData reads.
	 */
	public static void startActivity(Activity context, UserProfile profile) {
		Intent i = new Intent();
		i.setClass(context, UserNameCardActivity.class);
		i.putExtra("userProfile", profile);
		i.putExtra("id", profile.getUser_id());
		context.startActivity(i);
	}

}
