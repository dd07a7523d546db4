/*
 * Builds the deal page's recycler item list from a fetched market bean and passes the app
 * recommendations to the product widget. invalidateData must run first: getRvList returns null
 * until then. Each call also overwrites MainDealDockSearchWidget.MAX_HEIGHT, the static threshold
 * that widget's scroll listener compares against.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import com.rentalor.util.ScreenUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.bean.main.DealTitleEntityV2;
import com.torbelio.android.jinnang.bean.main.IMainDealItemV2;
import com.torbelio.android.jinnang.bean.main.MainDealAdModel;
import com.torbelio.android.jinnang.bean.main.MainDealRecommendDest;
import com.torbelio.android.jinnang.bean.main.MarketFetchBean;
import com.torbelio.android.jinnang.bean.main.MarketHomeModelV2;
import com.torbelio.android.jinnang.bean.main.deal.ImageLinkBean;

import java.util.ArrayList;
import java.util.List;

class MainDealController {

    private MainDealProductWidget mDealProductWidget;
    private List<IMainDealItemV2> mData;
    private MarketFetchBean mOriginData;

    public MainDealController(MainDealProductWidget dealProductWidget) {
        this.mDealProductWidget = dealProductWidget;
    }

    List<IMainDealItemV2> getRvList() {
        return mData;
    }

    /**
     * origin and its market home are dereferenced without checks, so both must be non-null. The
     * product widget is updated before the list is rebuilt, and mData is replaced by a new list
     * instead of being edited in place.
     */
    void invalidateData(MarketFetchBean origin) {
        this.mOriginData = origin;
        mDealProductWidget.invalidate(origin.getMarket_home().getApp_rec());
        mData = combineHotelTabData(origin);
    }


    /**
     * 组合列表数据
     *
     * @param origin
     */
    private List<IMainDealItemV2> combineHotelTabData(MarketFetchBean origin) {
        // Item order is the nav or a fallback title, then one mini program entry, then hot places,
        // then fun ads. The first slot is always filled, so the result is never empty.
        List<IMainDealItemV2> list = new ArrayList<>();
        MarketHomeModelV2 market_home = origin.getMarket_home();

        if (market_home.getNav() != null && CollectionUtil.isNotEmpty(market_home.getNav().getSlide_data())) {
            market_home.getNav().setIcons(market_home.getIcon_list());

            list.add(market_home.getNav());
            // With slides present, the threshold follows the nav height: screen width / 1.875 plus
            // DP_10. For example, a 1080 px screen gives 576 + DP_10, and the int cast drops any
            // fraction.
            int ab = (int) ((ScreenUtil.getScreenWidth() / 1.875F) + DimenCons.DP_10);
            MainDealDockSearchWidget.MAX_HEIGHT = ab;
        } else {
            // Without slides, the threshold falls to DP_10, so the dock search bar shows after
            // only a short scroll.
            MainDealDockSearchWidget.MAX_HEIGHT = DimenCons.DP_10;
            list.add(new DealTitleEntityV2(7));
        }
        // 小程序入口
        if (CollectionUtil.isNotEmpty(origin.getMini_program())) {
            // Only the first entry is used, and only when it is non-null with a non-empty pic.
            ImageLinkBean bean = origin.getMini_program().get(0);
            if (bean != null && TextUtil.isNotEmpty(bean.getPic())) {
                list.add(bean);
            }
        }
        // 热门目的地
        if (CollectionUtil.isNotEmpty(market_home.getHot_place())) {
            list.add(new MainDealRecommendDest(market_home.getHot_place()));
        }
        // 福利funciton位
        if (CollectionUtil.isNotEmpty(market_home.getFun_ad())) {
            MainDealAdModel mainDealFun = new MainDealAdModel();
            mainDealFun.setAd(market_home.getFun_ad());
            list.add(mainDealFun);
        }

        return list;
    }

}
