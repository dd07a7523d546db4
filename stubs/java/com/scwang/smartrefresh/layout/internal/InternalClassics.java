// Stand-in for SmartRefreshLayout 1.x's InternalClassics: a header with a title text (id ID_TEXT_TITLE)
// that tells the refresh state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class InternalClassics extends RelativeLayout implements RefreshHeader {

    /**
     * The library points this at its own title resource id, not android.R.id.title.
     */
    public static final int ID_TEXT_TITLE = android.R.id.title;

    protected final TextView mTitleText;

    public InternalClassics(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleText = new TextView(context);
        mTitleText.setId(ID_TEXT_TITLE);
        mTitleText.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mTitleText, params);
        mTitleText.setText("下拉可以刷新");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The state texts are fixed strings chosen here, whereas in the library the classic header
        // subclass sets them.
        switch (newState) {
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText("正在刷新...");
                break;
            case RefreshFinish:
                mTitleText.setText("刷新完成");
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText("释放进入二楼");
                break;
            default:
                mTitleText.setText("下拉可以刷新");
                break;
        }
    }
}
