/*
 * Shows forum photo articles in an ExAdapter list, one row per BbsPhotoArticleItem. The adapter
 * hands out ViewHolder instances. Each holder binds its views once, then on every refresh reads
 * the item at its current position. It fills in the avatar, user name, decorated title, view
 * count, last post time, reply count and up to three article pictures. The title gets icon badges
 * by appending marker text and covering it with an ImageSpan. Taps and long presses on the row go
 * back to the adapter's listeners with the row position.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.rentalor.util.ViewUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserPhotoArticleAdapter extends ExAdapter<BbsPhotoArticleItem> {

    /**
     * Needed to build the ImageSpan badges in getFormatTitle.
     */
    Context context;

    public UserPhotoArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Marker texts that are appended to the title and then drawn over by a badge image. None of
     * their characters is special in a regex without flags, so Pattern.compile matches them
     * literally.
     */
    String hotKey = "!_tag#qyer@HOT";
    String bestKey = "!_tag#qyer@BEST";
    String topKey = "!_tag#qyer@TOP";

    @Override
    protected ExViewHolder getViewHolder(int type) {
        // Every row uses the same holder, so the type argument is ignored.
        return new ViewHolder();
    }

    class ViewHolder extends ExViewHolderBase {

        @BindView(R.id.aiv_user_photo)
        FrescoImageView aivUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView        tvUserName;
        @BindView(R.id.tv_article_title)
        TextView        tvArticleTitle;
        @BindView(R.id.aiv_article_photo1)
        FrescoImageView aivArticlePhoto1;
        @BindView(R.id.aiv_article_photo2)
        FrescoImageView aivArticlePhoto2;
        @BindView(R.id.aiv_article_photo3)
        FrescoImageView aivArticlePhoto3;
        @BindView(R.id.hsv_photo)
        LinearLayout hsvPhoto;
        @BindView(R.id.tv_bbs_read)
        TextView        tvBbsRead;
        @BindView(R.id.tv_publish_time)
        TextView        tvPublishTime;
        @BindView(R.id.tv_reply)
        TextView        tvReply;
        @BindView(R.id.ll_item)
        LinearLayout    llItem;

        /**
         * Item from the latest refresh; getFormatTitle reads it.
         */
        private BbsPhotoArticleItem item;

        @Override
        public void initConvertView(View convertView) {
            // Binding goes through the matching ViewBinding class, which also routes clicks on
            // ll_item to onClick.
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void invalidateConvertView() {
            // The item is read fresh on each refresh because a holder is reused for different
            // positions.
            item = getItem(mPosition);
            loadImage(aivUserPhoto, item.getAvatar());
            tvUserName.setText(item.getUsername());
            tvArticleTitle.setText(getFormatTitle());
            tvBbsRead.setText(item.getViews() + "人浏览");
            // Seconds come as a long, so multiplying by 1000 cannot overflow. As int, any value above
            // 2,147,483 would overflow.
            tvPublishTime.setText(QaTimeUtil.getCommonTimeFormatText(item.getLastpost() * 1000));
            tvReply.setText(String.valueOf(item.getReplys()));
            appendArticlePicture(item.getPhotoarr());
            // The tags let code that only has the view, such as a listener, recover the item or
            // the user id.
            llItem.setTag(item);
            aivUserPhoto.setTag(item.getUser_id());

            // A new listener is set on each refresh and reads mPosition when it fires. Returning
            // true consumes the long press, so the row's click does not also fire.
            llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    callbackOnItemViewLongClickListener(mPosition, view);
                    return true;
                }
            });
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_bbs_photo_article;
        }

        private void appendArticlePicture(List<String> articlePictures) {
            // A null or empty list removes the whole picture strip.
            if (CollectionUtil.isEmpty(articlePictures)) {
                ViewUtil.goneView(hsvPhoto);
            } else {
                ViewUtil.showView(hsvPhoto);
                // All three slots are hidden first so a reused row drops the pictures of its
                // previous item. For example, with two URLs, slots 1 and 2 show them and slot 3
                // stays hidden.
                ViewUtil.hideView(aivArticlePhoto3);
                ViewUtil.hideView(aivArticlePhoto2);
                ViewUtil.hideView(aivArticlePhoto1);
                // The cases fall through on purpose: size 3 loads slots 3, 2 and 1, and size 2
                // loads slots 2 and 1. More than three pictures is capped at three, so the first
                // three are shown.
                switch (Math.min(articlePictures.size(), 3)) {
                    case 3:
                        loadImage(aivArticlePhoto3, articlePictures.get(2));
                        ViewUtil.showView(aivArticlePhoto3);
                    case 2:
                        loadImage(aivArticlePhoto2, articlePictures.get(1));
                        ViewUtil.showView(aivArticlePhoto2);
                    case 1:
                        loadImage(aivArticlePhoto1, articlePictures.get(0));
                        ViewUtil.showView(aivArticlePhoto1);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * jpg/jpeg 图片使用渐进式加载，其他直接加载
         */
        private void loadImage(FrescoImageView aiv, String imageUrl) {
            Uri uri = Uri.parse(imageUrl);
            // Only lowercase ".jpg" and ".jpeg" endings match, so ".JPG" goes through plain
            // setImageURI.
            if (imageUrl.endsWith(".jpg") || imageUrl.endsWith(".jpeg")) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
                // Passing the view's current controller lets Fresco reuse it when the holder is
                // rebound.
                aiv.setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                                        .setOldController(aiv.getController()).build());
            } else {
                aiv.setImageURI(uri);
            }
        }

        @OnClick(R.id.ll_item)
        public void onClick() {
            callbackOnItemViewClickListener(mPosition, llItem);
        }

        private CharSequence getFormatTitle() {
            // Badges are appended in the order best, top, hot, each after a space. For example, a
            // digest hot article shows the title, then the best icon, then the hot icon.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getTitle());
            if (item.isDigest()) {
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(bestKey);
                // find() locates the first occurrence of the marker in the builder, and its start
                // and end bound the characters that the ImageSpan draws over.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from joining this span.
                Matcher matcher = Pattern.compile(bestKey).matcher(spannableStringBuilder);
                matcher.find();
                spannableStringBuilder.setSpan(new ImageSpan(context, R.drawable.ic_bbs_article_best), matcher.start(),
                                               matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (item.isIs_top()) {
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(topKey);
                Matcher matcher = Pattern.compile(topKey).matcher(spannableStringBuilder);
                matcher.find();
                spannableStringBuilder.setSpan(new ImageSpan(context, R.drawable.ic_bbs_article_top), matcher.start(),
                                               matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (item.isHotArticle()) {
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(hotKey);
                Matcher matcher = Pattern.compile(hotKey).matcher(spannableStringBuilder);
                matcher.find();
                spannableStringBuilder.setSpan(new ImageSpan(context, R.drawable.ic_bbs_article_hot), matcher.start(),
                                               matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableStringBuilder;
        }
    }

}
