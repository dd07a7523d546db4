/*
 * Shows related UGC tags by hosting a UgcAboutTagWidget supplied when the holder is created. The
 * holder moves the widget's content view into its flContainer, and convert passes the row's tag
 * list and background-color flag to the widget.
 */
package com.torbelio.android.jinnang.adapter.search.provider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.widget.UgcAboutTagWidget;
import com.torbelio.android.jinnang.bean.search.SearchUgcBeanTag;

public class UgcAboutTagProvider extends BaseItemProvider<SearchUgcBeanTag, UgcAboutTagProvider.UgcAboutTagHolder> {
    @Override
    public int layout() {
        return R.layout.item_main_deal_frame_layout;
    }

    @Override
    public int viewType() {
        return 25;
    }

    @Override
    public void convert(UgcAboutTagHolder holder, SearchUgcBeanTag tag, int position) {
        // Without a widget, nothing is bound.
        if (holder.tagWidget != null) {
            holder.tagWidget.invalidate(tag.getList());
            holder.tagWidget.setLlUgcTagBgColor(tag.isChangeBgColor());
        }
    }

    public static class UgcAboutTagHolder extends BaseViewHolder {
        public UgcAboutTagWidget tagWidget;

        public UgcAboutTagHolder(View view, UgcAboutTagWidget owner) {
            super(view);
            tagWidget = owner;
            // A view can sit in only one parent, so the content view is removed from any earlier
            // parent before it is added here.
            if (tagWidget.getContentView().getParent() != null) {
                ((ViewGroup) tagWidget.getContentView().getParent()).removeView(tagWidget.getContentView());
            }
            ((FrameLayout) getView(R.id.flContainer)).addView(tagWidget.getContentView());

        }
    }
}
