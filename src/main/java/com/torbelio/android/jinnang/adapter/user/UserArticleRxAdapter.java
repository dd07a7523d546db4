/*
 * Shows forum photo articles in a RecyclerView. Each row has an avatar, the author, a title with
 * badges, a view count, the last-post time, a reply count and up to three photos. Each
 * ItemViewHolder binds its views with Butter Knife and registers the adapter's click and
 * long-click handlers once. After that, invalidateItemView fills the views for each item. The item
 * is stored as the tag of llItem and the user id as the tag of the avatar, where click handlers
 * can read them. Title badges are placeholder keys appended after the title and covered by
 * VerticalImageSpan icons.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.CollectionUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.view.VerticalImageSpan;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserArticleRxAdapter extends ExRvAdapter<UserArticleRxAdapter.ItemViewHolder, BbsPhotoArticleItem> {
    Context context;

    /**
     * Placeholder keys that are covered by icon spans. None of their characters are regex
     * metacharacters, so Pattern.compile matches them literally.
     */
    String hotKey  = "!_tag#qyer@HOT";
    String bestKey = "!_tag#qyer@BEST";
    String topKey  = "!_tag#qyer@TOP";

    public UserArticleRxAdapter(Context context) {
        this.context = context;
    }

    @Override
    public UserArticleRxAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type.
        return new ItemViewHolder(inflateLayout(parent, R.layout.item_user_article));
    }

    class ItemViewHolder extends ExRvViewHolder<BbsPhotoArticleItem> {
        @BindView(R.id.aiv_user_photo)
        FrescoImageView aivUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView        tvUserName;
        @BindView(R.id.tv_bbs_read)
        TextView        tvBbsRead;
        @BindView(R.id.tv_article_title)
        TextView        tvArticleTitle;
        @BindView(R.id.aiv_article_photo1)
        FrescoImageView aivArticlePhoto1;
        @BindView(R.id.aiv_article_photo2)
        FrescoImageView aivArticlePhoto2;
        @BindView(R.id.aiv_article_photo3)
        FrescoImageView aivArticlePhoto3;
        @BindView(R.id.hsv_photo)
        LinearLayout    hsvPhoto;
        @BindView(R.id.tv_publish_time)
        TextView        tvPublishTime;
        @BindView(R.id.tv_reply)
        TextView        tvReply;
        @BindView(R.id.ll_item)
        LinearLayout    llItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The fields must be bound before anything reads them. Listeners are attached once for
            // each holder, not on every bind.
            ButterKnife.bind(this, itemView);
            UserArticleRxAdapter.this.bindOnClickListener(this);
            UserArticleRxAdapter.this.bindOnLongClickListener(this);
        }

        @Override
        public void invalidateItemView(int position, BbsPhotoArticleItem data) {
            loadImage(aivUserPhoto, data.getAvatar());
            tvUserName.setText(data.getUsername());

            tvArticleTitle.setText(getFormatTitle(data));
            tvBbsRead.setText(data.getViews() + "人浏览");
            // lastpost is multiplied by 1000L as a long. For example, 1,700,000,000 × 1000 is
            // beyond the int range and would overflow without the long.
            tvPublishTime.setText(QaTimeUtil.getCommonTimeFormatText(data.getLastpost() * 1000L));
            // String.valueOf is needed because setText(int) would treat the count as a string
            // resource id.
            tvReply.setText(String.valueOf(data.getReplys()));

            appendArticlePicture(data.getPhotoarr());
            // Click handlers read the article and the user id from these tags.
            llItem.setTag(data);
            aivUserPhoto.setTag(data.getUser_id());

        }


        private void appendArticlePicture(List<String> photoarr) {

            // With no photos, the whole photo strip is removed from the layout.
            if (CollectionUtil.isEmpty(photoarr)) {
                goneView(hsvPhoto);
                return;
            }

            showView(hsvPhoto);
            // All three photos are hidden first, so a recycled row does not keep images from a
            // previous item.
            hideView(aivArticlePhoto3);
            hideView(aivArticlePhoto2);
            hideView(aivArticlePhoto1);

            // The cases fall through on purpose. Size 3 shows all three photos, 2 shows the first
            // two, and 1 shows one. A size above 3 is treated as 3, so the first three photos
            // are shown.
            switch (Math.min(photoarr.size(), 3)) {
                case 3:
                    loadImage(aivArticlePhoto3, photoarr.get(2));
                    showView(aivArticlePhoto3);
                case 2:
                    loadImage(aivArticlePhoto2, photoarr.get(1));
                    showView(aivArticlePhoto2);
                case 1:
                    loadImage(aivArticlePhoto1, photoarr.get(0));
                    showView(aivArticlePhoto1);
            }

        }

        private CharSequence getFormatTitle(BbsPhotoArticleItem bbsPhotoArticleItem) {
            // The title is the starting text, and badge keys are appended straight after it with
            // no separator.
            SpannableStringBuilder spanString = new SpannableStringBuilder(bbsPhotoArticleItem.getTitle());
            if (bbsPhotoArticleItem.isHomeFocus()) {
                spanString.append(topKey);
                Pattern pattern = Pattern.compile(topKey);
                Matcher matcher = pattern.matcher(spanString);
                matcher.find();
                int end = matcher.end();
                int start = matcher.start();

                VerticalImageSpan imageSpan = new VerticalImageSpan(context, R.drawable.ic_user_profile_article_home_focus);

                // EXCLUSIVE_EXCLUSIVE keeps keys appended later outside this icon span.
                spanString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bbsPhotoArticleItem.isDigest()) {
                spanString.append(bestKey);
                Pattern pattern = Pattern.compile(bestKey);
                Matcher matcher = pattern.matcher(spanString);
                matcher.find();
                int end = matcher.end();
                int start = matcher.start();

                // -1 marks a digest level with no icon, meaning any level other than 1, 2 or 3.
                int iconId = -1;
                switch (bbsPhotoArticleItem.getDigest_level()) {
                    case 1:
                        iconId = R.drawable.ic_user_profile_one_star_essential;
                        break;
                    case 2:
                        iconId = R.drawable.ic_user_profile_two_stars_essential;
                        break;
                    case 3:
                        iconId = R.drawable.ic_user_profile_three_stars_essential;
                        break;
                    default:
                        iconId = -1;
                }

                if (iconId != -1) {
                    VerticalImageSpan imageSpan = new VerticalImageSpan(context, iconId);

                    spanString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // With no icon, the key text is deleted so it never shows. For example, level
                    // 4 leaves the title as it was, and a hot key appended next starts right after
                    // it.
                    spanString.delete(start, end);
                }
            }
            if (bbsPhotoArticleItem.isHotArticle()) {
                spanString.append(hotKey);
                Pattern pattern = Pattern.compile(hotKey);
                Matcher matcher = pattern.matcher(spanString);
                matcher.find();
                int end = matcher.end();
                int start = matcher.start();

                VerticalImageSpan imageSpan = new VerticalImageSpan(context, R.drawable.ic_user_profile_article_hot);

                spanString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spanString;
        }

        /**
         * URLs ending in ".jpg" or ".jpeg" load with progressive rendering. Every other URL goes
         * through setImageURI. The suffix check is case-sensitive, so ".JPG" takes the plain path.
         */
        private void loadImage(FrescoImageView vImage, String imageUrl) {
            Uri uri = Uri.parse(imageUrl);
            if (imageUrl.endsWith(".jpg") || imageUrl.endsWith(".jpeg")) {
                ImageRequest multiChannelsImageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .build();

                final DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(multiChannelsImageRequest)
                        .setOldController(vImage.getController())
                        .build();
                vImage.setController(controller);

            } else {
                vImage.setImageURI(uri);
            }

        }

    }
}
