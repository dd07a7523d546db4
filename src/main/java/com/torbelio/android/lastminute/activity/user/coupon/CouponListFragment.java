/*
 * Shows a paged list of the user's coupons, filtered to either unused (type 1) or used (type 2)
 * coupons. The type comes from the arguments and is mapped to a status string. Both the first load
 * and later pages build their request through getXListViewHttpParams. Each response's total count
 * is passed to the host CouponListActivity for the matching type. The host can reload the list
 * through refreshData.
 */
package com.torbelio.android.lastminute.activity.user.coupon;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.lastminute.adapter.user.CouponListAdapter;
import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.bean.coupon.CouponResult;
import com.torbelio.android.lastminute.httptask.CouponHttpUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.List;

public class CouponListFragment extends QaHttpFrameXlvFragment<CouponResult> implements QaDimenConstant {
    /**
     * Set only by setRequestStatus. It stays null when the type is neither 1 nor 2.
     */
    private String mStatus;
    private int mFragmentType;//1未使用 2已使用
    private EmptyWidget mEmtyWidget;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        // The first load starts here, right after the list view is set up.
        executeFrameRefresh();
    }

    @Override
    protected void initData() {
        mFragmentType = getArguments().getInt("status");
        setRequestStatus();
    }

    @Override
    protected void initContentView() {
        mEmtyWidget = new EmptyWidget(getActivity());
        getFrameView().addView(mEmtyWidget.getContentView());
        EmptyBean emptyBean = new EmptyBean();
        emptyBean.setEmptyIcon(R.drawable.ic_coupon_item_empty);
        emptyBean.setDivide(0);
        emptyBean.setTextTip1(getString(R.string.coupon_no_available_coupons));
        mEmtyWidget.invalidate(emptyBean);
        CouponListAdapter adapter = new CouponListAdapter();
        adapter.setCouponType(mFragmentType);
        setAdapter(adapter);
        setLoadmoreProgressBackgroundIcon(R.drawable.ic_loading_yuan_gray);
        // DP_1_PX * 71 converts 71dp to pixels for the bottom padding.
        getListView().setPadding(0, 0, 0, DP_1_PX * 71);
        getListView().addFooterView(ViewUtil.inflateSpaceViewBydp(10));
        setPageLimit(10);
        // Paging starts at index 1 with 10 items per page. getHttpParamsOnFrameExecute reads these
        // same values back.
        setPageStartIndex(1);
    }

    @Override
    protected HttpFrameParams getXListViewHttpParams(int pageStartIndex, int pagelimit) {
        return new HttpFrameParams(CouponHttpUtil.getCouponList(mStatus, "", "", pageStartIndex, pagelimit), CouponResult.class);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... object) {
        // The first load reuses the paging request with the current start index and limit, so both
        // paths send identical parameters.
        return getXListViewHttpParams(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected List<?> getListOnInvalidateContent(CouponResult couponResult) {
        // Counts are reported only when the host is a CouponListActivity. A null result reports 0,
        // so the host still gets a value.
        if(getActivity() instanceof CouponListActivity){
            CouponListActivity activity = (CouponListActivity) getActivity();
            int count = couponResult == null ? 0 : couponResult.getCount();
            if(mFragmentType == 1){
                activity.setUnusedCount(count);
            }
            if(mFragmentType == 2){
                activity.setUsedCount(count);
            }
        }
        // A null result gives a null list and not an empty one.
        return couponResult == null ? null : couponResult.getList();
    }

    @Override
    protected void showContentDisable() {
        showView(mEmtyWidget.getContentView());
    }

    @Override
    protected void hideContentDisable() {
        hideView(mEmtyWidget.getContentView());

    }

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
        executeFrameRefresh();
    }

    /**
     * The type is stored under the key "status" and read back by initData. The two factories below
     * fix it to 1 or 2.
     */
    public static CouponListFragment newInstance(Activity act, int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        return (CouponListFragment) Fragment.instantiate(act, CouponListFragment.class.getName(), bundle);
    }

    public static CouponListFragment newInstanceByUnused(Activity act) {
        return newInstance(act, 1);
    }

    public static CouponListFragment newInstanceByUsed(Activity act) {
        return newInstance(act, 2);
    }

}
