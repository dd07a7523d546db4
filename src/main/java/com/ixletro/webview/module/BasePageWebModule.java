/*
 * Dagger module that binds the paged web screen given to its constructor, and the host activity as
 * a BaseUiActivity.
 */
package com.ixletro.webview.module;

import android.app.Activity;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.ui.interfaces.BaseViewPageWeb;

import dagger.Module;
import dagger.Provides;

/**
 * Provides a paged web screen and its host.
 */
@Module
public class BasePageWebModule {

    private final BaseViewPageWeb mView;

    public BasePageWebModule(BaseViewPageWeb view) {
        mView = view;
    }

    @Provides
    public BaseViewPageWeb provideBaseViewPageWeb() {
        return mView;
    }

    @Provides
    public BaseUiActivity provideBaseUiActivity(Activity activity) {
        // Throws ClassCastException unless the host activity extends BaseUiActivity.
        return (BaseUiActivity) activity;
    }
}
