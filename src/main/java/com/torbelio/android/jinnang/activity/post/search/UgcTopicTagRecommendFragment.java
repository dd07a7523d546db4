/*
 * Shows recommended topic tags in two lists, with parent categories on the left and the selected
 * parent's child tags on the right. The request runs on first visibility, cache first and then
 * refresh. Each delivered list makes its first parent the selection. mCurrentSelected and each
 * bean's selected flag are the shared state: the parent click handler moves them, and
 * TagParentAdapter draws from them. Tapping a child row returns it as a topic item under "ugcItem"
 * and records history. Tapping a row's activity icon opens the tag's URL.
 */
package com.torbelio.android.jinnang.activity.post.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.extension.BaseHttpUiFragment;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.HotTag;
import com.torbelio.android.jinnang.bean.post.SearchTopicTagRecommend;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;

import java.util.List;

/**
 * Description：话题推荐页面
 */
public class UgcTopicTagRecommendFragment extends BaseHttpUiFragment<List<SearchTopicTagRecommend>> {

    private TagParentAdapter        mTagParentAdapter;
    private TagChildAdapter         mTagChildAdapter;
    /**
     * The parent whose sub-tags fill the child list. Its selected flag is true, and the parent
     * click handler clears the flag on the one it replaces.
     */
    private SearchTopicTagRecommend mCurrentSelected;

    public static UgcTopicTagRecommendFragment newInstance(Context context) {
        return (UgcTopicTagRecommendFragment) Fragment.instantiate(context, UgcTopicTagRecommendFragment.class.getName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must hold rvTagParent and rvTagChild, since initContentView looks both up by
        // id.
        setContentView(R.layout.view_search_topic_suggest);
    }


    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Cached data, if present, can reach invalidateContent before the network result, so the
        // first-parent selection may run twice.
        launchCacheAndRefresh();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        RecyclerView rvTagParent = (RecyclerView) findViewById(R.id.rvTagParent);
        RecyclerView rvTagChild = (RecyclerView) findViewById(R.id.rvTagChild);
        rvTagParent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mTagParentAdapter = new TagParentAdapter();
        // Parent taps arrive as child clicks on the name view that convert registers, not as
        // whole-row clicks.
        mTagParentAdapter.setOnItemChildClickListener(getParentClickListener());
        rvTagParent.setBackgroundColor(getColorInt(R.color.color_d8d8d8_trans20));
        rvTagParent.setAdapter(mTagParentAdapter);
        rvTagChild.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mTagChildAdapter = new TagChildAdapter();
        mTagChildAdapter.setOnItemClickListener(getChildClickListener());
        mTagChildAdapter.setOnItemChildClickListener(getChildTagClickListener());
        rvTagChild.setBackgroundColor(getColorInt(R.color.white_normal));
        // bindToRecyclerView is what lets the parent click handler later call getRecyclerView() to
        // scroll. The header is added after binding.
        mTagChildAdapter.bindToRecyclerView(rvTagChild);
        mTagChildAdapter.addHeaderView(getHeader());
    }


    private View getHeader() {
        TextView headerView = new TextView(getActivity());
        headerView.setText("准确添加相关话题，获得更多曝光");
        headerView.setTextColor(getColorInt(R.color.black_trans40));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Padding is left 20, top 25, right 10, bottom 4 dp.
        headerView.setPadding(DensityUtil.dip2px(20), DensityUtil.dip2px(25), DensityUtil.dip2px(10), DensityUtil.dip2px(4));
        return headerView;
    }


    @Override
    protected boolean invalidateContent(List<SearchTopicTagRecommend> listObj) {
        // A null or empty list returns false and leaves both adapters untouched.
        if (CollectionUtil.isNotEmpty(listObj)) {
            // Each delivered list selects its first parent again.
            mCurrentSelected = listObj.get(0);
            mCurrentSelected.setSelected(true);
            mTagParentAdapter.setData(listObj);
            // Sub-tags are pushed only when non-empty. Otherwise the child adapter keeps whatever
            // it held before.
            if (CollectionUtil.isNotEmpty(listObj.get(0).getSub_tag())) {
                mTagChildAdapter.setData(listObj.get(0).getSub_tag());
            }
            return true;
        }
        return false;
    }

    @Override
    protected Request<List<SearchTopicTagRecommend>> getRequest() {
        return QyerReqFactory.newGet(HttpApi.GET_UGC_TOPIC_TAG_SUGGEST, SearchTopicTagRecommend.class, BaseHtpUtil.getBaseParams());
    }

