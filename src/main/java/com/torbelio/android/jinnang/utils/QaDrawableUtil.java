/*
 * Cross-fades two stacked drawables in one LayerDrawable: the bottom layer gets alpha a and the
 * top layer 255 minus a. getTitleMainExchanger builds one with the main title bar color underneath
 * and a top cover shadow on top, starting fully on the shadow.
 */
package com.torbelio.android.jinnang.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.torbelio.android.jinnang.R;

/**
 * 描述：Drawable工具类
 */
public class QaDrawableUtil {
	
	public static DrawableAlphaExchanger getTitleMainExchanger(Resources resource) {
		return new DrawableAlphaExchanger(resource.getDrawable(R.color.qa_bg_title_bar_main), resource.getDrawable(R.drawable.bg_cover_shadow_top));
	}
	
	/**
	 * 描述：切换上下两层Drawable的透明度
	 */
	public static class DrawableAlphaExchanger {

		private LayerDrawable mLayerDrawable;
		/**
		 * Holds the bottom layer's alpha; it starts at 0 to match the alpha set in the
		 * constructor.
		 */
		private int mBtmDrawableAlpha = 0;
		
		public DrawableAlphaExchanger(Drawable btmDrawable, Drawable topDrawable) {
			btmDrawable.setAlpha(0);
			mLayerDrawable = new LayerDrawable(new Drawable[] { btmDrawable, topDrawable });
			topDrawable.setAlpha(255);
		}
		
		public LayerDrawable getLayerDrawable() {
			return mLayerDrawable;
		}
		
		public int getCurrentAlpha() {
			return mBtmDrawableAlpha;
		}
		
		/**
		 * Reapplies the stored alpha to both layers without changing it.
		 */
		public void resetCurrentAlpha() {
			mLayerDrawable.getDrawable(0).setAlpha(mBtmDrawableAlpha);
			mLayerDrawable.getDrawable(1).setAlpha(255 - mBtmDrawableAlpha);
		}
		
		/**
		 * Input is clamped to 0..255. For example, exchangeAlpha(300) sets bottom 255 and top 0
		 * and returns true; a second identical call changes nothing and returns false.
		 */
		public boolean exchangeAlpha(int alpha) {
			if (alpha < 0) {
				alpha = 0;
			}
			if (alpha > 255) {
				alpha = 255;
			}
			if (mBtmDrawableAlpha != alpha) {
				mLayerDrawable.getDrawable(0).setAlpha(alpha);
				mLayerDrawable.getDrawable(1).setAlpha(255 - alpha);
				mBtmDrawableAlpha = alpha;
				return true;
			}
			return false;
		}
	}
}
