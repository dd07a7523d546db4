/*
 * Builds a destination header: cover image, Chinese and English names, a category grid, a filter
 * strip and a block of hot-sale rows. onCreateView inflates the layout, keeps its child views and
 * wires the strip's four buttons. Those button taps are passed to the listener set through
 * setOnWidgetViewClickListener. invalidateCotentView then fills the views from a
 * DesCountryCityResult. getFlFilter exposes the strip so a host can track its position.
 */
package com.torbelio.android.lastminute.activity.des;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.destination.DesCityRecyclerAdapter;
import com.torbelio.android.lastminute.bean.destination.DesCountryCityResult;
import com.torbelio.android.lastminute.bean.destination.DesCountryCommonBean;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.AutoChangeLineViewGroup;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class DestinationCityHeaderWidget extends ExLayoutWidget implements QaDimenConstant, View.OnClickListener {

	private SimpleDraweeView mIvHeaderCover;
	private QaBoldTextView mBtvNameCn;
	private QaTextView mTvNameEn;

	private AutoChangeLineViewGroup mViewGroupCategory;
	private FrameLayout mFlFilter;

	protected DestinationCityHeaderWidget(Activity activity) {
		super(activity);
	}

	private AutoScrollViewPager mViewpager;
	private IconPageIndicator mIndicator;
	private RelativeLayout mRlCity;
	private LinearLayout mLlHotSales;

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = ViewUtil.inflateLayout(R.layout.view_des_city_header, null);
		// 初始化头部view
		this.mIvHeaderCover = (SimpleDraweeView) view.findViewById(R.id.ivHeaderCover);
		this.mBtvNameCn = (QaBoldTextView) view.findViewById(R.id.tvNameCn);
		this.mTvNameEn = (QaTextView) view.findViewById(R.id.tvNameEn);
		this.mViewGroupCategory = (AutoChangeLineViewGroup) view.findViewById(R.id.llCategory);
		this.mFlFilter = (FrameLayout) view.findViewById(R.id.flFilter);
		this.mRlCity = (RelativeLayout) view.findViewById(R.id.rlCity);
		this.mLlHotSales = (LinearLayout) view.findViewById(R.id.ll_content);

		initFilterButtons();

		return view;
	}

	private void initFilterButtons() {
		// Each of the four strip buttons routes to onClick, which passes it on by view id.
		mFlFilter.findViewById(R.id.rlType).setOnClickListener(this);
		mFlFilter.findViewById(R.id.rlDateFilter).setOnClickListener(this);
		mFlFilter.findViewById(R.id.rlDepature).setOnClickListener(this);
		mFlFilter.findViewById(R.id.rlSort).setOnClickListener(this);
	}

	public void invalidateCotentView(DesCountryCityResult info) {

		mIvHeaderCover.setImageURI(FrescoUtil.getUriFromyNetImg(info.getCover()));
		mBtvNameCn.setText(info.getName());
		mTvNameEn.setText(info.getEnname());
		// Both helpers add child views to their containers without removing earlier ones.
		invalidateCategory(info.getPtype_block());
		invalidateHotSales();

	}

	/**
	 * 初始化分类
	 */
	private void invalidateCategory(List<DesCountryCommonBean> categorys) {
		// An empty list hides the whole category group; otherwise one item view is added per bean,
		// in list order.
		if (!CollectionUtil.isEmpty(categorys)) {
			mViewGroupCategory.setVisibility(View.VISIBLE);
			for (int i = 0; i < CollectionUtil.size(categorys); i++) {
				final DesCountryCommonBean bean = categorys.get(i);
				View childView = ViewUtil.inflateLayout(R.layout.item_des_category, null);
				SimpleDraweeView category_icon = (SimpleDraweeView) childView.findViewById(R.id.category_icon);
				QaTextView name = (QaTextView) childView.findViewById(R.id.category_name);
				// The cast needs the label's parent in item_des_category to be a LinearLayout; the
				// label gets a 5dp top margin, 25dp height and 13sp text.
				android.widget.LinearLayout.LayoutParams lllp = (android.widget.LinearLayout.LayoutParams) name.getLayoutParams();
				lllp.bottomMargin = 0;
				lllp.topMargin = DensityUtil.dip2px(5);
				lllp.leftMargin = 0;
				lllp.rightMargin = 0;
				lllp.height = DensityUtil.dip2px(25);
				name.setLayoutParams(lllp);
				name.setTextSize(13);
				category_icon.setImageURI(FrescoUtil.getUriFromyNetImg(bean.getCover()));
				name.setText(bean.getName());
				// Each item captures its own final bean, so a tap opens that category's URL and
				// logs its name.
				childView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WebViewUrlUtil.getUrlDistribute(getActivity(), bean.getUrl(), false, "", null, false);
						UmengAgent.onEvent(getActivity(), "DestinationCityLine1", bean.getName());
					}
				});
				mViewGroupCategory.addView(childView);

			}

		} else {
			ViewUtil.goneView(mViewGroupCategory);
		}

	}

	/**
	 * 热销模块
	 */
	public void invalidateHotSales() {
		// Always adds four rows, whatever the result holds, each a horizontal RecyclerView with
		// its own new adapter.
		for (int i = 0; i < 4; i++) {
			View itemView = ViewUtil.inflateLayout(R.layout.aaa_item_test_recyclerview, null);
			RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
			// 水平
			LinearLayoutManager manager = new LinearLayoutManager(getActivity());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(manager);
			DesCityRecyclerAdapter adapter = new DesCityRecyclerAdapter();
			recyclerView.setAdapter(adapter);
			mLlHotSales.addView(itemView);
		}

	}

	public FrameLayout getFlFilter() {

		return mFlFilter;
	}

	@Override
	public void onClick(View v) {
		// Only the four filter ids are passed to the registered listener; other views are ignored.
		switch (v.getId()) {

			case R.id.rlType:
			case R.id.rlSort:
			case R.id.rlDateFilter:
			case R.id.rlDepature:
				callbackWidgetViewClickListener(v);

				break;
			default:
				break;
		}
	}
}
