/*
 * Builds the header of a generic local page from the LocalPlayInfo passed as the first constructor
 * argument. It shows a cover image with title and subtitle, a city-choice link, up to three
 * recommended category shortcuts, and a swipeable pager of recommended deals with a page
 * indicator. onCreateView binds everything once, initRecommendPTypes fills the category slots, and
 * MyViewAdapter builds one page per DealItem. Each click first logs an analytics event through
 * UmengAgent, then opens the city search, a category or a deal detail screen.
 */
package com.torbelio.android.lastminute.adapter.local;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.local.SearchCityActivity;
import com.torbelio.android.lastminute.activity.main.MainEventsDispatchUtil;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.local.LocalPlayInfo;
import com.torbelio.android.lastminute.bean.main.HomeCategory;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;

public class LocalCommonHeader extends ExLayoutWidget implements
		View.OnClickListener, QaDimenConstant {

	/**
	 * Kept after onCreateView so initRecommendPTypes can read the category list from it.
	 */
	private LocalPlayInfo mLocalInfo;
	private RelativeLayout mRlRecommendTypes, mRlCateLeft, mRlCateCenter, mRlCateRight;
	/** 分类1 **/
	private AsyncImageView mAivCateLeft;
	/** 分类2 **/
	private AsyncImageView mAivCateCenter;
	/** 分类3 **/
	private AsyncImageView mAivCateRight;
	
	private QaTextView mTvCateLeft, mTvCateCenter, mTvCateRight;
	
	private ViewPager mVp;
	/**
	 * Linked to mVp in onCreateView so it follows the pager's current page.
	 */
	private IconPageIndicator vpi;
	private MyViewAdapter mAdapter;
	
	public LocalCommonHeader(Activity activity, Object... objects) {
		super(activity, objects);
	}

	@Override
	protected View onCreateView(final Activity activity, Object... objects) {
		View view = ViewUtil.inflateLayout(R.layout.view_local_common_header);
		try {
			// objects[0] must be a LocalPlayInfo. A missing or wrong argument, or any null lookup
			// below, ends in the catch and the method returns null.
			mLocalInfo = (LocalPlayInfo) objects[0];
			AsyncImageView aivCover = (AsyncImageView) view.findViewById(R.id.aivCover);
			QaBoldTextView tvTitle = (QaBoldTextView) view.findViewById(R.id.tvTitle);
			QaTextView tvSubTitle = (QaTextView) view.findViewById(R.id.tvSubTitle);
			// Same density-scaled size as the city header: 82800 times DP_1_PX squared.
			aivCover.setAsyncCacheScaleImage(mLocalInfo.getCover_pic(), 82800 * DP_1_PX * DP_1_PX, R.drawable.layer_bg_cover_def_120);
			tvTitle.setText(mLocalInfo.getTitle());
			tvSubTitle.setText(mLocalInfo.getSub_title());
			
			QaTextView tvChooseCity = (QaTextView) view.findViewById(R.id.tvChooseCity);
			tvChooseCity.setOnClickListener(this);
			mRlRecommendTypes = (RelativeLayout) view.findViewById(R.id.rlRecommendTypes);
			mRlCateLeft = (RelativeLayout) view.findViewById(R.id.rlCateLeft);
			mRlCateCenter = (RelativeLayout) view.findViewById(R.id.rlCateCenter);
			mRlCateRight = (RelativeLayout) view.findViewById(R.id.rlCateRight);
			mAivCateLeft = (AsyncImageView) view.findViewById(R.id.aivTypeIcon1);
			mTvCateLeft = (QaTextView) view.findViewById(R.id.tvTypeText1);
			mAivCateCenter = (AsyncImageView) view.findViewById(R.id.aivTypeIcon2);
			mTvCateCenter = (QaTextView) view.findViewById(R.id.tvTypeText2);
			mAivCateRight = (AsyncImageView) view.findViewById(R.id.aivTypeIcon3);
			mTvCateRight = (QaTextView) view.findViewById(R.id.tvTypeText3);
			// Must run after all the category views above are looked up, since it shows, hides and
			// fills them.
			initRecommendPTypes();
			
			mVp = (ViewPager) view.findViewById(R.id.vpContent);
			vpi = (IconPageIndicator) view.findViewById(R.id.vpiCircle);
			mVp.setPageMargin(DP_1_PX * 14);
			vpi.setIndicatorSpace(DP_1_PX * 5);
			FrameLayout flVp = (FrameLayout) view.findViewById(R.id.flVp);
			// Every touch on the surrounding frame is passed to the pager and consumed. A swipe
			// that starts on the frame, outside the pager's own bounds, therefore still turns
			// pages, and the frame does no other touch handling.
			flVp.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mVp.onTouchEvent(event);
					return true;
				}
			});
			
			// The adapter gets its data before it is set on the pager. The indicator is bound only
			// after the pager has its adapter, so it can read the page count.
			mAdapter = new MyViewAdapter();
			mAdapter.setData(mLocalInfo.getRecommend_lastm());
			mVp.setAdapter(mAdapter);
			vpi.setViewPager(mVp);
			vpi.setCurrentItem(0);
		} catch (Exception e) {
			if (LogMgr.isDebug())
				e.printStackTrace();
			view = null;
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the city-choice label registers this listener; any other id is ignored.
		switch (v.getId()) {
		case R.id.tvChooseCity:
			chooseCity();
			break;
		default:
			break;
		}
	}

	private void chooseCity(){
		UmengAgent.onEvent(getActivity(), "GeneralLocalSelectCity");
		// Started for a result with request code 1111, so the hosting activity's onActivityResult
		// receives the chosen city under that code.
		SearchCityActivity.startActivityForResult(getActivity(), 1111);
	}
	
	/**
	 * Fills three fixed slots from the recommended category list: index 0 goes left, 1 center, 2
	 * right, and entries past the third are not shown. An empty or null list hides the whole row.
	 * A null entry or a short list hides only that slot; for example, two entries show left and
	 * center and hide right.
	 */
	private void initRecommendPTypes(){
		final ArrayList<HomeCategory> cates = mLocalInfo.getRecommend_ptype();
		if (CollectionUtil.isEmpty(cates)) {
			ViewUtil.goneView(mRlRecommendTypes);
		} else {
			ViewUtil.showView(mRlRecommendTypes);
			
			// No size check is needed here because the list is already known to be non-empty.
			if (cates.get(0) != null) {
				ViewUtil.showView(mRlCateLeft);
				mAivCateLeft.setAsyncCacheImage(mLocalInfo.getRecommend_ptype().get(0).getImgUrl());
				mTvCateLeft.setText(cates.get(0).getCatename());
				// Each listener captures the final list and reads its entry when clicked, logging
				// and dispatching that category's name and id.
				mRlCateLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UmengAgent.onEvent(getActivity(), "GeneralLocalPractical", "cateName: " + cates.get(0).getCatename() + " cateId: " + cates.get(0).getId());
						MainEventsDispatchUtil.onCategoryClick(getActivity(), cates.get(0));
					}
				});
			} else {
				ViewUtil.goneView(mRlCateLeft);
			}
			if (CollectionUtil.size(cates) >= 2 && cates.get(1) != null) {
				ViewUtil.showView(mRlCateCenter);
				mAivCateCenter.setAsyncCacheImage(cates.get(1).getImgUrl());
				mTvCateCenter.setText(cates.get(1).getCatename());
				mRlCateCenter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UmengAgent.onEvent(getActivity(), "GeneralLocalPractical", "cateName: " + cates.get(1).getCatename() + " cateId: " + cates.get(1).getId());
						MainEventsDispatchUtil.onCategoryClick(getActivity(), cates.get(1));
					}
				});
			} else {
				ViewUtil.goneView(mRlCateCenter);
			}
			if (CollectionUtil.size(cates) >= 3 && cates.get(2) != null) {
				ViewUtil.showView(mRlCateRight);
				mAivCateRight.setAsyncCacheImage(cates.get(2).getImgUrl());
				mTvCateRight.setText(cates.get(2).getCatename());
				mRlCateRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UmengAgent.onEvent(getActivity(), "GeneralLocalPractical", "cateName: " + cates.get(2).getCatename() + " cateId: " + cates.get(2).getId());
						MainEventsDispatchUtil.onCategoryClick(getActivity(), cates.get(2));
					}
				});
			} else {
				ViewUtil.goneView(mRlCateRight);
			}
		}
	}
	
	/**
	 * Pager adapter over the recommended deals. Every page uses the same green indicator icon, and
	 * looping is off with a loop count of zero.
	 */
	class MyViewAdapter extends ExPagerAdapter<DealItem> implements IconPagerAdapter {

		@Override
		protected View getItem(ViewGroup container, final int position) {
			// Inflates a fresh page on each call. The one-argument getItem inherited from
			// ExPagerAdapter supplies the deal at this position.
			View contentView = ViewUtil.inflateLayout(R.layout.item_local_pager);
			DealItem item = getItem(position);
			AsyncImageView aivDeal = (AsyncImageView) contentView.findViewById(R.id.aivDealImg);
			QaTextView tvTitle = (QaTextView) contentView.findViewById(R.id.tvTitle);
			QaTextView tvSale = (QaTextView) contentView.findViewById(R.id.tvSaleOut);
			QaTextView tvPrice = (QaTextView) contentView.findViewById(R.id.tvPrice);
			aivDeal.setAsyncCacheScaleImage(item.getPic(), 37296 * DP_1_PX * DP_1_PX, R.drawable.layer_bg_cover_def_90);
			tvTitle.setText(item.getTitle());
			// A non-zero sale count shows the number plus 件已售 in translucent gray; for example, 12
			// gives 12件已售. Zero shows the new-arrival label in the layout's default colour.
			if (item.getSale_count() != 0) {
				tvSale.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_40));
				tvSale.setText(item.getSale_count() + "件已售");
			} else {
				tvSale.setText("新品上架");
			}
			tvPrice.setText(PriceReplaceHtml.getPriceSpaned(item.getPrice()));
			
			final int pn = position;
			// The deal is looked up again by position when clicked, then opened by its id and url.
			contentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UmengAgent.onEvent(getActivity(), "GeneralLocalDepthtravel");
					DealItem item = getItem(pn);
					DealDetailActivity.start(getActivity(), item.getId(), item.getUrl());
				}
			});
			return contentView;
		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.selector_vpi_green;
		}

		@Override
		public boolean isLoop() {
			return false;
		}

		@Override
		public int getLoopCount() {
			return 0;
		}
		
	}
}
