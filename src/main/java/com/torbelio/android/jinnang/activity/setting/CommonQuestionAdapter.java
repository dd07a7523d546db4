/*
 * Renders a flat CommonQuestion list in which each item's own type field selects either a group
 * header row or a question row. getItemViewType maps that field to a view type, and getViewHolder
 * builds the matching holder. Each holder binds its views with ButterKnife and reads its text from
 * the item at its position. Tapping a question row opens a detail page for that item's URL.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.bean.common.CommonQuestion;
import com.torbelio.android.jinnang.view.QaTextView;

public class CommonQuestionAdapter extends ExAdapter<CommonQuestion> {

    /**
     * These values double as view-type ids, so they must stay within 0 to getViewTypeCount() - 1.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_QUESTION = 1;

    private Activity mActivity;

    public CommonQuestionAdapter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        int type = getData().get(position).getType();
        switch (type) {
            case TYPE_GROUP:
                return TYPE_GROUP;
            case TYPE_QUESTION:
                return TYPE_QUESTION;
        }
        // An item whose type is neither constant falls back to the base view type, and
        // getViewHolder then returns null for it.
        return super.getItemViewType(position);
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        int type = getItemViewType(position);
        ExViewHolderBase holder = null;
        switch (type) {
            case TYPE_GROUP:
                holder = new GroupViewHolder();
                break;
            case TYPE_QUESTION:
                holder = new ItemViewHolder();
                break;
        }
        return holder;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct view types returned above, because the list recycles
        // rows by type.
        return 2;
    }

    class GroupViewHolder extends ExViewHolderBase {

        @BindView(R.id.common_question_group_name)
        QaTextView groupName;

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void invalidateConvertView() {
            groupName.setText(getData().get(mPosition).getGroup());
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_common_question_group;
        }
    }

    class ItemViewHolder extends ExViewHolderBase {

        @BindView(R.id.common_question_item_content)
        QaTextView itemContent;

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by mPosition at click time rather than captured when
                    // the view was created.
                    SubjectDetailActivity.startActivity(mActivity, getData().get(mPosition).getUrl());
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            itemContent.setText(getData().get(mPosition).getContent());
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_common_question_normal;
        }
    }
}
