/*
 * Flattens a thread's photos into a ListView with two view types. Each ItemObjBean of type 0
 * becomes a page header built from an ArticlePicture.ListEntity, and any other type becomes a row
 * of up to three photo links. getItemViewType and getViewHolder both pick from that type. A tap on
 * a photo in a row is passed on with the row's position and the tapped image view.
 */
package com.torbelio.android.jinnang.adapter.bbs;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.ItemObjBean;
import com.torbelio.android.jinnang.bean.bbs.ArticlePicture;

import java.util.List;

/**
 * A thread's photos page by page: a page's title row (type 0, its ArticlePicture.ListEntity) and rows of up to three
 * photos (type 1, their links); a tapped photo is told with its view, whose tag is its index in the row.
 */
public class ArticlePhotoAdapter extends ExAdapter<ItemObjBean> {

    /**
     * Ids of the image slots in a row, in slot order; their count caps how many links a row shows,
     * so links past the third are not drawn.
     */
    private static final int[] PHOTO_IDS = {R.id.ivPhoto0, R.id.ivPhoto1, R.id.ivPhoto2};

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), or ListView
        // view recycling mixes up the layouts.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 0 counts as a photo row; for example, types 1 and 2 both give view
        // type 1.
        return getItem(position).getType() == 0 ? 0 : 1;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return getItemViewType(position) == 0 ? new PageHolder() : new PhotoRowHolder();
    }

    private class PageHolder implements ExViewHolder {

        private android.widget.TextView mTvPage;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_article_photo_page;
        }

        @Override
        public void initConvertView(View convertView) {
            mTvPage = convertView.findViewById(R.id.tvPage);
        }

        @Override
        public void invalidateConvertView(int position) {
            ArticlePicture.ListEntity page = (ArticlePicture.ListEntity) getItem(position).getObjData();
            // For example, page 3 reads 第3页.
            mTvPage.setText("第" + page.getPage() + "页");
        }
    }

    private class PhotoRowHolder implements ExViewHolder {

        private final SimpleDraweeView[] mPhotos = new SimpleDraweeView[PHOTO_IDS.length];
        /**
         * Updated on each bind, so the click listeners created once in initConvertView report the
         * row this recycled view shows now.
         */
        private int mPosition;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_article_photo_row;
        }

        @Override
        public void initConvertView(View convertView) {
            for (int i = 0; i < PHOTO_IDS.length; i++) {
                mPhotos[i] = convertView.findViewById(PHOTO_IDS[i]);
                mPhotos[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbackOnItemViewClickListener(mPosition, v);
                    }
                });
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void invalidateConvertView(int position) {
            mPosition = position;
            // For any type other than 0, the payload is cast unchecked to a list of photo links.
            List<String> pics = (List<String>) getItem(position).getObjData();
            for (int i = 0; i < mPhotos.length; i++) {
                if (i < pics.size()) {
                    mPhotos[i].setVisibility(View.VISIBLE);
                    mPhotos[i].setImageURI(pics.get(i));
                } else {
                    // INVISIBLE rather than GONE keeps the empty slots' space in the layout; for
                    // example, two links fill slots 0 and 1 and leave slot 2 blank.
                    mPhotos[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
