package com.torbelio.android.jinnang.adapter.bbs;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.torbelio.android.jinnang.widget.QaWebViewBaseWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of a thread: a few web widgets reused in turn (position modulo their number) over a long run of
 * positions, so that the page before and after the shown one always have a widget of their own.
 */
public class ArticlePagerAdapter extends PagerAdapter {

    private static final int COUNT = 2000;

    private final List<QaWebViewBaseWidget> mWidgets;
    private final Map<QaWebViewBaseWidget, Integer> mPositions = new HashMap<>();

    public ArticlePagerAdapter(List<QaWebViewBaseWidget> widgets) {
        mWidgets = widgets;
    }

    public List<QaWebViewBaseWidget> getData() {
        return mWidgets;
    }

    public QaWebViewBaseWidget getItem(int position) {
        return mWidgets.get(position % mWidgets.size());
    }

    @Override
    public int getCount() {
        return mWidgets.isEmpty() ? 0 : COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        QaWebViewBaseWidget widget = getItem(position);
        View view = widget.getContentView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        mPositions.put(widget, position);
        return widget;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        QaWebViewBaseWidget widget = (QaWebViewBaseWidget) object;
        // The widget may already show another position again.
        Integer shown = mPositions.get(widget);
        if (shown != null && shown == position) {
            container.removeView(widget.getContentView());
            mPositions.remove(widget);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof QaWebViewBaseWidget && ((QaWebViewBaseWidget) object).getContentView() == view;
    }
}
