/*
 * Shows a popup tip anchored below a view, and limits how often it appears per label using a count
 * stored in the "guide" SharedPreferences file. Callers set up the nested Builder with the
 * context, layout, anchor with offsets, label and limits. They must call build() before show() or
 * hide(), because build() creates the preferences handle and the popup, and show() uses both.
 * show() reads the stored count for the label and displays the popup when the tip is always-show
 * or the count is below the limit. It then writes back the count plus one.
 */
package com.torbelio.library.qycamera.base.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.rentalor.window.pop.ExPopWindow;

/**
 * 类描述：通用的新手引导提示框
 */
public class CommonToolTip extends ExPopWindow {

    /**
     * Only passes the context to the popup base; the content and anchor are set later by
     * Builder.build().
     */
    public CommonToolTip(Context context) {
        super(context);
    }


    public static class Builder {
        private Context context;
        private SharedPreferences sp;
        /**
         * 提示框需要显示的layout
         */
        private int layoutId;
        /**
         * 参照物
         */
        private View mAnchorView;
        /**
         * 参照物的偏移量
         */
        private int xOffset, yOffset;
        /**
         * 每个提示框显示的标识
         */
        private String label;
        /**
         * 显示的次数
         */
        private int showTimes;
        /**
         * Created in build() and null until then, which is the case hide() checks for.
         */
        private CommonToolTip commonToolTip;
        /**
         * 是否一直显示
         */
        private boolean isAlwaysShow;

        /**
         * 传入Context
         */
        public Builder with(Context ctx) {
            this.context = ctx;
            return this;
        }

        /**
         * 要显示的布局
         */
        public Builder layout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }


        /**
         * 是否是一直显示的tip
         */
        public Builder isAlwaysShow(boolean isAlwaysShow) {
            this.isAlwaysShow = isAlwaysShow;
            return this;
        }

        /**
         * 这个tip总共出现的次数
         */
        public Builder showTimes(int times) {
            this.showTimes = times;
            return this;
        }

        /**
         * 参照物及其偏移量
         */
        public Builder anchorView(View anchorView, int xOffset, int yOffset) {
            this.mAnchorView = anchorView;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            return this;
        }

        /**
         * 每个展示的tips都需要一个独立的标识
         */
        public Builder label(String label) {
            this.label = label;
            return this;
        }


        public Builder build() {
            // The context must already be set through with(), since a null context fails here.
            sp = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
            commonToolTip = new CommonToolTip(context);
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            commonToolTip.setContentView(LayoutInflater.from(context).inflate(layoutId, null));
            commonToolTip.setDropDownAttr(mAnchorView, xOffset, yOffset);
            return this;
        }

        /**
         * 显示tip
         */
        public void show() {
            // Counts are keyed by label, so two tips with the same label share one counter, and a
            // label never shown reads 0. With showTimes(2), the showings at counts 0 and 1 pass
            // and the third sees 2 and is skipped. If showTimes is never set it stays 0, so only
            // always-show tips appear.
            int alreadyShowedTimes = sp.getInt(label, 0);
            if (isAlwaysShow || alreadyShowedTimes < showTimes) {
                // 显示框
                commonToolTip.showAsDropDown();
                // The count is incremented for always-show tips too, and apply() writes it
                // asynchronously.
                sp.edit().putInt(label, alreadyShowedTimes + 1).apply();
            }
        }

        /**
         * Returns the builder so the same tip can be shown again later; dismissing leaves the
         * stored count unchanged.
         */
        public Builder hide() {
            if (commonToolTip != null) {
                commonToolTip.dismiss();
            }
            return this;
        }

    }


}
