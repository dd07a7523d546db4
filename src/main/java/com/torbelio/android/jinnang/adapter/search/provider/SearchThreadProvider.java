/*
 * Binds a forum thread search result into the item_all_article row. convert picks a bracketed
 * title prefix from the thread type or forum id. It then sets the author, title, focus badge,
 * digest tag, location, avatar, cover photo, and view and reply counts. Two helpers map an
 * article's flags and digest level to drawable resources.
 */
package com.torbelio.android.jinnang.adapter.search.provider;

import android.app.Activity;

import com.rentalor.util.TextUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.bean.search.BbsArticleItem;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class SearchThreadProvider extends BaseItemProvider<Object, BaseViewHolder> {
    /**
     * Set by the caller and returned as the view type.
     */
    private int type;
    private Activity mActivity;

    public SearchThreadProvider(Activity mActivity, int type) {
        this.mActivity = mActivity;
        this.type = type;
    }

    @Override
    public int viewType() {
        return type;
    }

    @Override
    public int layout() {
        return R.layout.item_all_article;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        if (data == null) {
            return;
        }
        BbsArticleItem mAllArticleItem=null;
        if (data instanceof BbsArticleItem) {
            mAllArticleItem = (BbsArticleItem) data;
        }

        String title = "";
        // Types "3", "4" and "6" map to fixed prefixes. Any other type gets 【结伴】 only when fid is
        // "2"; otherwise there is no prefix. For example, type "4" with title "X" gives "【转让】X".
        switch (mAllArticleItem.getType()) {
            case "3":
                title = "【结伴】";
                break;
            case "4":
                title = "【转让】";
                break;
            case "6":
                title = "【讨论】";
                break;
            default:
                if ("2".equals(mAllArticleItem.getFid())) {
                    title = "【结伴】";
                }
                break;
        }

        helper.setText(R.id.tv_user_name, mAllArticleItem.getUsername());
        helper.setText(R.id.tv_title, title + mAllArticleItem.getTitle());

        // The focus badge shows for home-focus or hot threads, and getFocusRes prefers the
        // home-focus image.
        if (mAllArticleItem.isHomeFocus() || mAllArticleItem.isHotArticle()) {
            helper.setVisible(R.id.viewFocus, true);
            helper.setBackgroundRes(R.id.viewFocus, getFocusRes(mAllArticleItem));
        } else {
            helper.setVisible(R.id.viewFocus, false);
        }

        helper.setBackgroundRes(R.id.viewTags, getFocusRes(mAllArticleItem));
        // viewTags is visible only for digest threads. The second setBackgroundRes call is the one
        // that takes effect, so its image comes from the digest level.
        helper.setGone(R.id.viewTags, mAllArticleItem.isDigest());
        helper.setBackgroundRes(R.id.viewTags, getBestDrawableResId(mAllArticleItem));
        // The location label is shown only when the city text is not empty.
        helper.setVisible(R.id.viewLocation, TextUtil.isNotEmpty(mAllArticleItem.getCity_format()));
        helper.setText(R.id.viewLocation, mAllArticleItem.getCity_format());

        ((FrescoImageView) helper.getView(R.id.fiv_user_photo)).setImageURI(mAllArticleItem.getAvatar());
        ((FrescoImageView) helper.getView(R.id.fiv_feed_photo)).setImageURI(mAllArticleItem.getPhoto());
        // The view count passes through QaTextUtil.formatNum, while the reply count is set exactly
        // as returned.
        helper.setText(R.id.tv_like, QaTextUtil.formatNum(mAllArticleItem.getViews()));
        helper.setText(R.id.tv_reply, mAllArticleItem.getReplys());
    }

    private static String bestKey = "!_tag#qyer@BEST";
    private static String hotKey = "!_tag#qyer@HOT";
    private static String topKey = "!_tag#qyer@TOP";


    /**
     * Digest levels 1 to 3 have their own badge; any other level, including 0, uses the generic
     * best badge.
     */
    private int getBestDrawableResId(BbsPhotoArticleItem bbsArticle) {
        switch (bbsArticle.getDigest_level()) {
            case 1:
                return R.drawable.ic_bbs_article_best1;
            case 2:
                return R.drawable.ic_bbs_article_best2;
            case 3:
                return R.drawable.ic_bbs_article_best3;
            default:
                return R.drawable.ic_bbs_article_best;

        }
    }

    /**
     * 是否添加热门标签
     */
    private int getFocusRes(BbsPhotoArticleItem bbsArticle) {
        // Home focus wins over hot, and 0 means no background resource.
        if (bbsArticle.isHomeFocus()) {
            return R.drawable.ic_user_profile_article_home_focus;
        } else if (bbsArticle.isHotArticle()) {
            return R.drawable.ic_bbs_article_best;
        } else {
            return 0;
        }
    }
}
