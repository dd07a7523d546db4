/*
 * Wraps the subclass's content view in a FrameLayout that stacks three layers: the content, a
 * full-size tip image and a centred 80dp loading view. The base fragment's state hooks (loading,
 * content, failed, disabled) show or hide these layers. The tip image shows either the failed or
 * the disabled drawable, and mTipResId records which one. Tapping the tip starts a new request
 * only in the failed state. setFragmentContentView must run before any show/hide call, because
 * every view field stays null until inflateFrameView has run.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lib.activity.QyerHttpFrameFragment;

/**
 * android frame artitecture V frame, view层框架
 * touch ui process to task request
 * 
 */
public abstract class QaHttpFrameVFragment<T> extends QyerHttpFrameFragment<T> implements QaDimenConstant {

	/**
	 * FrameLayout, contains below views
	 */
	private FrameLayout	   mFlFrame;

	/**
	 * content view
	 */
	private View		   mContentView;

	private ImageView	   mIvTip;
	private QlLoadingView  mLoadingView;

	/**
	 * 显示加载失败的提示/ 显示内容无效的提示
	 */
	private int			   mFailedImageResId;
	private int			   mDisabledImageResId;

	private int			   mTipResId;		//当前Tip图片的标记 failed,disabled 两种状态

	@Override
	protected void setFragmentContentView(int resId) {
		// The layout is inflated without a parent, so it gets its size from the MATCH_PARENT
		// params that inflateFrameView gives it.
		View v = getActivity().getLayoutInflater().inflate(resId, null);
		super.setFragmentContentView(inflateFrameView(v));
	}

	@Override
	protected void setFragmentContentView(View v) {
		super.setFragmentContentView(inflateFrameView(v));
	}

	/**
	 * 框架组件:载入框架layout组件 FrameLayout
	 * 如果:如果子类需要重写此方法, 记得调用super.inflateFrameView, 或者至少复用super.inflateFrameView中得逻辑
	 * 
	 * @param v
	 * @return
	 *         added the content view of super fragment
	 */
	protected View inflateFrameView(View v) {
		// A new frame is built on every call, so setting the content view again replaces all four
		// view fields.
		mFlFrame = new FrameLayout(getActivity());

		//init frame view, content view, loading, failed, disabled view
		mContentView = v;
		// The order of addView sets the stacking order: content at the bottom, the tip image over
		// it, and the loading view on top.
		mFlFrame.addView(mContentView, new FrameLayout.LayoutParams(
		/* */FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mIvTip = new ImageView(getActivity());
		mIvTip.setVisibility(View.INVISIBLE);//default is invisible
		mIvTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mIvTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTipViewClick();
			}
		});
		// The tip fills the whole frame, so a tap anywhere on it reaches onTipViewClick while it
		// is visible.
		mFlFrame.addView(mIvTip, new FrameLayout.LayoutParams(
		/* */FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mLoadingView = QaViewUtil.getQlLoadingView(getActivity());
		mLoadingView.hide();
		mFlFrame.addView(mLoadingView, new FrameLayout.LayoutParams(
		/* */DP_80_PX, DP_80_PX, Gravity.CENTER));

		// These defaults are assigned here, so setFailedImageResId or setDisabledImageResId only
		// take effect if called after the content view is set.
		mFailedImageResId = R.drawable.ic_net_error;
		mDisabledImageResId = R.drawable.ic_tip_null;

		return mFlFrame;
	}

	protected FrameLayout getFrameView() {
		return mFlFrame;
	}

	protected View getFrameContentView() {
		return mContentView;
	}

	protected ImageView getFrameTipView() {
		return mIvTip;
	}

	protected QlLoadingView getFrameLoadingView() {
		return mLoadingView;
	}

	//////////////////////////////////////////////////////////////////////////
	//显示加载中, 加载成功, 加载中的路线图对应控制逻辑
	@Override
	protected void showLoading() {
		mLoadingView.show();
	}

	@Override
	protected void hideLoading() {
		mLoadingView.hide();
	}

	@Override
	protected void showContent() {
		ViewUtil.showView(mContentView);
	}

	@Override
	protected void hideContent() {
		ViewUtil.hideView(mContentView);
	}

	//////////////////////////////////////////////////////////////////////////
	//加载无效内容的默认提示, 每个Frame页面可能包含特定的NULL元素，
	//如果没有则默认提示
	@Override
	protected void showContentDisable() {
		try {
			ViewUtil.showImageView(mIvTip, mDisabledImageResId);
			// mTipResId is updated only if the image was shown; if showing throws, the earlier
			// state is kept.
			mTipResId = mDisabledImageResId;
		} catch (Throwable e) {
			//View or bitmap 创建报错
			System.gc();
			if (LogMgr.isDebug()) LogMgr.e(this.simpleTag(), "showContentDisable error: " + e.getMessage());
		}
	}

	@Override
	protected void hideContentDisable() {
		// The failed and disabled states share mIvTip, so hiding either one hides whichever tip is
		// shown.
		ViewUtil.hideImageView(mIvTip);
	}

	//////////////////////////////////////////////////////////////////////////
	//显示加载失败的UI
	@Override
	protected void showFailed(int failedCode, String msg) {
		try {
			ViewUtil.showImageView(mIvTip, mFailedImageResId);
			mTipResId = mFailedImageResId;
		} catch (Throwable e) {
			//View or bitmap 创建报错
			System.gc();
			if (LogMgr.isDebug()) LogMgr.e(this.simpleTag(), "showFailed error: " + e.getMessage());
		}
	}

	@Override
	protected void hideFailed() {
		ViewUtil.hideImageView(mIvTip);
	}

	//////////////////////////////////////////////////////////////////////////
	public void setFailedImageResId(int resId) {
		mFailedImageResId = resId;
	}

	public void setDisabledImageResId(int resId) {
		mDisabledImageResId = resId;
	}

	//////////////////////////////////////////////////////////////////////////
	//显示Tip的时候才能点击
	//显示Disable NULL的时候不能点击
	protected void onTipViewClick() {
		// A tip with no drawable has never been shown, so the tap is ignored.
		if (mIvTip.getDrawable() == null) return;
		// The states are compared by resource id, so only the failed image leads to a retry. The
		// retry reuses the cached or uncached refresh path, depending on isFrameNeedCache.
		if (mTipResId != mDisabledImageResId) {
			if (DeviceUtil.isNetworkDisable()) {
				showToast(R.string.toast_common_no_network);
			} else {
				if (isFrameNeedCache()) {
					executeFrameRefreshAndCache();
				} else {
					executeFrameRefresh();
				}
			}
		}
	}
}
