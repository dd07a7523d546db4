/*
 * Shows a list of forum posts in rows of three layouts, where each item's forum_type picks an
 * ask-question, travel-partner or photo-article holder. Each holder fills its fields through
 * ButterKnife when its row view is created, then fills the views for its position in
 * invalidateConvertView. Taps, and long presses on ask rows, are reported through the item
 * callbacks together with mPosition. The article holder builds the richest row: a tag prefix
 * chosen from fid and type, icon badges drawn over placeholder keys appended to the title, up to
 * three thumbnails, and progressive Fresco loading for JPEGs.
 */
package com.torbelio.android.jinnang.adapter.bbs;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ViewUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BbsPhotoArticleAdapter extends ExAdapter<BbsPhotoArticleItem> {


    @Override
    public int getViewTypeCount() {
        // Must stay one more than the largest value getItemViewType returns (2), since Android
        // list adapters require view types from 0 to count minus 1.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: forum_type 3 gives 2 (partner), 92 gives 1 (ask), and 5 or any unlisted value
        // falls to 0 (article).
        int forumType = getItem(position).getForum_type();
        switch (forumType) {
            case 3:
                return 2;
            case 92:
                return 1;
            case 5:
            default:
                return 0;
        }
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        switch (getItemViewType(position)) {
            case 1:
                return new ASKViewHolder();
            case 2:
                return new PartnerHolder();
            case 0:
            default:
                return new ArticleViewHolder();
        }
    }

    /**
     * Placeholder text that getFormatTitle appends to a title, finds again and covers with an
     * ImageSpan, so the key's characters are drawn as an icon.
     */
    String hotKey   = "!_tag#qyer@HOT";
    String bestKey  = "!_tag#qyer@BEST";
    String topKey   = "!_tag#qyer@TOP";
    /**
     * Needed by getFormatTitle to build each ImageSpan; it is null until the constructor sets it.
     */
    Context context = null;


    public BbsPhotoArticleAdapter(Context context) {
        this.context = context;
    }


    /**
     * Row for forum_type 92, showing title, body text, avatar, author, reply count and publish
     * time; the avatar and the row are both clickable.
     */
    class ASKViewHolder extends ExViewHolderBase implements View.OnClickListener {

        @BindView(R.id.aiv_user_photo)
        FrescoImageView aivUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView        tvUserName;
        @BindView(R.id.tv_article_title)
        TextView        tvArticleTitle;
        @BindView(R.id.tv_publish_time)
        TextView        tvPublishTime;
        @BindView(R.id.tv_reply)
        TextView        tvReply;
        @BindView(R.id.tv_article_content)
        TextView        tvArticleContent;
        @BindView(R.id.ll_item)
        LinearLayout    llItem;

        BbsPhotoArticleItem item;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_photo_ask;
        }

        @Override
        public void initConvertView(View convertView) {
            // Fills the @BindView fields; invalidateConvertView dereferences them, so this must
            // have run on the row view first.
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void invalidateConvertView() {
            item = getItem(mPosition);
            tvArticleTitle.setText(item.getTitle());
            tvArticleContent.setText(item.getContent());
            aivUserPhoto.setImageURI(item.getAvatar());
            tvUserName.setText(item.getUsername());
            tvReply.setText(item.getReplys() + "");
            // publish_time is in seconds, and multiplying by 1000L gives milliseconds in long
            // arithmetic: 1,500,000,000 becomes 1,500,000,000,000, which would overflow an int.
            tvPublishTime.setText(QaTimeUtil.getCommonTimeFormatText(item.getPublish_time() * 1000L));
            // Returning true consumes the long press, so Android does not also deliver a click to
            // the row.
            llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callbackOnItemViewLongClickListener(mPosition, v);
                    return true;
                }
            });
        }

        @OnClick({R.id.aiv_user_photo, R.id.ll_item})
        @Override
        public void onClick(View view) {
            // The avatar and the row report the same callback, and the passed view lets the
            // listener tell them apart by id; any other id is ignored.
            switch (view.getId()) {
                case R.id.aiv_user_photo:
                    callbackOnItemViewClickListener(mPosition, view);
                    break;
                case R.id.ll_item:
                    callbackOnItemViewClickListener(mPosition, view);
                    break;
            }
        }
    }


    /**
     * Default row, for forum_type 5 and any unlisted type: a tagged title with badge icons, up to
     * three thumbnails, view and reply counts, and the last-post time.
     */
    class ArticleViewHolder extends ExViewHolderBase {

        @BindView(R.id.aiv_user_photo)
        FrescoImageView  aivUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView         tvUserName;
        @BindView(R.id.tv_article_title)
        TextView         tvArticleTitle;
        @BindView(R.id.aiv_article_photo1)
        FrescoImageView  aivArticlePhoto1;
        @BindView(R.id.aiv_article_photo2)
        FrescoImageView  aivArticlePhoto2;
        @BindView(R.id.aiv_article_photo3)
        FrescoImageView  aivArticlePhoto3;
        @BindView(R.id.tv_bbs_read)
        TextView         tvBbsRead;
        @BindView(R.id.tv_publish_time)
        TextView         tvPublishTime;
        @BindView(R.id.tv_reply)
        TextView         tvReply;
        @BindView(R.id.hsv_photo)
        LinearLayout     hsvPhoto;
        @BindView(R.id.ll_item)
        LinearLayout     llItem;
        private BbsPhotoArticleItem item;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_bbs_photo_article;

        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void invalidateConvertView() {
            item = getItem(mPosition);
            // The avatar string must be non-null because loadImage calls endsWith on it.
            loadImage(aivUserPhoto, item.getAvatar());
            // later matches take precedence over earlier ones
            String tag = "";
            // Example: fid "2" with type "4" first gets 【结伴】, which 【转让】 then replaces; a type
            // other than 3, 4 or 6 with a fid other than "2" leaves the tag empty.
            if ((TextUtil.isNotEmpty(item.getFid()) && item.getFid().equals("2")) || (TextUtil.isNotEmpty(item.getType()) && item.getType().equals("3"))) {
                tag = "【结伴】";
            }
            if (TextUtil.isNotEmpty(item.getType()) && item.getType().equals("4")) {
                tag = "【转让】";
            }
            if (TextUtil.isNotEmpty(item.getType()) && item.getType().equals("6")) {
                tag = "【讨论】";
            }
            tvUserName.setText(item.getUsername());
            tvArticleTitle.setText(getFormatTitle(tag + item.getTitle()));
            tvBbsRead.setText(item.getViews() + "人浏览");
            // Shows lastpost rather than the publish_time used by the other rows; seconds become
            // milliseconds via 1000L.
            tvPublishTime.setText(QaTimeUtil.getCommonTimeFormatText(item.getLastpost() * 1000L));
            tvReply.setText(String.valueOf(item.getReplys()));
            appendArticlePicture(item.getPhotoarr());
            // Stores the item and the author id on the views, so code later given those views can
            // read them without the position.
            llItem.setTag(item);
            aivUserPhoto.setTag(item.getUser_id());
        }

        private void appendArticlePicture(List<String> photoarr) {
            // A null or empty list removes the whole strip and leaves the three slots untouched.
            if (CollectionUtil.isEmpty(photoarr)) {
                ViewUtil.goneView(hsvPhoto);
                return;
            }
            ViewUtil.showView(hsvPhoto);
            // All slots are hidden first because a recycled row may still show images from its
            // previous item.
            ViewUtil.hideView(aivArticlePhoto3);
            ViewUtil.hideView(aivArticlePhoto2);
            ViewUtil.hideView(aivArticlePhoto1);
            // The cases fall through: a list of 5 caps to 3 and fills slots 3, 2 and 1, while a
            // list of 2 fills slots 2 and 1 and leaves slot 3 hidden.
            switch (Math.min(photoarr.size(), 3)) {
                case 3:
                    loadImage(aivArticlePhoto3, photoarr.get(2));
                    ViewUtil.showView(aivArticlePhoto3);
                case 2:
                    loadImage(aivArticlePhoto2, photoarr.get(1));
                    ViewUtil.showView(aivArticlePhoto2);
                case 1:
                    loadImage(aivArticlePhoto1, photoarr.get(0));
                    ViewUtil.showView(aivArticlePhoto1);
                    break;
            }
        }

        /**
         * Appends the digest, top and hot keys in that order, each after a space, and covers each
         * with an ImageSpan. With digest and hot set, the text becomes title + " " + bestKey + " "
         * + hotKey, shown as the title followed by two icons.
         */
        private CharSequence getFormatTitle(String title) {
            int imageResId = 0;
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            //加精
            if (item.isDigest()) {
                ssb.append(" ").append(bestKey);
                Pattern pattern = Pattern.compile(bestKey);
                Matcher matcher = pattern.matcher(ssb);
                // find locates the key text, and its start and end then bound the span so those
                // characters render as the icon.
                matcher.find();
                imageResId = getBestDrawableResId();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after this key, such as the next
                // key, from being pulled into this span.
                ssb.setSpan(new ImageSpan(context, imageResId), matcher.start(), matcher.end(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //置顶
            if (item.isIs_top()) {
                ssb.append(" ").append(topKey);
                Pattern pattern = Pattern.compile(topKey);
                Matcher matcher = pattern.matcher(ssb);
                matcher.find();
                imageResId = R.drawable.ic_bbs_article_top;
                ssb.setSpan(new ImageSpan(context, imageResId), matcher.start(), matcher.end(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //热门
            if (item.isHotArticle()) {
                ssb.append(" ").append(hotKey);
                Pattern pattern = Pattern.compile(hotKey);
                Matcher matcher = pattern.matcher(ssb);
                matcher.find();
                imageResId = R.drawable.ic_bbs_article_hot;
                ssb.setSpan(new ImageSpan(context, imageResId), matcher.start(), matcher.end(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ssb;
        }


        /**
         * Maps digest_level 1 to 3 to graded badges; 0 and any other value use the plain badge.
         */
        private int getBestDrawableResId() {
            switch (item.getDigest_level()) {
                case 1:
                    return R.drawable.ic_bbs_article_best1;
                case 2:
                    return R.drawable.ic_bbs_article_best2;
                case 3:
                    return R.drawable.ic_bbs_article_best3;
                case 0:
                default:
                    return R.drawable.ic_bbs_article_best;
            }
        }

        /**
         * Only names ending exactly in .jpg or .jpeg (case-sensitive) get a progressive request.
         * Passing the old controller lets Fresco reuse it when a row is recycled.
         */
        private void loadImage(FrescoImageView imageView, String photo) {
            Uri uri = Uri.parse(photo);

            if (photo.endsWith(".jpg") || photo.endsWith(".jpeg")) {
                //jpg 图片使用渐进式加载
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(imageView.getController())
                        .build();
                imageView.setController(controller);
            } else {
                imageView.setImageURI(uri);
            }
        }

        /**
         * Reports the row itself with the current position; unlike ASKViewHolder, there is no
         * avatar click.
         */
        @OnClick(R.id.ll_item)
        public void onClick() {
            callbackOnItemViewClickListener(mPosition, llItem);
        }
    }

    /**
     * Row for forum_type 3, showing travel dates and places, views, replies and publish time.
     */
    class PartnerHolder extends ExViewHolderBase {

        @BindView(R.id.aiv_user_photo)
        FrescoImageView  aivUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView         tvUserName;
        @BindView(R.id.tv_article_title)
        TextView         tvArticleTitle;
        @BindView(R.id.tv_travel_time)
        TextView         tvTravelTime;
        @BindView(R.id.tv_travel_place)
        TextView         tvTravelPlace;
        @BindView(R.id.tv_bbs_read)
        TextView         tvBbsRead;
        @BindView(R.id.tv_publish_time)
        TextView         tvPublishTime;
        @BindView(R.id.tv_reply)
        TextView         tvReply;
        @BindView(R.id.ll_item)
        LinearLayout     llItem;
        BbsPhotoArticleItem item;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_photo_partner;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void invalidateConvertView() {
            item = getItem(mPosition);
            tvUserName.setText(item.getUsername());
            aivUserPhoto.setImageURI(item.getAvatar());
            tvArticleTitle.setText(item.getTitle());
            // start_time and end_time are strings of seconds, and each must parse as a long or
            // parseLong throws NumberFormatException. The product is already a long, so a plain
            // 1000 cannot overflow. Example: "1500000000" and "1500086400" give two dates joined
            // by a dash.
            tvTravelTime.setText(TimeUtil.getSimpleDataText(Long.parseLong(item.getStart_time()) * 1000) + "-" + TimeUtil
                    .getSimpleDataText(Long
                            .parseLong(item
                                    .getEnd_time()) * 1000));
            tvTravelPlace.setText(item.getCity_str());
            tvBbsRead.setText(item.getViews() + "人浏览");
            tvPublishTime.setText(QaTimeUtil.getCommonTimeFormatText(item.getPublish_time() * 1000L));
            tvReply.setText(item.getReplys() + "");
        }

        /**
         * Same contract as the article row: llItem is reported with this holder's current
         * position.
         */
        @OnClick(R.id.ll_item)
        public void onClick() {
            callbackOnItemViewClickListener(mPosition, llItem);
        }
    }
}
