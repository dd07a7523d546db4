/*
 * Searches one kind of UGC item (type 0 topic "话题", 1 place "地点", 2 hotel "酒店") for the current
 * key and lets the user pick one, which becomes the host activity's result. setArguments fixes the
 * type and its label, and initData marks the fragment ready. setSearchKey stores the key and can
 * start a refresh. getRequest posts key, limit, page and type. getListInvalidateContent takes the
 * list matching the type and may put a "create" entry at its head. A click on a searchable item
 * logs an event, sets RESULT_OK with the item, records history and finishes.
 */
package com.torbelio.android.jinnang.activity.post.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentalor.util.TextUtil;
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
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class UgcPoiRvFragment extends BaseHttpRvFragmentEx<SearchTagSuggest>implements SearchFragment {
	private Activity mActivity;
	private String typeName;
	private int type;
	/**
	 * Starts empty so onFragmentFirstVisible sends no request until setSearchKey has given a real
	 * key.
	 */
	private String key = "";
	private UgcHistoryRvAdapter rvAdapter;
	/**
	 * Set in initData. Before that, setSearchKey only stores the key, and the first search is left
	 * to onFragmentFirstVisible.
	 */
	private boolean isInit;

	/**
	 * The type travels in the arguments bundle and is read back in setArguments, so it is not kept
	 * only in a field.
	 */
	public static UgcPoiRvFragment newInstance(Context context, int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		return (UgcPoiRvFragment) Fragment.instantiate(context, UgcPoiRvFragment.class.getName(), bundle);
	}

	@Override public void setArguments(@Nullable Bundle args) {
		super.setArguments(args);
		if (args != null) {
			// A missing "type" falls back to 0, the topic kind. typeName is later used for the
			// created entry's type name and its "创建"+label description.
			type = args.getInt("type", 0);
		}
		if (type == 0) {
			typeName = "话题";
		} else if (type == 1) {
			typeName = "地点";
		} else if (type == 2) {
			typeName = "酒店";
		}
	}

	@Override protected void requestFocus() {
	}

	@Override protected void onFragmentFirstVisible() {
		super.onFragmentFirstVisible();
		if (TextUtil.isNotEmpty(key)) {
			launchRefreshOnly();
		}
	}

	@Override protected void onFragmentVisibleChanged(boolean visible) {
		super.onFragmentVisibleChanged(visible);
	}

	@Override protected void initData() {
		super.initData();
		isInit = true;
		mActivity = getActivity();
	}

	@Override protected void initContentView() {
		super.initContentView();
		// No pull-to-refresh and no load-more, so each key shows one request of up to 20 rows.
		setSwipeRefreshEnable(false);
		setPageLimit(20);
		rvAdapter = new UgcHistoryRvAdapter(mActivity);
		setAdapter(rvAdapter);
		setLoadMoreEnable(false);
		rvAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<ISearchUgcAllType>() {
			@Override public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable ISearchUgcAllType itemData) {
				// Only items whose getItemIType() is 2 are handled, and the cast below depends on
				// that check.
				if (itemData != null && itemData.getItemIType() == 2) {
					SearchUgcItem searchUgcItem = (SearchUgcItem) itemData;
					// The string type "0", "1" or "2" picks the event name sent to both analytics
					// agents.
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
					Intent intent = new Intent();
					intent.putExtra("ugcItem", searchUgcItem);
					// The result is set before finish() so the caller receives the picked item.
					mActivity.setResult(Activity.RESULT_OK, intent);
					// History key is type_name_id, e.g. type "1", name "A", id "7" gives "1_A_7".
					// Entries built locally by getListInvalidateContent are skipped.
					if (!searchUgcItem.isCreateBySelf()) {// 如果是创建的内容，不保存历史记录
						QaShareUtil.saveGlobalSearchUgcInsertHistoryData(getContext(), searchUgcItem.getType() + "_" + searchUgcItem.getName() + "_" + searchUgcItem.getId(), 10);
					}
					finish();
				}
			}
		});
	}

	@Override
	protected ObjectRequest<SearchTagSuggest> getRequest(int page, int limit) {
		// The helper takes limit before page. The type goes as its decimal string, and the last
		// argument is an empty string.
		return QyerReqFactory.newPost(HttpApi.URL_GET_SERARCH_TAGSUGGEST, SearchTagSuggest.class, SearchHttpUtil.getSearchUgcTagSuggestParams(key, limit, page, String.valueOf(type), ""), SearchHttpUtil.getBaseHeader());
	}

	@Override protected boolean invalidateContent(SearchTagSuggest searchTagSuggest) {
		// A null response returns false here instead of reaching the base check.
		if (searchTagSuggest == null) {
			return false;
		}
		return super.invalidateContent(searchTagSuggest);
	}

	@Override protected List<?> getListInvalidateContent(SearchTagSuggest baseListObj) {
		List<SearchUgcItem> result = null;
		try {
			if (type == 0) {
				result = baseListObj.getTopic();
			} else if (type == 1) {
				result = baseListObj.getPlace();
			} else if (type == 2) {
				result = baseListObj.getHotel();
			}
			// The create entry is considered only when mTempIndex is 1 and the server's create
			// flag is 1.
			if (mTempIndex == 1 && baseListObj.getCreate_flag() == 1) {
				boolean isHasSameWord = false;
				if (result != null && CollectionUtil.isNotEmpty(result)) {
					for (int i = 0; i < result.size(); i++) {
						// Exact, case-sensitive match: key "Kyoto" with a result named "Kyoto"
						// suppresses the create entry, while "kyoto" does not.
						if (TextUtils.equals(result.get(i).getName(), key)) {
							isHasSameWord = true;
							break;
						}
					}
				}
				if (!isHasSameWord) {
					SearchUgcItem createItem = new SearchUgcItem();
					// Id and name come from the response's filter-keyword fields, not from the
					// local key.
					createItem.setId(baseListObj.getFilter_keyword_key());
					createItem.setName(baseListObj.getFilter_keyword());
					createItem.setType("" + type);
					createItem.setType_name(typeName);
					createItem.setCreateBySelf(true);
					createItem.setDesc("创建" + typeName);
					// result is null when the type is not 0–2 or the server sent no list, so a
					// fresh list still lets the create entry show.
					if (result == null) {
						result = new ArrayList<>();
					}
					// Index 0 puts the create entry above all server results.
					result.add(0, createItem);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override public void setSearchKey(String key, boolean isSearchImmediately) {
		this.key = key;
		// Both conditions are needed. Before initData has run, the request waits for
		// onFragmentFirstVisible.
		if (isSearchImmediately && isInit) {
			launchRefreshOnly();
		}
	}

	@Override protected void setFocusView() {
	}
}
