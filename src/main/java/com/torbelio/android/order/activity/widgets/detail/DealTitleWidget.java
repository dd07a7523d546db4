package com.torbelio.android.order.activity.widgets.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.torbelio.order.R;

/**
 * The title bar of the deal page over its content: back, share and collect, and the tabs product / detail /
 * recommends, which fade in as the page scrolls. Every tap goes to the widget's click listener.
 */
public class DealTitleWidget extends com.torbelio.android.order.view.ExLayoutWidget {

    private View mBg;
    private View mTabs;
    private View mRlProductTab;
    private View mRlDetailTab;
    private View mRlRecommendTab;
    private ImageView mIvCollect;

    public DealTitleWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.qyorder_view_deal_title, null);
        mBg = view.findViewById(R.id.vTitleBg);
        mTabs = view.findViewById(R.id.llTabs);
        mRlProductTab = view.findViewById(R.id.rlProductTab);
        mRlDetailTab = view.findViewById(R.id.rlDetailTab);
        mRlRecommendTab = view.findViewById(R.id.rlRecommendTab);
        mIvCollect = view.findViewById(R.id.ivCollect);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        };
        for (int id : new int[]{R.id.ivBack, R.id.ivShare, R.id.ivCollect, R.id.rlProductTab, R.id.rlDetailTab, R.id.rlRecommendTab}) {
            view.findViewById(id).setOnClickListener(click);
        }
        selectProductTab();
        exchangeAlpha(0, true);
        return view;
    }

    /**
     * The bar's background follows the scroll (0 clear, 255 solid); the tabs show once it is not clear.
     */
    public void exchangeAlpha(int alpha, boolean isChange) {
        mBg.getBackground().mutate().setAlpha(alpha);
        mTabs.setVisibility(alpha > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void selectProductTab() {
        select(mRlProductTab);
    }

    public void selectDetailTab() {
        select(mRlDetailTab);
    }

    public void selectRecommendTab() {
        select(mRlRecommendTab);
    }

    private void select(View tab) {
        mRlProductTab.setSelected(tab == mRlProductTab);
        mRlDetailTab.setSelected(tab == mRlDetailTab);
        mRlRecommendTab.setSelected(tab == mRlRecommendTab);
    }

    public void updateCollectStatus(boolean isCollected) {
        mIvCollect.setImageResource(isCollected ? R.drawable.qyorder_ic_collection : R.drawable.qyorder_ic_collection_disable);
    }
}
