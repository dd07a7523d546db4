/*
 * Shows deal search results as a single page of deal groups followed by a see-more row.
 * setSearchKey copies the prefix id, prefix name, keyword source and keyword into a
 * DealListParamsHelper, using "" for empty values, and getRequest builds the GET from it.
 * Load-more stays off, so only one page appears. Tapping a deal opens either the hotel search, for
 * tag 157, or the deal list filtered by that tag with the same parameters. The see-more row opens
 * the deal list for the keyword, and an empty result shows a tip whose button opens the full deal
 * list.
 */
package com.torbelio.android.jinnang.activity.search.result;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.view.ExTipView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.hotel.SearchResultHotelActivity;
import com.torbelio.android.jinnang.activity.search.SearchFragmentParams;
import com.torbelio.android.jinnang.adapter.search.ISearchAllType;
import com.torbelio.android.jinnang.adapter.search.result.DealGroupRvAdapter;
import com.torbelio.android.jinnang.bean.search.SearchDeal;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;
import com.torbelio.android.jinnang.bean.search.SearchMore;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;
import com.torbelio.android.jinnang.httptask.HttpApi;

import java.util.ArrayList;
import java.util.List;

public class DealRvFragment extends BaseHttpRvFragmentEx<List<SearchDeal>> implements SearchFragmentParams {

