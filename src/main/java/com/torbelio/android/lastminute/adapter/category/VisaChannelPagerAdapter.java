/*
 * Builds the pages of a banner pager that loops without end. setData puts in one local drawable
 * banner when it gets no items and sets a flag so each page then shows the default title block.
 * Once there are two or more items, getCount reports Integer.MAX_VALUE, and getItem maps that huge
 * page index back to a real item by taking it modulo getLoopCount, the real item count. Touch
 * events are passed to an optional outside listener without being consumed, so the page's own
 * click and long-click handling still runs.
 */
package com.torbelio.android.lastminute.adapter.category;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

public class VisaChannelPagerAdapter extends ExPagerAdapter<HomeViewPagerBean> implements IconPagerAdapter {

	/**
	 * Computed once when the class loads, so the banner height is half the screen width: a 1080 px
	 * wide screen gives 540 px.
	 */
	public static final float		 VIEW_PAGER_IMAGE_HEIGHT = DeviceUtil.getScreenWidth() * 0.5f;
	private boolean					 mIsDefaultPic;
	private View.OnTouchListener	 mOnTouchListener;

	@Override
	protected View getItem(ViewGroup container, final int position) {
		// With 3 items, page 7 maps to 7 % 3 = 1. setData always leaves at least one item, so the
		// divisor is non-zero once data has been set through it.
		final int realPositon = position % getLoopCount();
		HomeViewPagerBean homeslide = getItem(realPositon);
		View convertView = ViewUtil.inflateLayout(R.layout.item_main_home_viewpager);
		FrameLayout home_viewpager_layout = (FrameLayout) convertView.findViewById(R.id.home_viewpager_layout);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) VIEW_PAGER_IMAGE_HEIGHT);
		home_viewpager_layout.setLayoutParams(params);
		SimpleDraweeView aiv = (SimpleDraweeView) convertView.findViewById(R.id.ivViewPagerItem);
		aiv.setImageURI(FrescoUtil.getUriFromyNetImg(homeslide.getImgUrl()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callbackItemViewClick(realPositon, view);
			}
		});
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mOnTouchListener != null) {
					mOnTouchListener.onTouch(v, event);
				}
				// Returning false leaves the event unconsumed, so the click and long-click
				// listeners still get it, and the outside listener's own return value is ignored.
				return false;
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true marks the long press as handled, so no click fires after it and
				// nothing else happens.
				return true;
			}

		});
		if (mIsDefaultPic) {
			ViewUtil.showView(convertView.findViewById(R.id.llDefaultTitle));
		} else {
			ViewUtil.goneView(convertView.findViewById(R.id.llDefaultTitle));
		}

		return convertView;
	}

	public void setOnViewTouchListener(View.OnTouchListener l) {
		this.mOnTouchListener = l;

	}

	@Override
	public void setData(List<HomeViewPagerBean> data) {
		// Clears the flag first so that real data replaces a default banner set by an earlier
		// call.
		mIsDefaultPic = false;
		if (CollectionUtil.isEmpty(data)) {
			HomeViewPagerBean bean = new HomeViewPagerBean();
			bean.setImgUrl(ImageUtil.getDrawableUri(R.drawable.visa_banner).toString());
			// A null list is replaced, but an empty list from the caller gets the default banner
			// added to it in place.
			if (data == null) {
				data = new ArrayList<HomeViewPagerBean>();
			}
			data.add(bean);
			mIsDefaultPic = true;
		}
		super.setData(data);
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.selector_home_vpi;
	}

	@Override
	public int getCount() {
		// With zero or one item the real count is used, so a single banner does not scroll; from
		// two items on, the count is made effectively unlimited to allow looping.
		return super.getCount() < 2 ? super.getCount() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isLoop() {
		return true;
	}

	@Override
	public int getLoopCount() {
		return super.getCount();
	}
}
