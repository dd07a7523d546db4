package com.ixletro.webview.ui;

import com.ixletro.share.JoyShare;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.ui.interfaces.BaseViewWeb;

import javax.inject.Inject;

/**
 * The title bar and share panel of an web screen.
 */
public class UIDelegate {

    private BaseViewWeb mView;
    private BaseUiActivity mActivity;
    private JoyShare mJoyShare;

    @Inject
    public UIDelegate() {
    }

    @Inject
    void init(BaseViewWeb view, BaseUiActivity activity) {
        mView = view;
        mActivity = activity;
    }

    /** The share panel with the screen's entries; a tap closes it and goes to the screen. */
    public JoyShare getJoyShare() {
        if (mJoyShare == null) {
            mJoyShare = new JoyShare(mActivity);
            mJoyShare.setData(mView.getShareItems());
            mJoyShare.setOnItemClickListener((position, view, item) -> {
                mJoyShare.dismiss();
                mView.onShareItemClick(position, view, item);
            });
        }
        return mJoyShare;
    }

    /** Shows the whole title bar (background and title) fully opaque. */
    public void fadeInTitleAll() {
        if (mActivity.getToolbar() != null) {
            mActivity.getToolbar().getBackground().mutate().setAlpha(255);
            mActivity.getTitleTextView().setAlpha(1f);
        }
    }
}