    private DealGroupRvAdapter   rvAdapter;
    /**
     * Set in initData; until then setSearchKey updates the parameters without starting a load.
     */
    private boolean              isInit;
    private SearchListParamsHelper paramsHelper;
    private Activity             mActivity;
    /**
     * Request parameters, created once and overwritten field by field on each setSearchKey call.
     */
    private DealListParamsHelper mParamsHelper = new DealListParamsHelper();

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load waits until the fragment is first shown.
        launchRefreshOnly();
    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
        super.onFragmentVisibleChanged(isVisible);
    }

    @Override
    protected void initData() {
        super.initData();
        isInit = true;
        mActivity = getActivity();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setSwipeRefreshEnable(false);
        setPageLimit(10);

        rvAdapter = new DealGroupRvAdapter();
        setAdapter(rvAdapter);
        // Load-more stays off, so only the first page is ever requested.
        setLoadMoreEnable(false);
        rvAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<ISearchAllType>() {
            @Override
            public void onItemClick(BaseRvAdapter baseRvAdapter, View itemView, int position, @Nullable ISearchAllType itemData) {
                // Item type 19 marks deal rows; the item is fetched again from the adapter by
                // position and cast to SearchDeal.
                if (itemData != null && itemData.getItemIType() == 19) {
                    SearchDeal deal = (SearchDeal) baseRvAdapter.getItem(position);
                    if (deal == null) {
                        return;
                    }
                    if ("157".equals(deal.getTag())) {
                        //酒店单独处理
                        String key = TextUtil.isNotEmpty(paramsHelper.getPre_name()) && (paramsHelper.getPre_name().equalsIgnoreCase(paramsHelper.getKeyword()))
                                ? paramsHelper.getKeyword() :(TextUtil.isNotEmpty(paramsHelper.getPre_name()) ? paramsHelper.getPre_name() : "")+paramsHelper.getKeyword();
                        // The key is the keyword alone when the prefix name is empty or equals the
                        // keyword ignoring case; otherwise it is the prefix name plus the keyword.
                        // For example, prefix "Kyoto" with keyword "inn" gives "Kyotoinn", and
                        // prefix "Kyoto" with keyword "kyoto" gives "kyoto".
                        SearchResultHotelActivity.startActivity(getActivity(), key);
                    } else {
                        //直接跳转，沿用参数
                        DealListParamsHelper helper = new DealListParamsHelper();
                        // A fresh helper carries the same search values, with "" in place of empty
                        // ones, plus this deal's tag, so the list opens filtered to that tag.
                        if (TextUtil.isNotEmpty(paramsHelper.getPre_id())) {
                            helper.setPre_id(paramsHelper.getPre_id());
                        } else {
                            helper.setPre_id("");
                        }
                        if (TextUtil.isNotEmpty(paramsHelper.getPre_name())) {
                            helper.setPre_name(paramsHelper.getPre_name());
                        } else {
                            helper.setPre_name("");
                        }
                        if (TextUtil.isNotEmpty(paramsHelper.getKeywordFromType())) {
                            helper.setKeywordFromType(paramsHelper.getKeywordFromType());
                        } else {
                            helper.setKeywordFromType("");
                        }
                        helper.setTag(deal.getTag());
                        helper.setSearchKeyWords(paramsHelper.getKeyword());
                        DealListActivity.startActivityByHelper(getActivity(), helper);
                    }
                }

                // Item type 9 is the see-more row; only a row whose type is "deal" opens the
                // keyword deal list.
                if (itemData != null && itemData.getItemIType() == 9) {
                    String type = ((SearchMore) itemData).getType();
                    if (TextUtil.isNotEmpty(type) && type.equals("deal")) {
                        DealListActivity.startActivityByKeywords(mActivity, paramsHelper.getKeyword());
                    }
                }
            }
        });
    }

    @Override
    public void setSearchKey(SearchListParamsHelper paramsHelper, boolean refresh) {
        this.paramsHelper = paramsHelper;
        // Empty values become "", so the request always carries these fields.
        if (TextUtil.isNotEmpty(this.paramsHelper.getPre_id())) {
            mParamsHelper.setPre_id(this.paramsHelper.getPre_id());
        } else {
            mParamsHelper.setPre_id("");
        }
        if (TextUtil.isNotEmpty(this.paramsHelper.getPre_name())) {
            mParamsHelper.setPre_name(this.paramsHelper.getPre_name());
        } else {
            mParamsHelper.setPre_name("");
        }
        if (TextUtil.isNotEmpty(this.paramsHelper.getKeywordFromType())) {
            mParamsHelper.setKeywordFromType(this.paramsHelper.getKeywordFromType());
        } else {
            mParamsHelper.setKeywordFromType("");
        }
        mParamsHelper.setSearchKeyWords(this.paramsHelper.getKeyword());
        // A refresh starts only when asked for and after initData; otherwise the new values are
        // used by the next load.
        if (refresh && isInit) {
            launchRefreshOnly();
        }
    }

    @Override
    public void showEmptyTip() {
        ((ExTipView) mTipView).setTipView(R.drawable.ex_ic_public_disable, "非常抱歉，该类型没有产品\n" + "看看" + paramsHelper.getKeyword() + "的全部产品吧", "全部类型");
        ViewUtil.showView(((ExTipView) mTipView).getButton());
        ViewUtil.showView(mTipView);
        ((ExTipView) mTipView).getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts only while it shows the label set above, and then opens the
                // unfiltered deal list.
                if (TextUtil.isNotEmpty(((ExTipView) mTipView).getButton().getText().toString()) && ((ExTipView) mTipView).getButton().getText().toString().equals("全部类型")) {
                    DealListActivity.startActivity(getActivity());
                }
            }
        });

    }

    @Override
    protected ObjectRequest<List<SearchDeal>> getRequest(int startIndex, int pageLimit) {
        // The reply parses as a list of SearchDeal, with parameters taken from mParamsHelper as
        // last set by setSearchKey.
        return QyerReqFactory.newGet(HttpApi.URL_DEAL_GET_SEARCH_LIST, SearchDeal.class, mParamsHelper.getDealGroupParams(startIndex, pageLimit), BaseHtpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(List<SearchDeal> result) {
        // A non-empty result gets a see-more row with type "deal" appended, which the click
        // listener matches; otherwise false is returned.
        if (CollectionUtil.isNotEmpty(result)) {
            List<ISearchAllType> tmpIndiList = new ArrayList<>();
            tmpIndiList.addAll(result);
            tmpIndiList.add(new SearchMore("查看更多相关产品", "deal"));
            rvAdapter.setData(tmpIndiList);
            return true;
        }
        return false;
    }


}
