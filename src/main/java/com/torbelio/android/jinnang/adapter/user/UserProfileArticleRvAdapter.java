/*
 * Shows a user's forum articles in a RecyclerView, one card per BbsPhotoArticleItem. Each
 * ArticleViewHolder binds its views once when it is created. invalidateItemView then fills a card
 * from an item: the cover picture or a fixed local resource, up to three badge icons, the title,
 * the release time, shortened like and favorite counts, and the forum name. A count that is empty,
 * not a number, or not positive hides its view instead of showing zero.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class UserProfileArticleRvAdapter extends ExRvAdapter<UserProfileArticleRvAdapter.ArticleViewHolder, BbsPhotoArticleItem> {
    /**
     * Supplies the package name for the fallback image URI.
     */
    Context context;

    public UserProfileArticleRvAdapter(Context context) {
        this.context = context;
    }

    String hotKey = "!_tag#qyer@HOT";
    String bestKey = "!_tag#qyer@BEST";
    String topKey = "!_tag#qyer@TOP";

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All rows share one layout, so the view type argument is ignored.
        return new ArticleViewHolder(inflateLayout(viewGroup, R.layout.item_bbs_artical_user_profile));
    }

    class ArticleViewHolder extends ExRvViewHolder<BbsPhotoArticleItem> {

        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.fiv_article)
        FrescoImageView fivArticle;
        @BindView(R.id.tv_article_title)
        TextView tvArticleTitle;
        @BindView(R.id.tv_article_release_time)
        TextView tvArticleReleaseTime;
        @BindView(R.id.tv_article_forum)
        TextView tvArticleForum;
        @BindView(R.id.tv_collect_num)
        TextView tvCollectNum;
        @BindView(R.id.tv_support_num)
        TextView tvSupportNum;
        @BindView(R.id.iv_left)
        ImageView ivTagLeft;
        @BindView(R.id.iv_center)
        ImageView ivTagCenter;
        @BindView(R.id.iv_right)
        ImageView ivTagRight;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, getItemView());
            bindOnClickListener(this);
            bindOnLongClickListener(this);
        }

        @Override
        public void invalidateItemView(int position, BbsPhotoArticleItem photoArticleItem) {
            if (TextUtil.isEmpty(photoArticleItem.getPhoto())) {
                Uri build = Uri.parse("res://" + context.getPackageName() + "/2131231035");
                // The width passed is the screen width minus twice DensityUtil.dip2px(12). For
                // example, on a 1080 px screen where dip2px(12) returns 36, it is 1080 - 72 =
                // 1008.
                fivArticle.setImageURI(build,
                        (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(12) * 2));
            } else {
                fivArticle.setImageURI(photoArticleItem.getPhoto(),
                        (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(12) * 2));
            }

            configArticleTags(photoArticleItem);
            tvArticleTitle.setText(photoArticleItem.getTitle());
            // Multiplying by 1000L makes the product a long, so publish_time is scaled by a
            // thousand without int overflow.
            tvArticleReleaseTime.setText(QaTimeUtil.getCommonTimeFormatText(photoArticleItem.getPublish_time() * 1000L) + " 发布于");

            String likesFormatNum = getFormatNum(photoArticleItem.getLikes());
            if (TextUtil.isEmpty(likesFormatNum)) {
                ViewUtil.goneView(tvSupportNum);
            } else {
                ViewUtil.showView(tvSupportNum);
                tvSupportNum.setText(likesFormatNum);
            }

            String favoritesFormatNum = getFormatNum(photoArticleItem.getFavorites());
            if (TextUtil.isEmpty(favoritesFormatNum)) {
                ViewUtil.goneView(tvCollectNum);
            } else {
                ViewUtil.showView(tvCollectNum);
                tvCollectNum.setText(favoritesFormatNum);
            }

            // A forum name that already contains "版" is kept as is; any other name gets "版"
            // appended.
            tvArticleForum.setText(photoArticleItem.getFname().contains("版") ? photoArticleItem.getFname() : (photoArticleItem.getFname() + "版"));
        }

        /**
         * Shortens a count string. It returns null for empty input, for text that is not a number,
         * and for values of zero or less. Above 1000 it returns an integer-divided value with a
         * suffix; otherwise it returns the input unchanged. Examples: "1500" gives "1k", "25000"
         * gives "2w", "3200000" gives "3m", "1000" stays "1000", and "abc" gives null.
         */
        private String getFormatNum(String likes) {
            if (TextUtil.isEmpty(likes)) {
                return null;
            }
            // Stays -1 when parsing fails, which makes the last branch return null.
            int likeCount = -1;
            try {
                likeCount = Integer.parseInt(likes);
            } catch (NumberFormatException e) {
            }

            // The thresholds are strict: exactly 10000 gives "10k" and exactly 1000000 gives
            // "100w".
            if (likeCount > 1000000) {
                likes = (likeCount / 1000000) + "m";
            } else if (likeCount > 10000) {
                likes = (likeCount / 10000) + "w";
            } else if (likeCount > 1000) {
                likes = (likeCount / 1000) + "k";
            } else if (likeCount <= 0) {
                likes = null;
            }
            return likes;
        }

        private void configArticleTags(BbsPhotoArticleItem photoArticleItem) {
            // The holder is reused, so all slots are cleared first and any slot without a badge
            // stays empty.
            ivTagLeft.setImageDrawable(null);
            ivTagCenter.setImageDrawable(null);
            ivTagRight.setImageDrawable(null);
            // Badges fill the slots left to right in the order home focus, digest, hot. At most
            // three can be added, so tagIndex never passes the array length. For example, a hot
            // article with digest level 2 shows the two-star badge on the left and the hot badge
            // in the center.
            int tagIndex = 0;
            int[] tags = new int[]{-1, -1, -1};
            ImageView[] imageViews = new ImageView[]{ivTagLeft, ivTagCenter, ivTagRight};
            if (photoArticleItem.isHomeFocus()) {
                tags[tagIndex++] = R.drawable.ic_user_profile_article_home_focus_with_shadow;
            }
            if (photoArticleItem.isDigest()) {
                int tag = -1;
                // A digest level other than 1 to 3 adds no badge and takes no slot.
                switch (photoArticleItem.getDigest_level()) {
                    case 1:
                        tag = R.drawable.ic_user_profile_one_star_essential;
                        break;
                    case 2:
                        tag = R.drawable.ic_user_profile_two_stars_essential;
                        break;
                    case 3:
                        tag = R.drawable.ic_user_profile_three_stars_essential;
                        break;
                }
                if (tag != -1) {
                    tags[tagIndex++] = tag;
                }
            }
            if (photoArticleItem.isHotArticle()) {
                tags[tagIndex++] = R.drawable.ic_user_profile_article_hot;
            }
            for (int i = 0; i < tagIndex; i++) {
                imageViews[i].setImageResource(tags[i]);
            }
        }
    }
}
