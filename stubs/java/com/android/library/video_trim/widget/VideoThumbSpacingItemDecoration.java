// Stand-in for the in-house video_trim module's VideoThumbSpacingItemDecoration: a margin before the first
// and after the last of the thumbnails.
package com.android.library.video_trim.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int thumbCount;

    public VideoThumbSpacingItemDecoration(int space, int thumbCount) {
        this.space = space;
        this.thumbCount = thumbCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = space;
        } else if (thumbCount > 0 && position == thumbCount - 1) {
            outRect.right = space;
        }
    }
}
