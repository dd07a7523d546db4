/*
 * Shows the detail screen for one tag, chosen by an id passed in the launching intent. initData
 * reads the id and the flag, then onCreate starts a single request built by getRequest. The base
 * class hands the parsed TagDetail to invalidateContent, which keeps it and mounts a hotel or a
 * non-hotel fragment. A ShareTag event posted on the EventBus opens the share dialog. Each
 * platform picked there is served from the stored TagDetail, so sharing does nothing until the
 * load has succeeded.
 */
package com.torbelio.android.jinnang.activity.post.tag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.extension.BaseHttpUiActivity;
import com.torbelio.android.jinnang.share.util.ShareWeixinUtil;
import com.torbelio.android.hotel.activity.biu.HotelTagGroupFragment;
import com.torbelio.android.hotel.event.ShareTag;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.SubTag;
import com.torbelio.android.jinnang.bean.post.TagDetail;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.PostHttpUtil;
import com.qy.qyshare.activity.WbShareActivity;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stores the loaded detail, the requested tag id, the flag passed on to the hotel fragment and the
 * share dialog built in onCreate.
 */
public class TagDetailActivity extends BaseHttpUiActivity<TagDetail> {

	private TagDetail	mTagDetail;
	private String		mTagId;
	private boolean		showEnter;
	private JoyShare	mShare;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here so onShare receives ShareTag events, and unregistered in onDestroy.
		EventBus.getDefault().register(this);

		setContentView(R.layout.act_tag_detail);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 让状态栏完全透明
		window.setStatusBarColor(Color.TRANSPARENT);

		// The item listener is wired at once, so every platform tap is routed through
		// callbackItemClick.
		mShare = initShareDialog();
		mShare.setOnItemClickListener(new OnItemClickListener<ShareItem>() {
			@Override
			public void onItemClick(int position, View view, ShareItem item) {
				callbackItemClick(item);
			}
		});

		// The indicator opened here is only closed by invalidateContent when data arrives, so a
		// null response leaves it showing.
		if (!LoadingUtil.isShowing()) {
			LoadingUtil.show(this);
		}

