/*
 * Shows a bottom bar with a reply button and a deal button. It slides up when shown and slides
 * down when hidden, each slide lasting 300 ms. onCreateView must run first because it inflates the
 * layout and loads both animations. show attaches the listeners stored by setReplyClick and
 * setDealClick, and mHiding stops a second hide from restarting a slide-out that is still running.
 */
package com.torbelio.android.lastminute.activity.bbs.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;

public class BbsDealReplyView extends ExLayoutWidget {

	private Animation	mShowAnim;
	private Animation	mHideAnim;
	private View		mContentView;
	private View		mReplyView;
	private View		mDealView;
	/**
	 * True only while the slide-out animation runs; the animation's end callback clears it.
	 */
	private boolean		mHiding;
	private View.OnClickListener	mReplyClick;
	private View.OnClickListener	mDealClick;

	public BbsDealReplyView(Activity factivty) {
		super(factivty);
	}

	@Override
	protected View onCreateView(Activity activity, Object... pArgsObjs) {
		mContentView = activity.getLayoutInflater().inflate(R.layout.view_bbs_bootem_deal_reply, null);
		mReplyView = mContentView.findViewById(R.id.llRootReply);
		mDealView = mContentView.findViewById(R.id.llRootDeal);

		mShowAnim = AnimationUtils.loadAnimation(activity, R.anim.zslide_in_up_fast);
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

	public void show(boolean isNeedAnimation) {
		// Listeners are attached only here, so a listener set while the bar is already visible
		// takes effect on the next show after a hide.
		if (mContentView.getVisibility() != View.VISIBLE) {
			mContentView.clearAnimation();
			// clearAnimation cancels any running slide-out, so the flag is reset here; otherwise
			// it could keep blocking later hides if the end callback never arrives.
			mHiding = false;
			mContentView.setVisibility(View.VISIBLE);
			mReplyView.setOnClickListener(mReplyClick);
			mDealView.setOnClickListener(mDealClick);
			if (isNeedAnimation) mContentView.startAnimation(mShowAnim);
		}
	}

	public void hide(boolean isNeedAnimation) {
		// Does nothing if the bar is already INVISIBLE or a slide-out is running, so repeated
		// calls during the animation are ignored.
		if (mContentView.getVisibility() != View.INVISIBLE && !mHiding) {
			mContentView.clearAnimation();
			ViewUtil.hideView(getContentView());
			if (isNeedAnimation) {
				getContentView().startAnimation(mHideAnim);
				mHiding = true;
			} else {
				mHiding = false;
			}
		}
	}

	public boolean isVisible() {
		return mContentView.getVisibility() == View.VISIBLE;
	}

	public void setReplyClick(View.OnClickListener replyClick) {
		mReplyClick = replyClick;
	}

	public void setDealClick(View.OnClickListener dealClick) {
		mDealClick = dealClick;
	}

	public void hideDeal() {
		ViewUtil.goneView(mDealView);
		// The vLink view is removed together with the deal button.
		ViewUtil.goneView(mContentView.findViewById(R.id.vLink));
	}
}
