/*
 * Drives a drop-down menu for a POI detail page that offers share channels and four error-report
 * actions. Each button dismisses the menu first; share buttons build a share dialog from the
 * current PoiDetail and send it to one channel. Report buttons first check login: two open a
 * correction web page built from the POI ID, and two ask for confirmation and then hand the
 * clicked view to an outside listener. show must run before any click, because it sets the
 * PoiDetail that every action reads.
 */
package com.torbelio.android.jinnang.window.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rentalor.window.pop.ExPopWindow;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.webview.DestErrCorrectWebActivity;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;
import com.torbelio.android.jinnang.share.beanutil.Poi2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * 景点详情等 弹出更多按钮
 */
public class PoiDetailMorePopWindow extends ExPopWindow implements QaDimenConstant, View.OnClickListener {

	private Activity mActivity;
	/**
	 * Set by show and read by every share and report action.
	 */
	private PoiDetail			mPoiDetail;
	/**
	 * Receives the clicked view after a closed or duplicate report is confirmed.
	 */
	private View.OnClickListener mListener;

	public PoiDetailMorePopWindow(Activity activity) {
		super(activity);
		this.mActivity = activity;
		initContentView();
	}

	private void initContentView() {
		View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_poi_detail_pop_more, null);
		super.setContentView(contentView);
		// Full width, with height wrapping the menu content.
		setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		contentView.findViewById(R.id.tvWeixinSession).setOnClickListener(this);
		contentView.findViewById(R.id.tvWeixinTimeline).setOnClickListener(this);
		contentView.findViewById(R.id.tvWeibo).setOnClickListener(this);
		contentView.findViewById(R.id.tvEmail).setOnClickListener(this);
		contentView.findViewById(R.id.tvqq).setOnClickListener(this);
		contentView.findViewById(R.id.tvcopy).setOnClickListener(this);
		contentView.findViewById(R.id.tvErrDestInfo).setOnClickListener(this);
		contentView.findViewById(R.id.tvErrDestMap).setOnClickListener(this);
		contentView.findViewById(R.id.tvErrDestClose).setOnClickListener(this);
		contentView.findViewById(R.id.tvErrDestRepeat).setOnClickListener(this);
	}

	private void shareTo(QaShareDialog.ShareType type) {
		// A new share dialog is built for each click from the current PoiDetail and pushed
		// straight to the given channel.
		QaShareDialog shareDialog = new QaShareDialog(mActivity, new Poi2ShareInfo(mPoiDetail), false);
		shareDialog.shareBean2Channel(type);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first takes the menu off screen before a dialog, login page or web page
		// opens.
		dismiss();

		switch (v.getId()) {
			case R.id.tvWeixinSession:
				// Each channel logs its own analytics event; the QQ and copy buttons log none.
				UmengAgent.onEvent(mActivity, "place_poi_share_Wechat");
				shareTo(QaShareDialog.ShareType.WEIXIN_SESSION);
				break;
			case R.id.tvWeixinTimeline:
				UmengAgent.onEvent(mActivity, "place_poi_share_WechatCircle");
				shareTo(QaShareDialog.ShareType.WEIXIN_TIMELINE);
				break;
			case R.id.tvWeibo:
				UmengAgent.onEvent(mActivity, "place_poi_share_Weibo");
				shareTo(QaShareDialog.ShareType.WEIBO);
				break;
			case R.id.tvEmail:
				UmengAgent.onEvent(mActivity, "place_poi_share_email");
				shareTo(QaShareDialog.ShareType.EMAIL);
				break;
			case R.id.tvqq:
				shareTo(QaShareDialog.ShareType.QQ);
				break;
			case R.id.tvcopy:
				shareTo(QaShareDialog.ShareType.COPY);
				break;
			case R.id.tvErrDestInfo:
				// When not logged in, isLogin opens the login page and the return skips the event
				// and the action.
				if(!isLogin())return;
				UmengAgent.onEvent(mActivity, "share_poi_errorReport_info");
				// The correction page address includes the POI ID taken from mPoiDetail.
				DestErrCorrectWebActivity.startActivity(mActivity, "https://m.travelguide.example/place/poi/" + mPoiDetail.getId() + "/contrib/edit/");
				break;
			case R.id.tvErrDestMap:
				if(!isLogin())return;
				UmengAgent.onEvent(mActivity, "share_poi_errorReport_coordinate");
				DestErrCorrectWebActivity.startActivity(mActivity, "https://m.travelguide.example/place/poi/" + mPoiDetail.getId() + "/contrib/contribmap/");
				break;
			case R.id.tvErrDestClose:
				if(!isLogin())return;
				UmengAgent.onEvent(mActivity, "share_poi_errorReport_closed");
				// The original view is passed on so the listener can tell a closed report from a
				// duplicate report by its ID.
				showDestErrCorrectDialog(R.string.confirm_dest_close, v);
				break;
			case R.id.tvErrDestRepeat:
				if(!isLogin())return;
				UmengAgent.onEvent(mActivity, "share_poi_errorReport_redundant");
				showDestErrCorrectDialog(R.string.confirm_dest_repeat, v);
				break;
		}
	}

	private void showDestErrCorrectDialog(int msgRsID, final View v) {
		// On confirmation the dialog is dismissed and the original menu button view, not the
		// dialog's button, is passed to the listener.
		final QaBaseDialog correctDialog = QaDialogUtil.getConfirmDialog(mActivity, msgRsID, new QaBaseDialog.OnViewClickListener() {

			@Override
			public void onViewClick(QaBaseDialog dialog, View view) {
				dialog.dismiss();
				callbackOnViewClickListener(v);
			}
		});
		correctDialog.show();
	}

	public void show(PoiDetail poiDetail, View anchor) {
		this.mPoiDetail = poiDetail;

		// A call while the menu is showing only swaps the PoiDetail and leaves the menu where it
		// is.
		if (isShowing() == false) {
			setDropDownAttr(anchor, 0, 0);
			showAsDropDown();
		}
	}

	@Override
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

	public void setOnViewClickListener(View.OnClickListener listener) {
		// A null listener is ignored, so an earlier listener stays in place.
		if (listener != null) {
			this.mListener = listener;
		}
	}

	private void callbackOnViewClickListener(View v) {
		if (mListener != null) {
			mListener.onClick(v);
		}
	}
	/** 是否已登录验证 **/
	private boolean isLogin(){
		// Returns false after starting LoginActivity, so callers only need to return.
		if (!QaApplication.getUserManager().isLogin()) {
			LoginActivity.startActivity(mActivity);
			return false;
		}
		return true;
	}
}
