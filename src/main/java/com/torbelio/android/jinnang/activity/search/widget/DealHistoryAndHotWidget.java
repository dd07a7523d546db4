/*
 * Shows a list of deal groups fetched from the deal search endpoint, with a see-more footer, or an
 * empty-state message when nothing comes back. The constructor starts the request at once.
 * onCreateView sets up the list, the empty state, the adapter and the footer, which the response
 * callback then fills or toggles. Tapping a row opens the deal list filtered by that row's tag,
 * and tapping the footer opens the unfiltered deal list.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.search.SearchHotHistoryListener;
import com.torbelio.android.jinnang.adapter.search.SearchDealGroupListAdapter;
import com.torbelio.android.jinnang.bean.search.SearchDeal;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class DealHistoryAndHotWidget extends ExLayoutWidget {
    private SearchHotHistoryListener mListener;
    private SearchDealGroupListAdapter mAdapter;
    private ListView listView;
    private View bottomView;
    private QaTextView textMoreView;
    private LinearLayout llSeeAll;

    private View flEmpty;
    private TextView emptyTv1;
    private View emptyDivide;
    private TextView emptyTv2;
    private TextView emptyAction;

    public DealHistoryAndHotWidget(Activity context) {
        super(context);
        // The request starts as soon as the widget is built; its callback uses listView, mAdapter,
        // flEmpty and bottomView, so those must exist by the time a result arrives.
        executeHotSearchRefresh();
    }

    public void setmListener(SearchHotHistoryListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected View onCreateView(Activity activity, Object... object) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_search_deal_history, null);

        listView = (ListView) view.findViewById(R.id.lV_deal_froum);
        flEmpty = view.findViewById(R.id.flEmpty);
        emptyTv1 = (TextView) view.findViewById(R.id.tvEmpty);
        emptyDivide = view.findViewById(R.id.vDivide);
        emptyTv2 = (TextView) view.findViewById(R.id.tvEmpty2);
        emptyAction = (TextView) view.findViewById(R.id.tvAction);
        // Only the first empty-state text is kept; the divider, the second line and the action
        // button are hidden.
        ViewUtil.goneView(emptyDivide);
        ViewUtil.goneView(emptyTv2);
        ViewUtil.goneView(emptyAction);
        emptyTv1.setText("没有找到相关结果或数据");

        mAdapter = new SearchDealGroupListAdapter(getActivity());
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                // An item that comes back null makes the tap do nothing.
                SearchDeal dealResult = mAdapter.getItem(position);
                if (dealResult == null) {
                    return;
                }
                DealListParamsHelper paramsHelper = new DealListParamsHelper();
                // Only the group's tag is carried into the helper, so the deal list opens filtered
                // to that group.
                paramsHelper.setTag(dealResult.getTag());
                DealListActivity.startActivityByHelper(getActivity(), paramsHelper);
            }
        });
        initBottom();
        return view;
    }

    private void initBottom() {
        // The footer is created once here and reused by every refresh.
        bottomView = ViewUtil.inflateLayout(R.layout.item_search_tip_footer);
        ViewUtil.goneView(bottomView.findViewById(R.id.vBottomLine));
        llSeeAll = (LinearLayout) bottomView.findViewById(R.id.llSeeAll);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSeeAll.getLayoutParams();
        // setMargins takes pixels, so this top gap is 10 raw pixels, unlike the dp-converted sizes
        // used elsewhere in these widgets.
        layoutParams.setMargins(0, 10, 0, 0);
        llSeeAll.setLayoutParams(layoutParams);
        llSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DealListActivity.startActivity(getActivity());
            }
        });
        textMoreView = (QaTextView) bottomView.findViewById(R.id.tvSeeAll);
        textMoreView.setText("查看更多产品");
    }

    public void executeHotSearchRefresh(){
        // Builds a GET request to the deal search list endpoint, parsed into SearchDeal items,
        // with query parameters from DealListParamsHelper.
        Map<String, String> tagsParams = new DealListParamsHelper().getDealGroupParams(1, 20);
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_DEAL_GET_SEARCH_LIST, SearchDeal.class, tagsParams);

        // The success callback resets the visible state on every delivery, so it can run more than
        // once without stacking views.
        JoyHttp.getLauncher().launchCacheAndRefresh(request).subscribe(new Action1<List<SearchDeal>>() {
            @Override
            public void call(List<SearchDeal> dealResults) {
                // A null or empty result hides the list and shows the empty state; otherwise the
                // list is shown and the adapter gets the new data.
                if (dealResults != null && CollectionUtil.isNotEmpty(dealResults)) {
                    ViewUtil.showView(listView);
                    ViewUtil.goneView(flEmpty);
                    mAdapter.setData(dealResults);
                    // Removing the footer before adding it keeps exactly one footer when the
                    // callback runs again; removeFooterView simply returns false when the footer
                    // is not attached.
                    listView.removeFooterView(bottomView);
                    listView.addFooterView(bottomView);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ViewUtil.goneView(listView);
                    ViewUtil.showView(flEmpty);
                }
            }
        },
                new QyerErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
