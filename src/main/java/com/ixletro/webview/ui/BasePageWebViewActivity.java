/*
 * Hosts several web pages in one screen. The component built in onCreate supplies a page delegate
 * whose content view becomes the whole screen, while the BaseViewPageWeb methods hand out the
 * titles and urls from the starting intent and build one BasePageWebViewFragment per url.
 */
package com.ixletro.webview.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixletro.inject.module.ActivityModule;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.component.DaggerBasePageWebComponent;
import com.ixletro.webview.module.BasePageWebModule;
import com.ixletro.webview.ui.interfaces.BaseViewPageWeb;

import javax.inject.Inject;

/**
 * A screen of several web pages in tabs, started with their titles and urls.
 */
public class BasePageWebViewActivity extends BaseUiActivity implements BaseViewPageWeb {

    public static final String EXTRA_TITLES = "titles";
    public static final String EXTRA_URLS = "urls";

    @Inject
    UIPageDelegate<BasePageWebViewFragment> mUIPageDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must finish before the next line, which reads mUIPageDelegate.
        DaggerBasePageWebComponent.builder().activityModule(new ActivityModule(this))
                .basePageWebModule(new BasePageWebModule(this)).build().inject(this);
        setContentView(mUIPageDelegate.createContentView());
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
    }

    @Override
    public String[] getPageTitles() {
        // A missing extra yields an empty array rather than null, so callers can iterate without a
        // check; the same holds for the urls below.
        String[] titles = getIntent().getStringArrayExtra(EXTRA_TITLES);
        return titles == null ? new String[0] : titles;
    }

    @Override
    public String[] getPageUrls() {
        String[] urls = getIntent().getStringArrayExtra(EXTRA_URLS);
        return urls == null ? new String[0] : urls;
    }

    @Override
    public Fragment createPage(String url) {
        return BasePageWebViewFragment.newInstance(url);
    }
}
