package com.torbelio.android.jinnang.activity.aframe;

import android.widget.ExpandableListView;

/**
 * A frame screen whose content is one expandable list (groups with their children); the subclass fills its adapter
 * from the answer.
 */
public abstract class QaHttpFrameELvActivity<T> extends QaHttpFrameVActivity<T> {

    private ExpandableListView mListView;

    protected void setContentListView() {
        mListView = new ExpandableListView(this);
        mListView.setGroupIndicator(null);
        mListView.setDivider(null);
        mListView.setChildDivider(null);
        setContentView(mListView);
    }

    protected ExpandableListView getListView() {
        return mListView;
    }
}
