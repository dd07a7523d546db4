/*
 * Lays out icon entries, each a picture plus a name, in a line-wrapping group under an optional
 * bold title and a thin divider. onCreateView builds the three views in code once, and
 * invalidateIconList rebuilds the icons on each call, giving each an equal share of the screen
 * width. setTitle and setmIconColumnNumber only store values that the next invalidateIconList
 * applies. Icon clicks go to the listener set with setOnIconClickListener.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.category.IconCategory;
import com.rentalor.view.QaBoldTextView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * 九宫格图标布局
 */
public class CommonIconListWidget<T extends IconCategory> extends ExLayoutWidget {

	/**
	 * Holds the icon views, with 20dp vertical spacing between lines.
	 */
	private AutoChangeLineViewGroup mVgIcon;
	private OnIconClickListener<T> mListener;
	private QaBoldTextView mTvTitle;
	/**
	 * Read only in invalidateIconList, so setTitle takes effect on the next call.
	 */
	private String mTitle;
	/**
	 * Icons per row; it defaults to 4 and is lowered for a single call when there are fewer items.
	 */
	private int mIconColumnNumber = 4;
	private View mSplitView;
	/**
	 * Inflated once per icon; the layout must contain aivIcon as a FrescoImageView and tvIcon as a
	 * TextView.
	 */
	private int mLayoutId = R.layout.item_main_deal_entry;

	interface OnIconClickListener<T> {
		public void onIconClick(T t, View v);
	}

	public CommonIconListWidget(Activity activity) {
		super(activity);
	}

	/**
	 * A custom layout must carry the same aivIcon and tvIcon ids as the default one.
	 */
	public CommonIconListWidget(Activity activity, int layoutId) {
		super(activity);
		this.mLayoutId = layoutId;
	}

	public void setmIconColumnNumber(int mIconColumnNumber) {
		this.mIconColumnNumber = mIconColumnNumber;
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		LinearLayout llContainer = new LinearLayout(activity);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		llContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mTvTitle = new QaBoldTextView(activity);
		mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mTvTitle.setTextColor(activity.getResources().getColor(R.color.ql_gray_normal));
		mTvTitle.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
		mTvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mTvTitle.setBackgroundColor(activity.getResources().getColor(R.color.white_normal));
		llContainer.addView(mTvTitle);

		mSplitView = new View(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(0.5f));
		mSplitView.setLayoutParams(layoutParams);
		mSplitView.setBackgroundColor(activity.getResources().getColor(R.color.bg_split_line));
		llContainer.addView(mSplitView);

		mVgIcon = new AutoChangeLineViewGroup(getActivity());
		mVgIcon.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(20), DensityUtil.dip2px(10), DensityUtil.dip2px(20));
		mVgIcon.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		mVgIcon.verticalSpacing = DensityUtil.dip2px(20);
		mVgIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		llContainer.addView(mVgIcon);
		return llContainer;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	/**
	 * Null or empty input hides the whole content view, title included.
	 */
	public void invalidateIconList(List<T> categorys) {
		if (CollectionUtil.isEmpty(categorys)) {
			ViewUtil.goneView(getContentView());
			return;
		}
		ViewUtil.showView(getContentView());
		// The title and the divider are shown or hidden together.
		if (TextUtil.isEmpty(mTitle)) {
			ViewUtil.goneView(mTvTitle);
			ViewUtil.goneView(mSplitView);
		} else {
			mTvTitle.setText(mTitle);
			ViewUtil.showView(mTvTitle);
			ViewUtil.showView(mSplitView);
		}
		// Clearing first makes each call replace the icons rather than append to them.
		mVgIcon.removeAllViews();
		if (CollectionUtil.isEmpty(categorys)) {
			return;
		}

		// With fewer items than columns, each icon widens so the items fill the row. The lowered
		// count applies to this call only.
		int columnNumber = mIconColumnNumber;
		if (CollectionUtil.size(categorys) < columnNumber) {
			columnNumber = CollectionUtil.size(categorys);
		}

		// For example, with 1080 px and dip2px(10) = 30 and 4 columns: (1080 - 60) / 4 = 255 px
		// per icon. With 2 items the column count drops to 2, giving 510 px each.
		int iconWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(10) * 2) / columnNumber;
		for (int i = 0; i < CollectionUtil.size(categorys); i++) {
			T category = categorys.get(i);
			// The first null item ends the loop, so no item after it is shown.
			if (category == null) {
				break;
			}
			View iconView = createEntryItem(category);
			// A fixed width per icon lets columnNumber icons span the row inside mVgIcon's 10dp
			// side padding.
			mVgIcon.addView(iconView, new ViewGroup.LayoutParams(iconWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private View createEntryItem(final T data) {
		View itemView = ViewUtil.inflateLayout(mLayoutId);
		FrescoImageView aivIcon = (FrescoImageView) itemView.findViewById(R.id.aivIcon);
		aivIcon.setImageURI(data.getPic());
		TextView tvIcon = (TextView) itemView.findViewById(R.id.tvIcon);
		// The size set here replaces whatever text size the inflated layout gives tvIcon.
		tvIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvIcon.setText(data.getName());
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a click does nothing.
				if (mListener != null) {
					mListener.onIconClick(data, v);
				}
			}
		});
		return itemView;
	}

	public void setOnIconClickListener(OnIconClickListener<T> listener) {
		mListener = listener;
	}
}
