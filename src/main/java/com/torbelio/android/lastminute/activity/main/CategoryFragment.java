/*
 * Shows the product categories in a grid below a fixed title bar, loading them over HTTP into a
 * CategoryAdapter. onActivityCreated inflates the layout and starts the load, initContentView
 * wires up the title and the grid, and invalidateContent passes each parsed list to the adapter.
 * Tapping a cell logs an analytics event with the category name and then routes by the category's
 * openType in onBarClick.
 */
package com.torbelio.android.lastminute.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVFragment;
import com.torbelio.android.lastminute.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.adapter.main.CategoryAdapter;
import com.torbelio.android.lastminute.bean.main.HomeCategory;
import com.torbelio.android.lastminute.httptask.MainHtpUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.List;

/**
 * 分类界面
 *
 */
public class CategoryFragment extends QaHttpFrameVFragment<List<HomeCategory>> {
    /**
     * Looked up from view by initContentView and initTitle.
     */
    GridView category_gridview;
    View view;
    View bottomDivide;
    /**
     * 左侧图标（隐藏）
     */
    private ImageView leftImage;
    /**
     * 标题
     */
    private QaTextView title;
    /**
     * 标题栏的布局文件
     */
    private RelativeLayout titleLayout;

    CategoryAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // view has to be inflated before initContentView and initTitle run, because both look up
        // their child views in it.
        view = ViewUtil.inflateLayout(R.layout.fragment_category, null);
        setFragmentContentView(view);
        executeFrameCacheAndRefresh();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initContentView() {
        initTitle();
        category_gridview = (GridView) view.findViewById(R.id.category_gridview);
        bottomDivide = view.findViewById(R.id.bottomDivide);
        adapter = new CategoryAdapter();
        category_gridview.setAdapter(adapter);
        // A GridView has no header rows, so position indexes the adapter's data list directly.
        category_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onUmengEvent("TypeAll", adapter.getData().get(position).getCatename()); //友盟事件

                onBarClick(adapter.getData().get(position));
            }
        });
    }

    private void initTitle() {
        titleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
        leftImage = (ImageView) view.findViewById(R.id.ic_left_image);
        leftImage.setVisibility(View.GONE);
        title = (QaTextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.category));
    }

    /**
     * A type that matches none of the six values falls through every branch, and the tap does
     * nothing.
     */
    private void onBarClick(HomeCategory cateBanner) {
        //根据openType类别进行相应的跳转，openType类别 1 原生交易详情，2原生专题页，3应用内网页，4系统浏览器，5社区贴子类，6交易Deallist
        if (TextUtil.filterNull(cateBanner.getOpenType()) != null && cateBanner.getOpenType().equals("1")) {
            // The detail and deal list branches use getId, the topic branch uses getIds plus the
            // image, and the web, browser and article branches use getUrl.
            DealDetailActivity.start(getActivity(), cateBanner.getId() + "", cateBanner.getUrl());
        } else if (TextUtil.filterNull(cateBanner.getOpenType()) != null && cateBanner.getOpenType().equals("2")) {
            TopicActivity.start(getActivity(), 0, "", "", cateBanner.getIds() + "", cateBanner.getImg());
        } else if (TextUtil.filterNull(cateBanner.getOpenType()) != null && cateBanner.getOpenType().equals("3")) {
            WebViewUrlUtil.getUrlDistribute(getActivity(), cateBanner.getUrl(), true, "", null, false);
        } else if (TextUtil.filterNull(cateBanner.getOpenType()) != null && cateBanner.getOpenType().equals("4")) {
            WebViewUrlUtil.openNativeBrowser(getActivity(), cateBanner.getUrl());
        } else if (TextUtil.filterNull(cateBanner.getOpenType()) != null && cateBanner.getOpenType().equals("5")) {
            ArticleDetailActivity.start(getActivity(), cateBanner.getUrl(), false);
        } else if (TextUtil.filterNull(cateBanner.getOpenType()) != null && cateBanner.getOpenType().equals("6")) {
            DealListActivity.startWithFilters(getActivity(), cateBanner.getId(), cateBanner.getCatename(), "", "", "", "", "",
                    "");
        }
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // The request takes no filter argument, and the rows are parsed as HomeCategory.
        return new HttpFrameParams(MainHtpUtil.getCategoryData(null), HomeCategory.class);
    }

    @Override
    protected boolean invalidateContent(List<HomeCategory> result) {
        // The adapter is updated even with an empty or null list; the return value reports whether
        // any category arrived.
        adapter.setData(result);
        adapter.notifyDataSetChanged();
        return !CollectionUtil.isEmpty(result);
    }
}
