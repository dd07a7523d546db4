/*
 * Frames arrive one at a time through addItemVideoInfo, which appends to the list and reports a
 * single-item insert, so the strip grows without rebinding the thumbnails already shown. Each
 * holder is a bare ImageView built in code with a fixed width and the parent's full height, and
 * binding loads the frame's file path through Glide.
 */
package com.torbelio.android.jinnang.activity.editmedia.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.video_trim.utils.VideoEditInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The frames of the video being trimmed, one thumbnail of the given width each, added as they are extracted.
 */
public class TrimVideoAdapter extends RecyclerView.Adapter<TrimVideoAdapter.FrameHolder> {

    private final Context mContext;
    private final int mItemWidth;
    /**
     * Items are only appended, never removed or reordered, so an earlier frame keeps its position.
     */
    private final List<VideoEditInfo> mFrames = new ArrayList<>();

    public TrimVideoAdapter(Context context, int itemWidth) {
        mContext = context;
        mItemWidth = itemWidth;
    }

    public void addItemVideoInfo(VideoEditInfo info) {
        mFrames.add(info);
        // The index is taken after the add, so the third frame added is reported at position 2.
        notifyItemInserted(mFrames.size() - 1);
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
        // The cast holds because every holder is made in onCreateViewHolder around an ImageView.
        Glide.with(mContext).load(new File(mFrames.get(position).path)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mFrames.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        FrameHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
