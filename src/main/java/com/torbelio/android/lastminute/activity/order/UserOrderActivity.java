/*
 * Shows the user's orders in five tabs, each an AllOrdersFragment given an order-type key, inside
 * a ViewPager with a tab strip. The page to open first comes from the "default_page" extra read in
 * initData and is applied once the adapter is attached in initViews. An OrderListRefreshEvent on
 * the EventBus makes every tab's fragment refresh. Callers of setUnpaidOrdersCnt update the count
 * that the unpaid tab shows in its title, which OrderPagerAdapter builds.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.rentalor.adapter.ExFragmentPagerAdapter;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.Logger;
import com.rentalor.view.pageindicator.TabStripIndicator2;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.event.OrderListRefreshEvent;
import com.torbelio.android.lib.activity.QyerFragmentActivity;
import com.torbelio.android.lib.analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户订单列表
 */
public class UserOrderActivity extends QyerFragmentActivity {

    private TabStripIndicator2 tabIndicator;
    private ViewPager contentPager;
    private ExFragmentPagerAdapter pagerAdapter;
    private int defaultPage = 0;// 默认打开第几页 0-4
    private int unpaidCount;
    private int applyRefundCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_user_order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Falls back to 0, the all-orders tab, when the extra is missing.
        defaultPage = getIntent().getIntExtra("default_page", 0);
    }

    @Override
    protected void initTitleView() {

        addTitleLeftBackView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("MyOrder_Back");
                finish();
            }
        });

        addTitleMiddleTextView(getString(R.string.user_order_label));
    }

    @Override
    protected void initContentView() {
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(OrderListRefreshEvent event) {
        try {
            Logger.d("UserOrderActivity", "order refresh event get");
            // Refreshes every page, not only the visible one; each item is cast to
            // AllOrdersFragment because all five pages are built that way, and any exception in
            // the loop is caught and dropped.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                AllOrdersFragment orderListFragment = (AllOrdersFragment) pagerAdapter.getItem(i);
                if (orderListFragment != null) {
                    orderListFragment.refresh();
                }
            }
        } catch (Exception e) {
        }
    }

    /** The unpaid orders' count, shown on the unpaid tab's title. */
    public void setUnpaidOrdersCnt(int count) {
        unpaidCount = count;
        // Makes the strip re-read the titles, so getPageTitle picks up the new count on the unpaid
        // tab.
        tabIndicator.notifyDataSetChanged();
    }

    /** The count of orders whose refund is being applied for; no tab of this page lists them. */
    public void setApplyRefundCnt(int count) {
        applyRefundCount = count;
    }

    public void setCurrentPage(int position) {
        // Positions follow the order of pagerList, 0 for all orders through 4 for the review tab.
        contentPager.setCurrentItem(position);
    }

    private void initViews() {
        tabIndicator = (TabStripIndicator2) findViewById(R.id.tabs);
        tabIndicator.setTabPaddingLeftRight(0);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs the title as shown, so the unpaid tab is logged with its count suffix when
                // the count is above zero.
                EventTracker.onEvent(UserOrderActivity.this, "Mine_allorder_TABclick", pagerAdapter.getPageTitle(position).toString());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        contentPager = (ViewPager) findViewById(R.id.vpContent);
        // A limit of 5 covers the four other pages from any position, so every tab's fragment
        // stays created while the user swipes.
        contentPager.setOffscreenPageLimit(5);
        contentPager.setPageMargin(DensityUtils.dip2px(10.0F));

        // The order of these adds fixes each tab's position, and the cases in getPageTitle must
        // follow the same order.
        List<Fragment> pagerList = new ArrayList<Fragment>();
        AllOrdersFragment allOrderFragment = createOrderFragment("all");
        AllOrdersFragment unpaidOrderFragment = createOrderFragment("unpaid");
        AllOrdersFragment extraOrderFragment = createOrderFragment("extra_info");
        AllOrdersFragment paidOrderFragment = createOrderFragment("unused");
        AllOrdersFragment acceptOrderFragment = createOrderFragment("toreview");

        pagerList.add(allOrderFragment);
        pagerList.add(unpaidOrderFragment);
        pagerList.add(extraOrderFragment);
        pagerList.add(paidOrderFragment);
        pagerList.add(acceptOrderFragment);

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setDestroyItemEnable(false);
        pagerAdapter.setFragments(pagerList);
        contentPager.setAdapter(pagerAdapter);
        // Attached after the adapter is set, so the strip can read the page count and titles.
        tabIndicator.setViewPager(contentPager);
        // Set after the adapter, so the page exists; ViewPager clamps a value outside 0 to 4 to
        // the nearest page.
        contentPager.setCurrentItem(defaultPage);
    }

    private AllOrdersFragment createOrderFragment(String orderType) {
        AllOrdersFragment f = new AllOrdersFragment();
        Bundle args = new Bundle();
        args.putString(AllOrdersFragment.KEY_ORDER_TYPE, orderType);
        f.setArguments(args);
        return f;
    }

    /**
     * An inner, non-static class, so getPageTitle can read the activity's unpaidCount.
     */
    class OrderPagerAdapter extends ExFragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
            case 0:
                title = QyerApplication.getContext().getString(R.string.all_orders);
                break;
            case 1:
                // With a count of 3 the title is the need-pay text followed by "(3)"; with 0 or
                // less no suffix is added.
                title = QyerApplication.getContext().getString(R.string.need_pay) + (unpaidCount > 0 ? "(" + unpaidCount + ")" : "");
                break;
            case 2:
                title = QyerApplication.getContext().getString(R.string.need_extra_info);
                break;
            case 3:
                title = QyerApplication.getContext().getString(R.string.to_travel);
                break;
            case 4:
                title = QyerApplication.getContext().getString(R.string.to_comment);
                break;
            default:
                // Any position outside 0 to 4 gets an empty title.
                break;
            }
            return title;
        }
    }

    public static void start(Activity activity, int defaultPage) {
        // The event is logged before the activity is launched.
        EventTracker.onEvent(activity, "Mine_order");
        Intent intent = new Intent(activity, UserOrderActivity.class);
        intent.putExtra("default_page", defaultPage);
        activity.startActivity(intent);
    }
}
