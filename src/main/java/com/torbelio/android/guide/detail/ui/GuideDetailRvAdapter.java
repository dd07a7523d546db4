package com.torbelio.android.guide.detail.ui;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.bean.dest.JnInfoJson;

/**
 * The related guides under a guide's detail: cover, name and category; the row's "online read"
 * button is its child click.
 */
public class GuideDetailRvAdapter extends BaseRvAdapter<JnInfoJson, BaseViewHolder> {

    public GuideDetailRvAdapter() {
        super(R.layout.qy_guide_item_guide_related);
    }

    @Override
    protected void convert(BaseViewHolder helper, JnInfoJson item) {
        ((FrescoImage) helper.getView(R.id.fivCover)).setImageURI(item.getCover260390());
        helper.setText(R.id.tvName, item.getNameCn());
        helper.setText(R.id.tvCategory, item.getCategoryNameCn());
        helper.addOnClickListener(R.id.tvOnlineRead);
    }
}
