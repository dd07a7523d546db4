/*
 * Binds DesCityInfo entries into a list, with one row per city showing a background image and two
 * name lines. Each row gets a new MyHolder that caches its views once and forwards clicks, with
 * the row's current position, to the adapter's item click callback.
 */
package com.torbelio.android.lastminute.adapter.destination;

import android.net.Uri;
import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.destination.DesCityInfo;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;

public class DesTouristCitysAdpater extends ExAdapter<DesCityInfo> implements QaDimenConstant {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new MyHolder();
    }

    class MyHolder extends ExViewHolderBase {
        private SimpleDraweeView mIvBg;
        private QaBoldTextView mTvNameCn;
        private QaTextView mTvNameEn;

        @Override
        public int getConvertViewRid() {
            return R.layout.view_des_city_item;
        }

        @Override
        public void initConvertView(View convertView) {
            mIvBg = (SimpleDraweeView) convertView.findViewById(R.id.ivBg);
            mTvNameCn = (QaBoldTextView) convertView.findViewById(R.id.tvNameCn);
            mTvNameEn = (QaTextView) convertView.findViewById(R.id.tvNameEn);
            // The listener reads mPosition when it is clicked, not when it is set up, so the
            // reported position follows the row after it is rebound.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // A null item skips binding, so the row keeps the names and image from its earlier
            // bind.
            DesCityInfo info = getItem(mPosition);
            if (info != null) {
                mTvNameCn.setText(info.getName());
                mTvNameEn.setText(info.getEnname());
                // The image URI is set only when the cover is non-empty. Otherwise the image view
                // is cleared.
                if (!TextUtil.isEmpty(info.getCover())) {
                    mIvBg.setImageURI(FrescoUtil.getUriFromyNetImg(info.getCover()));
                } else {
                    mIvBg.setImageURI((Uri) null);
                }
            }
        }

    }
}
