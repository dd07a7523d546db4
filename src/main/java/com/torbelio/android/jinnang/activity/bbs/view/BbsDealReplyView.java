/*
 * A bottom bar with a reply entry and a deal entry that slides in and out with 300 ms animations.
 * The listeners given to setReplyClick and setDealClick are attached only when show makes the bar
 * visible, so they must be set before show. mHiding records that the hide animation is running and
 * blocks repeated hide calls until the animation's end callback clears it.
 */
package com.torbelio.android.jinnang.activity.bbs.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

public class BbsDealReplyView extends ExLayoutWidget {

	private View						mContentView;
	private Animation					mShowAnim;	//显示动画
	private Animation					mHideAnim;	//隐藏动画
	private boolean						mHiding;		//隐藏动画执行中

	private View						mReplyView; //评论View
	private View						mDealView;  //交易view

	private View.OnClickListener		mReplyClick;	//回复点击
	private View.OnClickListener		mDealClick;	//交易点击

	public BbsDealReplyView(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		mContentView = activity.getLayoutInflater().inflate(R.layout.view_bbs_bootem_deal_reply, null);

		mReplyView = mContentView.findViewById(R.id.llRootReply);
		mDealView = mContentView.findViewById(R.id.llRootDeal);
		mShowAnim = AnimationUtils.loadAnimation(activity, R.anim.zslide_in_up_fast);
		// setDuration overrides whatever duration the animation resource declares; the hide
		// animation below gets the same value.
		mShowAnim.setDuration(300);

		mHideAnim = AnimationUtils.loadAnimation(activity, R.anim.zslide_out_down);
		mHideAnim.setDuration(300);
		mHideAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mHiding = false;
			}
		});
		return mContentView;
	}

	public void show(boolean isAnim) {
		// An already visible bar is left alone, so listeners changed after showing apply only
		// after the bar is hidden and shown again.
		if (mContentView.getVisibility() == View.VISIBLE) {
			return;
		}
		// Cancels a running hide animation and resets mHiding, so a show during hiding is not
		// undone by the slide-out.
		mContentView.clearAnimation();
		mHiding = false;
		mContentView.setVisibility(View.VISIBLE);
		mReplyView.setOnClickListener(mReplyClick);
		mDealView.setOnClickListener(mDealClick);
		if (isAnim) {
			mContentView.startAnimation(mShowAnim);
		}
	}

	public void hide(boolean isAnim) {
		// Skips when the bar is already invisible or mid-animation, so repeated hide calls do not
		// restart the slide.
		if (mContentView.getVisibility() == View.INVISIBLE || mHiding) {
			return;
		}
		mContentView.clearAnimation();
		// The view is hidden first and the slide-out then plays on it; mHiding stays true until
		// onAnimationEnd.
		ViewUtil.hideView(getContentView());
		if (isAnim) {
			getContentView().startAnimation(mHideAnim);
			mHiding = true;
		} else {
			mHiding = false;
		}
	}

	public boolean isVisible() {
		return mContentView.getVisibility() == View.VISIBLE;
	}

	/*-----------------setter/getter-----------------*/
	public void setReplyClick(View.OnClickListener replyClick) {
		mReplyClick = replyClick;
	}

	public void setDealClick(View.OnClickListener dealClick) {
		mDealClick = dealClick;
	}

	/**
	 * Removes the deal entry together with the vLink view and leaves only the reply entry.
	 */
	public void hideDeal() {
		ViewUtil.goneView(mDealView);
		ViewUtil.goneView(mContentView.findViewById(R.id.vLink));
	}
}
