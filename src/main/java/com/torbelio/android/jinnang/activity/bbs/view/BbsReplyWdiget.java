/*
 * Reply input bar for a post detail page: an EditText with a send icon whose image depends on
 * whether the text is empty, plus 300 ms slide-in and slide-out animations. A global layout
 * listener on the bar guesses whether the soft keyboard is up. It darkens the bar's background
 * while the keyboard is up and reports each result to an optional OnInputMethodChangedListener. A
 * hide with animation keeps the view visible during the slide and hides it in the animation's end
 * callback.
 */
package com.torbelio.android.jinnang.activity.bbs.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

/**
 * 帖子详情-评论询问增加控件
 */
public class BbsReplyWdiget extends ExLayoutWidget implements ViewTreeObserver.OnGlobalLayoutListener {


	private EditText				mEtReplyContent;		//回复内容
	private ImageView				mIvReplySend;

	private View					mContentView;
	private Animation				mShowAnim;			//显示动画
	private Animation				mHideAnim;			//隐藏动画
	private boolean					mHiding;			//隐藏动画执行中



	public BbsReplyWdiget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		mContentView = activity.getLayoutInflater().inflate(R.layout.view_bbs_detail_reply, null);
		// Registered here and never removed, so onGlobalLayout runs on every layout pass of the
		// view tree for as long as the bar exists.
		mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		mEtReplyContent = (EditText) mContentView.findViewById(R.id.etContent);
		mEtReplyContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// mIvReplySend is assigned a few lines later. This works because the watcher only
				// fires on later text edits.
				if (ViewUtil.checkTextViewEmpty(mEtReplyContent)) {
					mIvReplySend.setImageResource(R.drawable.ic_public_send_normal);
				} else {
					mIvReplySend.setImageResource(R.drawable.ic_public_send_pressed);
				}
			}
		});

		mIvReplySend = (ImageView) mContentView.findViewById(R.id.ivSend);
		mIvReplySend.setImageResource(R.drawable.ic_public_send_normal);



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
				// The view is hidden only once the slide-out has finished, so it stays visible
				// while it animates.
				ViewUtil.hideView(mContentView);
				mHiding = false;
			}
		});

		return mContentView;
	}

	@Override
	public void onGlobalLayout() {
		// The difference between the height of the root view and the height of this bar.
		int heightDiff = mContentView.getRootView().getHeight() - mContentView.getHeight();

		// 高度差超过屏幕的三分之一时视为软键盘已弹起
		boolean isShown = heightDiff > DeviceUtil.getScreenHeight() / 3;
		if (isShown) {
			// 0x80000000 is black at half alpha in ARGB.
			mContentView.setBackgroundColor(0x80000000);
		} else {
			mContentView.setBackgroundDrawable(null);
		}
		// This runs on every layout pass, so the listener may get the same value many times in a
		// row.
		if (mInputChangedLisn != null) {
			mInputChangedLisn.onInputMethodChanged(isShown);
		}
	}

	public EditText getReplyEditText() {
		return mEtReplyContent;
	}

	public ImageView getReplySendView() {
		return mIvReplySend;
	}

	/**
	 * Decides from visibility only. A call during a slide-out, while the bar is still visible,
	 * goes to hide, which ignores it because of mHiding.
	 */
	public void toggleByAnim() {
		if (mContentView.getVisibility() == View.VISIBLE) {
			hide(true);
		} else {
			show(true);
		}
	}

	public void show(boolean isAnim) {
		if (mContentView.getVisibility() == View.VISIBLE) {
			return;
		}
		mContentView.clearAnimation();
		mHiding = false;
		mContentView.setVisibility(View.VISIBLE);
		if (isAnim) {
			mContentView.startAnimation(mShowAnim);
		}
	}

	public void hide(boolean isAnim) {
		// Returns early while a slide-out is running, so a second call does not restart it.
		if (mContentView.getVisibility() == View.INVISIBLE || mHiding) {
			return;
		}
		if (isAnim) {
			getContentView().startAnimation(mHideAnim);
			mHiding = true;
		} else {
			// Without animation, any running animation is cancelled and the view is hidden at
			// once.
			mContentView.clearAnimation();
			mHiding = false;
			ViewUtil.hideView(getContentView());
		}
	}

	public boolean isVisible() {
		return mContentView.getVisibility() == View.VISIBLE;
	}

	/*-----------------setter/getter-----------------*/

	private OnInputMethodChangedListener mInputChangedLisn;

	public void setOnInputMethodChanged(OnInputMethodChangedListener listener) {
		mInputChangedLisn = listener;
	}

	public interface OnInputMethodChangedListener {
		void onInputMethodChanged(boolean isShow);
	}
}
