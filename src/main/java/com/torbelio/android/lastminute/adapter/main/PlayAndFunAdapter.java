/*
 * Lists PlayAndFunBean items, each row inflated from item_play_and_fun by a holder that the
 * adapter creates per row. initConvertView finds the views and sizes the image to the full screen
 * width at a 360:225 ratio. invalidateConvertView relies on those fields to load the item's image
 * and to attach a click handler. A click starts TopicActivity from the stored activity with the
 * item's title, its ids as a string and its image.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DeviceUtil;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.bean.main.PlayAndFunBean;

public class PlayAndFunAdapter extends ExAdapter<PlayAndFunBean> {
    /**
     * Read once when the adapter is built, so every row uses the screen width at that moment.
     */
    int         aivWidth = DeviceUtil.getScreenWidth();
    /**
     * The activity that TopicActivity.start is launched from when a row is clicked.
     */
    Activity    mActivity;

    public PlayAndFunAdapter(Activity context) {
        this.mActivity = context;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new PlayAndFunViewHolder();
    }

    class PlayAndFunViewHolder extends ExViewHolderBase {
        private AsyncImageView aiv;
        private View view;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_play_and_fun;
        }

        @Override
        public void initConvertView(View convertView) {
            view = convertView.findViewById(R.id.topicView);
            aiv =  (AsyncImageView) convertView.findViewById(R.id.ivDiscoverTopic);
            // 按360:225的比例由宽计算高
            ViewGroup.LayoutParams lp = aiv.getLayoutParams();
            // The height is derived from the width, multiplying before dividing to keep integer
            // precision; a 1080px width gives 1080 * 225 / 360 = 675px.
            lp.width = aivWidth;
            lp.height = aivWidth * 225 / 360;
        }

        @Override
        public void invalidateConvertView() {
            aiv.setAsyncCacheScaleImage(getItem(mPosition).getImg(), aivWidth * aivWidth * 225 / 360, R.drawable.layer_bg_cover_def_120);

            // The item is looked up from mPosition at click time, so a recycled holder opens the
            // topic for the item it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayAndFunBean playAndFunBean = getItem(mPosition);
                    // Concatenating ids with an empty string turns it into the String the start
                    // method takes.
                    TopicActivity.start(mActivity, 0,
                            playAndFunBean.getTitle(), "", playAndFunBean.getIds() + "",
                            playAndFunBean.getImg());
                }
            });

        }

    }
}
