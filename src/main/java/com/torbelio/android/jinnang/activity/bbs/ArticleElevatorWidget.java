/*
 * A view widget that owns an ArticleElevatorPop, drops it below the widget's content view, and
 * passes row taps on to its own listener. The popup is created in onInitView, so setData and
 * showPop rely on that having run first.
 */
package com.torbelio.android.jinnang.activity.bbs;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.CollectionUtil;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.bean.bbs.ArticleElevator;

import java.util.List;

/**
 * 帖子详情电梯楼层pop
 */

public class ArticleElevatorWidget extends ExViewWidget {

    ArticleElevatorPop mListPopWindow;
    OnItemClickListener mOnItemClickListener;

    public ArticleElevatorWidget(Activity activity, View contentView) {
        super(activity, contentView);
    }

    @Override
    protected void onInitView(View rootView, Object... extras) {
        mListPopWindow = new ArticleElevatorPop(getActivity());
        mListPopWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, Object value) {
                // The listener is read at tap time, so it can be set before or after onInitView.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, view, value);
                }
            }
        });
    }

    public void setData(List<ArticleElevator> mArticleElevatorList){
        // A null or empty list is ignored and the popup keeps whatever data it had.
        if(CollectionUtil.isNotEmpty(mArticleElevatorList)){
            mListPopWindow.setArticleElevatorData(mArticleElevatorList);
        }
    }

    public void showPop() {
        mListPopWindow.showAsDropDown(getContentView());
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
