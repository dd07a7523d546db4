/*
 * Shows question search results in a recycler list, with an ask-a-question bar pinned above it.
 * The first page and later pages come from two endpoints. Page one fetches a combined result
 * holding questions, an optional model list and ads, and invalidateContent turns it into mixed
 * rows. Later pages fetch plain question lists, which the base class takes through
 * getListInvalidateContent. Load-more is off while page one loads and turns on once page one has
 * questions. setSearchKey must supply the parameters before initContentView runs, because that
 * method reads the keyword to build the adapter.
 */
package com.torbelio.android.jinnang.activity.search.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ask.ASKADActivity;
import com.torbelio.android.jinnang.activity.bbs.ask.AskDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.ask.AskPublishActivity;
import com.torbelio.android.jinnang.activity.search.SearchFragmentParams;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.search.ISearchAllType;
import com.torbelio.android.jinnang.adapter.search.result.AskRvAdapter;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.bbs.ask.AskList;
import com.torbelio.android.jinnang.bean.search.SearchAskItem;
import com.torbelio.android.jinnang.bean.search.SearchAskList;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;
import com.torbelio.android.jinnang.httptask.AskHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class AskRvFragment extends BaseHttpRvFragmentEx<Object> implements SearchFragmentParams {

    private AskRvAdapter         rvAdapter;
    /**
     * Set in initData; until then setSearchKey only stores parameters for the first load.
     */
    private boolean              isInit;
    private SearchListParamsHelper paramsHelper;
    private Activity             mActivity;
    private boolean              hasAddDealProduct;
    private RelativeLayout       addContent;
    /**
     * First ad of the latest first page; when it is set, question taps with a type open the ad
     * screen instead of the detail.
     */
    SearchAskItem askItem;

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load is deferred until the fragment is first shown, so a tab that is never
        // opened makes no request.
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

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initContentView() {
        super.initContentView();
        setSwipeRefreshEnable(false);
        // Ten rows per page; the start index and this size go into both endpoints.
        setPageLimit(10);
        addPublishView();
        // The keyword is read here, so paramsHelper must already be set or this call fails.
        rvAdapter = new AskRvAdapter(getActivity(), paramsHelper.getKeyword());
        setAdapter(rvAdapter);
        rvAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<ISearchAllType>() {
            @Override
            public void onItemClick(BaseRvAdapter baseRvAdapter, View itemView, int position, ISearchAllType itemData) {
                // Only rows of item type 17 react; they are cast to ASKItem, and if the cast or
                // starting the screen throws, the catch leaves the tap without effect.
                if (itemData != null && itemData.getItemIType() == 17) {
                    try {
                        // With a loaded ad and a typed row, the ad screen opens with the keyword
                        // and the ad; otherwise the question detail opens by its app view URL.
                        if (askItem != null && ((ASKItem) itemData).getType() != null) {
                            ASKADActivity.startActivity(getActivity(), paramsHelper.getKeyword(), askItem);
                        } else {
                            AskDetailActivity.startActivity(getActivity(), ((ASKItem) itemData).getAppview_url());
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }


    @Override
    public void setSearchKey(SearchListParamsHelper paramsHelper, boolean refresh) {
        this.paramsHelper = paramsHelper;
        if (refresh && isInit) {
            launchRefreshOnly();
        }
    }

    @Override
    protected ObjectRequest<Object> getRequest(int startIndex, int pageLimit) {
        // Page one goes to the combined search endpoint and parses as SearchAskList. Load-more
        // stays off until invalidateContent has shown this page, so a second-page request cannot
        // start early.
        if (startIndex == PAGE_START_INDEX) {
            QyerRequest<Object> request = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, SearchAskList.class,
                    SearchHttpUtil.getSearchAsk(paramsHelper,startIndex,pageLimit),
                    SearchHttpUtil.getBaseHeader());
            setLoadMoreEnable(false);
            return request;
        }
        // Later pages go to the question search list endpoint and parse as AskList, whose list
        // getListInvalidateContent returns for appending.
        return QyerReqFactory.newGet(HttpApi.URL_GET_ASK_ANSWER_SEARCH_LIST, AskList.class, AskHtpUtil.getAskSearchListParams
                (paramsHelper, "", pageLimit, startIndex, ""), AskHtpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(Object result) {
        // A null reply counts as no content.
        if (result == null) {
            return false;
        }

        if (result instanceof SearchAskList) {
            SearchAskList searchAskList = (SearchAskList) result;
            // A first page without questions counts as empty, even when it carries models or ads.
            if (searchAskList.getAskList() == null || CollectionUtil.isEmpty(searchAskList.getAskList().getList())) {
                return false;
            }
            rvAdapter.setData(invalidataList(searchAskList));
            // Load-more turns on only here, after page one has questions to show.
            setLoadMoreEnable(true);
            return true;
        }

        // AskList replies from later pages fall through to the base handling, which uses
        // getListInvalidateContent.
        return super.invalidateContent(result);
    }

    @Override
    protected List<?> getListInvalidateContent(Object result) {
        try {
            // The cast fails for any other reply type, and then null is returned.
            return ((AskList) result).getList();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the first-page rows. The model block comes first, but only when both it and the
     * questions are non-empty; all questions follow, and the first ad goes in just after the first
     * question. For example, a model block with q1 and q2 gives [model, q1, ad, q2], and without
     * the block it gives [q1, ad, q2].
     */
    private List invalidataList(SearchAskList result) {
        List tmpList = new ArrayList();
        hasAddDealProduct = false;
        if (result.getAskList().getModel_list() != null && CollectionUtil.isNotEmpty(result.getAskList().getModel_list().getList()) &&
                CollectionUtil.isNotEmpty(result.getAskList().getList()) && !hasAddDealProduct) {
            hasAddDealProduct = true;
            tmpList.add(result.getAskList().getModel_list());
        }

        if (result.getAskList().getList() != null && CollectionUtil.isNotEmpty(result.getAskList().getList())) {
            tmpList.addAll(result.getAskList().getList());
            if (result.getAdList() != null && result.getAdList().size() > 0) {
                // The ad is also kept in askItem, which the click listener checks.
                askItem = result.getAdList().get(0);
                if (hasAddDealProduct) {
                    tmpList.add(2, result.getAdList().get(0));
                } else {
                    tmpList.add(1, result.getAdList().get(0));
                }
            }

        }
        return tmpList;
    }


    /**
     * 发布按钮
     */
    private void addPublishView() {
        // The bar is full width and 53 dp tall.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(53f));
        addContent = new RelativeLayout(getActivity());
        addContent.setBackgroundResource(R.drawable.bg_card_btm_shadow);
        TextView addNewAskView = new TextView(getActivity());
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_add_new_ask);
        // setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
        // icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        addNewAskView.setTextColor(getResources().getColor(R.color.green_text));
        addNewAskView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addNewAskView.setText(getResources().getText(R.string.bbs_ask_add_ask));
        addNewAskView.setCompoundDrawables(drawable, null, null, null);
        addNewAskView.setCompoundDrawablePadding(DensityUtil.dip2px(10f));
        addNewAskView.setGravity(Gravity.CENTER_VERTICAL);
        textLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addNewAskView.setLayoutParams(textLp);
        addContent.addView(addNewAskView);
        addContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login for a result with request code 8,
                // and no publishing starts.
                if (!QaApplication.getUserManager().isLogin()) {
                    LoginActivity.startLoginActivityForResult(getActivity(), 8);
                    return;
                }
                // A logged-in user opens the publish screen for a result with request code 9,
                // passing no preset values.
                AskPublishActivity.startActivityForResult(getActivity(), null, null, null, null, "", 9);
            }
        });
        // The bar is added to the content parent, so it overlays the top of the list.
        getContentParent().addView(addContent, lp);
        // After 50 ms the bar has been measured, so the list's top margin grows by its height and
        // the list starts below the bar. This is skipped if the fragment is finishing or the
        // content view is gone.
        addContent.postDelayed(() -> {
            if (isFinishing() || getContentView() == null) {
                return;
            }
            getContentViewLp().topMargin += addContent.getMeasuredHeight();
            getContentView().requestLayout();
        }, 50);
    }


}
