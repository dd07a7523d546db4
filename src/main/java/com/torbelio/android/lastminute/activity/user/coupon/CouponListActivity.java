/*
 * Shows the user's coupons on two swipeable pages: unused coupons at position 0 and used coupons
 * at position 1, each a CouponListFragment. A tab strip above the pages mirrors the pager. Tapping
 * a tab moves the pager. A page change from the underline indicator calls selectTab, which
 * restyles the tabs and moves the page-selected flag from the previous fragment to the new one.
 * Both fragments receive this activity when created, and the public setUnusedCount and
 * setUsedCount methods update the tab badges. A coupon added in CouponAddActivity comes back
 * through onActivityResult and reloads the unused page.
 */
package com.torbelio.android.lastminute.activity.user.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.activity.ExFragment;
import com.rentalor.adapter.ExFragmentPagerAdapter;
import com.rentalor.view.QaTextView;
import com.rentalor.view.pageindicator.UnderlinePageIndicator;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.webview.CommonWebViewActivity;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends QyerFragmentActivity {
    private ViewPager contentPager;
    private UnderlinePageIndicator underlineIndicator;

    private ExFragmentPagerAdapter pagerAdapter;

    /**
     * Fragment whose page-selected flag is currently on. switchFragment clears that flag before
     * flagging another fragment, so at most one page is marked selected at a time.
     */
    private ExFragment currentFragment;


    private LinearLayout tabRootLayout;
    private LinearLayout unusedCouponLayout, usedCouponLayout;
    private QaTextView unusedCouponText, usedCouponText;
    private QaTextView unusedCountText, usedCountText;
    private QaTextView addCouponText;

    private View selectedTabView;
    /**
     * -1 means no tab has been handled yet. The first onPageSelected, even for position 0,
     * therefore passes the comparison in selectTab and runs switchFragment.
     */
    private int selectedPosition = -1;

    /**
     * Kept apart from the adapter's list so onActivityResult can reload the unused page after a
     * coupon is added.
     */
    private CouponListFragment unusedCouponFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_user_coupon_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked. Any returned intent with hasSuccess set to true
        // triggers the reload. Null data, a missing extra, or a fragment that is not built yet
        // leave the list unchanged.
        if (data != null && data.getBooleanExtra("hasSuccess", false) && unusedCouponFragment != null) {
            // Coupon已添加
            unusedCouponFragment.refreshData();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextView(R.string.coupon_my_coupons);

        addTitleRightTextView(R.string.coupon_using_desc_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("MyOrder_DiscountCouponIntroduction");
                CommonWebViewActivity.start(CouponListActivity.this, "http://m.travel.example/u/promocode/Q&A?source=app2", getString(R.string.coupon_using_desc));
            }
        }).setTextSize(15);
    }

    @Override
    protected void initContentView() {
        // Tabs come first. Their click listeners read contentPager only when tapped, and by then
        // initViewPager has assigned it.
        initTabViews();
        initViewPager();
    }

    private void initTabViews() {
        tabRootLayout = (LinearLayout) findViewById(R.id.llTabRoot);
        unusedCouponLayout = (LinearLayout) findViewById(R.id.llUnusedCoupon);
        usedCouponLayout = (LinearLayout) findViewById(R.id.llUsedCoupon);
        unusedCouponText = (QaTextView) findViewById(R.id.tvUnusedCoupon);
        usedCouponText = (QaTextView) findViewById(R.id.tvUsedCoupon);
        unusedCountText = (QaTextView) findViewById(R.id.tvUnusedCount);
        usedCountText = (QaTextView) findViewById(R.id.tvUsedCount);

        unusedCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(0, true);
            }
        });

        usedCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(1, true);
            }
        });

        // Styles the unused tab as selected before any page event arrives. selectedPosition stays
        // -1, so no fragment is flagged selected yet.
        updateTabSelection(0);

        addCouponText = (QaTextView) findViewById(R.id.tvAddCoupon);
        addCouponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("MyOrder_DiscountCouponAdd");
                CouponAddActivity.start(CouponListActivity.this, 0);
            }
        });
    }

    private void initViewPager() {
        contentPager = (ViewPager) findViewById(R.id.vpContent);
        // There are only two pages, so a limit of 2 keeps both fragments attached and switching
        // tabs does not rebuild either list.
        contentPager.setOffscreenPageLimit(2);
        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.indicatorUnderLine);

        List fragmentList = new ArrayList();
        unusedCouponFragment = CouponListFragment.newInstanceByUnused(this);
        fragmentList.add(unusedCouponFragment);
        fragmentList.add(CouponListFragment.newInstanceByUsed(this));

        pagerAdapter = new ExFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragmentList);
        contentPager.setAdapter(pagerAdapter);

        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only this callback does any work. It forwards the new page index to selectTab.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        underlineIndicator.setSelectedColor(getResources().getColor(R.color.ql_green));
        underlineIndicator.setViewPager(contentPager, 0);
    }

    private void selectTab(int position) {
        // The restyle runs on every call. The fragment switch runs only when the position differs
        // from the last handled one and tabRootLayout has a child at that index. Example: with
        // selectedPosition 0, moving to page 1 finds child 1, stores 1 and flags the used-coupon
        // fragment; selecting page 1 again only restyles the tabs.
        updateTabSelection(position);

        // 当前选中的Tab跟之前选中的Tab相同时，则不处理
        if (selectedPosition != position) {
            selectedTabView = tabRootLayout.getChildAt(position);

            if (selectedTabView != null) {
                selectedPosition = position;
                switchFragment(position, true);
            }
        }
    }

    private void updateTabSelection(int position) {
        // Both tabs are cleared and then one is set. Any position other than 0 or 1 leaves both
        // tabs unselected.
        unusedCouponText.setSelected(false);
        usedCouponText.setSelected(false);
        switch (position) {
            case 0:
                unusedCouponText.setSelected(true);
                break;

            case 1:
                usedCouponText.setSelected(true);
                break;
        }
    }

    protected void switchFragment(int selectedPosition, boolean isSelected) {
        // Passing false does nothing. The fragment is looked up by the same index in the adapter,
        // so the index must be 0 or 1.
        if (isSelected) {
            // 取消之前Fragment的选中状态，选中当前Fragment
            if (currentFragment != null) {
                currentFragment.setPageSelected(false);
            }
            currentFragment = (ExFragment) pagerAdapter.getItem(selectedPosition);
            currentFragment.setPageSelected(true);
        }
    }

    /**
     * Badge rules: zero or a negative count hides the badge, 1 to 99 shows the number, and
     * anything above 99 is capped. Example: 150 sets unusedCount to 99 and the suffix to "+", so
     * the badge reads "99+"; 7 reads "7".
     */
    public void setUnusedCount(int unusedCount) {
        String countStr = "";
        if (unusedCount > 0) {
            unusedCountText.setVisibility(View.VISIBLE);
        } else {
            unusedCountText.setVisibility(View.GONE);
        }

        if (unusedCount > 99) {
            unusedCount = 99;
            countStr = "+";
        }

        unusedCountText.setText(unusedCount + countStr);
    }

    /**
     * Same rules as setUnusedCount, applied to the used tab's badge. For example, 100 displays
     * "99+" and 0 hides the badge.
     */
    public void setUsedCount(int usedCount) {
        String countStr = "";
        if (usedCount > 0) {
            usedCountText.setVisibility(View.VISIBLE);
        } else {
            usedCountText.setVisibility(View.GONE);
        }

        if (usedCount > 99) {
            usedCount = 99;
            countStr = "+";
        }

        usedCountText.setText(usedCount + countStr);
    }

    /**
     * Plain launch with no extras and no request code.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CouponListActivity.class));
    }
}
