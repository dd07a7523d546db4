/*
 * Routes taps on main-screen banner slides and category entries to the screen that each item's
 * openType string selects. Banners use openType values "1" to "5"; categories first check two
 * fixed ids, then openType values "1" to "6", then fall back to a deal list when an id is present.
 * A null item does nothing, and a banner with a missing or unrecognised openType also does
 * nothing.
 */
package com.torbelio.android.lastminute.activity.main;

import android.app.Activity;

import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.lastminute.activity.category.VisaChannelActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.bean.main.HomeCategory;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

/**
 * 专门处理MainActivity中的各种事件处理的工具类
 * 注意：此工具类创建的目的是为对事件处理分类，方便管理，该工具类只适应于对MainActivity这一页面的事件处理
 */
public class MainEventsDispatchUtil {

    public static void onBannerClick(Activity activity,HomeViewPagerBean slide) {
        if (slide != null) {
            // The openType values map as follows: "1" opens deal detail with id and url, "2" opens
            // a topic with title and image, "3" routes the url through
            // WebViewUrlUtil.getUrlDistribute, "4" opens the url in the device browser, and "5"
            // opens an article. Each branch checks TextUtil.filterNull before calling equals.
            if (TextUtil.filterNull(slide.getOpenType()) != null && slide.getOpenType().equals("1")) {
                // Appending "" turns the id into the String that start expects; for example, an id
                // of 42 is passed as "42".
                DealDetailActivity.start(activity, slide.getId() + "", slide.getUrl());
            } else if (TextUtil.filterNull(slide.getOpenType()) != null && slide.getOpenType().equals("2")) {
                TopicActivity.start(activity, 0, slide.getTitle(), "",
                        slide.getId() + "", slide.getImgUrl());
            } else if (TextUtil.filterNull(slide.getOpenType()) != null && slide.getOpenType().equals("3")) {
                WebViewUrlUtil.getUrlDistribute(activity, slide.getUrl(), true, "", null, false);
            } else if (TextUtil.filterNull(slide.getOpenType()) != null && slide.getOpenType().equals("4")) {
                WebViewUrlUtil.openNativeBrowser(activity, slide.getUrl());
            } else if (TextUtil.filterNull(slide.getOpenType()) != null && slide.getOpenType().equals("5")) {
                ArticleDetailActivity.start(activity, slide.getUrl(), false);
            }
        }
    }


    public static void onCategoryClick(Activity activity,HomeCategory category) {
        if (category != null) {
            // When catename still holds the CATE_NAME_INIT placeholder, it is replaced with the
            // display name so that the topic and deal-list screens get a real title. The change is
            // made on the passed object itself, so it persists for later taps on the same item.
            if (HomeCategory.CATE_NAME_INIT.equals(category.getCatename())) {
                category.setCatename(category.getName());
            }

            // The two fixed ids are tested before openType, so they always win. For example, id
            // "1785" with openType "1" opens VisaChannelActivity, not deal detail.
            if ("123456".equals(category.getId())) {
                CategoryActivity.start(activity);
            } else if ("1785".equals(category.getId())) {
                VisaChannelActivity.start(activity);
            } else if (TextUtil.filterNull(category.getOpenType()) != null && category.getOpenType().equals("1")) {
                DealDetailActivity.start(activity, category.getId(), category.getUrl());
            } else if (TextUtil.filterNull(category.getOpenType()) != null && category.getOpenType().equals("2")) {
                // Unlike the other branches, the topic branch passes getIds rather than getId, and
                // uses catename as the title.
                TopicActivity.start(activity, 0, category.getCatename(), "",
                        category.getIds() + "", category.getImg());
            } else if (TextUtil.filterNull(category.getOpenType()) != null && category.getOpenType().equals("3")) {
                WebViewUrlUtil.getUrlDistribute(activity, category.getUrl(), true, "", null, false);
            } else if (TextUtil.filterNull(category.getOpenType()) != null && category.getOpenType().equals("4")) {
                WebViewUrlUtil.openNativeBrowser(activity, category.getUrl());
            } else if (TextUtil.filterNull(category.getOpenType()) != null && category.getOpenType().equals("5")) {
                ArticleDetailActivity.start(activity, category.getUrl(), false);
            } else if (TextUtil.filterNull(category.getOpenType()) != null && category.getOpenType().equals("6")) {
                // Type "6" and the final fallback open the same deal list, filtered only by id and
                // catename; all the other filter arguments are empty strings.
                DealListActivity.startWithFilters(activity, category.getId(), category.getCatename(), "", "", "", "", "", "");
            } else if (TextUtil.isNotEmpty(category.getId())) {
                DealListActivity.startWithFilters(activity, category.getId(), category.getCatename(), "", "", "", "", "", "");
            }
        }
    }
}
