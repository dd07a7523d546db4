/*
 * Fills user-article rows with a cover, an optional type tag, the author's avatar and name, the
 * title, like and comment counts, and a time or column line. A separate text view shows badge
 * icons. getFormatTitle builds them by appending placeholder key strings and covering each key
 * with an ImageSpan, so the view draws icons instead of the keys. The flags are strings, and any
 * value other than "0" turns its badge on. The digest level also picks which of several "best"
 * icons is used.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.userCenter.UserArticle;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserArticleRvAdapter extends BaseRvAdapter<UserArticle, BaseViewHolder> {

    private Activity mActivity;

    /**
     * Placeholder text that an icon span covers. None of these characters are regex
     * metacharacters, so compiling a key as a Pattern matches it literally.
     */
    private static String topKey  = "!_tag#qyer@TOP";
    private static String hotKey  = "!_tag#qyer@HOT";
    private static String bestKey = "!_tag#qyer@BEST";

    public UserArticleRvAdapter(Activity act) {
        super(R.layout.view_collect_folder_article_type_layout);
        this.mActivity = act;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserArticle data) {

        // A null item leaves the row exactly as it was last bound.
        if(data == null){
            return;
        }


        FrescoImageView ivAvatar = ((FrescoImageView) holder.getView(R.id.fiv_feed_photo));
        ivAvatar.setImageGifURI(data.getCover(), DensityUtil.dip2px(120), DensityUtil.dip2px(86));

        if (TextUtil.isNotEmpty(data.getTypename())) {
            holder.setText(R.id.tvItemTag, data.getTypename());
            holder.setVisible(R.id.tvItemTag,true);
        }else {
            // An empty type name removes the tag from the layout entirely.
            holder.setGone(R.id.tvItemTag,true);
        }

        ivAvatar = ((FrescoImageView) holder.getView(R.id.fiv_user_photo));
        ivAvatar.setImageGifURI(data.getAvatar(), DensityUtil.dip2px(20), DensityUtil.dip2px(20));

        holder.setText(R.id.tv_user_name,data.getUsername());

        ((TextView)holder.getView(R.id.tv_title)).setText(data.getTitle());

        ivAvatar = ((FrescoImageView) holder.getView(R.id.ivLike));
        ivAvatar.setImageURI(R.drawable.ic_bbs_thread_like);

        holder.setText(R.id.tvLikeCount,data.getLikes());

        ivAvatar = ((FrescoImageView) holder.getView(R.id.ivComment));
        ivAvatar.setImageURI(R.drawable.ic_bbs_thread_comment);

        holder.setText(R.id.tvCommentCount,data.getComments());

        // Type "1" shows the creation time. Any other type shows the "来自专栏 " prefix followed by
        // the column name.
        String timeStr = data.getType().equals("1") ? data.getCreate_time_str(): "来自专栏 " + data.getZhuanlan();
        holder.setText(R.id.tv_time,timeStr);

        TextView promotionTagRef = (TextView) holder.getView(R.id.viewTags);
        CharSequence spanText = getFormatTitle(data);
        promotionTagRef.setText(spanText);


    }

    private CharSequence getFormatTitle(UserArticle userBbsArticle) {

        SpannableStringBuilder spanString = new SpannableStringBuilder();

        // Badges go in a fixed order: top, then best, then hot. The first two are followed by a
        // space separator; hot, the last, is not.
        if (!userBbsArticle.getHome_focus().equals("0")) {
            spanString.append(topKey);
            spanString.append(" ");
            Pattern pattern = Pattern.compile(topKey);
            Matcher matcher = pattern.matcher(spanString);
            // Each key occurs once in the builder, so find() lands on the key that was just
            // appended.
            matcher.find();
            int end = matcher.end();
            int start = matcher.start();

            ImageSpan span = new ImageSpan(mActivity, R.drawable.ic_user_profile_article_home_focus);
            // EXCLUSIVE_EXCLUSIVE keeps text appended later from being pulled into this span.
            spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!userBbsArticle.getDigest_level().equals("0")) {
            spanString.append(bestKey);
            spanString.append(" ");
            Pattern pattern = Pattern.compile(bestKey);
            Matcher matcher = pattern.matcher(spanString);
            matcher.find();
            int end = matcher.end();
            int start = matcher.start();

            // The digest level string is parsed to an int and mapped to an icon by
            // getBestDrawableResId.
            ImageSpan span = new ImageSpan(mActivity, getBestDrawableResId(Integer
                    .parseInt(userBbsArticle.getDigest_level())));
            spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!userBbsArticle.getHeated_discuss().equals("0")) {
            spanString.append(hotKey);
            Pattern pattern = Pattern.compile(hotKey);
            Matcher matcher = pattern.matcher(spanString);
            matcher.find();
            int end = matcher.end();
            int start = matcher.start();

            ImageSpan span = new ImageSpan(mActivity, R.drawable.ic_bbs_article_hot);
            spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Levels 1 to 3 get their own icons. Any other number falls back to the generic best icon; for
     * example, "5" gives ic_bbs_article_best.
     */
    private int getBestDrawableResId(int digestLevel) {
        int resId = R.drawable.ic_bbs_article_best;
        switch (digestLevel) {
            case 1:
                resId = R.drawable.ic_bbs_article_best1;
                break;
            case 2:
                resId = R.drawable.ic_bbs_article_best2;
                break;
            case 3:
                resId = R.drawable.ic_bbs_article_best3;
                break;
            default:
                break;
        }
        return resId;
    }
}