    private BaseRvAdapter.OnItemChildClickListener<SearchTopicTagRecommend> getParentClickListener() {
        return new BaseRvAdapter.OnItemChildClickListener<SearchTopicTagRecommend>() {
            @Override
            public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable SearchTopicTagRecommend searchTopicTagRecommend) {
                // Identity check: tapping the parent that is already selected returns early, so no
                // redraw or scroll happens.
                if (searchTopicTagRecommend == null || mCurrentSelected == searchTopicTagRecommend) {
                    return;
                }
                if (view.getId() == R.id.tvTagParentName) {
                    if (mCurrentSelected != null) {
                        mCurrentSelected.setSelected(false);
                    }
                    mCurrentSelected = searchTopicTagRecommend;
                    mCurrentSelected.setSelected(true);
                    // A full refresh redraws both the old parent, now unselected, and the new one.
                    mTagParentAdapter.notifyDataSetChanged();
                    if (CollectionUtil.isNotEmpty(searchTopicTagRecommend.getSub_tag())) {
                        mTagChildAdapter.setData(searchTopicTagRecommend.getSub_tag());
                        // After the swap the child list scrolls back to its first position, so the
                        // header shows again.
                        mTagChildAdapter.getRecyclerView().scrollToPosition(0);
                    }
                }
            }
        };
    }

    private BaseRvAdapter.OnItemClickListener<HotTag> getChildClickListener() {
        return new BaseRvAdapter.OnItemClickListener<HotTag>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable HotTag topicTagItem) {
                // getActivity() can be null once the fragment is detached, and setResult below
                // needs it.
                if (topicTagItem == null || getActivity() == null) {
                    return;
                }
                // The same bean.post SearchUgcItem as UgcPoiRvFragment's, which the note editor
                // reads. A picked tag is always returned as topic type "0" under "ugcItem".
                SearchUgcItem item = new SearchUgcItem();
                Intent intent = new Intent();
                // Only id, name and type are filled in, and the isCreateBySelf check seen
                // elsewhere is not applied here.
                item.setId(topicTagItem.getId());
                item.setName(topicTagItem.getTag_name());
                item.setType(String.valueOf(0));
                intent.putExtra("ugcItem", item);
                getActivity().setResult(Activity.RESULT_OK, intent);
                // Every pick is recorded, e.g. id "5", name "A" gives the key "0_A_5". The last
                // argument is 10.
                QaShareUtil.saveGlobalSearchUgcInsertHistoryData(getContext(), item.getType() + "_" + item.getName() + "_" + item.getId(), 10);
                finish();
            }
        };
    }

    private BaseRvAdapter.OnItemChildClickListener<HotTag> getChildTagClickListener() {
        return new BaseRvAdapter.OnItemChildClickListener<HotTag>() {
            @Override
            public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable HotTag hotTag) {
                if (hotTag == null || getActivity() == null) {
                    return;
                }
                // Reached only through the ivTagActivity view registered in
                // TagChildAdapter.convert.
                ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), hotTag.getUrl());
            }
        };
    }

    private static class TagChildAdapter extends BaseRvAdapter<HotTag, BaseViewHolder> {

        TagChildAdapter() {
            super(R.layout.item_ugc_topic_tag_child);
        }

        @Override
        protected void convert(BaseViewHolder helper, final HotTag item) {
            FrescoImageView ivCover = helper.getView(R.id.ivCover);
            ivCover.setImageURI(item.getCover());
            helper.setText(R.id.tvChildName, item.getTag_name());
            FrescoImageView ivOverLayView = helper.getView(R.id.ivOverlay);
            ivOverLayView.setImageURI(R.drawable.ic_tag_topic_white_15);
            // The literal comes first in the comparison, so a null has_activity counts as not "1".
            if ("1".equals(item.getHas_activity())) {
                if (TextUtil.isNotEmpty(item.getActivity())) {
                    helper.setText(R.id.tvActivityName, item.getActivity());
                    // The name gets true only when the flag is "1" and the text is non-empty. The
                    // icon gets true whenever the flag is "1", and both get false otherwise.
                    helper.setGone(R.id.tvActivityName, true);
                } else {
                    helper.setGone(R.id.tvActivityName, false);
                }
                FrescoImageView ivActivity = helper.getView(R.id.ivTagActivity);
                ivActivity.setImageURI(R.drawable.ic_tag_suggest_activity);
                helper.setGone(R.id.ivTagActivity, true);
            } else {
                helper.setGone(R.id.tvActivityName, false);
                helper.setGone(R.id.ivTagActivity, false);
            }
            // Registered for every row, so a tap on this view goes to the listener from
            // getChildTagClickListener, not to the row listener.
            helper.addOnClickListener(R.id.ivTagActivity);
        }
    }

    private static class TagParentAdapter extends BaseRvAdapter<SearchTopicTagRecommend, BaseViewHolder> {

        TagParentAdapter() {
            super(R.layout.item_ugc_topic_tag_parent);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SearchTopicTagRecommend item) {
            TextView textView = helper.getView(R.id.tvTagParentName);
            textView.setText(item.getTab_name());
            // Style comes only from the bean's selected flag, which the parent click handler keeps
            // in step with mCurrentSelected.
            setTextViewFace(textView, item.isSelected());
            helper.addOnClickListener(R.id.tvTagParentName);
        }

        private void setTextViewFace(TextView textView, boolean isSelected) {
            textView.setSelected(isSelected);
            // Selected names are 16 and bold on a white background. Others are 14 and normal.
            textView.setTextSize(isSelected ? 16 : 14);
            if (isSelected) {
                textView.setBackgroundResource(R.color.white_normal);
            } else {
                // The background is cleared explicitly because recycled views may still carry the
                // white fill from a selected row.
                textView.setBackground(null);
            }
            textView.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
        }
    }
}
