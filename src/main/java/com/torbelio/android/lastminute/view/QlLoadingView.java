/*
 * Shows a frame-animation loading indicator in an ImageView centred inside this FrameLayout, and
 * keeps the animation tied to the view's visibility. setVisibility(VISIBLE) runs show(), which
 * starts the animation, and any other visibility stops it. show and showLoading make the view
 * visible and start the animation; hide stops it and makes the view invisible; pauseAndShow makes
 * it visible but leaves it stopped. useDefaultAnim chooses which of the two animation resources is
 * used.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torbelio.android.lastminute.R;

public class QlLoadingView extends FrameLayout {
	private AnimationDrawable loadingAnimation;
	private ImageView		  imageView;
	private Context			  context;
	private boolean			  useDefaultAnim	= true;

	public QlLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		useDefaultAnim = true;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QaLoadingView);
		// A value of -100 marks the attribute as absent, and setupImageView maps it to
		// WRAP_CONTENT; the other constructor passing -100 has the same effect.
		int size = a.getDimensionPixelSize(R.styleable.QaLoadingView_lmLoadingSize, -100);
		a.recycle();
		setupImageView(size);
	}

	public QlLoadingView(Context context, boolean useDefaultAnim, int size) {
		super(context);
		this.context = context;
		this.useDefaultAnim = useDefaultAnim;
		setupImageView(size);
	}

	private void setupImageView(int size) {
		this.imageView = new ImageView(context);

		if (this.useDefaultAnim) {
			imageView.setBackgroundResource(R.drawable.anim_loading_200);
		} else {
			imageView.setBackgroundResource(R.drawable.anim_loading_more);
		}

		// This cast needs both background resources to be animation-list drawables, or it throws
		// ClassCastException.
		loadingAnimation = (AnimationDrawable) imageView.getBackground();
		if (size == -100) {
			size = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		LayoutParams params = new FrameLayout.LayoutParams(size, size);
		params.gravity = Gravity.CENTER;
		addView(imageView, params);
	}

	@Override
	public void setVisibility(int visibility) {
		// super is called only when the visibility actually changes, but the animation branch
		// below runs on every call.
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);
		}

		if (visibility == VISIBLE) {
			show();
		} else {
			if (loadingAnimation != null)
				loadingAnimation.stop();
		}
	}

	public void show() {
		// Only INVISIBLE is switched, so a GONE view stays GONE while its animation starts. The
		// nested setVisibility call re-enters show(), which finds the view VISIBLE and starts the
		// animation there, so the isRunning check below then skips it.
		if (getVisibility() == INVISIBLE) {
			setVisibility(VISIBLE);
		}
		if (!loadingAnimation.isRunning()) {
			loadingAnimation.start();
		}
	}

	public void hide() {
		if (loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		if (getVisibility() == VISIBLE) {
			setVisibility(INVISIBLE);
		}
	}

	public void showLoading() {

		if (getVisibility() == INVISIBLE) {
			setVisibility(VISIBLE);
		}

		if (!loadingAnimation.isRunning()) {
			loadingAnimation.start();
		}
	}

	public void pauseAndShow() {
		if (getVisibility() == INVISIBLE) {
			setVisibility(VISIBLE);
		}
		// The setVisibility(VISIBLE) above runs show(), which has already started the animation,
		// so this stop is what leaves the indicator paused.
		if (loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
	}
}
