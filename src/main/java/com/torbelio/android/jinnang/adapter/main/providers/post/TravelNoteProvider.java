/*
 * Binds an article row of view type 36. The row shows a title with a type prefix, a focus badge
 * for home-focus or hot articles and a digest badge styled by digest level. It also shows an
 * optional destination label, the avatar and article photo, and view and reply counts. Two private
 * helpers turn the item's flags and digest level into drawable resources.
 */
package com.torbelio.android.jinnang.adapter.main.providers.post;

import com.rentalor.util.TextUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.bean.post.PostBbsArticleItem;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class TravelNoteProvider extends BaseItemProvider<PostBbsArticleItem, BaseViewHolder> {
    private static String hotKey = "!_tag#qyer@HOT";
    private static String topKey = "!_tag#qyer@TOP";
    private static String bestKey = "!_tag#qyer@BEST";


    @Override
    public int viewType() {
        return 36;
    }

    @Override
    public int layout() {
        return R.layout.item_all_article;

    }

    @Override
    public void convert(BaseViewHolder helper, PostBbsArticleItem item, int position) {
        String type = "";
        // A switch on a String throws on null, so getType() must not be null. Types 3, 4 and 6
        // each get a bracketed prefix. Any other type gets the type-3 prefix only when fid is "2",
        // and no prefix otherwise.
        switch (item.getType()) {
            case "3":
                type = "【结伴】";
                break;
            case "4":
                type = "【转让】";
                break;
            case "6":
                type = "【讨论】";
                break;
            default:
                if ("2".equals(item.getFid()))
                    type = "【结伴】";
                break;
        }
        helper.setText(R.id.tv_user_name, item.getUsername());
        helper.setText(R.id.tv_title, type + item.getTitle());
        // The focus view is shown only when one of the flags is set, so getFocusRes here always
        // returns a drawable. It prefers the home-focus one when both flags are set.
        if (item.isHomeFocus() || item.isHotArticle()) {
            helper.setVisible(R.id.viewFocus, true);
            helper.setBackgroundRes(R.id.viewFocus, getFocusRes(item));
        } else {
            helper.setVisible(R.id.viewFocus, false);
        }
        helper.setBackgroundRes(R.id.viewTags, getFocusRes(item));

        // isDigest() sets whether the digest badge is shown, and the digest level then picks its
        // background.
        helper.setGone(R.id.viewTags, item.isDigest());
        helper.setBackgroundRes(R.id.viewTags, getBestDrawableResId(item));
        //目的地
        helper.setVisible(R.id.viewLocation, TextUtil.isNotEmpty(item.getCity_format()));
        helper.setText(R.id.viewLocation, item.getCity_format());
        //头像
        ((FrescoImageView) helper.getView(R.id.fiv_user_photo)).setImageURI(item.getAvatar());
        //游记图片
        ((FrescoImageView) helper.getView(R.id.fiv_feed_photo)).setImageURI(item.getPhoto());
        // The view count goes through QaTextUtil.formatNum, while the reply count is set as given.
        helper.setText(R.id.tv_like, QaTextUtil.formatNum(item.getViews()));
        helper.setText(R.id.tv_reply, item.getReplys());
    }

    /**
     * convert passes a PostBbsArticleItem here, so that type must be a BbsPhotoArticleItem.
     */
    private int getBestDrawableResId(BbsPhotoArticleItem item) {
        // Levels 1 to 3 each map to their own badge; any other level, such as 0 or 5, falls back
        // to the generic badge.
        switch (item.getDigest_level()) {
            case 1:
                return R.drawable.ic_bbs_article_best1;
            case 2:
                return R.drawable.ic_bbs_article_best2;
            case 3:
                return R.drawable.ic_bbs_article_best3;
        }

        return R.drawable.ic_bbs_article_best;
    }

    /**
     * 获取推荐标签样式
     */
    private int getFocusRes(BbsPhotoArticleItem item) {
        // Home focus wins over hot, and 0 is returned only when neither flag is set.
        if (item.isHomeFocus()) {
            return R.drawable.ic_user_profile_article_home_focus;
        } else if (item.isHotArticle()) {
            return R.drawable.ic_bbs_article_best;
        }
        return 0;
    }
}
