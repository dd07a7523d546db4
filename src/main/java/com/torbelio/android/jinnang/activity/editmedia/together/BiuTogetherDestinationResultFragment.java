/*
 * Shows a search list of topics, places or hotels, filled by a POST to the tag-suggest endpoint
 * with the current key. Arguments choose the kind (type) and whether an entry for creating a new
 * item may be added. setSearchKey stores the key and, once initData has run, triggers a refresh.
 * getListInvalidateContent picks the list matching type from the response and may put a
 * self-created entry for the filtered keyword at the top. A click logs an analytics event and
 * passes the picked item to the hosting BiuTogetherDestinationActivity and to an optional
 * listener.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.activity.search.SearchFragment;
import com.torbelio.android.jinnang.adapter.post.ISearchUgcAllType;
import com.torbelio.android.jinnang.adapter.post.UgcHistoryRvAdapter;
import com.torbelio.android.jinnang.bean.post.SearchTagSuggest;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class BiuTogetherDestinationResultFragment extends BaseHttpRvFragmentEx<SearchTagSuggest> implements SearchFragment {

    /**
     * Query text sent with each request; it starts empty.
     */
    private String key = "";
    /**
     * Defaults to true; newInstanceWithNoCreateNewItem passes false.
     */
    private boolean mCreateWhenNone = true;
    /**
     * Set in initData; before that, setSearchKey only stores the key.
     */
    private boolean isInit;
    private int type;
    private String typeName;
    private boolean isShowPoi;
    private Activity mActivity;

    private BiuTogetherDestinationViewModel mViewModel;
    private OnItemSelectedListener mListener;

    private UgcHistoryRvAdapter rvAdapter;
    public interface OnItemSelectedListener {
        void onItemSelectedItem(SearchUgcItem ugcItem);
    }

    /**
     * type 0, 1 or 2 selects topics, places or hotels in getListInvalidateContent.
     */
    public static BiuTogetherDestinationResultFragment newInstance(Context context, int type, boolean isShowPoi) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isShowPoi", isShowPoi);
        return (BiuTogetherDestinationResultFragment) Fragment.instantiate(context, BiuTogetherDestinationResultFragment.class.getName(), args);
    }

    /**
     * 需要被其他地方调用的时候，不创建新的实体
     * @param context
     * @param type
     * @param isShowPoi
     * @return
     */
    public static BiuTogetherDestinationResultFragment newInstanceWithNoCreateNewItem(Context context, int type, boolean isShowPoi) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isShowPoi", isShowPoi);
        args.putBoolean("createwhennone", false);
        return (BiuTogetherDestinationResultFragment) Fragment.instantiate(context, BiuTogetherDestinationResultFragment.class.getName(), args);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Fragment.instantiate passes its args through here, so type and the create flag are ready
        // right after construction; a missing "type" gives 0.
        if(args != null) {
            type = args.getInt("type", 0);
            mCreateWhenNone = args.getBoolean("createwhennone", true);
        }

        // typeName labels the created entry; a type outside 0 to 2 leaves it null.
        if (type == 0) {
            typeName = "话题";
        } else if (type == 1) {
            typeName = "地点";
        } else if (type == 2) {
            typeName = "酒店";
        }
    }

    @Override
    protected void requestFocus() {
    }

    @Override
    protected void setFocusView() {
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }
    @Override
    protected void onFragmentVisibleChanged(boolean visible) {
        super.onFragmentVisibleChanged(visible);
    }

    @Override
    protected void initData() {
        super.initData();
        isInit = true;

        mActivity = getActivity();
        mViewModel = ViewModelProviders.of(getActivity()).get(BiuTogetherDestinationViewModel.class);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setSwipeRefreshEnable(false);
        // 20 is the page size that reaches getRequest as limit.
        setPageLimit(20);

        rvAdapter = new UgcHistoryRvAdapter(mActivity);
        setAdapter(rvAdapter);
        setLoadMoreEnable(false);

        rvAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<ISearchUgcAllType>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable ISearchUgcAllType itemData) {
                // Only rows whose itemIType is 2 are treated as SearchUgcItem, and the cast below
                // relies on that check.
                if (itemData == null) {
                    return;
                }
                if (itemData.getItemIType() != 2) {
                    return;
                }
                SearchUgcItem searchUgcItem = (SearchUgcItem) itemData;
                // The type is compared as the strings "0", "1" and "2"; any other type logs no
                // event.
                if (searchUgcItem.getType().equals("0")) {
                    UmengAgent.onEvent(getActivity(), "postNewAddTopicSuc");
                    QyerAgent.onQyEvent("postNewAddTopicSuc");
                } else if (searchUgcItem.getType().equals("1")) {
                    UmengAgent.onEvent(getActivity(), "postNewAddPlaceSuc");
                    QyerAgent.onQyEvent("postNewAddPlaceSuc");
                } else if (searchUgcItem.getType().equals("2")) {
                    UmengAgent.onEvent(getActivity(), "postNewAddHotelSuc");
                    QyerAgent.onQyEvent("postNewAddHotelSuc");
                }

                // The host activity gets the item first, which clears the search text and shows
                // the user list; the optional listener is called after it.
                if (mActivity instanceof BiuTogetherDestinationActivity) {
                    ((BiuTogetherDestinationActivity) mActivity).onResultFragmentClick(searchUgcItem);
                }
                if (mListener != null) {
                    mListener.onItemSelectedItem(searchUgcItem);
                }
            }
        });
    }




    @Override
    protected ObjectRequest<SearchTagSuggest> getRequest(int page, int limit) {
        Map<String, String> map = SearchHttpUtil.getSearchUgcTagSuggestParams(key, limit, page, String.valueOf(type), "");
        if (getArguments() != null) {
            // isShowPoi is reread from the arguments on each request and defaults to true; when it
            // is false, the request adds is_together=1.
            isShowPoi = getArguments().getBoolean("isShowPoi", true);
        }
        if (!isShowPoi) {
            map.put("is_together", "1");
        }
        return QyerReqFactory.newPost(HttpApi.URL_GET_SERARCH_TAGSUGGEST, SearchTagSuggest.class, map, SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(SearchTagSuggest object) {
        // A null response counts as invalid; anything else goes to the base check.
        if (null == object) {
            return false;
        } else {
            return super.invalidateContent(object);
        }
    }

    @Override
    protected List<?> getListInvalidateContent(SearchTagSuggest content) {
        List<SearchUgcItem> dataList = null;
        try {
            if (type == 0) {
                dataList = content.getTopic();
            } else if (type == 1) {
                dataList = content.getPlace();
            } else if (type == 2) {
                dataList = content.getHotel();
            }
            // The create entry is only considered when mTempIndex is 1 and the response's create
            // flag is 1.
            if (mTempIndex == 1) {
                if(content.getCreate_flag() == 1) {
                    // createNew ends true when some item's name equals key exactly, and then no
                    // entry is added. For example, with key "Paris", a list holding "Paris" gets
                    // no entry, while a list holding only "Paris Hilton" gets one.
                    boolean createNew = false;
                    if (dataList != null && CollectionUtil.isNotEmpty(dataList)) {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getName().equals(key)) {
                                createNew = true;
                                break;
                            }
                        }
                    }
                    if (!createNew) {
                        if(mCreateWhenNone) {
                            // The entry takes the response's filtered keyword and its key as name
                            // and id, is marked as created by the user, and goes in at index 0 as
                            // the first row.
                            SearchUgcItem searchUgcItem = new SearchUgcItem();
                            searchUgcItem.setId(content.getFilter_keyword_key());
                            searchUgcItem.setName(content.getFilter_keyword());
                            searchUgcItem.setType("" + type);
                            searchUgcItem.setType_name(typeName);
                            searchUgcItem.setCreateBySelf(true);
                            searchUgcItem.setDesc("创建" + typeName);
                            // A null list, for example when type is outside 0 to 2, becomes a new
                            // list holding only the created entry.
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                            }
                            dataList.add(0, searchUgcItem);
                        }
                    }
                }
            }
            return dataList;
        } catch (Exception e){
            // On any exception, whatever dataList held at that point is returned, which may be
            // null.
            return dataList;
        }
    }


    @Override
    public void setSearchKey(String key, boolean refresh) {
        this.key = key;
        // A refresh runs only when asked for and after initData; otherwise the key waits for the
        // next request.
        if (refresh && isInit) {
            launchRefreshOnly();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }
}
