/*
 * Shows a WiFi and phone-card category page. onCreate binds the layout's views and starts a frame
 * refresh; the request comes from getHttpParamsOnFrameExecute, and the parsed
 * CategoryWifiCardResult reaches invalidateContent. That method posts a task to the main handler,
 * which fills four sections in turn (top category icons, a hot-destination grid, POI tabs with a
 * pager, bottom category rows) and then reveals the guides entry. Each section hides its container
 * when its list is null or empty. Click handlers log an analytics event, then open a deal list,
 * search, web page or URL target.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.StringUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.rentalor.view.pageindicator.TabStripIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.search.SearchActivity;
import com.torbelio.android.lastminute.activity.webview.CommonWebViewActivity;
import com.torbelio.android.lastminute.adapter.category.PoiPagerAdapter;
import com.torbelio.android.lastminute.bean.category.CategoryWifiCardResult;
import com.torbelio.android.lastminute.bean.destination.DesCityPoiDeals;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.HomeAutoChangeLineViewGroup;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;

import java.util.List;

public class WifiCardActivity extends QaHttpFrameVActivity<CategoryWifiCardResult> {

    @BindView(R.id.rlSearchLayout)
    RelativeLayout        mRlSearchLayout;
    @BindView(R.id.vgCategoryTop)
    HomeAutoChangeLineViewGroup mVgCategoryTop;
    @BindView(R.id.tabs)
    TabStripIndicator           mPoiTabs;
    @BindView(R.id.vpPoi)
    ViewPager             mViewPagerPoi;
    @BindView(R.id.rlPoiTabs)
    RelativeLayout        mRlPoiTabs;
    @BindView(R.id.rlCombineBuy)
    RelativeLayout        mRlCombineBuy;
    @BindView(R.id.vgCategoryBottom)
    HomeAutoChangeLineViewGroup mVgCategoryBottom;
    @BindView(R.id.rlGuides)
    RelativeLayout              mRLGuides;
    @BindView(R.id.flHotAreaWifi)
    FrameLayout mFlHotAreaWifiContainer;

    /**
     * Holds the pending render task so onDestroy can remove it from the main handler; it stays
     * null until the first non-null result arrives.
     */
    private Runnable mRenderTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_wifi_card);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout; the refresh after it can then reach the bound fields through invalidateContent.
        ButterKnife.bind(this);
        executeFrameRefresh();
    }

    @Override
    protected void onDestroy() {
        // Cancels a render task that has not run yet. The unbind below sets every bound view field
        // to null, so a late run would touch released views.
        QyerApplication.getMainHandler().removeCallbacks(mRenderTask);
        super.onDestroy();
        ButterKnife.bind(this).unbind();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {
        // The title bar is added on top of the root layout rather than placed inside the content
        // view, which is why initContentView pushes the content down.
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("WIFI电话卡");
        getRootLayout().addView(titleBar.getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initContentView() {
        // Reuses the content view's existing FrameLayout params and sets the top margin to the
        // title bar height, so the content starts just below the overlaid title bar.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getContentView().getLayoutParams();
        lp.topMargin = TitleBar.titleHeight;
        getContentView().setLayoutParams(lp);
    }

    @OnClick(R.id.tv_right)
    void gotoDealList() {
        onUmengEvent("wifi_clickall");
        // The same filter string and label are passed here, in gotoSearch and in the hot-area
        // "more" click, so all three open the same category scope.
        DealListActivity.startWithFilters(this, "181,163", "WiFi/电话卡", "", "", "", "", "", "");
    }

    @OnClick(R.id.rlSearchLayout)
    void gotoSearch() {
        SearchActivity.launchSearch(this, this.getString(R.string.search_home_hint), "181,163", "WiFi/电话卡",false, null);
    }

    @OnClick(R.id.ivBack)
    void finishActivity() {
        finish();
    }

    @OnClick(R.id.rlGuides)
    void gotoGuides() {
        CommonWebViewActivity.start(this, "http://m.travelapp.example/z/faq/wifi_guide", "WIFI新手使用指南及注意事项");
    }

    @Override
    protected boolean invalidateContent(final CategoryWifiCardResult result) {
        // Returning false for a null result tells the frame that nothing was shown; any non-null
        // result returns true right away, even though rendering happens later.
        if (result == null) {
            return false;
        }
        // Render the sections on the main thread after a short delay
        mRenderTask = new Runnable() {

            @Override
            public void run() {
                renderTopCategories(result.getBall_bar());
                renderHotAreas(result.getSquare_subcate());
                renderPoiTabs(result.getPoi());
                renderBottomCategories(result.getGears());
                ViewUtils.showView(mRLGuides);
            }
        };
        // Rendering is deferred by 5 ms on the main handler instead of running inline. If the
        // result is null, no task is posted and mRenderTask keeps its old value.
        QyerApplication.getMainHandler().postDelayed(mRenderTask, 5);
        return true;
    }

    private void renderTopCategories(List<AdverInfo> categoryInfos) {
        // Clears earlier children first, so a repeated refresh replaces the icons instead of
        // adding to them.
        mVgCategoryTop.removeAllViews();
        if (!CollectionUtil.isEmpty(categoryInfos)) {
            // Inflates one item per entry: three entries give three icon-and-name children, each
            // with a 42 dp square icon, a 14 sp name and a 5 dp gap above the name.
            for (int i = 0; i < CollectionUtil.size(categoryInfos); ++i) {
                final AdverInfo adverInfo = categoryInfos.get(i);
                View view = ViewUtils.inflateLayout(R.layout.item_cityfun_category, null);
                final SimpleDraweeView sdvImage = (SimpleDraweeView) view.findViewById(R.id.category_icon);
                // The icon's params object is changed in place; only the name's params are set
                // back with setLayoutParams.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sdvImage.getLayoutParams();
                layoutParams.height = DensityUtils.dip2px(42);
                layoutParams.width = DensityUtils.dip2px(42);
                final QaTextView tvName = (QaTextView) view.findViewById(R.id.category_name);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvName.getLayoutParams();
                params.bottomMargin = 0;
                params.topMargin = DensityUtils.dip2px(5);
                params.leftMargin = 0;
                params.rightMargin = 0;
                tvName.setLayoutParams(params);
                tvName.setTextSize(14);
                FrescoUtil.resize(sdvImage, adverInfo.getCover(), DensityUtils.dip2px(42), DensityUtils.dip2px(42));
                tvName.setText(adverInfo.getName());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUmengEvent("wifi_classificationclick", adverInfo.getName());
                        WebViewUrlUtil.getUrlDistribute(WifiCardActivity.this, adverInfo.getUrl(), false, "", null, false);

                        // The ra_n_model value is saved only when it is non-empty, so an entry
                        // without one leaves the stored model unchanged.
                        if(!StringUtil.isEmpty(adverInfo.getRa_n_model())){
                            UserManager2.getInstance().saveRaNModel(adverInfo.getRa_n_model());
                        }
                    }
                });
                mVgCategoryTop.addView(view);
            }
            ViewUtils.showView(mVgCategoryTop);
        } else {
            ViewUtils.goneView(mVgCategoryTop);
        }
    }

    private void renderHotAreas(List<AdverInfo> hotAreas) {
        // A null or empty list hides the whole hot-area container; otherwise a fresh grid is built
        // for each call.
        if (CollectionUtil.isEmpty(hotAreas)) {
            ViewUtils.goneView(mFlHotAreaWifiContainer);
        } else {
            ViewUtils.showView(mFlHotAreaWifiContainer);
            HotDestinationGrid hotDestinationGrid = new HotDestinationGrid(WifiCardActivity.this, 3, 9, "热门目的地WIFI/电话卡");
            hotDestinationGrid.setData(hotAreas);
            hotDestinationGrid.setOnDestinationClickListener(new HotDestinationGrid.OnDestinationClickListener() {
                @Override
                public void onItemClick(int position, View view, AdverInfo adInfo) {
                    // Unlike the top categories, this click saves the model before logging and
                    // opening the URL, and passes true as the third argument to getUrlDistribute.
                    if(!StringUtil.isEmpty(adInfo.getRa_n_model())){
                        UserManager2.getInstance().saveRaNModel(adInfo.getRa_n_model());
                    }
                    onUmengEvent("wifi_destinationclick", adInfo.getName());
                    WebViewUrlUtil.getUrlDistribute(WifiCardActivity.this, adInfo.getUrl(), true, "", null, false);
                }

                @Override
                public void onMoreClick(View moreLayout) {
                    onUmengEvent("wifi_destinationclickall");
                    DealListActivity.startWithFilters(WifiCardActivity.this, "181,163", "WiFi/电话卡", "", "", "", "", "", "");
                }
            });
            // Removes any grid from an earlier render before adding the new one, so the container
            // holds exactly one grid.
            mFlHotAreaWifiContainer.removeAllViews();
            mFlHotAreaWifiContainer.addView(hotDestinationGrid.getView());
        }

    }

    private void renderPoiTabs(final List<DesCityPoiDeals> pois) {
        if (CollectionUtil.isEmpty(pois)) {
            ViewUtils.goneView(mRlPoiTabs);
        } else {
            ViewUtils.showView(mRlPoiTabs);
            // A new adapter is created and attached on each render, and the tab strip is then
            // bound to the pager so the tabs follow the new pages.
            PoiPagerAdapter poiPagerAdapter = new PoiPagerAdapter(this);
            poiPagerAdapter.setData(pois);
            poiPagerAdapter.notifyDataSetChanged();
            mViewPagerPoi.setAdapter(poiPagerAdapter);
            mPoiTabs.setViewPager(mViewPagerPoi);
            mPoiTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // The position indexes the same list that was given to the adapter, so the
                    // logged name matches the selected tab.
                    onUmengEvent("wifi_product_TABclick", pois.get(position).getName());
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            // Called after the listener is set, so the strip redraws its tabs for the pager's
            // current adapter.
            mPoiTabs.notifyDataSetChanged();
        }
    }

    private void renderBottomCategories(List<AdverInfo> bottomCategories) {
        mVgCategoryBottom.removeAllViews();
        if (!CollectionUtil.isEmpty(bottomCategories)) {
            for (int i = 0; i < CollectionUtil.size(bottomCategories); ++i) {
                final AdverInfo adverInfo = bottomCategories.get(i);
                View view = ViewUtils.inflateLayout(R.layout.item_cityfun_category, null);
                final SimpleDraweeView sdvImage = (SimpleDraweeView) view.findViewById(R.id.category_icon);
                final QaTextView tvName = (QaTextView) view.findViewById(R.id.category_name);
                // Bottom rows load a smaller 21 dp icon and keep the item layout's default params.
                FrescoUtil.resize(sdvImage, adverInfo.getCover(), DensityUtils.dip2px(21), DensityUtils.dip2px(21));
                tvName.setText(adverInfo.getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUmengEvent("wifi_clicklocal", adverInfo.getName());
                        WebViewUrlUtil.getUrlDistribute(WifiCardActivity.this, adverInfo.getUrl(), false, "", null, false);
                    }
                });
                // Each row fills the width and is 60 dp high, so four entries take 240 dp.
                mVgCategoryBottom.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(60)));
            }
            // This toggles the surrounding combine-buy block, not the row group itself, so an
            // empty list hides the section header as well.
            ViewUtils.showView(mRlCombineBuy);
        } else {
            ViewUtils.goneView(mRlCombineBuy);
        }
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... actionParams) {
        // Builds base GET params for the page endpoint and names CategoryWifiCardResult as the
        // parse target, which is the type invalidateContent receives.
        return new HttpFrameParams(BaseHtpUtil.getBaseGetParams("http://open.travelapp.example/lastminute/page/wifi_page"), CategoryWifiCardResult.class);
    }

    /**
     * Static launcher that starts the page from any activity with a plain explicit intent and no
     * extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WifiCardActivity.class);
        activity.startActivity(intent);
    }

}
