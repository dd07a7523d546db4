package com.torbelio.android.jinnang.activity.main.deal;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.MarketHomeModelV2;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * The recommended products under the deal tab's rows: one tab and one product list per
 * recommendation the market fetch names. A pull-to-refresh of the tab reloads every list.
 */
public class MainDealProductWidget extends ExLayoutWidget {

    LinearLayout tabContainer;
    TabLayout    tabLayout;
    ViewPager    viewpager;

    private MainDealProductViewPagerAdapter mPagerAdapter;

    public MainDealProductWidget(Activity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View contentView = ViewUtil.inflateLayout(activity, R.layout.view_main_deal_product);
        tabContainer = contentView.findViewById(R.id.tabContainer);
        tabLayout = contentView.findViewById(R.id.tabLayout);
        viewpager = contentView.findViewById(R.id.viewpager);
        mPagerAdapter = new MainDealProductViewPagerAdapter(activity, "", ((Fragment) args[0]).getChildFragmentManager());
        viewpager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        return contentView;
    }

    /** The tabs of the recommendations; none hides the widget's tabs. */
    public void invalidate(MarketHomeModelV2.AppRecBean appRec) {
        mPagerAdapter.setTitles(appRec == null ? null : appRec.getTab_list());
        if (mPagerAdapter.getCount() > 0) {
            ViewUtil.showView(tabContainer);
        } else {
            ViewUtil.goneView(tabContainer);
        }
    }

    /** Each product list reloads. */
    public void onRefresh() {
        EventBus.getDefault().post(new MainDealRefresh());
    }

    /** Asks the product lists to reload. */
    public static class MainDealRefresh {
    }
}
