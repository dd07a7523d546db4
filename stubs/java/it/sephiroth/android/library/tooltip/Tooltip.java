// Stand-in for the Tooltip library (it.sephiroth): a working tooltip shown in a PopupWindow next to its
// anchor, with the text (in the custom layout's android.R.id.text1 when one is given), closed by a touch
// or after the close-policy timeout.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    public enum ClosePolicy { TOUCH_ANYWHERE_CONSUME, TOUCH_INSIDE_NO_CONSUME, TOUCH_OUTSIDE_CONSUME }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public interface TooltipView {
        void show();

        void hide();

        boolean isShown();
    }

    public static final class Builder {
        View anchor;
        Point anchorPoint;
        Gravity gravity = Gravity.TOP;
        CharSequence text;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE_CONSUME;
        long closeTimeout;
        int maxWidth;
        int customLayout;

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder anchor(Point point, Gravity gravity) {
            anchorPoint = point;
            this.gravity = gravity;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long timeout) {
            closePolicy = policy;
            closeTimeout = timeout;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /**
         * Ignored here: no arrow is drawn, while the library draws one pointing at the anchor.
         */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        /**
         * Ignored: no overlay is shown, unlike the library, which marks the anchor with one.
         */
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        /**
         * Ignored: the popup keeps its built-in look or the custom layout, while the library
         * applies this style.
         */
        public Builder withStyleId(int styleId) {
            return this;
        }

        public Builder withCustomView(int layoutId) {
            customLayout = layoutId;
            return this;
        }

        /**
         * Ignored: the tooltip stays still, while the library animates it with this builder.
         */
        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static TooltipView make(Context context, Builder builder) {
        return new PopupTooltip(context, builder);
    }

    private static final class PopupTooltip implements TooltipView {
        private final Context context;
        private final Builder builder;
        private final PopupWindow popup;
        private final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        PopupTooltip(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
            View content;
            TextView textView;
            if (builder.customLayout != 0) {
                content = LayoutInflater.from(context).inflate(builder.customLayout, new FrameLayout(context), false);
                textView = content.findViewById(android.R.id.text1);
            } else {
                textView = new TextView(context);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(0xcc000000);
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding, padding);
                content = textView;
            }
            if (textView != null) {
                textView.setText(builder.text);
                if (builder.maxWidth > 0) {
                    textView.setMaxWidth(builder.maxWidth);
                }
            }
            popup = new PopupWindow(content, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(builder.closePolicy != ClosePolicy.TOUCH_INSIDE_NO_CONSUME);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        hide();
                    }
                    return false;
                }
            });
        }

        @Override
        public void show() {
            View anchor = builder.anchor;
            View content = popup.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (anchor == null && builder.anchorPoint != null && context instanceof Activity && !popup.isShowing()) {
                View decor = ((Activity) context).getWindow().getDecorView();
                int top = builder.gravity == Gravity.TOP ? builder.anchorPoint.y - content.getMeasuredHeight() : builder.anchorPoint.y;
                popup.showAtLocation(decor, android.view.Gravity.NO_GRAVITY, builder.anchorPoint.x, top);
                if (builder.closeTimeout > 0) {
                    decor.postDelayed(hideRunnable, builder.closeTimeout);
                }
                return;
            }
            if (anchor == null || anchor.getWindowToken() == null || popup.isShowing()) {
                return;
            }
            int x = 0;
            int y = 0;
            // The popup is left-aligned with the anchor: TOP puts it just above, RIGHT and LEFT
            // beside it level with its top, and BOTTOM and CENTER below, while the library centres
            // the tooltip on the anchor.
            switch (builder.gravity) {
                case TOP:
                    y = -anchor.getHeight() - content.getMeasuredHeight();
                    break;
                case RIGHT:
                    x = anchor.getWidth();
                    y = -anchor.getHeight();
                    break;
                case LEFT:
                    x = -content.getMeasuredWidth();
                    y = -anchor.getHeight();
                    break;
                default:
                    break;
            }
            popup.showAsDropDown(anchor, x, y);
            if (builder.closeTimeout > 0) {
                anchor.postDelayed(hideRunnable, builder.closeTimeout);
            }
        }

        @Override
        public void hide() {
            if (builder.anchor != null) {
                builder.anchor.removeCallbacks(hideRunnable);
            } else if (context instanceof Activity) {
                ((Activity) context).getWindow().getDecorView().removeCallbacks(hideRunnable);
            }
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }

        @Override
        public boolean isShown() {
            return popup.isShowing();
        }
    }
}
