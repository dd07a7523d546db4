/*
 * Binds a collected-article row: cover, optional tag label, author avatar and name, title, like
 * and reply counts, time, and a line of status badges. getFormatTitle builds the badge line by
 * appending a placeholder key for each status the item has. It then lays an ImageSpan over that
 * key, so an icon replaces the key text on screen. The view type comes from the caller, so the
 * same provider can serve whatever id the adapter assigns it.
 */
package com.torbelio.android.jinnang.adapter.user.providers;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.FolderListItemBean;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectFolderArticleTypeProvider extends BaseItemProvider<FolderListItemBean, BaseViewHolder> {

    private final Context mContext;
    private final int type;
    /**
     * Placeholder texts that only mark where an ImageSpan goes. Each must occur once in the built
     * text, because the span range is taken from the first regex match.
     */
    private static String bestKey = "!_tag#qyer@BEST";
    private static String hotKey = "!_tag#qyer@HOT";
    private static String topKey = "!_tag#qyer@TOP";


    public CollectFolderArticleTypeProvider(Context context, int type) {
        mContext = context;
        this.type = type;
    }

    @Override
    public int layout() {
        return R.layout.view_collect_folder_article_type_layout;
    }

    @Override
    public int viewType() {
        // Returns the constructor's type unchanged.
        return type;
    }

    @Override
    public void convert(BaseViewHolder helper, FolderListItemBean item, int position) {
        if (item == null) {
            return;
        }
        // Covers load at 120x86 dp. With no cover the image is set to a null Uri, so a recycled
        // row does not keep the previous article's picture.
        if (TextUtil.isNotEmpty(item.getCover())) {
            FrescoImageView fiv = helper.getView(R.id.fiv_feed_photo);
            fiv.setImageGifURI(item.getCover(), DensityUtil.dip2px(120), DensityUtil.dip2px(86));
        } else {
            FrescoImageView coverView = helper.getView(R.id.fiv_feed_photo);
            coverView.setImageURI((Uri) null);
        }
        // The tag label is shown only when the item has a non-empty tag name.
        if (TextUtil.isNotEmpty(item.getTag_name())) {
            helper.setText(R.id.tvItemTag, item.getTag_name());
            helper.setVisible(R.id.tvItemTag,true);
        } else {
            helper.setGone(R.id.tvItemTag,true);
        }
        // Avatars load at 20x20 dp and are cleared the same way as the cover when missing.
        if (TextUtil.isNotEmpty(item.getAvatar())) {
            FrescoImageView fiv = helper.getView(R.id.fiv_user_photo);
            fiv.setImageGifURI(item.getAvatar(), DensityUtil.dip2px(20), DensityUtil.dip2px(20));

        } else {
            FrescoImageView avatarView = helper.getView(R.id.fiv_user_photo);
            avatarView.setImageURI((Uri) null);
        }
        helper.setText(R.id.tv_user_name, item.getUsername());
        helper.setText(R.id.tv_title, item.getTitle());

        FrescoImageView ivLike = helper.getView(R.id.ivLike);
        // Like and comment icons are fixed drawables; only the counts come from the item.
        ivLike.setImageURI(R.drawable.ic_bbs_thread_like);
        helper.setText(R.id.tvLikeCount, item.getLikes());
        FrescoImageView ivComment = helper.getView(R.id.ivComment);
        ivComment.setImageURI(R.drawable.ic_bbs_thread_comment);
        helper.setText(R.id.tvCommentCount, item.getReplies());

        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.viewTags, getFormatTitle(item));
    }

    private CharSequence getFormatTitle(FolderListItemBean item) {
        final SpannableStringBuilder sp = new SpannableStringBuilder();
        // Badges are added in the order home-focus, digest, hot. With the first two set, topKey
        // (14 chars) covers 0–14, a space follows, and bestKey (15 chars) covers 15–30.
        if (item.isHomeFocus()) {
            sp.append(topKey);
            sp.append(" ");
            // find() is called without checking its result. It matches because the key was just
            // appended, and none of its characters act as regex metacharacters.
            Matcher mth = Pattern.compile(topKey).matcher(sp);
            mth.find();
            sp.setSpan(new ImageSpan(mContext, R.drawable.ic_user_profile_article_home_focus), mth.start(), mth.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        if (item.isDigest()) {
            sp.append(bestKey);
            sp.append(" ");
            Matcher mth = Pattern.compile(bestKey).matcher(sp);
            mth.find();
            sp.setSpan(new ImageSpan(mContext, getBestDrawableResId(item)), mth.start(), mth.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The hot key gets no trailing space because it is always the last badge.
        if (item.isHotArticle()) {
            sp.append(hotKey);
            Matcher mth = Pattern.compile(hotKey).matcher(sp);
            mth.find();
            sp.setSpan(new ImageSpan(mContext, R.drawable.ic_bbs_article_hot), mth.start(), mth.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // With none of the three flags set, the result is an empty builder.
        return sp;
    }

    private int getBestDrawableResId(FolderListItemBean item) {
        int iconResId = R.drawable.ic_bbs_article_best;
        // Digest levels 1 to 3 pick a level-specific icon; any other level, such as 0, keeps the
        // plain best icon.
        switch (item.getDigest_level()) {
            case 1:
                iconResId = R.drawable.ic_bbs_article_best1;
                break;
            case 2:
                iconResId = R.drawable.ic_bbs_article_best2;
                break;
            case 3:
                iconResId = R.drawable.ic_bbs_article_best3;
                break;
            default:
                break;
        }
        return iconResId;
    }
}
