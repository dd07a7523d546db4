/*
 * Turns HomeCategory items into rows built from item_home_category, each showing the category's
 * image, loaded from its URL through setAsyncCacheImage, and its name. Each request gets a new
 * CategoryHolder. initConvertView finds the two child views, and invalidateConvertView fills them
 * from the item at mPosition.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.main.HomeCategory;
import com.torbelio.android.lastminute.view.QaTextView;

public class HomeCategoryAdapter extends ExAdapter<HomeCategory> {


    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new CategoryHolder();
    }

    class CategoryHolder extends ExViewHolderBase {
        private LinearLayout.LayoutParams params;

        private AsyncImageView category_icon;
        private QaTextView name;

        @Override
        public void invalidateConvertView() {
            // Both views are read here, so initConvertView must have found them before the row is
            // bound.
            category_icon.setAsyncCacheImage(getItem(mPosition).getImgUrl());
            name.setText(getItem(mPosition).getName() + "");
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_category;
        }

        @Override
        public void initConvertView(View convertView) {
            category_icon = (AsyncImageView) convertView.findViewById(R.id.category_icon);
            name = (QaTextView) convertView.findViewById(R.id.category_name);
        }
    }
}
