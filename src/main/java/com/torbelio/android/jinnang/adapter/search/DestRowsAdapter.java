package com.torbelio.android.jinnang.adapter.search;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.DestItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * Rows of found places: photo, Chinese and English names and where the place lies; a tapped row goes to the
 * item click listener. The place search and the want-to-go/been-to pickers add their own views.
 */
abstract class DestRowsAdapter extends ExAdapter<DestItem> {

    abstract class DestRowHolder extends ExViewHolderBase {
        FrescoImageView fivPhoto;
        TextView tvCnName, tvEnName, tvParent;

        @Override
        public void initConvertView(View convertView) {
            convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
            fivPhoto = convertView.findViewById(R.id.fiv_des_photo);
            tvCnName = convertView.findViewById(R.id.tv_des_cn_name);
            tvEnName = convertView.findViewById(R.id.tv_des_en_name);
            tvParent = convertView.findViewById(R.id.tv_dest_parent);
        }

        @Override
        public void invalidateConvertView() {
            DestItem item = getItem(mPosition);
            fivPhoto.setImageURI(item.getPhoto());
            tvCnName.setText(item.getCnname());
            tvEnName.setText(item.getEnname());
        }
    }
}
