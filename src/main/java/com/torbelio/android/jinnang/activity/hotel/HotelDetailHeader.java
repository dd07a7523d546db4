/*
 * Builds the top block of the hotel detail list: it inflates the header layout, sets up an
 * auto-cycling photo pager, and fills the hotel fields from a HotelDetailInfor in invalidate. It
 * also holds the chosen stay. setCheckInAndCheckOut stores start and end, shows them, and derives
 * the night count num, and getStartStr, getEndStr and getNum hand these on to room requests and
 * booking links. Tapping the date row opens the day picker with request code 11. Tapping the empty
 * view forwards to the listener given by setListener, while the host toggles the loading and empty
 * views around each room load.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.DayPickerActivity;
import com.torbelio.android.jinnang.activity.common.QaGridePhotoActivity;
import com.torbelio.android.jinnang.adapter.dest.DestPicturePagerAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelDetailInfor;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.onway.FoldTextView;
import com.torbelio.android.lib.view.QaLoadingView;

public class HotelDetailHeader extends ExLayoutWidget implements QaDimenConstant {
	private AutoScrollViewPager mPhotoViewPager;// 图片滚动展示区域的viewPager
	/**
	 * Fields bound once in onCreateView; invalidate later writes hotel data into them.
	 */
	private TextView mPhotoCount, mCnName, mEnName, mStar, mArea, mGrade,
			isRecommend;// 相片数量
	private FoldTextView mIntro;
	/**
	 * Last hotel passed to invalidate; stays null until then, which getTitle handles.
	 */
	private HotelDetailInfor infor;
	private View emptyView;
	private QaLoadingView loadView;
	/**
	 * Set by the host through setListener; the empty view's tap calls it with a null view, and it
	 * is skipped while unset.
	 */
	View.OnClickListener listener;
	/**
	 * Night count derived in setDaynum; it starts at 1 so getNum returns a value before any dates
	 * are set.
	 */
	private int num = 1;
	private TextView daynum, checkin, checkout;
	/**
	 * Check-in and check-out in milliseconds, kept so the day picker reopens on the current range
	 * and the string getters can format them.
	 */
	private long start, end;
	private View selectDay;
	private View tv_intro;
	/**
	 * Indexed directly by HotelDetailInfor.getStar(), so the star value must lie in 0..6.
	 */
	private String[] starNames = { "经济型", "一星级", "二星级", "三星级", "四星级",
			"五星级", "六星级" };

	public HotelDetailHeader(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.view_hotel_head_detail, null);
		mPhotoCount = (TextView) view.findViewById(R.id.tvPhotoCount);
		loadView = (QaLoadingView) view.findViewById(R.id.loadingview);
		// The loading view starts shown; the host calls hideLoading once rooms arrive or fail.
		loadView.show(100);
		tv_intro = (TextView) view.findViewById(R.id.tv_hotel_intro);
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
		emptyView = view.findViewById(R.id.tv_erro);
		emptyView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(null);
				}
			}
		});

		daynum = (TextView) view.findViewById(R.id.tv_daycount);
		checkin = (TextView) view.findViewById(R.id.tv_start);
		checkout = (TextView) view.findViewById(R.id.tv_end);
		selectDay = view.findViewById(R.id.ll_selectday);
		// Request code 11 is the one the hosting activity's onActivityResult checks to pick up the
		// new dates.
		selectDay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DayPickerActivity.startHotelDayPickerForResult(getActivity(),
						true, start, end, 11);
			}
		});

		initphotoViewPager(view);
		return view;
	}

	public void showLoading() {
		loadView.show(100);
		ViewUtil.showView(loadView);
	}

	public void hideLoading() {
		loadView.hide();
		// Setting GONE after hide() means the view also stops taking layout space.
		loadView.setVisibility(View.GONE);
	}

	private void showPhoto() {
		// infor is non-null here, because this is only reached from the pager adapter that
		// invalidate creates after assigning infor.
		QaGridePhotoActivity.startActivityByList(getActivity(), getTitle(),
				infor.getAll_photos());
	}

	private void initphotoViewPager(View view) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DestPicturePagerAdapter.VIEW_PAGER_IMAGE_HEIGHT);
		mPhotoViewPager = (AutoScrollViewPager) view
				.findViewById(R.id.viewPagerPics);

		mPhotoViewPager.setLayoutParams(lp);
		// Page changes animate over 800 ms and auto-scroll every 3000 ms, with cycling on.
		ViewUtil.setViewPagerScrollDuration(mPhotoViewPager, 800);
		mPhotoViewPager.setInterval(3000);
		mPhotoViewPager.setCycle(true);
	}

	/**
	 * A null argument is ignored and leaves the current contents and infor unchanged.
	 */
	public void invalidate(HotelDetailInfor data) {
		if (data != null) {
			infor = data;
			DestPicturePagerAdapter adapter = new DestPicturePagerAdapter(
					data.getAll_photos());
			adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
				@Override
				public void onItemViewClick(int position, View clickView) {
					showPhoto();
				}
			});
			mPhotoViewPager.setAdapter(adapter);
		
			mPhotoCount.setText(data.getPhoto_count() + "");
			mArea.setText(data.getAddress());
			mEnName.setText(data.getEnname());
			mCnName.setText(data.getCnname());
			mGrade.setText(data.getGrade() + "分");
			mStar.setText(starNames[data.getStar()]);
			// With no description, both the intro heading and the fold text are hidden.
			if (!TextUtil.isNotEmpty(data.getDescription())) {
				tv_intro.setVisibility(View.GONE);
				mIntro.setVisibility(View.GONE);
			} else {
				mIntro.setText(data.getDescription());
			}

			// INVISIBLE rather than GONE, so the badge keeps its space and the layout doesn't
			// shift.
			isRecommend.setVisibility(data.isEditor_recommend() ? View.VISIBLE
					: View.INVISIBLE);
		}
	}

	/**
	 * Null checks allow these to run before onCreateView has bound the pager.
	 */
	public void startAutoScroll() {
		if (mPhotoViewPager != null) {
			mPhotoViewPager.startAutoScroll();
		}
	}

	public void stopAutoScroll() {
		if (mPhotoViewPager != null) {
			mPhotoViewPager.stopAutoScroll();
		}
	}

	public void hideEmtyView() {
		emptyView.setVisibility(View.GONE);
	}

	public void showEmtyView() {
		ViewUtil.showView(emptyView);
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public String getTitle() {
		// An empty title is returned until invalidate has stored a hotel.
		return infor == null ? "" : infor.getCnname();
	}

	public void setCheckInAndCheckOut(long mstart, long mend) {
		// The nights come from the raw difference, so the order of these three calls doesn't
		// matter; each one only writes its own field and view.
		setDaynum(mend - mstart);
		setCheckin(mstart);
		setCheckout(mend);
	}

	private void setCheckin(long start) {
		this.start = start;
		checkin.setText(TimeUtil.getSimpleTypeChineseText(start));
	}

	private void setCheckout(long end) {
		this.end = end;
		checkout.setText(TimeUtil.getSimpleTypeChineseText(end));
	}

	// 毫秒时长换算为晚数
	private void setDaynum(long time) {
		// The integer division truncates partial days; for example, 3 days apart (259,200,000 ms)
		// gives "共3晚", while 1.5 days gives 1.
		num = (int) (time / 24 / 60 / 60 / 1000);
		daynum.setText("共" + num + "晚");
	}

	public int getNum() {
		return num;
	}

	public String getStartStr() {
		return TimeUtil.getSimpleTypeText(start);
	}

	public String getEndStr() {
		return TimeUtil.getSimpleTypeText(end);
	}
}
