/*
 * Binds hotel info items of view type 2 into a frame layout by handing each item's photo list to a
 * HotelOfficialPhotoWidget, which the holder hosts inside its flContainer.
 */
package com.torbelio.android.hotel.adapter.biu;

import android.view.View;
import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.biu.TagDetail;

public class HotelOfficialPhotoProvider extends BaseItemProvider<TagDetail.HotelInfoBean,HotelOfficialPhotoProvider.TopicHolder> {


    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.qh_item_main_deal_frame_layout;
    }

    @Override
    public void convert(TopicHolder helper, TagDetail.HotelInfoBean item, int position) {
        if (helper.tagWidget != null) {
            helper.tagWidget.invalidate(item.getAll_photos());
        }

    }

    public static class TopicHolder extends BaseViewHolder {
        public HotelOfficialPhotoWidget tagWidget;

        public TopicHolder(View view, HotelOfficialPhotoWidget detailTagListWidget) {
            super(view);
            this.tagWidget = detailTagListWidget;
            // A View may have only one parent, and addView throws if the child already has one, so
            // the widget's content view is detached from any earlier container before it is added
            // here.
            if(tagWidget.getContentView().getParent() != null) {
                ((ViewGroup)tagWidget.getContentView().getParent()).removeView(tagWidget.getContentView());
            }
            ((ViewGroup) getView(R.id.flContainer)).addView(tagWidget.getContentView());
        }
    }
}
