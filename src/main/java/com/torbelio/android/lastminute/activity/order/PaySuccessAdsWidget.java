/*
 * Fills a post-payment ad panel from a PaySuccessAdsBean with a banner image, up to three category
 * entries and a list of deals. onInitView looks up the child views and attaches one deal adapter
 * to the list. invalidateViewData then fills the categories, the banner and the deals, in that
 * order, and can be called again with a new bean. Each click first logs an analytics event, then
 * opens a deal detail page, a category, or the banner link.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.NoCacheListView;
import com.rentalor.view.QaTextView;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.main.MainEventsDispatchUtil;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.ads.PaySuccessAdCateInfo;
import com.torbelio.android.lastminute.bean.ads.PaySuccessAdsBean;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;

/**
 * 支付成功的广告插件， 包括一个banner，三个入口，一组ad deals
 */
public class PaySuccessAdsWidget extends ExViewWidget implements QaDimenConstant {
	/**
	 * The banner image and the three category icons, all assigned in onInitView.
	 */
	private AsyncImageView	aivBanner, mAivCateLeft, mAivCateCenter, mAivCateRight;
	private View			aivBannerCover, vCateDivide;
	private LinearLayout	mLlCateDiv;
	private RelativeLayout	mRlCateLeft, mRlCateCenter, mRlCateRight;
	private QaTextView		mTvCateLeft, mTvCateCenter, mTvCateRight;
	private NoCacheListView	mLvDeal;
	private DealListAdapter	adapter;
	/**
	 * Banner width in pixels. It is set only in initBannerView when a banner is shown and stays 0
	 * until then.
	 */
	private int				aivWidth;

	public PaySuccessAdsWidget(Activity activity, View contentView, Object... args) {
		super(activity, contentView, args);
		LogMgr.e("aivwidth", aivWidth + "");
	}

