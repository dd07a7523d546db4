/*
 * Fills a grid of home categories, each cell showing a network icon and the category name.
 * ExAdapter gets a CategoryHolder for every position. initConvertView looks up the icon and name
 * views once, and invalidateConvertView fills them from the item at mPosition each time the cell
 * is bound.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.main.HomeCategory;
import com.torbelio.android.lastminute.utils.FrescoUtil;

public class CategoryAdapter extends ExAdapter<HomeCategory> {
    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new CategoryHolder();
    }

    class CategoryHolder extends ExViewHolderBase {
        private SimpleDraweeView category_icon;
        private QaTextView name;
        private LinearLayout.LayoutParams params;

        @Override
        public void invalidateConvertView() {
            // Both lines read the current item through mPosition, so a recycled cell always shows
            // the item it is now bound to.
            category_icon.setImageURI(FrescoUtil.getUriFromyNetImg(getItem(mPosition).getImgUrl()));
            // Appending an empty string turns the name into a String before it is set; a null name
            // would show as the text null.
            name.setText(getItem(mPosition).getCatename() + "");
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_category;
        }

        /**
         * Must run before invalidateConvertView, whose view fields stay null until this lookup.
         */
        @Override
        public void initConvertView(View convertView) {
            category_icon = (SimpleDraweeView) convertView.findViewById(R.id.category_icon);
            name = (QaTextView) convertView.findViewById(R.id.category_name);
        }

        private void setHorizontalLine(int position, View view) {
            int i = getCount() % 3;
            if (i != 0) {
                if (position + i + 1 > getCount())
                    view.setVisibility(View.GONE);
            }
            setHorizontalLinePadding(position, view);
        }

        private void setHorizontalLinePadding(int position, View view) {
            int height = DensityUtil.dip2px(1);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);

            params.topMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            int i = (position + 1) % 3;
            if (i == 0)
                params.rightMargin = DensityUtil.dip2px(10);
            else if (i == 1)
                params.leftMargin = DensityUtil.dip2px(10);
            view.setLayoutParams(params);
        }
    }
}
