/*
 * One page of the paged system-web-view screen: it stores its url at creation and loads it once
 * the parent fragment has set the presenter up.
 */
package com.ixletro.webview.ui;

import android.os.Bundle;

/**
 * One page of a paged web screen: loads the url it was created with.
 */
public class BasePageWebViewFragment extends BaseWebViewFragment {

    public static final String ARG_URL = "url";

    public static BasePageWebViewFragment newInstance(String url) {
        BasePageWebViewFragment fragment = new BasePageWebViewFragment();
        Bundle args = new Bundle();
        // The url is kept in the arguments bundle, which the framework restores when it recreates
        // the fragment.
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super injects the presenter, so the load has to come after it; with no arguments nothing
        // is loaded.
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            getPresenter().load(getArguments().getString(ARG_URL));
        }
    }
}
