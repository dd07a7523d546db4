/*
 * Binds the header row of a shared place comment. The header shows the commenter's name, avatar
 * and star rating, plus a line that names the place next to a location icon. convert also keeps
 * the author-badge ImageView, so that refreshDataChanged can fill in the badge later when author
 * details arrive. That means refreshDataChanged has an effect only after at least one convert
 * call.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.poi;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.RatingView;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiCommentItem;
import com.torbelio.android.jinnang.bean.dest.poi.PoiShareHeaderData;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class PoiShareHeaderProvider extends BaseItemProvider<PoiShareHeaderData, BaseViewHolder> {

    /**
     * Badge view from the latest bind; it stays null until convert has run.
     */
    private ImageView mIvAuthenticationType;

    @Override
    public void convert(BaseViewHolder helper, PoiShareHeaderData item, int position) {
        if (item == null || item.getPoiComment() == null) {
            return;
        }

        mIvAuthenticationType = helper.getView(R.id.ivAuthenticationType);

        PoiCommentItem poiCommentItem = item.getPoiComment();
        if (TextUtil.isNotEmpty(poiCommentItem.getUsername())) {
            helper.setText(R.id.tvUserName, item.getPoiComment().getUsername());
        }

        // The avatar is decoded at 48dp on each side, which matches a fixed-size avatar slot.
        if (TextUtil.isNotEmpty(poiCommentItem.getAvatar())) {
            helper.setText(R.id.tvUserName, item.getPoiComment().getUsername());
            FrescoImageView imageView = helper.getView(R.id.aivUserHead);
            imageView.setImageGifURI(item.getPoiComment().getAvatar(), DensityUtil.dip2px(48), DensityUtil.dip2px(48));
        }

        // A star value of 0 is treated as "no rating", so the rating view and value text keep
        // whatever they already show.
        if (poiCommentItem.getStar() != 0) {
            RatingView ratingView = helper.getView(R.id.rvRemarkRating);
            ratingView.setRating(poiCommentItem.getStar());
            helper.setText(R.id.tvRatingValue, mContext.getString(R.string.poi_share_rating_value, String.valueOf(poiCommentItem.getStar())));
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The place name always starts at index 4, after "给" and three spaces. The icon span
        // covers indices 2–3, and the colour span runs from 4 for the name's length. For example,
        // a 5-character name is coloured at indices 4 through 8.
        spannableStringBuilder.append("给   " + item.getPlaceName() + "打出了");
        spannableStringBuilder.setSpan(new ImageSpan(mContext, R.drawable.ic_location_green, ImageSpan.ALIGN_BASELINE), 2, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#28B76C")), 4, 4 + item.getPlaceName().length()
                , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.tvPlace, spannableStringBuilder);
    }

    /**
     * Picks the badge image from the author's type string: a personal, an enterprise or an
     * official icon. Any other non-empty type still makes the badge visible but keeps its current
     * image; a null author or empty type changes nothing.
     */
    public void refreshDataChanged(UserProfile.AuthorInfo authorInfo) {
        if (mIvAuthenticationType != null && authorInfo != null && TextUtil.isNotEmpty(authorInfo.getType())) {
            ViewUtil.showView(mIvAuthenticationType);
            if ("member".equals(authorInfo.getType())) {
                mIvAuthenticationType.setImageResource(R.drawable.ic_auth_personal_red);
            } else if ("company".equals(authorInfo.getType())) {
                mIvAuthenticationType.setImageResource(R.drawable.ic_auth_enterprise_blue);
            } else if ("qyer".equals(authorInfo.getType())) {
                mIvAuthenticationType.setImageResource(R.drawable.ic_official_certification);
            }
        }
    }

    @Override
    public int viewType() {
        return 16;
    }

    @Override
    public int layout() {
        return R.layout.item_poi_header_layout;
    }
}
