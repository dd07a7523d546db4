/*
 * Draws the row of view type 43 in a multi-type list. BaseSeeMoreEntity returns VIEW_TYPE from
 * getItemIType, which matches viewType() here, so the adapter routes such entities to this
 * provider. Its convert then fills tvSeeMore from the entity's text.
 */
package com.torbelio.android.jinnang.adapter.base;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

/**
 * The "see more" row at the end of a short list: its text (查看更多 when it has none); a tap opens its link.
 */
public class BaseSeeMoreProvider extends BaseItemProvider<BaseSeeMoreProvider.BaseSeeMoreEntity, BaseViewHolder> {

    /**
     * Shared by viewType() and BaseSeeMoreEntity.getItemIType(), and must not be reused by any
     * other provider registered in the same adapter.
     */
    public static final int VIEW_TYPE = 43;

    @Override
    public int viewType() {
        return VIEW_TYPE;
    }

    @Override
    public int layout() {
        return R.layout.item_base_see_more;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseSeeMoreEntity data, int position) {
        // Falls back to the see_more string resource when the text is empty; for example, an
        // entity built with an empty text shows that resource, while any other text is shown as
        // given.
        if (TextUtil.isEmpty(data.getText())) {
            helper.setText(R.id.tvSeeMore, R.string.see_more);
        } else {
            helper.setText(R.id.tvSeeMore, data.getText());
        }
    }

    public static class BaseSeeMoreEntity implements IMainPostItem {

        private String text;
        private String url;

        public BaseSeeMoreEntity(String text, String url) {
            this.text = text;
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int getItemIType() {
            return VIEW_TYPE;
        }
    }
}
