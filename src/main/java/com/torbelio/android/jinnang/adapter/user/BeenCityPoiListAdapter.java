/*
 * Binds a user's visited places in one city, one ListView row each. initConvertView finds the
 * views and wires the comment button once; invalidateConvertView fills them from the item at
 * mPosition. The page tag given to the constructor decides whether the button shows, and the
 * place's comment id decides whether it reads as write or edit.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.BeenPoi;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The places a user has been to in one city: picture, names and the user's review. On the user's own list
 * (FROM_SELF) each row has a button to write or edit that review.
 */
public class BeenCityPoiListAdapter extends ExAdapter<BeenPoi> {

    /**
     * Compared with the literal FROM_SELF; any other value, null included, hides the comment
     * button.
     */
    private final String mFromPage;

    public BeenCityPoiListAdapter(String fromPage) {
        mFromPage = fromPage;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends ExViewHolderBase {

        private FrescoImageView fivPhoto;
        private TextView tvName;
        private TextView tvReview;
        private TextView tvComment;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_been_poi;
        }

        @Override
        public void initConvertView(View convertView) {
            fivPhoto = convertView.findViewById(R.id.fivPhoto);
            tvName = convertView.findViewById(R.id.tvName);
            tvReview = convertView.findViewById(R.id.tvReview);
            tvComment = convertView.findViewById(R.id.tvComment);
            // The lambda reads mPosition when the button is tapped, not when the listener is set,
            // so it reports the row the view shows at that moment.
            tvComment.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
        }

        @Override
        public void invalidateConvertView() {
            BeenPoi poi = getItem(mPosition);
            fivPhoto.setImageURI(poi.getPhoto());
            // Shows the Chinese name alone when there is no English name, otherwise both joined by
            // a space. Example: 外滩 and The Bund give 外滩 The Bund.
            tvName.setText(TextUtil.isEmpty(poi.getEnname()) ? poi.getCnname() : poi.getCnname() + " " + poi.getEnname());
            tvReview.setText(poi.getMy_reivew());
            tvComment.setVisibility("FROM_SELF".equals(mFromPage) ? View.VISIBLE : View.GONE);
            // A missing comment id or "0" counts as no review yet and shows the write text; any
            // other id shows the edit text.
            tvComment.setText(TextUtil.isEmpty(poi.getComment_id()) || "0".equals(poi.getComment_id())
                    ? R.string.been_poi_comment : R.string.been_poi_comment_edit);
        }
    }
}
