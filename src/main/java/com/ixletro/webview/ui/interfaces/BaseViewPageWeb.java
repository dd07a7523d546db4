package com.ixletro.webview.ui.interfaces;

import androidx.fragment.app.Fragment;

/**
 * A screen of several web pages side by side, one tab each.
 */
public interface BaseViewPageWeb {

    String[] getPageTitles();

    String[] getPageUrls();

    /** The fragment that shows the page at the url. */
    Fragment createPage(String url);
}
