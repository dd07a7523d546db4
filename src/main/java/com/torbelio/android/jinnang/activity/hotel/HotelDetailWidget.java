/*
 * Fills an existing hotel header view with a single cover photo, the names, grade, star label,
 * address, recommendation badge and a fold-out intro. onInitView binds the child views and fixes
 * the photo size at the screen width with a 1.6:1 ratio, and setData relies on those bindings.
 * Tapping the photo opens the list photo viewer at the first photo, but only when the hotel has
 * any photos.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.adapter.hotel.HotelRoomAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelDetailInfor;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.onway.FoldTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class HotelDetailWidget extends ExViewWidget implements QaDimenConstant {

	HotelRoomAdapter adapter;
	private TextView mPhotoCount, mCnName, mEnName, mStar, mArea, mGrade, isRecommend;// 相片数量
	private FrescoImageView mPhoto;
	private FoldTextView mIntro;
	private int width, height;
	private View emptyView;
	private TextView daynum, checkin, checkout;
	private long start, end;
	private View selectDay;
	/**
	 * Indexed directly by getStar(), so the star value must be 0..6.
	 */
	private String[] starNames = { "经济型", "一星级", "二星级", "三星级", "四星级",
			"五星级", "六星级" };

	private int num = 0;

	public HotelDetailWidget(Activity activity, View contentView) {
		super(activity, contentView);
	}

	@Override
	protected void onInitView(View view, Object... args) {
		mPhoto = (FrescoImageView) view.findViewById(R.id.aivPhoto);
		mPhotoCount = (TextView) view.findViewById(R.id.tvPhotoCount);
		isRecommend = (TextView) view.findViewById(R.id.tv_recommended);
		mCnName = (TextView) view.findViewById(R.id.tvCnName);
		mGrade = (TextView) view.findViewById(R.id.tv_hotel_grade);
		mEnName = (TextView) view.findViewById(R.id.tvEnName);
		mStar = (TextView) view.findViewById(R.id.tv_star);
		mArea = (TextView) view.findViewById(R.id.tv_hotel_area);
		mIntro = (FoldTextView) view.findViewById(R.id.tvIntroduce);
		mIntro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mIntro.toggle();
			}
		});

		// For example, a screen 1080 px wide gives a photo height of 675 px.
		width = SCREEN_WIDTH;
		height = (int) (width / 1.6f);
	}

	public void setData(final HotelDetailInfor data) {
		if (data != null) {
			// The image is requested at the precomputed width and height, not at the view's
			// measured size.
			mPhoto.resize(data.getPhoto(), width, height);
			mPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The check runs at click time against the captured data, so an empty or
					// missing photo list makes the tap do nothing.
					if (!CollectionUtil.isEmpty(data.getAll_photos())) {
						QaListPhotoViewActivity.startListPhotoViewActivity(
								getActivity(), data.getAll_photos(), 0);
					}
				}
			});
			mPhotoCount.setText(data.getPhoto_count() + "");
			mArea.setText(data.getAddress());
			mEnName.setText(data.getEnname());
			mCnName.setText(data.getCnname());
			mGrade.setText(data.getGrade() + "分");
			mStar.setText(starNames[data.getStar()]);
			mIntro.setText(data.getDescription());
			// INVISIBLE keeps the badge's space in the layout.
			isRecommend.setVisibility(data.isEditor_recommend() ? View.VISIBLE
					: View.INVISIBLE);
		}
	}

	public int getPhotoHeight() {
		// As a side effect, this sets the photo's layout height to the same 1.6:1 ratio used in
		// onInitView, then returns it.
		mPhoto.getLayoutParams().height = (int) (SCREEN_WIDTH / 1.6f);
		return mPhoto.getLayoutParams().height;
	}

}
