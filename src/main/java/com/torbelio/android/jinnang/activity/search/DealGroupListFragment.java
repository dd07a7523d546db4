/*
 * Shows deal groups that match the search key in a single list. The first page loads when the
 * fragment is created and load-more is then switched off, so a footer link to the full deal list
 * takes the place of further pages. The key is copied into a DealListParamsHelper, which builds
 * the request parameters. Tapping a group opens DealListActivity filtered by that group's tag and
 * the key. When the search returns nothing, the tip view is relabelled so its button opens the
 * unfiltered deal list instead of running the base tip handling.
 */
package com.torbelio.android.jinnang.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.adapter.search.SearchDealGroupListAdapter;
import com.torbelio.android.jinnang.bean.search.SearchDeal;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.view.QaTextView;

import java.util.List;

public class DealGroupListFragment extends QaHttpFrameXlvFragment<List<SearchDeal>> implements SearchFragment {
    /**
     * invalidateContent replaces the adapter's rows wholesale.
     */
    SearchDealGroupListAdapter mAdapter;

    private String             key;

    private int                pageLimit    = 20;

    private boolean            isInit;

    private DealListParamsHelper mParamsHelper = new DealListParamsHelper();
    private View bottomView;
    private QaTextView textMoreView;
    private LinearLayout llSeeAll;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        isInit = true;
        launchRefreshOnly();
        // Turned off after the first load is launched, so at most pageLimit results (20) are
        // requested.
        setLoadMoreEnable(false);
    }

    @Override
    public void setSearchKey(String keywords, boolean isRefresh) {
        this.key = keywords;
        // The helper must get the keyword too, because the request parameters come from it rather
        // than from key.
        mParamsHelper.setSearchKeyWords(keywords);
        if (isRefresh && isInit) {
            launchRefreshOnly();
        }
    }

    @Override
    protected void initData() {
        mAdapter = new SearchDealGroupListAdapter(getActivity());
    }

    @Override
    protected void initContentView() {
        setPageLimit(pageLimit);
        getListView().setBackgroundResource(android.R.color.white);
        getListView().setAdapter(mAdapter);
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View clickView) {
                SearchDeal deal = mAdapter.getItem(position);
                if (deal != null) {
                    // A fresh helper per tap leaves the fragment's own search parameters
                    // unchanged.
                    DealListParamsHelper  helper = new DealListParamsHelper();
                    helper.setTag(deal.getTag());
                    helper.setSearchKeyWords(key);
                    DealListActivity.startAcitvityByHelper(getActivity(), helper);
                }
            }
        });
        setSwipeRefreshEnable(false);
    	initBottom();
    }

    private void initBottom(){
    	// The footer is built once here and reused across reloads by invalidateContent.
    	bottomView = ViewUtil.inflateLayout(R.layout.item_search_tip_footer);
    	View vBottomLine = bottomView.findViewById(R.id.vBottomLine);
    	ViewUtil.goneView(vBottomLine);
		llSeeAll = (LinearLayout)bottomView.findViewById(R.id.llSeeAll);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)llSeeAll.getLayoutParams();
		// Zeroing the margins makes the link sit flush inside the list footer.
		lp.setMargins(0, 0, 0, 0);
		llSeeAll.setLayoutParams(lp);
		llSeeAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DealListActivity.startActivityByKeywords(getActivity(), key);
			}
		});
		textMoreView = (QaTextView)bottomView.findViewById(R.id.tvSeeAll);
		textMoreView.setText("查看更多产品");

    }

    @Override
    protected void showEmptyTip() {
    	super.showEmptyTip();
    	getTipView().getButton().setText("全部类型");
    	// key is inserted into the message as it stands.
    	getTipView().getmContent().setText("非常抱歉，该类型没有产品\n看看"+key+"的全部产品吧");
    	ViewUtil.showView(getTipView().getButton());
    }
    
    @Override
    protected void onTipViewClick() {
    	 // The button text set in showEmptyTip marks the empty-result case; any other text falls
    	 // back to the base handling.
    	 if (TextUtil.isNotEmpty(getTipView().getButton().getText().toString()) && 
    			 getTipView().getButton().getText().toString().equals("全部类型")) {
             DealListActivity.startAcitvity(getActivity());              
         } else {
        	 super.onTipViewClick();
         }
    }
    
    @Override
    protected Request<List<SearchDeal>> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<List<SearchDeal>> getXListViewRequest(int nextPageStartIndex, int pageLimit) {
        return QyerReqFactory.newGet(HttpApi.URL_DEAL_GET_SEARCH_LIST, SearchDeal.class, mParamsHelper.getDealGroupParams(
                nextPageStartIndex, pageLimit), BaseHtpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(List<SearchDeal> result) {
        boolean hasContent = true;
        if (result != null && CollectionUtil.isNotEmpty(result)) {
            mAdapter.setData(result);
            // The footer is removed before it is added again, so repeated reloads never stack a
            // second copy.
            getListView().removeFooterView(bottomView);
        	getListView().addFooterView(bottomView);
        } else {
            // Content is reported as missing only when CollectionUtil.isEmpty judges the result
            // empty; in that case the adapter keeps its previous rows.
            if (CollectionUtil.isEmpty(result)) {
                hasContent = false;
            }
        }
        return hasContent;
    }

}