		// Relies on initData having already set mTagId, because getRequest reads it to build the
		// query.
		launchRefreshOnly();
	}

	/**
	 * Returns early while mTagDetail is null, without dismissing the dialog. Otherwise it builds
	 * one ShareInfo from the cover, name, description and share URL, and sends it to the platform
	 * matched by the tapped item's icon.
	 */
	private void callbackItemClick(ShareItem item) {
		if (mTagDetail == null) {
			return;
		}
		ShareInfo shareInfo = new ShareInfo();

		shareInfo.setImageUri(mTagDetail.getCover());
		shareInfo.setTitle(mTagDetail.getTagName());
		shareInfo.setContent(mTagDetail.getDesc());
		shareInfo.setUrl(mTagDetail.getShare_h5_url());

		// The cases must use the same drawable ids that initShareDialog registers. An unmatched
		// icon only closes the dialog.
		switch (item.mIconResId) {
			case R.drawable.ic_share_wechat:
				UmengAgent.onEvent(this, "share_wechat");
				// When this check fails, the dialog is still dismissed but nothing is sent.
				if (QaShareDialog.checkWeixinApp()) {

					ShareWeixinUtil.getInstance(TagDetailActivity.this).sendWeixinSession(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImageUri());

				}
				mShare.dismiss();
				break;
			case R.drawable.ic_share_wechat_moments:
				UmengAgent.onEvent(this, "share_wechatCircle");
				if (QaShareDialog.checkWeixinApp()) {
					// Timeline text joins title and content with a newline, e.g. "Title\nDesc".
					ShareWeixinUtil.getInstance(TagDetailActivity.this).send2WeixinTimeline(shareInfo.getUrl(), String.format("%s\n%s", shareInfo.getTitle(), shareInfo.getContent()), shareInfo.getImageUri());
				}
				mShare.dismiss();
				break;
			case R.drawable.ic_share_weibo:
				UmengAgent.onEvent(this, "share_weibo");

				WbShareActivity.share(this, String.format("%s\n%s\n%s", shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl()), shareInfo.getUrl(), shareInfo.getImageUri());

				mShare.dismiss();
				break;
			case R.drawable.ic_share_qq:
				UmengAgent.onEvent(this, "share_QQ");
				QaShareDialog.sendToQQMSG(this, shareInfo);
				mShare.dismiss();
				break;
			case R.drawable.ic_share_qq_zone:
				UmengAgent.onEvent(this, "share_QQ");
				QaShareDialog.sendToQQZone(this, shareInfo);
				mShare.dismiss();
				break;
			default:
				mShare.dismiss();
				break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// A missing "id" leaves mTagId null. A missing "data01" defaults showEnter to true.
		mTagId = getIntent().getStringExtra("id");

		showEnter = getIntent().getBooleanExtra("data01", true);

	}

	@Override
	protected boolean invalidateContent(TagDetail data) {
		// A null result returns false and leaves the screen and loading indicator as they are.
		if (data != null) {
			LoadingUtil.hide();
			mTagDetail = data;

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!data.isHotel()) {
				// A fragment already held under this tag is reused and nothing new is added, so
				// repeated deliveries do not stack copies.
				if (getSupportFragmentManager().findFragmentByTag("tagDetailFragment") != null) {
					TagDetailFragment fragment = (TagDetailFragment) getSupportFragmentManager().findFragmentByTag("tagDetailFragment");
				} else {
					TagDetailFragment fragment = TagDetailFragment.newInstance();
					fragment.setTagDetail(data, mTagId);
					transaction.add(getContentView().getId(), fragment, "tagDetailFragment");
					transaction.commit();
				}
			} else {
				if (getSupportFragmentManager().findFragmentByTag("hotelTagGroupFragment") != null) {
					HotelTagGroupFragment fragment = (HotelTagGroupFragment) getSupportFragmentManager().findFragmentByTag("hotelTagGroupFragment");
				} else {
					// Only the hotel fragment receives showEnter; the other fragment gets the full
					// TagDetail instead.
					HotelTagGroupFragment fragment = HotelTagGroupFragment.newInstance(mTagId, showEnter);
					transaction.add(getContentView().getId(), fragment, "hotelTagGroupFragment");
					transaction.commit();
				}
			}


			return true;

		}
		return false;
	}


	@Override
	protected Request<TagDetail> getRequest() {
		return QyerReqFactory.newGet(HttpApi.URL_GET_TAG_DETAIL, TagDetail.class, PostHttpUtil.getTagDetailParams(0, 0, mTagId, 0, false, true));
	}

	/**
	 * Left empty because loading is shown through LoadingUtil in onCreate and hidden in
	 * invalidateContent.
	 */
	@Override
	public void showLoading() {
	}

	private JoyShare initShareDialog() {
		JoyShare shareDialog = new JoyShare(this);
		List<ShareItem> data = new ArrayList<>();
		data.add(new ShareItem(R.drawable.ic_share_wechat, R.string.wechat));
		data.add(new ShareItem(R.drawable.ic_share_wechat_moments, R.string.wechat_moments));
		data.add(new ShareItem(R.drawable.ic_share_weibo, R.string.weibo));
		data.add(new ShareItem(R.drawable.ic_share_qq, R.string.qq));
		data.add(new ShareItem(R.drawable.ic_share_qq_zone, R.string.qq_zone));
		shareDialog.setData(data);
		return shareDialog;
	}

	/**
	 * Runs on the main thread, so the dialog can be shown straight from any posting thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShare(ShareTag report) {
		if (report != null && mShare != null) {
			mShare.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes a dialog still open when the screen resumes, such as after returning from a share
		// app.
		if (mShare != null) {
			mShare.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * An empty or null id starts nothing.
	 */
	public static void startActivity(Activity activity, String id, boolean showEnter) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, TagDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("data01", showEnter);
		activity.startActivity(intent);
	}

	public static void startActivity(Activity activity, SubTag tagId) {
		startActivity(activity, tagId.getTag_id());
	}

	/**
	 * Puts no "data01" extra, so initData falls back to showEnter = true.
	 */
	public static void startActivity(Activity activity, String id) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, TagDetailActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}


}
