/*
 * Fills the head of a together card with the author's avatar and name, the publish time and the
 * note's title. init looks up the four views and registers the avatar and name as child-click
 * targets on the holder. convert then only sets values on them. Nothing is held that needs undoing
 * when the card leaves the window.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.detail.UgcTogetherViewHolder;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The head of a together card: who goes (avatar and name, tapping them opens the profile through
 * the list's handler), when it was posted and the note's title.
 */
public class TogetherUserConverter extends BaseDetailConverter<UgcDetail, UgcTogetherViewHolder> {

    /**
     * Set in init, then read by every convert call.
     */
    private FrescoImageView mIvAuthor;
    private TextView        mTvAuthorName;
    private TextView        mTvTime;
    private TextView        mTvTitle;

    public TogetherUserConverter(Activity activity, UgcTogetherViewHolder holder, View itemView) {
        super(holder, itemView);
    }

    /**
     * The two registered ids send their taps to the adapter's child-click listener, which tells
     * them apart by view id.
     */
    @Override
    public void init(UgcTogetherViewHolder holder, View itemView) {
        mIvAuthor = itemView.findViewById(R.id.ivAuthor);
        mTvAuthorName = itemView.findViewById(R.id.tvAuthorName);
        mTvTime = itemView.findViewById(R.id.tvPublishTime);
        mTvTitle = itemView.findViewById(R.id.tvTitle);
        holder.addOnClickListener(R.id.ivAuthor);
        holder.addOnClickListener(R.id.tvAuthorName);
    }

    /**
     * Sets all four views on each call, so a recycled card keeps nothing from its last note.
     */
    @Override
    public void convert(UgcDetail data, int position) {
        mIvAuthor.setImageURI(data.getAvator());
        mTvAuthorName.setText(data.getUsername());
        mTvTime.setText(data.getTimestr());
        mTvTitle.setText(data.getTitle());
    }

    /**
     * The head holds no playback or listeners, so there is nothing to stop here.
     */
    @Override
    public void onDetachedFormWindow() {
    }
}
