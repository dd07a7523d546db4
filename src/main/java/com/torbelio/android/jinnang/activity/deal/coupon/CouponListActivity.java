/*
 * Shows the user's coupons on two swipeable pages, unused and used, with a tab header, count
 * badges and an entry point for adding a coupon. initContentView binds the annotated views, then
 * builds the tab header and the pager. Page changes arrive through the underline indicator, which
 * updates the tab highlight and tells the adapter's fragments which one is now visible. The unused
 * page's fragment reports its count through setUnusedCnt. A successful add in CouponAddActivity
 * triggers a reload of that page in onActivityResult.
 */
package com.torbelio.android.jinnang.activity.deal.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.activity.ExFragment;
import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.view.pageindicator.UnderlinePageIndicator;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends QyerFragmentActivity {

    private LinearLayout                 mLlUnused;
    private LinearLayout                 mLlUsed;
    private QaTextView                   mTvUnused;
    private QaTextView                   mTvUsed;
    private QaTextView                   mTvUnusedCnt;
    private QaTextView                   mTvUsedCnt;
    private QaTextView                   mTvAddCoupon;
    private LinearLayout                 mLlTabRoot;
    private View                         mSelectedTab;
    /**
     * -1 means no page has been chosen yet, so the first onSelectChangedFromPager call always
     * passes the equality check.
     */
    private int                          mSelectPos  = -1;
    private ViewPager                    mVpContent;
    private ExFragmentFixedPagerAdapter  mPagerAdapter;
    private ExFragment                   mSelectedFragment;
    private UnderlinePageIndicator       mIndicator;
    /**
     * Filled by ButterKnife.bind in initContentView through the generated binding class; null
     * before that.
     */
    @BindView(R.id.tv_coupon_instructions)
    TextView couponInstructions;
    @BindView(R.id.tv_coupon_add)
    TextView addCoupon;

    /**
     * Kept so onActivityResult can reload the unused list; the used page's fragment is not kept in
     * a field.
     */
    private CouponListFragment            mUnusedCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deal_user_coupon);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only the hasSuccess extra from CouponAddActivity decides.
        // A cancelled add returns data with hasSuccess false, and a null intent is skipped.
        if (data != null && data.getBooleanExtra("hasSuccess", false)) {
            if (mUnusedCoupon != null) {
                mUnusedCoupon.refreshData();
            }
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.user_deal_seal_wo);
        addTitleRightImageView(R.drawable.ic_coupon_use_desc, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SubjectDetailActivity.startActivity(CouponListActivity.this, "https://m.travel.example/u/promocode/Q&A?source=app2", getString(R.string.coupon_using_desc));
            }
        });
    }

    @Override
    protected void initContentView() {
        // Binding must run before the two listeners below, which use the bound fields.
        ButterKnife.bind(this);
        couponInstructions.setOnClickListener(v -> SubjectDetailActivity.startActivity(CouponListActivity.this, "https://m.travel.example/u/promocode/Q&A?source=app2", getString(R.string.coupon_using_desc)));
        // Request code 0; the result comes back through onActivityResult above.
        addCoupon.setOnClickListener(v -> CouponAddActivity.startActivityForResultFromMyCoupon(CouponListActivity.this, 0));
        initTabViews();
        initFragments();
    }

    private void initTabViews() {
        mLlTabRoot = (LinearLayout) findViewById(R.id.llTabRoot);
        mLlUnused = (LinearLayout) findViewById(R.id.llUnusedCoupon);
        mLlUsed = (LinearLayout) findViewById(R.id.llUsedCoupon);
        mTvUnused = (QaTextView) findViewById(R.id.tvUnusedCoupon);
        mTvUsed = (QaTextView) findViewById(R.id.tvUsedCoupon);
        mTvUnusedCnt = (QaTextView) findViewById(R.id.tvUnusedCount);
        mTvUsedCnt = (QaTextView) findViewById(R.id.tvUsedCount);
        mLlUnused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smooth-scrolls the pager; the tab highlight is updated by the indicator's page
                // listener, not here.
                mVpContent.setCurrentItem(0, true);
            }
        });
        mLlUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpContent.setCurrentItem(1, true);
            }
        });
        // Highlights the unused tab at start, matching the pager's first page.
        changeSelectedTab(0);
    }

    private void initFragments() {
        mVpContent = (ViewPager) findViewById(R.id.vpContent);
        // With two pages, a limit of 2 keeps both fragments alive when off screen, so switching
        // tabs does not recreate them.
        mVpContent.setOffscreenPageLimit(2);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicatorUnderLine);

        List fragments = new ArrayList<>();
        // Page 0 must be the unused list and page 1 the used list, to match the tab click
        // positions and the switch in changeSelectedTab.
        mUnusedCoupon = CouponListFragment.newInstanceByUnused(this, 1);
        fragments.add(mUnusedCoupon);
        fragments.add(CouponListFragment.newInstanceByUsed(this, 0));

        mPagerAdapter = new ExFragmentFixedPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(fragments);
        mVpContent.setAdapter(mPagerAdapter);

        // Page changes are observed through the indicator, which is bound to the pager a few lines
        // below.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onSelectChangedFromPager(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mIndicator.setSelectedColor(getResources().getColor(R.color.qa_text_green));
        mIndicator.setViewPager(mVpContent, 0);
    }

    private void onSelectChangedFromPager(int pos) {
        // The highlight is refreshed before the duplicate check, so it is correct even when the
        // position did not change.
        changeSelectedTab(pos);
        if (mSelectPos == pos) {
            return;
        }
        // A position with no matching tab child leaves mSelectPos unchanged and notifies no
        // fragment.
        mSelectedTab = mLlTabRoot.getChildAt(pos);
        if (mSelectedTab != null) {
            mSelectPos = pos;
            onSelectChanged(pos, true);
        }
    }

    // pos is the pager page: 0 for unused, 1 for used
    private void changeSelectedTab(int pos) {
        mTvUnused.setSelected(false);
        mTvUsed.setSelected(false);
        switch (pos) {
            case 0:
                mTvUnused.setSelected(true);
                break;
            case 1:
                mTvUsed.setSelected(true);
                break;
        }
    }

    protected void onSelectChanged(int pos, boolean isSelected) {
        if (isSelected) {
            // The previously visible fragment is told it lost selection before the new one is told
            // it gained it; on the first call there is no previous fragment.
            if (mSelectedFragment != null) {
                mSelectedFragment.onViewPageSelectChanged(false);
            }
            mSelectedFragment = (ExFragment)mPagerAdapter.getItem(pos);
            mSelectedFragment.onViewPageSelectChanged(true);
        }
    }

    public void setUnusedCnt(int cnt) {
        // Zero or less hides the badge, and values above 99 are capped: 150 shows "99+", while 42
        // shows "42".
        if(cnt > 0){
            mTvUnusedCnt.setVisibility(View.VISIBLE);
        }else{
            mTvUnusedCnt.setVisibility(View.GONE);
        }
        String countSuffix = "";
        if(cnt > 99){
            countSuffix = "+";
            cnt = 99;
        }
        mTvUnusedCnt.setText(cnt + countSuffix);
    }
    
    public void setUsedCnt(int cnt) {
        // Uses the same capping and hiding rules as setUnusedCnt, for the used tab's badge.
        if(cnt > 0){
            mTvUsedCnt.setVisibility(View.VISIBLE);
        }else{
            mTvUsedCnt.setVisibility(View.GONE);
        }
        String countSuffix = "";
        if(cnt > 99){
            countSuffix = "+";
            cnt = 99;
        }
        mTvUsedCnt.setText(cnt + countSuffix);
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CouponListActivity.class));
    }
}
