/*
 * Builds a title bar with a back arrow, a title, and either a right icon or right text. Its
 * background and title text start fully transparent and fade in together through exchangeAlpha.
 * getTitleView inflates the layout and fills the view fields, so it must be called before
 * setTitle, the right-side setters or exchangeAlpha. The background drawable sits in a one-layer
 * LayerDrawable so exchangeAlpha can reach it later, and mBitmapDrawableAlpha keeps the last alpha
 * so unchanged values are skipped.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;

/**
 * 通用返回箭头title（透明度渐变）
 */
public class CommonCoverTitleWidget {

	public CommonCoverTitleWidget(Activity activity) {
		mActivity = activity;
	}

	private Activity mActivity;
	private RelativeLayout mRlTitleLayout;
	private QaTextView mTvTitle;
	private ImageView mIvLeft;

	private ImageView mIvRight;
	private QaTextView mTvRight;

	/**
	 * 获取标题
	 *
	 * @param Title 标题 (String 类型)
	 * @param leftImage 左边图标 (传入资源id)
	 */
	public View getTitleView(String Title, int leftImage) {

		// Each call inflates a new header and overwrites the fields, so later setters act only on
		// the latest view.
		View mView = View.inflate(mActivity, R.layout.common_title_header, null);

		mRlTitleLayout = (RelativeLayout) mView.findViewById(R.id.rlTitleLayout);
		mTvTitle = (QaTextView) mView.findViewById(R.id.title);
		mIvLeft = (ImageView) mView.findViewById(R.id.ic_left_image);
		mIvRight = (ImageView) mView.findViewById(R.id.ic_right_image);
		mTvRight = (QaTextView) mView.findViewById(R.id.tv_right);

		mTvTitle.setText(Title);

		mIvLeft.setImageDrawable(mActivity.getResources().getDrawable(leftImage));

		// The left icon closes the host activity.
		mIvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		Drawable topDrawable = mActivity.getResources().getDrawable(R.drawable.bg_green_change1);
		// The layer holds the same drawable instance that becomes the background below, so alpha
		// set through the layer shows on the bar.
		mLayerDrawable = new LayerDrawable(new Drawable[]{topDrawable});

		topDrawable.setAlpha(0);//透明度0-255，255完全不透明,0完全透明

		mRlTitleLayout.setBackgroundDrawable(topDrawable);

		// White text at alpha 0 matches the fully transparent background.
		setTextColor(Color.argb(0, 255, 255, 255));//修改字体色

		return mView;
	}

	/**
	 * 获取标题
	 *
	 * @param title_id 标题 (调用string资源 文字)
	 */
	public View getTitleView(int title_id, int leftImage) {

		String title = mActivity.getResources().getString(title_id);

		return getTitleView(title, leftImage);
	}

	private LayerDrawable mLayerDrawable;

	/**
	 * Starts at 0 to match the transparent state set in getTitleView.
	 */
	private int mBitmapDrawableAlpha=0;//初始化

	public void onDestroyed() {
	}

	/**
	 * 设置右边按键图标的点击事件
	 * @param rightImageView
	 * @param lisn OnClickListener
	 */
	public void setRightImageView(int rightImageView, View.OnClickListener lisn) {
		mIvRight.setImageDrawable(mActivity.getResources().getDrawable(rightImageView));
		mIvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lisn.onClick(v);
			}
		});
		// The right icon and the right text are exclusive: setting one hides the other.
		ViewUtil.goneView(mTvRight);
	}

	/**
	 * 设置右边文字的点击事件
	 * @param rightText 要显示的文字
	 * @param lisn OnClickListener
	 */
	public void setRightTextView(String rightText, View.OnClickListener lisn) {
		mTvRight.setText(rightText);
		mTvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lisn.onClick(v);
			}
		});
		ViewUtil.goneView(mIvRight);
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * 根据传入的alpha 修改 背影图片和标题颜色的透明度
	 * @param alpha
	 * @param reSet 为true时即使alpha未变化也重新设置
	 * @return 是否进行了修改
	 */
	public boolean exchangeAlpha(int alpha, boolean reSet) {
		// Clamped to the 0 to 255 range; for example 300 becomes 255 and -20 becomes 0.
		if (alpha < 0) alpha = 0;
		if (alpha > 255) alpha = 255;
		boolean needReSet = false;
		// Example: with 0 stored, alpha 128 sets the background and text to about half opacity,
		// stores 128 and returns true. A second call with 128 and reSet false changes nothing and
		// returns false.
		if ((mBitmapDrawableAlpha != alpha) || reSet) { // 值不一样时
			mLayerDrawable.getDrawable(0).setAlpha(alpha);
			setTextColor(Color.argb(alpha, 255, 255, 255));//修改字体色

			mBitmapDrawableAlpha = alpha;
			needReSet = true;
		}
		return needReSet;

	}

	private void setTextColor(int color) {
		// The null check lets this run before any title view exists.
		if (null != mTvTitle) mTvTitle.setTextColor(color);//修改字体色
	}

}
