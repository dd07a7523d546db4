/*
 * Shows up to six related tags as a horizontal, scrollable row and opens a tag's detail page when
 * one is tapped. onCreateView inflates the section, sets up the RecyclerView with its adapter and
 * spacing, and wires the click handler. invalidate then feeds it data: an empty list hides the tag
 * container, and a non-empty one is trimmed, shown and bound. setLlUgcTagBgColor only ever shows
 * the divider and sets the background; it never hides anything.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.tag.TagDetailActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.search.UgcAboutTagAdapter;
import com.torbelio.android.jinnang.bean.post.SubTag;
import com.torbelio.android.jinnang.bean.search.UgcAboutTag;
import com.torbelio.android.lib.util.QyerAgent;

import java.util.List;

/**
 * 相关tag
 */
public class UgcAboutTagWidget extends ExLayoutWidget {

    private RecyclerView     mRecyclerView;
    private UgcAboutTagAdapter mAdapter;
    private LinearLayout     llUgcTag, llTags;
    private View             vSplit;

    public UgcAboutTagWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(final Activity activity, Object... args) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_search_ugc_recommend, null);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        llUgcTag = (LinearLayout) contentView.findViewById(R.id.llUgcTag);
        llTags = (LinearLayout) contentView.findViewById(R.id.llTags);
        vSplit = contentView.findViewById(R.id.vSplit);
        // The 3dp vertical padding is applied in code, on top of whatever the layout declares.
        mRecyclerView.setPadding(0, DensityUtil.dip2px(3), 0, DensityUtil.dip2px(3));
        // Turning off nested scrolling keeps this horizontal list from joining the nested
        // scrolling of an enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        mAdapter = new UgcAboutTagAdapter();
        // The layout manager is built with the application context rather than the activity passed
        // in.
        LinearLayoutManager layoutManager = new LinearLayoutManager(QaApplication.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(10), DensityUtil.dip2px(2), DensityUtil.dip2px
                (13)));

        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<UgcAboutTag>() {
            @Override
            public void onItemClick(BaseRvAdapter<UgcAboutTag> adapter, View view, int position, UgcAboutTag ugcAboutTag) {
                // A null item produces neither the event nor a navigation.
                if (ugcAboutTag != null){
                    // Reports a tap event carrying the tag's id and name before navigating.
                    QyerAgent.onQyEvent("searchbiutab", new QyerAgent.QyEvent("tagid", ugcAboutTag.getId()),
                            new QyerAgent.QyEvent("tagname", ugcAboutTag.getName()));

                    // TagDetailActivity takes a SubTag, so the id and name are copied across into
                    // a new one.
                    SubTag subTag = new SubTag();
                    subTag.setTag_id(ugcAboutTag.getId());
                    subTag.setTag_name(ugcAboutTag.getName());
                    TagDetailActivity.startActivity(activity, subTag);
                }
            }
        });
        return contentView;
    }

    public void invalidate(List<UgcAboutTag> list) {
        if (CollectionUtil.isEmpty(list)) {
            ViewUtil.goneView(llTags);
        } else {

            // For example, a list of 9 tags is cut to its first 6. subList returns a new view
            // object on every call, so a list longer than six never matches the stored tag at the
            // identity check below and is rebound each time.
            if (CollectionUtil.size(list) > 6) {
                list = list.subList(0, 6);
            }

            ViewUtil.showView(llTags);
            //加上背景色
            llTags.setBackgroundColor(llTags.getResources().getColor(R.color.white_normal));
            // This is an identity check, not an equality check. Passing the same list instance
            // again skips rebinding, although the container is still shown and recoloured first.
            if (list == mRecyclerView.getTag())
                return;
            // Stores the bound list as the RecyclerView's tag so the next call can detect a
            // repeat.
            mRecyclerView.setTag(list);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setLlUgcTagBgColor(boolean isNotEmpty) {
        // Passing false does nothing, so this method never hides the divider or resets the
        // background.
        if (isNotEmpty) {
            llTags.setBackgroundColor(llTags.getResources().getColor(R.color.white_normal));
            ViewUtil.showView(vSplit);
        }
    }
}
