/*
 * Shows combined search results for the current key as one list of mixed sections. A main paged
 * request fetches place, hotel, feed and thread sections. Every reply to it sends three side
 * requests, for guide, deal and ask lists, which are merged into the shared `result`. After each
 * merge the adapter is rebuilt from `result` in a fixed section order, and `updateFinally` chooses
 * between the list with a chat footer and an empty tip. The shared `key` is read by every request
 * builder, and each side reply is checked against it when it arrives.
 */
package com.torbelio.android.jinnang.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.onway.ChatSessionActivityNew;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.search.SearchAllTipsAdapter;
import com.torbelio.android.jinnang.bean.search.SearchAllCategoryBean;
import com.torbelio.android.jinnang.bean.search.SearchKeyWord;
import com.torbelio.android.jinnang.bean.search.SearchList;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.manager.user.User;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SearchTravelTipsFragment extends QaHttpFrameXlvFragment<SearchAllCategoryBean> implements SearchFragment {

    private SearchAllTipsAdapter tipsAdapter;

    /**
     * Current search keyword. `setSearchKey` writes it; requests read it when built and side
     * callbacks compare against it.
     */
    private String key;

    /**
     * Stays false until `onActivityCreated`. Before then `setSearchKey` only stores the key,
     * because the first refresh happens there.
     */
    private boolean isInit;

    private QaTextView textChatView;
    private View bottomView;

    /**
     * Section list from the last main reply, into which side replies merge. It is null if a main
     * reply had no list.
     */
    private SearchList result;

    /**
     * Page size for the main request. Side requests ask for 5 each instead.
     */
    private int pageLimit = 3;

    // 关键字类型
    private String keyWordType = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        // Set before the first refresh so that later `setSearchKey` calls with `isFlash` can
        // trigger reloads.
        isInit = true;
        launchRefreshOnly();
    }

    @Override
    public void setSearchKey(String KeyWord, boolean isFlash) {
        this.key = KeyWord;
        // Reloads only when the caller asks for it and the fragment has already started its first
        // load.
        if (isFlash && isInit) {
            launchRefreshOnly();
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
        setPageLimit(pageLimit);
        setSwipeRefreshEnable(false);
        // The adapter gets the key as it is now, possibly null. `setKey` updates it before each
        // data change.
        tipsAdapter = new SearchAllTipsAdapter(getActivity(), key);
        getListView().setAdapter(tipsAdapter);
        getListView().setBackgroundResource(R.color.bg_gray_item);
        // Adds a 10dp spacer above the first section.
        addHeaderView(ViewUtil.inflateSpaceViewBydp(10));

        initBottom();
    }

    private void initBottom() {
        // Inflated once here. It is attached as a footer later by `updateFinally`.
        bottomView = ViewUtil.inflateLayout(R.layout.view_search_add_chat);
        textChatView = (QaTextView) bottomView
                .findViewById(R.id.tvChat);
        textChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = QaApplication.getUserManager().getUser();
                // Logged-in users open a chat session with a fixed account id. Everyone else is
                // sent to the login screen.
                if (user.isLogin()) {
                    ChatSessionActivityNew.startActivity(getActivity(), "4997295", "旅行小助手", "qyer", 0, null);
                } else {
                    LoginActivity.startActivity(getActivity());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (tipsAdapter != null) {
            tipsAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected Request<SearchAllCategoryBean> getRequest() {
        // The first load uses the list's page start index and the page size set in
        // `initContentView`.
        return getXListViewRequest(getPageStartIndex(),
                getPageLimit());
    }

    @Override
    protected Request<SearchAllCategoryBean> getXListViewRequest(
            int nextPageStartIndex, int pageLimit) {
        // Asks for four section types in one call. Guide, deal and ask lists are fetched
        // separately.
        return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH,
                SearchAllCategoryBean.class, SearchHttpUtil
                .getSearchListAllContentParams(key, pageLimit,
                        nextPageStartIndex,
                        "place,hotel,feed,thread",
                        "qyer/search/index:list"), SearchHttpUtil
                .getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(SearchAllCategoryBean getResult) {
        // A null reply returns false. Both non-null branches fall through and return true.
        if (getResult != null) {
            result = getResult.getList();

            // 如果搜索到的数据为空，只发送其他请求
            if (result == null
                    // place
                    || !(result.getPlace() != null
                    && CollectionUtil.isNotEmpty(result.getPlace()
                    .getEntry()))
                    // feed
                    && !(result.getFeed() != null
                    && CollectionUtil.isNotEmpty(result
                    .getFeed().getEntry()))
                    // thread
                    && !(result.getThread() != null
                    && CollectionUtil.isNotEmpty(result
                    .getThread().getEntry()))
                    // hotel
                    && !(result.getHotel() != null
                    && CollectionUtil.isNotEmpty(result
                    .getHotel().getEntry()))) {
                // 发送其他请求
                getRequestData();
            } else {
                // Main sections appear at once, before any side reply comes back.
                tipsAdapter.setKey(key);
                tipsAdapter.setData(invalidateListView(result));
                tipsAdapter.notifyDataSetChanged();

                // Side requests go out after every main reply, even when it had no sections. In
                // that case `result` may be null and each side reply just clears the adapter.
                getRequestData();
            }

        } else {
            return false;
        }
        return true;
    }

    private void updateFinally() {
        // Content is shown if any of seven sections has entries. Because every side reply calls
        // this, the choice is re-made as lists arrive. For example, empty main sections plus 2
        // asks still show the list.
        if ((result != null && result.getPlace() != null && CollectionUtil
                .isNotEmpty(result.getPlace().getEntry()))
                || (result != null && result.getJn() != null && CollectionUtil
                .isNotEmpty(result.getJn().getEntry()))
                || (result != null && result.getFeed() != null && CollectionUtil
                .isNotEmpty(result.getFeed().getEntry()))
                || (result != null && result.getDealList() != null && CollectionUtil
                .isNotEmpty(result.getDealList().getList()))
                || (result != null && result.getAsk() != null && CollectionUtil
                .isNotEmpty(result.getAsk().getList()))
                || (result != null && result.getThread() != null && CollectionUtil
                .isNotEmpty(result.getThread().getEntry()))
                || (result != null && result.getHotel() != null && CollectionUtil
                .isNotEmpty(result.getHotel().getEntry()))) {
            showContent();
            // Removing first keeps the footer from being added twice across repeated calls.
            getListView().removeFooterView(bottomView);
            getListView().addFooterView(bottomView);
        } else {
            hideContent();
            showEmptyTip();
        }
    }

    private void updateList(SearchAllCategoryBean getList) {
        // The adapter is emptied and rebuilt in full each time rather than appended to.
        tipsAdapter.clear();

        // 主搜索没有返回列表时无处合并
        if (result == null) {
            // Pushes the cleared state to the list so stale rows disappear.
            tipsAdapter.notifyDataSetChanged();
            return;
        }

        // Only lists present in the reply overwrite `result`. A reply lacking one keeps whatever
        // an earlier reply stored.
        if (getList != null && getList.getAskList() != null) {
            result.setAsk(getList.getAskList());
        }

        if (getList != null && getList.getDealList() != null) {
            result.setDealList(getList.getDealList());
        }

        if (getList != null && getList.getJnList() != null) {
            result.setJn(getList.getJnList());
        }

        tipsAdapter.setKey(key);
        tipsAdapter.setData(invalidateListView(result));
        tipsAdapter.notifyDataSetChanged();
    }


    /**
     * 单独请求攻略、折扣和问答
     */
    private void getRequestData() {
        // All three start at page 1 with 5 entries each, and they race. Each reply merges into the
        // same `result` independently.
        RequestGuide(5);

        RequestDealList(5);

        RequestAskList(5);
    }

    /**
     * 搜索攻略
     */
    private void RequestGuide(int pageLimit) {
        // A reply for a key that the user has since replaced is dropped.
        final String requestKey = key;
        // Guide entries are requested as type "jn" and stored in `result` through `setJn`.
        Request<SearchAllCategoryBean> request = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, SearchAllCategoryBean.class, SearchHttpUtil
                .getSearchListAllContentParams(key, pageLimit, 1,
                        "jn", "qyer/search/index:jnList"), SearchHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<SearchAllCategoryBean>() {
                    @Override
                    public void call(SearchAllCategoryBean response) {
                        if (!TextUtils.equals(requestKey, key)) {
                            return;
                        }
                        // Merges first, so the visibility check sees the new section.
                        updateList(response);
                        updateFinally();
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable t) {
                        // A failed guide request leaves the list and empty tip as they were.
                        super.call(t);
                    }

                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                    }
                });

    }

    /**
     * 搜索折扣
     */
    private void RequestDealList(int pageLimit) {
        // A reply for a key that the user has since replaced is dropped.
        final String requestKey = key;
        // Deal entries come back through `getDealList` on the reply.
        Request<SearchAllCategoryBean> request = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, SearchAllCategoryBean.class, SearchHttpUtil
                .getSearchListAllContentParams(key, pageLimit, 1,
                        "deal", "qyer/discount/zk/search_list:dealList"), SearchHttpUtil.getBaseHeader());

        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<SearchAllCategoryBean>() {
                    @Override
                    public void call(SearchAllCategoryBean response) {
                        if (!TextUtils.equals(requestKey, key)) {
                            return;
                        }
                        updateList(response);
                        updateFinally();
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable t) {
                        // Unlike the ask failure, this does not call `updateFinally`.
                        super.call(t);
                    }

                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                    }
                });
    }

    /**
     * 搜索问答
     */
    private void RequestAskList(int pageLimit) {
        // A reply for a key that the user has since replaced is dropped.
        final String requestKey = key;
        // Ask entries come back through `getAskList` on the reply.
        Request<SearchAllCategoryBean> request = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, SearchAllCategoryBean.class, SearchHttpUtil
                .getSearchListAllContentParams(key, pageLimit, 1,
                        "ask", "qyer/ask/question/search_list:askList"), SearchHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<SearchAllCategoryBean>() {
                    @Override
                    public void call(SearchAllCategoryBean response) {
                        if (!TextUtils.equals(requestKey, key)) {
                            return;
                        }
                        updateList(response);
                        updateFinally();
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable t) {
                        super.call(t);
                        // A failed ask reply still decides content or empty tip for what was found.
                        if (TextUtils.equals(requestKey, key)) {
                            updateFinally();
                        }
                    }

                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                    }
                });
    }


    /**
     * 设置显示列表的数据
     */
    private List invalidateListView(SearchList result) {
        // A raw list of mixed section objects. Insertion order is the on-screen order.
        List list = new ArrayList();

        // 第一个显示部分:关键字
        if (result.getKeyword() != null) {
            SearchKeyWord keyWord = result.getKeyword();
            if (keyWord != null) {
                // The type is recorded for any keyword, but only "extra_info" and "place" keywords
                // are added as the first row.
                keyWordType = keyWord.getType();
                if (keyWord.getType().equals("extra_info")
                        || keyWord.getType().equals("place")) {
                    list.add(keyWord);
                }
            }
        }

        // 第二显示部分:信息
        if (result.getPlace() != null
                && CollectionUtil.isNotEmpty(result.getPlace().getEntry())) {
            // Each section is added only if its list is non-empty, in this order: place, guide,
            // hotel, deal, thread, feed, ask. For example, 0 places, 3 hotels and 2 asks give
            // [hotel, ask], after any keyword.
            list.add(result.getPlace());
        }

        if (result.getJn() != null
                && CollectionUtil.isNotEmpty(result.getJn().getEntry())) {
            list.add(result.getJn());
        }

        if (result.getHotel() != null
                && CollectionUtil.isNotEmpty(result.getHotel().getEntry())) {
            list.add(result.getHotel());
        }

        if (result.getDealList() != null
                && CollectionUtil.isNotEmpty(result.getDealList().getList())) {
            list.add(result.getDealList());
        }

        if (result.getThread() != null
                && CollectionUtil.isNotEmpty(result.getThread().getEntry())) {
            list.add(result.getThread());
        }

        if (result.getFeed() != null
                && CollectionUtil.isNotEmpty(result.getFeed().getEntry())) {
            list.add(result.getFeed());
        }
        if (result.getAsk() != null
                && CollectionUtil.isNotEmpty(result.getAsk().getList())) {
            list.add(result.getAsk());
        }

        // Can be empty when no section has entries and no keyword qualifies.
        return list;
    }

}
