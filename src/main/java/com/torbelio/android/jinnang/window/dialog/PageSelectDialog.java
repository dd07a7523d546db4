package com.torbelio.android.jinnang.window.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.activity.aframe.QaWebFrameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pages of a thread dropped down under the title: a tapped page loads in the thread's screen. A page's link is
 * made from a link of the thread (the page before or after, else the thread's own) by putting the page's number in
 * its -N.html tail or its page parameter.
 */
public class PageSelectDialog extends PopupWindow {

    private final QaWebFrameActivity mActivity;
    private final ListView mListView;
    private String mUrl;
    private int mCurPage;

    public PageSelectDialog(QaWebFrameActivity activity, int totalPage, int curPage, String url) {
        super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(240), true);
        mActivity = activity;
        mUrl = url;
        mListView = (ListView) getContentView();
        mListView.setBackgroundColor(0xFFFFFFFF);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (position + 1 != mCurPage) {
                    mActivity.loadUrl(getPageUrl(mUrl, position + 1));
                }
            }
        });
        setCurPage(curPage, totalPage);
    }

    /** A link of the thread, from which the pages' links are made. */
    public void setUrl(String url) {
        if (TextUtil.isNotEmpty(url)) {
            mUrl = url;
        }
    }

    public void setCurPage(int curPage, int totalPage) {
        mCurPage = curPage;
        List<String> pages = new ArrayList<>();
        for (int i = 1; i <= totalPage; i++) {
            pages.add("第" + i + "页");
        }
        mListView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, pages));
        if (curPage > 0 && curPage <= totalPage) {
            mListView.setSelection(curPage - 1);
        }
    }

    /** The link of page in the thread that url is a page of. */
    static String getPageUrl(String url, int page) {
        Matcher matcher = Pattern.compile("-(\\d*)\\.html").matcher(url);
        int start = -1;
        int end = -1;
        while (matcher.find()) {
            start = matcher.start(1);
            end = matcher.end(1);
        }
        if (start >= 0) {
            return url.substring(0, start) + page + url.substring(end);
        }
        if (url.matches(".*[?&]page=\\d*.*")) {
            return url.replaceAll("([?&]page=)\\d*", "$1" + page);
        }
        return url + (url.contains("?") ? "&" : "?") + "page=" + page;
    }
}
