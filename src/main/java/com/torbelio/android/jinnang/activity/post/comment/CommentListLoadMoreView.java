package com.torbelio.android.jinnang.activity.post.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseLoadMoreView;
import com.torbelio.android.jinnang.R;

/**
 * The comment list's paging footer; at the end it says that there are no more comments.
 */
public class CommentListLoadMoreView extends BaseLoadMoreView {

    @Override
    public View createView(Context context, ViewGroup parent) {
        ViewGroup view = (ViewGroup) super.createView(context, parent);
        ((TextView) view.getChildAt(2)).setText(R.string.comment_list_end);
        return view;
    }
}
