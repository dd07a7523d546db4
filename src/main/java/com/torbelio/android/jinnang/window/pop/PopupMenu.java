/*
 * Shows a small popup just above a parent view, centred on it, offering either a retry icon or a
 * copy icon depending on how many click listeners were passed in. The constructor reads pixel
 * sizes, builds one reusable PopupWindow and inflates its content. show() places the window using
 * the parent's on-screen position and an optional Boolean tag that nudges it left or right. A
 * touch outside the window closes it through dismiss().
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torbelio.android.jinnang.R;

/**
 * 复制撒花小黑窗
 * 
 */
public class PopupMenu {

	/**
	 * Built once in the constructor and reused for every show() and dismiss() call.
	 */
	private PopupWindow popupWindow;

	/**
	 * The array length picks which icon is shown in setContentView, so it must be assigned before
	 * the content is inflated.
	 */
	private OnClickListener[] onClickListeners;

	/**
	 * Pixel sizes from dimension resources, used only to place the window in show(); they are not
	 * applied to the window's size, which wraps its content.
	 */
	private int popupWidth, popupHeight, popupOffset;

	public PopupMenu(Context context, OnClickListener... onClickListeners) {
		this.onClickListeners = onClickListeners;
		popupWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_width);
		popupHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_height);
		popupOffset = context.getResources().getDimensionPixelSize(R.dimen.popup_offset);
		popupWindow = new PopupWindow(context, null, R.style.ex_theme_dialog_bg_transparent);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// The background drawable below is set together with outside-touchable so that the touch
		// interceptor receives ACTION_OUTSIDE events.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击窗口外部时关闭
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// An outside touch closes the window and consumes the event; any other touch
				// returns false and goes on to the content views.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});

		// This must stay after the listeners are assigned, because setContentView reads their
		// count.
		setContentView(LayoutInflater.from(context).inflate(R.layout.popup_menu, null));

	}

	private void setContentView(View contentView) {
		popupWindow.setContentView(contentView);
		ImageView ivCopy = (ImageView) contentView.findViewById(R.id.ivCopy);
		ImageView ivRetry = (ImageView) contentView.findViewById(R.id.ivRetry);
		// One listener shows only the retry icon. Two listeners show only the copy icon, wired to
		// the first listener. Any other count, including zero, leaves the layout's default
		// visibility and attaches no listener.
		if (onClickListeners.length == 1) {
			ivCopy.setVisibility(View.GONE);
			ivRetry.setVisibility(View.VISIBLE);
			ivRetry.setOnClickListener(onClickListeners[0]);
		} else if (onClickListeners.length == 2) {
			ivRetry.setVisibility(View.GONE);
			ivCopy.setVisibility(View.VISIBLE);
			ivCopy.setOnClickListener(onClickListeners[0]);
		}
	}

	/**
	 * 显示
	 * 
	 * @param parent
	 *            依附的view
	 */
	public void show(View parent) {
		// Returns without showing when there are no listeners or no anchor view.
		if (onClickListeners == null || parent == null) {
			return;
		}
		int[] parentPos = new int[2];
		parent.getLocationOnScreen(parentPos);

		int offsetX = 0;
		// A Boolean tag of true shifts the window left by popupOffset and false shifts it right;
		// any other tag or no tag leaves it centred. Only half of the offset is applied below.
		if (parent.getTag() != null && parent.getTag() instanceof Boolean) {
			boolean isLeft = (Boolean) parent.getTag();
			offsetX = isLeft ? -popupOffset : popupOffset;
		}
		// Uses absolute screen coordinates. Example: parent at x=100 with width 200, popupWidth
		// 120 and tag true with popupOffset 40 gives 100-60+100-20 = 120. The y value is the
		// parent's top minus popupHeight, so the window sits directly above the parent.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, parentPos[0] - popupWidth / 2 + parent.getWidth() / 2
				+ offsetX / 2, parentPos[1] - popupHeight);
	}

	/**
	 * 隐藏
	 */
	public void dismiss() {
		// Does nothing when the window is not showing, so both the outside-touch handler and
		// callers can call it freely.
		if (isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}
}