	@Override
	protected void onInitView(View contentView, Object... args) {
		aivBanner = (AsyncImageView) contentView.findViewById(R.id.aivBanner);
		aivBannerCover = contentView.findViewById(R.id.aivCover);
		vCateDivide = contentView.findViewById(R.id.vCateDivide);
		mLlCateDiv = (LinearLayout) contentView.findViewById(R.id.llCateDiv);
		mRlCateLeft = (RelativeLayout) contentView.findViewById(R.id.rlCateLeft);
		mAivCateLeft = (AsyncImageView) contentView.findViewById(R.id.aivTypeIcon1);
		mTvCateLeft = (QaTextView) contentView.findViewById(R.id.tvTypeText1);
		mRlCateCenter = (RelativeLayout) contentView.findViewById(R.id.rlCateCenter);
		mAivCateCenter = (AsyncImageView) contentView.findViewById(R.id.aivTypeIcon2);
		mTvCateCenter = (QaTextView) contentView.findViewById(R.id.tvTypeText2);
		mRlCateRight = (RelativeLayout) contentView.findViewById(R.id.rlCateRight);
		mAivCateRight = (AsyncImageView) contentView.findViewById(R.id.aivTypeIcon3);
		mTvCateRight = (QaTextView) contentView.findViewById(R.id.tvTypeText3);
		mLvDeal = (NoCacheListView) contentView.findViewById(R.id.lvDeal);

		// One adapter is created here and reused; each invalidateViewData call refills it instead
		// of replacing it.
		adapter = new DealListAdapter();
		adapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(final int position, final View clickView) {
				// The deal is looked up by position at click time, so it reflects whatever the
				// adapter holds then. The analytics event is sent even for a null item, but the
				// detail page opens only for a non-null deal.
				final DealItem deal = adapter.getItem(position);
				UmengAgent.onEvent(getActivity(), "PaySuccessRecommend");
				if (null != deal) {
					DealDetailActivity.start(getActivity(), deal.getId(), deal.getUrl());
				}
			}

		});
		mLvDeal.setAdapter(adapter);
	}

	/**
	 * The bean must be non-null with a non-null pay callback, because initAdsCates dereferences
	 * both first. If that step throws, the banner and deal list keep their previous contents.
	 */
	public void invalidateViewData(final PaySuccessAdsBean bean) {
		initAdsCates(bean);
		initBannerView(bean);
		initDealsView(bean);
	}

	private void initDealsView(final PaySuccessAdsBean bean) {
		adapter.clear();
		adapter.setData(bean.getDual_col_list());
		// Notifying the adapter after clearing and refilling it makes the list view redraw with
		// the new rows.
		adapter.notifyDataSetChanged();
	}

	private void initBannerView(final PaySuccessAdsBean bean) {
		// The banner is shown only when it exists and its image string has non-blank text;
		// otherwise both the image and its click cover are hidden.
		if (null != bean.getBanner() && !TextUtil.isEmptyTrim(bean.getBanner().getImg())) {
			ViewUtil.showView(aivBanner);
			ViewUtil.showView(aivBannerCover);
			ViewGroup.LayoutParams params = aivBanner.getLayoutParams();
			// Width is the screen width less 20dp, and height keeps a 340:135 ratio. Multiplying
			// before dividing keeps integer precision; for example, a width of 700 gives 135 * 700
			// / 340 = 277.
			aivWidth = SCREEN_WIDTH - DP_20_PX;
			params.width = aivWidth;
			params.height = 135 * aivWidth / 340;

			// The cover gets the same size as the image, so its click area lines up with the
			// banner.
			params = aivBannerCover.getLayoutParams();
			params.width = aivWidth;
			params.height = 135 * aivWidth / 340;
			aivBanner.setAsyncCacheScaleImage(bean.getBanner().getImg(), DP_1_PX * 135 * 340 * DP_1_PX, R.drawable.layer_bg_cover_def_120);
			LogMgr.e("aivwidth", aivWidth + "");
			LogMgr.e("paysuccess ads", bean.getBanner().getImg());
			// The listener reads the link from the captured bean when clicked, and each call
			// replaces the earlier listener.
			aivBannerCover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					UmengAgent.onEvent(getActivity(), "PaySuccessRecommend");
					WebViewUrlUtil.getUrlDistribute(getActivity(), bean.getBanner().getLink(), true, "", null, false);
				}
			});
		} else {
			ViewUtil.goneView(aivBanner);
			ViewUtil.goneView(aivBannerCover);
		}
	}

	private void initAdsCates(final PaySuccessAdsBean bean) {
		final ArrayList<PaySuccessAdCateInfo> cates = bean.getPay_callback().getTri_col_promo();
		if (CollectionUtil.isEmpty(cates)) {
			// INVISIBLE keeps the divider's space in the layout, while the category row itself is
			// removed with goneView.
			vCateDivide.setVisibility(View.INVISIBLE);
			ViewUtil.goneView(mLlCateDiv);
		} else {
			vCateDivide.setVisibility(View.VISIBLE);
			ViewUtil.showView(mLlCateDiv);
			// The list is non-empty here, so index 0 exists; only a null element hides the left
			// slot.
			if (null != cates.get(0)) {
				ViewUtil.showView(mRlCateLeft);
				mAivCateLeft.setAsyncImage(cates.get(0).getIcon());
				mTvCateLeft.setText(cates.get(0).getName());
				mRlCateLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						// The listener captures the list and reads entry 0 again on click, logging
						// its name before dispatching the category converted by
						// changeToHomeCategory.
						UmengAgent.onEvent(getActivity(), "PaySuccessType", cates.get(0).getName());
						MainEventsDispatchUtil.onCategoryClick(getActivity(), cates.get(0).changeToHomeCategory());
					}
				});
			} else {
				ViewUtil.goneView(mRlCateLeft);
			}
			// The size checks guard get(1) and get(2). With two entries, left and center are
			// filled and right is hidden; entries past the third are never shown.
			if (CollectionUtil.size(cates) >= 2 && null != cates.get(1)) {
				ViewUtil.showView(mRlCateCenter);
				mAivCateCenter.setAsyncImage(cates.get(1).getIcon());
				mTvCateCenter.setText(cates.get(1).getName());
				mRlCateCenter.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						UmengAgent.onEvent(getActivity(), "PaySuccessType", cates.get(1).getName());
						MainEventsDispatchUtil.onCategoryClick(getActivity(), cates.get(1).changeToHomeCategory());
					}
				});
			} else {
				ViewUtil.goneView(mRlCateCenter);
			}
			if (CollectionUtil.size(cates) >= 3 && null != cates.get(2)) {
				ViewUtil.showView(mRlCateRight);
				mAivCateRight.setAsyncImage(cates.get(2).getIcon());
				mTvCateRight.setText(cates.get(2).getName());
				mRlCateRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						UmengAgent.onEvent(getActivity(), "PaySuccessType", cates.get(2).getName());
						MainEventsDispatchUtil.onCategoryClick(getActivity(), cates.get(2).changeToHomeCategory());
					}
				});
			} else {
				ViewUtil.goneView(mRlCateRight);
			}
		}
	}
}
