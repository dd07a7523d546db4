/*
 * Shows a city's guides as a mixed RecyclerView list. getItemViewType reads each item's own type
 * code, and getItemProviders returns the three providers that each name a row layout and bind one
 * kind of item. Title rows set their text. Guide rows go through bindGuide. The horizontal row
 * builds one guide view per entry inside its LinearLayout, each with its own click.
 */
package com.torbelio.android.guide.city.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.base.ui.adapter.BaseRvTypeBean;
import com.torbelio.android.guide.base.ui.adapter.BaseTitleBean;
import com.torbelio.android.guide.bean.dest.HorizontalJnList;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * des:城市锦囊列表：a title row, a guide row (cover, name, category), and the city's guides side by
 * side in one row, each opening its online guide.
 */
public class CityGuideRvAdapter extends BaseMultipleRvAdapter<BaseRvTypeBean, BaseViewHolder> {

    public CityGuideRvAdapter() {
        finishInitialize();
    }

    @Override
    protected int getItemViewType(BaseRvTypeBean item) {
        // Each item's type code is matched against the viewType() values of the providers returned
        // by getItemProviders.
        return item.getItemType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(new TitleProvider());
        list.add(new GuideProvider());
        list.add(new HorizontalProvider());
        return list;
    }

    private static class TitleProvider extends BaseItemProvider<BaseTitleBean, BaseViewHolder> {

        @Override
        public int viewType() {
            return BaseTitleBean.ITEM_TYPE;
        }

        @Override
        public int layout() {
            return R.layout.qy_guide_item_title;
        }

        @Override
        public void convert(BaseViewHolder helper, BaseTitleBean data, int position) {
            helper.setText(R.id.tvTitle, data.getTitle());
        }
    }

    private static class GuideProvider extends BaseItemProvider<JnInfoJson, BaseViewHolder> {

        @Override
        public int viewType() {
            return JnInfoJson.ITEM_TYPE;
        }

        @Override
        public int layout() {
            return R.layout.qy_guide_item_guide;
        }

        @Override
        public void convert(BaseViewHolder helper, JnInfoJson data, int position) {
            bindGuide(helper.itemView, data);
        }
    }

    private static class HorizontalProvider extends BaseItemProvider<HorizontalJnList, BaseViewHolder> {

        @Override
        public int viewType() {
            // Unlike the other two providers, this type code is a literal rather than a constant
            // of its bean; it has to match what HorizontalJnList items report from getItemType.
            return 3;
        }

        @Override
        public int layout() {
            return R.layout.qy_guide_item_horizontal_list;
        }

        @Override
        public void convert(BaseViewHolder helper, HorizontalJnList data, int position) {
            LinearLayout llGuides = helper.getView(R.id.llGuides);
            // Rows are recycled, so the previous binding's guide views are cleared first; without
            // this, guides from an earlier item would pile up in the row.
            llGuides.removeAllViews();
            for (final JnInfoJson jnInfo : data.getJnList()) {
                // Inflated with llGuides as parent but not attached (false), so the layout params
                // come from the container and addView below attaches the view exactly once.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.qy_guide_item_guide, llGuides, false);
                bindGuide(itemView, jnInfo);
                // Each guide view gets its own listener capturing its own jnInfo. The id is passed
                // as text. The cast needs the view's context to be an Activity.
                itemView.setOnClickListener(v -> GuideOnlineActivity.startActivity((Activity) v.getContext(),
                        String.valueOf(jnInfo.getJnId())));
                llGuides.addView(itemView);
            }
        }
    }

    /**
     * Shared by the guide row and by every guide in the horizontal row, so both show cover, name
     * and category the same way; any view passed in must contain fivCover, tvName and tvCategory.
     */
    private static void bindGuide(View itemView, JnInfoJson data) {
        ((FrescoImage) itemView.findViewById(R.id.fivCover)).setImageURI(data.getCover260390());
        ((TextView) itemView.findViewById(R.id.tvName)).setText(data.getNameCn());
        ((TextView) itemView.findViewById(R.id.tvCategory)).setText(data.getCategoryNameCn());
    }
}
