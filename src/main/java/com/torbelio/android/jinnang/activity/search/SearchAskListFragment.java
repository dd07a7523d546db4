/*
 * Shows paged question search results for one keyword, with a fixed "ask a question" bar over the
 * list and a product header widget as a list header. setSearchKey stores the keyword and clears
 * the cached ad. It reloads the list only when asked to and only after onActivityCreated has built
 * the list view, and it always fetches the ad list, keeping the first ad in askItem. When a page
 * arrives, invalidateContent resets isFirstRequest and sets the adapter's keyword.
 * getListOnInvalidateContent splices askItem in as the second row if the ad request has already
 * finished, and passes the page's model list to the header widget.
 */
package com.torbelio.android.jinnang.activity.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.bbs.ask.ASKADActivity;
import com.torbelio.android.jinnang.activity.bbs.ask.AskDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.ask.AskProductHeaderWidget;
import com.torbelio.android.jinnang.activity.bbs.ask.AskPublishActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.bbs.Partner.ASKListAdapter;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.bbs.ask.AskList;
import com.torbelio.android.jinnang.httptask.AskHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

import rx.functions.Action1;

public class SearchAskListFragment extends QaHttpFrameXlvFragment<AskList> implements SearchFragment,ExBaseWidget.OnWidgetViewClickListener{



    /**
     * Current search keyword. It is used for the list request, the ad request, the adapter's
     * keyword and the deal list opened from the header widget.
     */
    String mKeyWord;
    ExAdapter adapter;

    private AskProductHeaderWidget mAskProductHeaderWidget;
    /**
     * First ad from the latest ad request, or null. Besides being spliced into the list, its
     * presence changes how row taps are routed in initData.
     */
    ASKItem askItem;

