/*
 * Inflates the empty-page layout when the widget base asks for its view, and keeps the icon, tip
 * and action views from it. invalidate then fills those views from an EmptyBean. A tap on the
 * action text goes to the base's widget click listener, so the page that owns the widget decides
 * what the action does.
 */
package com.torbelio.android.order.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.order.bean.EmptyBean;
import com.torbelio.order.R;

/**
 * The tip shown when a page can not load: an icon, a line of text and an action, whose tap goes to the widget's
 * click listener.
 */
public class EmptyWidget extends ExLayoutWidget {

    private ImageView mIvEmpty;
    private TextView mTvEmpty;
    private TextView mTvAction;

    public EmptyWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.qyorder_view_empty, null);
        mIvEmpty = view.findViewById(R.id.ivEmpty);
        mTvEmpty = view.findViewById(R.id.tvEmpty);
        mTvAction = view.findViewById(R.id.tvAction);
        mTvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
        return view;
    }

    /**
     * Must run after onCreateView has set the three views. A null bean leaves whatever was shown
     * before.
     */
    public void invalidate(EmptyBean emptyBean) {
        if (emptyBean == null) {
            return;
        }
        // An icon of 0 means no resource. INVISIBLE, unlike GONE, keeps the icon's space in the
        // layout.
        if (emptyBean.getEmptyIcon() == 0) {
            mIvEmpty.setVisibility(View.INVISIBLE);
        } else {
            mIvEmpty.setImageResource(emptyBean.getEmptyIcon());
            mIvEmpty.setVisibility(View.VISIBLE);
        }
        mTvEmpty.setText(emptyBean.getTextTip1());
        mTvAction.setText(emptyBean.getTextAction());
        // Without action text the action view is removed from the layout altogether.
        mTvAction.setVisibility(TextUtil.isEmpty(emptyBean.getTextAction()) ? View.GONE : View.VISIBLE);
    }
}
