/*
 * Shows destination blocks, each a titled row with an optional subtitle and a grid of country
 * entries. A grid tap goes to a deal page, a topic page, a web page or a filtered deal list,
 * depending on the entry's open type. The rows come from the block list set through setBlock
 * rather than from ExAdapter's own data, and each bind builds a fresh GradViewAdapter over that
 * block's entries. The grid cells request images at the size worked out once in the constructor.
 */
package com.torbelio.android.lastminute.adapter.destination;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.view.NoCacheGridView;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.bean.destination.DestinationBlockInfo;
import com.torbelio.android.lastminute.bean.destination.DestinationCountryInfo;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

public class DestinationSpeicialListAdapter extends ExAdapter<DestinationBlockInfo> implements QaDimenConstant {
    /**
     * Backing list for getCount and for binding; it starts empty, so the adapter shows nothing
     * until setBlock is called.
     */
    private List<DestinationBlockInfo> block = new ArrayList<DestinationBlockInfo>();
    private Activity mActivity;
    private int mImageViewPixles = 0;

    public DestinationSpeicialListAdapter(Activity activity) {
        this.mActivity = activity;
        // Image size handed to the grid cells: half of the screen width left after 90dp and three
        // 14dp gaps, multiplied by 75dp. If DP_1_PX were 3 on a 1080px screen, (1080-270-126)/2 =
        // 342, and 342 times 225 gives 76950.
        mImageViewPixles = (DeviceUtil.getScreenWidth() - 90 * DP_1_PX - 14 * DP_1_PX * 3) / 2 * (75 * DP_1_PX);
    }

    @Override
    public int getCount() {
        return block.size();
    }


    /**
     * Replaces the list reference without notifying, so a caller that changes the data must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setBlock(List<DestinationBlockInfo> block) {
        this.block = block;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new MyHolder();
    }

    private class MyHolder extends ExViewHolderBase {
        private QaTextView title;
        private QaTextView subTitle;
        private NoCacheGridView gridView;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_destination_second_speciallevel_list;
        }

        @Override
        public void initConvertView(View convertView) {
            title = (QaTextView) convertView.findViewById(R.id.title);
            subTitle = (QaTextView) convertView.findViewById(R.id.sub_title);
            gridView = (NoCacheGridView) convertView.findViewById(R.id.gridView);

        }

        @Override
        public void invalidateConvertView() {
            final DestinationBlockInfo info = block.get(mPosition);
            title.setText(info.getTitle());

            // An empty subtitle is set to GONE so it takes no space, and a non-empty one is made
            // visible again because a recycled row may carry the previous block's state.
            if (TextUtil.isEmpty(info.getSub_title())) {
                subTitle.setVisibility(View.GONE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(info.getSub_title());
            }

            // A new grid adapter per bind keeps the grid tied to this block's entries even when
            // the row view is recycled from another block.
            GradViewAdapter gradViewAdapter = new GradViewAdapter();
            gradViewAdapter.setData(info.getList());
            gridView.setAdapter(gradViewAdapter);
            gradViewAdapter.notifyDataSetChanged();

            // The listener is replaced on every bind, so a tap always reads the entry list of the
            // block now bound, captured as info.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DestinationCountryInfo countryInfo = info.getList().get(position);

                    // The analytics event is logged on every tap before dispatch, including taps
                    // on open types that match no branch.
                    UmengAgent.onEvent(mActivity, "DestinationTopic");
                    // Open type 1 opens the deal with the entry id as a string, 2 a topic built
                    // from its name, ids and image, 3 its URL through WebViewUrlUtil, and 7 the
                    // deal list filtered by the entry name; any other value opens nothing.
                    if (countryInfo.getOpen_type() == 1) {
                        DealDetailActivity.start(mActivity, "" + countryInfo.getId(), "");
                    } else if (countryInfo.getOpen_type() == 2) {
                        TopicActivity.start(mActivity, 0, countryInfo.getName(), "", countryInfo.getIds(), countryInfo.getImg());
                    } else if (countryInfo.getOpen_type() == 3) {
                        WebViewUrlUtil.getUrlDistribute(mActivity, countryInfo.getUrl(), true, "", null, false);
                    } else if (countryInfo.getOpen_type() == 7) {
                        DealListActivity.startWithFilters(mActivity, "", "", "", "", "", "", countryInfo.getName(), "");
                    }
                }
            });
        }

    }


    /**
     * Grid adapter for one block's entries; every cell reads mImageViewPixles from the outer
     * adapter.
     */
    private class GradViewAdapter extends ExAdapter<DestinationCountryInfo> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new picHolder();
        }


        class picHolder extends ExViewHolderBase {
            private AsyncImageView category_icon;
            private QaBoldTextView tvNameCn;
            private QaTextView tvNameEn;

            @Override
            public void invalidateConvertView() {
                // Each cell reads its entry by mPosition from this grid adapter's own data, which
                // the outer row set before attaching it.
                category_icon.setAsyncCacheScaleImage(getItem(mPosition).getPic(), mImageViewPixles, R.drawable.layer_bg_cover_def_60);
                tvNameCn.setText(getItem(mPosition).getName());
                tvNameEn.setText(getItem(mPosition).getName_en());
            }

            @Override
            public int getConvertViewRid() {
                return R.layout.item_destination_secondlevel_group_list;
            }

            @Override
            public void initConvertView(View convertView) {
                category_icon = (AsyncImageView) convertView.findViewById(R.id.ivBg);
                tvNameCn = (QaBoldTextView) convertView.findViewById(R.id.tvNameCn);
                tvNameEn = (QaTextView) convertView.findViewById(R.id.tvNameEn);
            }
        }

    }

}