    AbsListView.OnScrollListener listener;
    /**
     * Becomes true only once the list view exists, so setSearchKey cannot launch a refresh before
     * there is a list to fill.
     */
    boolean isInit;
    /**
     * Allows at most one ad insertion per content pass. invalidateContent sets it back to true,
     * and a successful insertion clears it.
     */
    boolean isFirstRequest=true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view must be built before isInit is set and before the first load. That load
        // uses whatever keyword setSearchKey has stored so far, which is null if it has not been
        // called.
        setContentListView();
        isInit=true;
        launchRefreshOnly();
    }

    @Override
    public void onDestroy() {
        // The header widget is only created in initContentView, so the check covers a fragment
        // destroyed before its view was built.
        if (mAskProductHeaderWidget != null){
            mAskProductHeaderWidget.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Keeps only the first ad returned. A null or empty result clears askItem, so no ad from an
     * earlier keyword stays in place.
     */
    private void requestAdList() {
        QyerRequest<List<ASKItem>> request = QyerReqFactory.newGet(HttpApi.URL_GET_ASK_AD_BY_CITY_KEYWORD,
                ASKItem.class, AskHtpUtil.getAskAdByCityKeywork(mKeyWord), AskHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<List<ASKItem>>() {
            @Override
            public void call(List<ASKItem> askItems) {
                if (askItems != null&&askItems.size()>0)  {
                    askItem = askItems.get(0);
                } else {
                    askItem = null;
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(JoyError error) {
                // Cancelled requests end silently. Other failures show a toast only when
                // ErrorHelper yields a non-empty message.
                if (!error.isCancelCaused()) {
                    String message = ErrorHelper.getErrorType(getActivity(), error);
                    if (TextUtil.isNotEmpty(message)) {
                        showToast(message);
                    }
                }
            }
            @Override
            public void call(Throwable error) {
                // The Throwable overload logs the stack trace and then defers to the base error
                // handling.
                error.printStackTrace();
                super.call(error);
            }
        });
    }

    /**
     * Returns null when the page has no list, and otherwise changes that list in place. For
     * example, 10 results plus a cached ad become 11 rows with the ad at index 1. A page of 0 or 1
     * results gets no ad, because of the size check.
     */
    @Override
    protected List<?> getListOnInvalidateContent(AskList content) {
        List<ASKItem> list= null;
        if (content.getList() != null){
            // insert the ad item as the second entry on the first page only
            if (isFirstRequest&&askItem != null&&content.getList().size()>1){
                content.getList().add(1,askItem);
                isFirstRequest=false;
            }

            // The header is refreshed only when the page has a list. It depends on initContentView
            // having created the widget.
            mAskProductHeaderWidget.invalidate(content.getModel_list());
            list = content.getList();
        }
        return list;
    }

    @Override
    protected boolean invalidateContent(AskList content) {
        // Reset before the null check, so even an empty response re-arms ad insertion for the next
        // content.
        isFirstRequest=true;
        if (content == null){
            return false;
        }
        else{
            ((ASKListAdapter) adapter).setKeyWords(mKeyWord,true);
            return super.invalidateContent(content);
        }
    }

    @Override
    protected Request<AskList> getRequest() {
        // The first-page request uses the same builder as paging, with the base class's start
        // index and page size.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<AskList> getXListViewRequest(int start, int limit) {
        // Note the argument order: limit comes before start. The other filters are passed as empty
        // strings.
        return QyerReqFactory.newGet(HttpApi.URL_GET_ASK_ANSWER_SEARCH_LIST,
                AskList.class, AskHtpUtil.getAskSearchListParams(mKeyWord, "", limit, start, ""),
                AskHtpUtil.getBaseHeader());
    }

    @Override
    protected void initData() {
        adapter = new ASKListAdapter();
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                try {
                    ASKItem item = (ASKItem) adapter.getItem(position);
                    // When an ad is cached and the tapped row has a non-null type, the cached ad
                    // opens, not the tapped item. Other rows open their detail page by appview
                    // URL. Any exception, such as a null item, is swallowed, so the tap just does
                    // nothing.
                    if(askItem!= null &&item.getType() != null){
                        ASKADActivity.startActivity(getActivity(),mKeyWord,askItem);
                    }else {
                        AskDetailActivity.startActivity(getActivity(), item.getAppview_url());
                    }
                }catch (Exception e){

                }
            }
        });

    }


    @Override
    protected void initContentView() {
        // The publish bar, with its 53dp spacer header, goes in first so the spacer sits above the
        // product header. All headers are added before setAdapter, as ListView requires on older
        // platforms.
        addPublishView();
        mAskProductHeaderWidget = new AskProductHeaderWidget(getActivity());
        mAskProductHeaderWidget.setOnWidgetViewClickListener(this);
        addHeaderView(mAskProductHeaderWidget.getContentView());
        getListView().setAdapter(adapter);
        setSwipeRefreshEnable(false);
        getListView().setBackgroundColor(getResources().getColor(android.R.color.white));
    }


    @Override
    public void setSearchKey(String keyWords, boolean isFlashListData) {
        // askItem is cleared before the new ad request, so an ad from the previous keyword cannot
        // be spliced into the new results.
        mKeyWord = keyWords;
        askItem = null;
        // The list reloads only when the caller asks and the view is ready. The ad request below
        // runs in every case.
        if (isFlashListData&&isInit) {
            launchRefreshOnly();
        }
        requestAdList();
    }


    private void addPublishView(){

        // The bar is laid over the list frame at a fixed 53dp. The spacer header added at the end
        // has the same height, so the first row is not hidden under the bar.
        FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(53));
        RelativeLayout content = new RelativeLayout(getActivity());
        content.setBackgroundResource(R.drawable.bg_card_btm_shadow);

        TextView tvPublish = new TextView(getActivity());

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_add_new_ask);
        // 这一步必须要做,否则不会显示.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                leftDrawable.getMinimumHeight());

        tvPublish.setTextColor(getResources().getColor(R.color.qa_bg_title_bar_main));
        tvPublish.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvPublish.setText(getResources().getText(R.string.bbs_ask_add_ask));
        tvPublish.setCompoundDrawables(leftDrawable, null, null, null);
        // DP_1_PX * 10 gives 10dp of space between the icon and the text.
        tvPublish.setCompoundDrawablePadding(DP_1_PX * 10);
        tvPublish.setGravity(Gravity.CENTER_VERTICAL);

        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvPublish.setLayoutParams(rllp);
        content.addView(tvPublish);

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to the login screen. Logged-in users go to
                // the publish screen. Each path uses its own request code, so the result is
                // delivered to the hosting activity.
                if(!QaApplication.getUserManager().isLogin()){
                    LoginActivity.startLoginActivityForResult(getActivity(), 0x000008);
                }else{
                    AskPublishActivity.startActivityForResult(getActivity(),null,null,null,null,"",0x000009);
                }
            }
        });
        getFrameView().addView(content, fllp);

        // The spacer's height must match the bar height in fllp. Otherwise rows either slide under
        // the bar or leave a gap.
        View v = new View(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(53));
        v.setLayoutParams(lp);
        addHeaderView(v);


    }


    /**
     * Creates the fragment with an empty bundle. The keyword arrives later through setSearchKey,
     * not through arguments.
     */
    public static SearchAskListFragment instantiate(FragmentActivity activity) {
        Bundle bundle = new Bundle();
        return (SearchAskListFragment) Fragment.instantiate(activity, SearchAskListFragment.class.getName(), bundle);
    }

    @Override
    public void onWidgetViewClick(View clickView) {
        UmengAgent.onEvent(getActivity(),"ask_lmmoreclick");
        DealListActivity.startActivityByKeywords(getActivity(),mKeyWord);
    }


}
