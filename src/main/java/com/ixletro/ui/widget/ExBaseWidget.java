package com.ixletro.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of a screen (com.rentalor.plugin.ExBaseWidget) that inflates its own layout and reports clicks on its
 * views to an OnViewClickListener.
 */
public class ExBaseWidget extends com.rentalor.plugin.ExBaseWidget {

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    private OnViewClickListener mOnViewClickListener;

    public ExBaseWidget(Activity activity) {
        super(activity);
    }

    protected void setContentView(int layoutId, ViewGroup.LayoutParams lp) {
        View view = getActivity().getLayoutInflater().inflate(layoutId, null);
        view.setLayoutParams(lp);
        setContentView(view);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        mOnViewClickListener = listener;
    }

    protected void callbackOnViewClickListener(View view) {
        if (mOnViewClickListener != null) {
            mOnViewClickListener.onViewClick(view);
        }
    }
}
