// Stand-in for BasePopup 2.x's BasePopupWindow: a working pop-up built on android.widget.PopupWindow. The
// subclass gives the content view and the show and dismiss animations; showPopupWindow(anchor) shows it
// below the anchor (or at the window's gravity without an anchor).
package razerdp.basepopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final View contentView;
    private int popupGravity = Gravity.NO_GRAVITY;
    private boolean alignBackground;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        contentView = onCreateContentView();
        popupWindow.setContentView(contentView);
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        popupGravity = gravity;
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    /** Kept for the caller; the dimmed background always covers the pop-up's own area here. */
    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        this.alignBackground = alignBackground;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void showPopupWindow() {
        popupWindow.showAtLocation(contentView, popupGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : popupGravity, 0, 0);
        startAnimation(onCreateShowAnimation());
    }

    public void showPopupWindow(View anchor) {
        popupWindow.showAsDropDown(anchor, 0, 0, popupGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        startAnimation(onCreateShowAnimation());
    }

    /** Re-lays out a showing pop-up after its content changed. */
    public void update() {
        popupWindow.update();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            // The window closes at once and onCreateDismissAnimation is never used, whereas
            // BasePopup plays the dismiss animation before the window goes.
            popupWindow.dismiss();
        }
    }

    private void startAnimation(Animation animation) {
        if (animation != null && contentView != null) {
            contentView.startAnimation(animation);
        }
    }
}
