/*
 * Binds hot articles into cards for a horizontal RecyclerView. Every card is the screen width
 * minus four 15 dp gaps, and its image height is that width divided by 1.8. The first card gets a
 * 15 dp left margin and the others get none. convert stores the holder's views in fields and then
 * calls configArticleTags, which reads those fields. The tag helper must therefore run only right
 * after convert has assigned them. Up to three tag icons fill the slots from left to right in a
 * fixed order: home focus, digest star level, hot.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.graphics.Point;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.BbsHotArticle;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * @description 游记攻略
 */
public class HorizontalArticleAdapter extends BaseRvAdapter<BbsHotArticle, BaseViewHolder> {


    public HorizontalArticleAdapter() {
        super(R.layout.item_bbs_artical_today_qyer);
    }

    /**
     * These view fields point at whichever holder was bound last; they are only valid during the
     * current convert call.
     */
    RelativeLayout rlItem;
    FrescoImageView fivArticle;
    TextView tvArticleTitle;
    ImageView ivTagLeft, ivTagCenter, ivTagRight;
    /**
     * Screen size is captured once when the adapter is built, so later size changes are not
     * reflected.
     */
    Point SCREEN = new Point(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight());

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BbsHotArticle item) {
        rlItem = baseViewHolder.getView(R.id.rl_item);
        fivArticle = baseViewHolder.getView(R.id.fiv_article);
        tvArticleTitle = baseViewHolder.getView(R.id.tv_article_title);
        ivTagLeft = baseViewHolder.getView(R.id.iv_left);
        ivTagCenter = baseViewHolder.getView(R.id.iv_center);
        ivTagRight = baseViewHolder.getView(R.id.iv_right);

        // Example: on a 1080 px wide screen at density 3, 15 dp is 45 px, so the width is 1080 -
        // 180 = 900 px and the image height is 900 / 1.8 = 500 px.
        fivArticle.setMinimumWidth(SCREEN.x - DensityUtil.dip2px(15) * 4);
        fivArticle.setMinimumHeight((int) ((SCREEN.x - DensityUtil.dip2px(15) * 4) / 1.8));
        tvArticleTitle.setWidth(SCREEN.x - DensityUtil.dip2px(15) * 4);

        if (item != null) {
            // Both branches set the margin because recycled holders may carry the first item's 15
            // dp margin to other positions, or the reverse.
            if (baseViewHolder.getAdapterPosition() > 0) {
                RecyclerView.LayoutParams Params = (RecyclerView.LayoutParams) rlItem.getLayoutParams();
                Params.leftMargin = 0;
                rlItem.setLayoutParams(Params);
            } else {
                RecyclerView.LayoutParams Params = (RecyclerView.LayoutParams) rlItem.getLayoutParams();
                Params.leftMargin = DensityUtil.dip2px(15);
                rlItem.setLayoutParams(Params);
            }
            fivArticle.setImageURI(item.getPhoto());
            configArticleTags(item);
            tvArticleTitle.setText(item.getTitle());
        }

    }

    /**
     * Fills the tag slots in order of priority, so a present tag always takes the leftmost free
     * slot. Example: home focus plus a two-star digest puts focus left, two stars centre, and
     * leaves right empty.
     */
    private void configArticleTags(BbsHotArticle twoArticle) {
        // Clearing all three first stops a recycled holder from showing icons left over from a
        // previous article.
        ivTagLeft.setImageDrawable(null);
        ivTagCenter.setImageDrawable(null);
        ivTagRight.setImageDrawable(null);
        // The -1 placeholders are never applied, because the loop below stops at arrIndex.
        final int[] tagsIconResIds = new int[]{-1, -1, -1};
        final ImageView[] tagsView = new ImageView[]{ivTagLeft, ivTagCenter, ivTagRight};
        int arrIndex = 0;

        if (twoArticle.isHomeFocus()) {
            tagsIconResIds[arrIndex++] = R.drawable.ic_user_profile_article_home_focus_with_shadow;
        }

        if (twoArticle.isDigest()) {
            // A digest level outside 1 to 3 leaves tagId at -1, so no star icon is added and no
            // slot is used.
            int tagId = -1;
            switch (twoArticle.getDigest_level()) {
                case 1://一星精华
                    tagId = R.drawable.ic_user_profile_one_star_essential;
                    break;
                case 2://二星精华
                    tagId = R.drawable.ic_user_profile_two_stars_essential;
                    break;
                case 3://三星精华
                    tagId = R.drawable.ic_user_profile_three_stars_essential;
                    break;
            }

            if (tagId != -1) {
                tagsIconResIds[arrIndex++] = tagId;
            }
        }

        if (twoArticle.isHotArticle()) {
            tagsIconResIds[arrIndex++] = R.drawable.ic_user_profile_article_hot;
        }

        // At most three conditions each add one entry, so arrIndex never exceeds the three slots.
        for (int i = 0; i < arrIndex; i++) {
            tagsView[i].setImageResource(tagsIconResIds[i]);
        }
    }
}
