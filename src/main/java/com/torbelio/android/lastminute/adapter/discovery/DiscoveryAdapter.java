/*
 * Binds a list of HomeViewPagerBean items to discovery topic rows, each showing one network image
 * that opens the item when tapped. ExAdapter gets a holder from getViewHolder. The holder looks up
 * its views once in initConvertView, then invalidateConvertView fills them for the row at
 * mPosition. The Activity given to the constructor is shared by every holder as the context for
 * analytics and navigation.
 */
package com.torbelio.android.lastminute.adapter.discovery;

import android.app.Activity;
import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.main.MainEventsDispatchUtil;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * Every position gets the same holder class, so each row uses the item_discover_topic layout.
 */
public class DiscoveryAdapter extends ExAdapter<HomeViewPagerBean> implements QaDimenConstant {

    /**
     * Kept for the adapter's lifetime and used by the holders to log click events and launch
     * screens.
     */
    private Activity mActivity;

    public DiscoveryAdapter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new DiscoverTopicViewHolder();
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }


    public class DiscoverTopicViewHolder extends ExViewHolderBase {
        private SimpleDraweeView aiv;
        private View view;

        public DiscoverTopicViewHolder() {

        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_discover_topic;
        }

        /**
         * Must run before invalidateConvertView, which uses both views found here without null
         * checks. The whole topicView container, not only the image, is the click target.
         */
        @Override
        public void initConvertView(View convertView) {
            view = convertView.findViewById(R.id.topicView);
            aiv = (SimpleDraweeView) convertView.findViewById(R.id.ivDiscoverTopic);
        }

        /**
         * Banner点击
         */
        private void onBannerClick(HomeViewPagerBean slide) {
            if (slide != null) {
                if (TextUtil.filterNull(slide.getOpenType()) != null && slide.getOpenType().equals("1")) {
                    DealDetailActivity.start(mActivity, "" + slide.getId(), slide.getUrl());
                } else if (TextUtil.filterNull(slide.getOpenType()) != null && slide.getOpenType().equals("2")) {
                    TopicActivity.start(mActivity, 0, slide.getTitle(), "", "" + slide.getId(), slide.getImgUrl());
                } else if (TextUtil.filterNull(slide.getOpenType()) != null && slide.getOpenType().equals("3")) {
                    WebViewUrlUtil.getUrlDistribute(mActivity, slide.getUrl(), true, "", null, false);
                } else if (TextUtil.filterNull(slide.getOpenType()) != null && slide.getOpenType().equals("4")) {//打开原生的浏览器
                    WebViewUrlUtil.openNativeBrowser(mActivity, slide.getUrl());
                } else if (TextUtil.filterNull(slide.getOpenType()) != null && slide.getOpenType().equals("5")) {
                    ArticleDetailActivity.start(mActivity, slide.getUrl(), false);
                }
            }
        }

        @Override
        public void invalidateConvertView() {
            // The image URI is rebuilt on every bind from the current item's image URL, so a
            // recycled row shows the new item's picture.
            aiv.setImageURI(FrescoUtil.getUriFromyNetImg(getItem(mPosition).getImgUrl()));
            // A fresh listener replaces the previous one on each bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAgent.onEvent(mActivity, "Topiclistclick");
                    // The item is read through mPosition when the tap happens, not when the
                    // listener was set, so the click follows whatever row the holder shows at that
                    // moment. After the Topiclistclick event is logged, MainEventsDispatchUtil
                    // decides where to go.
                    MainEventsDispatchUtil.onBannerClick(mActivity, getItem(mPosition));
                }
            });
        }
    }
}
