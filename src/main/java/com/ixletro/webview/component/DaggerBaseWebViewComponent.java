/*
 * Supplies BaseWebViewActivity and BaseWebViewFragment with a presenter and a UI delegate.
 * initialize builds the activity provider first, then the WebView provider from it, then the
 * presenter, whose injector receives the WebView and the BaseViewWeb. The module then exposes that
 * presenter as an IPresenter. The delegate gets the same BaseViewWeb, plus a BaseUiActivity
 * derived from the same activity. Every provider is cached, so within one component the activity
 * and the fragment receive the same IPresenter and the same UIDelegate.
 */
package com.ixletro.webview.component;

import android.app.Activity;
import android.webkit.WebView;

import com.ixletro.inject.module.ActivityModule;
import com.ixletro.inject.module.ActivityModule_ProvideActivityFactory;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.module.BaseWebViewModule;
import com.ixletro.webview.module.BaseWebViewModule_ProvideBaseUiActivityFactory;
import com.ixletro.webview.module.BaseWebViewModule_ProvideBaseViewWebFactory;
import com.ixletro.webview.module.BaseWebViewModule_ProvideIPresenterFactory;
import com.ixletro.webview.module.BaseWebViewModule_ProvideWebViewFactory;
import com.ixletro.webview.presenter.BaseWebViewPresenter;
import com.ixletro.webview.presenter.BaseWebViewPresenter_Factory;
import com.ixletro.webview.presenter.BaseWebViewPresenter_MembersInjector;
import com.ixletro.webview.presenter.IPresenter;
import com.ixletro.webview.ui.BaseWebViewActivity;
import com.ixletro.webview.ui.BaseWebViewActivity_MembersInjector;
import com.ixletro.webview.ui.BaseWebViewFragment;
import com.ixletro.webview.ui.BaseWebViewFragment_MembersInjector;
import com.ixletro.webview.ui.UIDelegate;
import com.ixletro.webview.ui.UIDelegate_Factory;
import com.ixletro.webview.ui.UIDelegate_MembersInjector;
import com.ixletro.webview.ui.interfaces.BaseViewWeb;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBaseWebViewComponent implements BaseWebViewComponent {
    /**
     * Holds a cached WebView, created from the activity on first use and shared by every presenter
     * request in this component.
     */
    private Provider<WebView> provideWebViewProvider;

    private Provider<BaseViewWeb> provideBaseViewWebProvider;

    private Provider<Activity> provideActivityProvider;

    private MembersInjector<BaseWebViewPresenter> baseWebViewPresenterMembersInjector;

    private Provider<BaseWebViewPresenter> baseWebViewPresenterProvider;

    private Provider<IPresenter> provideIPresenterProvider;

    private MembersInjector<BaseWebViewActivity> baseWebViewActivityMembersInjector;

    private Provider<BaseUiActivity> provideBaseUiActivityProvider;

    private MembersInjector<UIDelegate> uIDelegateMembersInjector;

    private Provider<UIDelegate> uIDelegateProvider;

    private MembersInjector<BaseWebViewFragment> baseWebViewFragmentMembersInjector;

    private DaggerBaseWebViewComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Must come first, because the WebView and BaseUiActivity providers below are both built
        // from it; assigning it later would hand them null.
        this.provideActivityProvider =
                DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

        this.provideWebViewProvider =
                DoubleCheck.provider(
                        BaseWebViewModule_ProvideWebViewFactory.create(
                                builder.baseWebViewModule, provideActivityProvider));

        // Depends only on the module, so its only constraint is to precede the presenter and
        // delegate injectors that read it.
        this.provideBaseViewWebProvider =
                DoubleCheck.provider(
                        BaseWebViewModule_ProvideBaseViewWebFactory.create(builder.baseWebViewModule));

        // Holds the WebView and view providers for the presenter and is handed to the presenter
        // factory below, so both providers must already be assigned.
        this.baseWebViewPresenterMembersInjector =
                BaseWebViewPresenter_MembersInjector.create(
                        provideWebViewProvider, provideBaseViewWebProvider);

        this.baseWebViewPresenterProvider =
                DoubleCheck.provider(BaseWebViewPresenter_Factory.create(baseWebViewPresenterMembersInjector));

        // The module wraps the concrete presenter as an IPresenter. The activity and fragment
        // injectors depend on this interface provider, not on the concrete one.
        this.provideIPresenterProvider =
                DoubleCheck.provider(
                        BaseWebViewModule_ProvideIPresenterFactory.create(
                                builder.baseWebViewModule, baseWebViewPresenterProvider));

        this.provideBaseUiActivityProvider =
                DoubleCheck.provider(
                        BaseWebViewModule_ProvideBaseUiActivityFactory.create(
                                builder.baseWebViewModule, provideActivityProvider));

        // The delegate receives the view and the BaseUiActivity, but not the presenter.
        this.uIDelegateMembersInjector =
                UIDelegate_MembersInjector.create(provideBaseViewWebProvider, provideBaseUiActivityProvider);

        this.uIDelegateProvider = DoubleCheck.provider(UIDelegate_Factory.create(uIDelegateMembersInjector));

        // The activity and fragment injectors take the same two cached providers, so an activity
        // and a fragment injected by one component share the presenter and the delegate.
        this.baseWebViewActivityMembersInjector =
                BaseWebViewActivity_MembersInjector.create(provideIPresenterProvider, uIDelegateProvider);

        this.baseWebViewFragmentMembersInjector =
                BaseWebViewFragment_MembersInjector.create(provideIPresenterProvider, uIDelegateProvider);
    }

    @Override
    public void inject(BaseWebViewActivity activity) {
        baseWebViewActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(BaseWebViewFragment fragment) {
        baseWebViewFragmentMembersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private ActivityModule activityModule;

        private BaseWebViewModule baseWebViewModule;

        private Builder() {
        }

        /**
         * ActivityModule is checked before BaseWebViewModule, so when both are missing the
         * exception names ActivityModule.
         */
        public BaseWebViewComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (baseWebViewModule == null) {
                throw new IllegalStateException(BaseWebViewModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerBaseWebViewComponent(this);
        }

        public Builder baseWebViewModule(BaseWebViewModule baseWebViewModule) {
            // A null module is rejected here at once, before build() is reached.
            this.baseWebViewModule = Preconditions.checkNotNull(baseWebViewModule);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
