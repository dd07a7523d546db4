/*
 * Pages through the coupon list for one status inside a list frame fragment, and serves as either
 * page of CouponListActivity. newInstance stores a type in the arguments, and initData maps that
 * type to the status string sent with each list request. initContentView builds the empty-state
 * view, the adapter and the paging settings before onActivityCreated sets the list view and starts
 * the first load. Each loaded result passes through getListOnInvalidateContent, which for the
 * unused type also pushes the total count into the host activity's badge.
 */
package com.torbelio.android.jinnang.activity.deal.coupon;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lastminute.adapter.user.CouponListAdapter;
import com.torbelio.android.lastminute.bean.coupon.CouponResult;
import com.torbelio.android.jinnang.bean.deal.EmptyBean;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;

import java.util.List;

public class CouponListFragment extends QaHttpFrameXlvFragment<CouponResult> implements QaDimenConstant {

    private final static String FROM_TYPE = "fromType";
    /**
     * 1 for unused and 2 for used; 0 when the arguments are missing.
     */
    private int                mFragmentType;
    private EmptyWidget mEmtyWidget;
    private int                mFromType;
    /**
     * Stays null for any type other than 1 or 2.
     */
    private String             mStatus;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        // The content list view is set before the first refresh is launched.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mFragmentType = getArguments().getInt("status");
            mFromType = getArguments().getInt(FROM_TYPE);
        }
        setRequestStatus();
    }

    @Override
    protected void initContentView() {
        mEmtyWidget = new EmptyWidget(getActivity());
        mEmtyWidget.getContentView().setBackgroundResource(R.color.ql_bg_app_main);
        // The empty widget is added to the frame view, and showEmptyTip and hideEmptyTip toggle
        // its visibility.
        getFrameView().addView(mEmtyWidget.getContentView());

        EmptyBean emptyBean = new EmptyBean();
        emptyBean.setEmptyIcon(R.drawable.ic_coupon_item_empty);
        emptyBean.setDivide(0);
        emptyBean.setTextTip1(getString(R.string.coupon_no_available_coupons));
        mEmtyWidget.invalidate(emptyBean);

        CouponListAdapter adapter = new CouponListAdapter();
        // The adapter is given the same type value as the fragment.
        adapter.setCouponType(mFragmentType);
        setAdapter(adapter);

        // A bottom padding of 51 dp plus a 10 dp spacer footer add space under the last item.
        getListView().setPadding(0, 0, 0, DensityUtil.dip2px(51.0F));
        getListView().addFooterView(ViewUtil.inflateSpaceViewBydp(10));


        // Pages hold 10 items and are numbered from 1; getRequest always asks for the start page
        // with that limit.
        setPageLimit(10);
        setPageStartIndex(1);
    }


    @Override
    protected Request<CouponResult> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }


    @Override
    protected Request<CouponResult> getXListViewRequest(int startIndex, int limit) {
        // The two empty strings are fixed arguments to the list-params helper; startIndex and
        // limit come from the paging frame.
        return QyerReqFactory.newGet(DealHtpUtil.URL_GET_COUPONLIST, CouponResult.class, DealHtpUtil.getCouponListParams(mStatus, "", "", startIndex, limit), DealHtpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListOnInvalidateContent(CouponResult t) {
        if (getActivity() instanceof CouponListActivity) {
            CouponListActivity activity = ((CouponListActivity) getActivity());
            // A null result counts as zero, which hides the unused badge, and yields a null list.
            int count = (t == null ? 0 : t.getCount());
            // Only the unused type updates a badge here.
            if (mFragmentType == 1) {
                activity.setUnusedCnt(count);
            }
        }
        return t == null ? null : t.getList();
    }

    @Override
    protected void showEmptyTip() {
        showView(mEmtyWidget.getContentView());
    }

    @Override
    protected void hideEmptyTip() {
        hideView(mEmtyWidget.getContentView());
    }

    // fragment type 1 lists unused coupons, 2 lists used ones
    private void setRequestStatus() {
        switch (mFragmentType) {
            case 1:
                mStatus = "unused";
                break;
            case 2:
                mStatus = "used";
                break;
        }
    }

    public void refreshData() {
        // CouponListActivity calls this after a successful add so the unused list is fetched
        // again.
        launchRefreshOnly();
    }

    public static CouponListFragment newInstance(Activity act, int couponType, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", couponType);
        bundle.putInt(FROM_TYPE, from);
        // Fragment.instantiate builds the fragment through its no-argument constructor and
        // attaches the bundle as its arguments, so the values survive recreation.
        return (CouponListFragment) Fragment.instantiate(act, CouponListFragment.class.getName(), bundle);
    }

    public static CouponListFragment newInstanceByUnused(Activity act, int from) {
        return newInstance(act, 1, from);
    }

    public static CouponListFragment newInstanceByUsed(Activity act, int from) {
        return newInstance(act, 2, from);
    }

}
