/*
 * One page of the paged X5 web screen: it keeps its url in its arguments and loads it after the
 * parent fragment's setup.
 */
package com.ixletro.webview.ui;

import android.os.Bundle;

/**
 * One page of a paged web screen: loads the url it was created with.
 */
public class BasePageWebX5Fragment extends BaseWebX5Fragment {

    public static final String ARG_URL = "url";

    public static BasePageWebX5Fragment newInstance(String url) {
        BasePageWebX5Fragment fragment = new BasePageWebX5Fragment();
        Bundle args = new Bundle();
        // The url is kept in the arguments bundle, which the framework restores when it recreates
        // the fragment.
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The load comes after super so the parent's setup has run before getPresenter() is used;
        // with no arguments nothing is loaded.
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            getPresenter().load(getArguments().getString(ARG_URL));
        }
    }
}
