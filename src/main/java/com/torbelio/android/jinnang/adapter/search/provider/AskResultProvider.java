/*
 * Binds one question-and-answer search result into the item_photo_ask row. It shows the title and
 * body, optionally with the search keyword highlighted in green. It also shows the read count,
 * author avatar and name, answer count and a formatted publish time. All settings come from the
 * constructor, so the row's look depends only on the item, except for the position check on the
 * author badge.
 */
package com.torbelio.android.jinnang.adapter.search.provider;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.rentalor.util.NumberUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.SearchAskItem;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * 问答搜索专用
 */
public class AskResultProvider extends BaseItemProvider<SearchAskItem, BaseViewHolder> {
    private Activity mActivity;

    /**
     * When true, convert highlights keyWords inside the title and content; when false, the raw
     * text is shown.
     */
    private boolean isShowKeyWords;

    private String keyWords;

    public AskResultProvider(Activity mActivity, boolean isShowKeyWords, String keyWords) {
        this.mActivity = mActivity;
        this.isShowKeyWords = isShowKeyWords;
        this.keyWords = keyWords;
    }

    @Override
    public int layout() {
        return R.layout.item_photo_ask;
    }

    @Override
    public int viewType() {
        return 17;
    }

    @Override
    public void convert(BaseViewHolder helper, SearchAskItem item, int position) {
        // A null item leaves the recycled row showing whatever it held before.
        if (item == null) {
            return;
        }
        if (isShowKeyWords) {
            ((TextView) helper.getView(R.id.tv_article_title)).setText(QaTextUtil.getMatchSpannable(item.getTitle(), keyWords,
                    keyWords, R.color.green_text));
            ((TextView) helper.getView(R.id.tv_article_content)).setText(QaTextUtil.getMatchSpannable(item.getContent(), keyWords,
                    keyWords, R.color.green_text));
        } else {
            ((TextView) helper.getView(R.id.tv_article_title)).setText(item.getTitle());
            ((TextView) helper.getView(R.id.tv_article_content)).setText(item.getContent());
        }

        // A zero or negative view count hides the read label instead of showing "0人浏览". The else
        // branch is needed because a recycled row may still be showing the label.
        if (item.getViews() > 0) {
            ((TextView) helper.getView(R.id.tv_bbs_read)).setText(item.getViews() + "人浏览");
            ViewUtil.showView((TextView) helper.getView(R.id.tv_bbs_read));
        } else {
            ViewUtil.hideView((TextView) helper.getView(R.id.tv_bbs_read));
        }

        ((FrescoImageView) helper.getView(R.id.aiv_user_photo)).setImageURI(item.getAvatar());
        ((TextView) helper.getView(R.id.tv_user_name)).setText(item.getAuthorStr());
        ((TextView) helper.getView(R.id.tv_reply)).setText(item.getAnswer_num() + "");

        // Only an item with a type at adapter position 1 gets the white-on-green badge. Every
        // other row resets the text color and removes the background, so a badge from a recycled
        // row does not linger.
        if (null != item.getType() && position == 1) {
            ((TextView) helper.getView(R.id.tv_user_name)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) helper.getView(R.id.tv_user_name)).setBackgroundResource(R.drawable.shape_round_corner_green);
        } else {
            ((TextView) helper.getView(R.id.tv_user_name)).setTextColor(Color.parseColor("#8A000000"));
            ((TextView) helper.getView(R.id.tv_user_name)).setBackgroundResource(0);
        }
        ((TextView) helper.getView(R.id.tv_publish_time)).setText(QaTimeUtil.getCommonTimeFormatText(NumberUtil.parseLong(item.getAdd_timeStr(), 0L) * 1000L));

    }
}
