/*
 * Lists the subjects a together post can pick, in item_biu_together_topic: cover, name and a
 * selected mark. The mark follows each item's own isAdapterIsSelected flag. The position held by
 * getSelectPosition and setSelectPosition is stored for callers and is not read while binding.
 */
package com.torbelio.android.jinnang.adapter.together;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The subjects a together post can be about (its first step): each one's picture and name, the chosen one marked.
 */
public class BiuTogetherTopicAdapter extends BaseRvAdapter<BiuTogetherConfig.Subject, BaseViewHolder> {

    /**
     * -1 means no subject has been chosen. setSelectPosition stores any value as given, with no
     * bounds check and no refresh.
     */
    private int mSelectPosition = -1;

    public BiuTogetherTopicAdapter() {
        super(R.layout.item_biu_together_topic);
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, BiuTogetherConfig.Subject item) {
        ((FrescoImageView) helper.getView(R.id.fivCover)).setImageURI(item.getCover());
        helper.setText(R.id.tvName, item.getName());
        // The mark comes from the item's flag, not from mSelectPosition, so the flags on the items
        // decide which row shows it after a refresh.
        helper.setVisible(R.id.ivSelected, item.isAdapterIsSelected());
    }
}
