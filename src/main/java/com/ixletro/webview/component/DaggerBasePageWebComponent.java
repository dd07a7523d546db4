/*
 * Wires the page-web activities to their UI delegates. The builder requires both modules, and
 * build() hands them to initialize, which chains providers in dependency order. The activity
 * provider feeds the BaseUiActivity provider, and that provider, together with the BaseViewPageWeb
 * provider, feeds two delegate injectors, one per fragment type. Each injector sits behind its own
 * caching provider, which the matching activity injector pulls from. Every provider here is
 * wrapped by DoubleCheck, so it creates its object once per component instance, and both delegates
 * share one BaseViewPageWeb and one BaseUiActivity.
 */
package com.ixletro.webview.component;

import android.app.Activity;

import com.ixletro.inject.module.ActivityModule;
import com.ixletro.inject.module.ActivityModule_ProvideActivityFactory;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.module.BasePageWebModule;
import com.ixletro.webview.module.BasePageWebModule_ProvideBaseUiActivityFactory;
import com.ixletro.webview.module.BasePageWebModule_ProvideBaseViewPageWebFactory;
import com.ixletro.webview.ui.BasePageWebViewActivity;
import com.ixletro.webview.ui.BasePageWebViewActivity_MembersInjector;
import com.ixletro.webview.ui.BasePageWebViewFragment;
import com.ixletro.webview.ui.BasePageWebX5Activity;
import com.ixletro.webview.ui.BasePageWebX5Activity_MembersInjector;
import com.ixletro.webview.ui.BasePageWebX5Fragment;
import com.ixletro.webview.ui.UIPageDelegate;
import com.ixletro.webview.ui.UIPageDelegate_Factory;
import com.ixletro.webview.ui.UIPageDelegate_MembersInjector;
import com.ixletro.webview.ui.interfaces.BaseViewPageWeb;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBasePageWebComponent implements BasePageWebComponent {
    private MembersInjector<BasePageWebViewActivity> basePageWebViewActivityMembersInjector;

    private Provider<BaseViewPageWeb> provideBaseViewPageWebProvider;

    private Provider<Activity> provideActivityProvider;

    private Provider<BaseUiActivity> provideBaseUiActivityProvider;

    /**
     * Injects the view and the UI activity into a delegate typed for BasePageWebViewFragment.
     */
    private MembersInjector<UIPageDelegate<BasePageWebViewFragment>>
    uIPageDelegateOfBasePageWebViewFragmentMembersInjector;

    private Provider<UIPageDelegate<BasePageWebViewFragment>> uIPageDelegateProvider;

    private MembersInjector<BasePageWebX5Activity> basePageWebX5ActivityMembersInjector;

    private MembersInjector<UIPageDelegate<BasePageWebX5Fragment>>
    uIPageDelegateOfBasePageWebX5FragmentMembersInjector;

    /**
     * Kept separate from uIPageDelegateProvider, so the X5 activity gets a different delegate
     * instance than the WebView activity, although both are built from the same shared providers.
     */
    private Provider<UIPageDelegate<BasePageWebX5Fragment>> uIPageDelegateProvider2;

    private DaggerBasePageWebComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here, because each factory receives the provider fields as they stand at the
     * moment of the call; moving a line above the one that sets its input would pass it null.
     */
    private void initialize(final Builder builder) {
        this.provideBaseViewPageWebProvider =
                DoubleCheck.provider(
                        BasePageWebModule_ProvideBaseViewPageWebFactory.create(builder.basePageWebModule));

        this.provideActivityProvider =
                DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

        // Relies on provideActivityProvider having been assigned by the line above.
        this.provideBaseUiActivityProvider =
                DoubleCheck.provider(
                        BasePageWebModule_ProvideBaseUiActivityFactory.create(
                                builder.basePageWebModule, provideActivityProvider));

        this.uIPageDelegateOfBasePageWebViewFragmentMembersInjector =
                UIPageDelegate_MembersInjector.create(
                        provideBaseViewPageWebProvider, provideBaseUiActivityProvider);

        this.uIPageDelegateProvider =
                DoubleCheck.provider(
                        UIPageDelegate_Factory.create(uIPageDelegateOfBasePageWebViewFragmentMembersInjector));

        this.basePageWebViewActivityMembersInjector =
                BasePageWebViewActivity_MembersInjector.create(uIPageDelegateProvider);

        // Has the same inputs as the WebView-fragment injector, but is a distinct injector for the
        // X5-typed delegate.
        this.uIPageDelegateOfBasePageWebX5FragmentMembersInjector =
                UIPageDelegate_MembersInjector.create(
                        provideBaseViewPageWebProvider, provideBaseUiActivityProvider);

        this.uIPageDelegateProvider2 =
                DoubleCheck.provider(
                        UIPageDelegate_Factory.create(uIPageDelegateOfBasePageWebX5FragmentMembersInjector));

        this.basePageWebX5ActivityMembersInjector =
                BasePageWebX5Activity_MembersInjector.create(uIPageDelegateProvider2);
    }

    @Override
    public void inject(BasePageWebViewActivity activity) {
        // Fills the activity's injected members. The delegate is created on the first request, and
        // the same one is handed to every later activity injected through this component.
        basePageWebViewActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(BasePageWebX5Activity activity) {
        basePageWebX5ActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ActivityModule activityModule;

        private BasePageWebModule basePageWebModule;

        private Builder() {
        }

        /**
         * Modules are checked in this order, so when both are missing the exception names
         * BasePageWebModule.
         */
        public BasePageWebComponent build() {
            if (basePageWebModule == null) {
                throw new IllegalStateException(BasePageWebModule.class.getCanonicalName() + " must be set");
            }
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerBasePageWebComponent(this);
        }

        public Builder basePageWebModule(BasePageWebModule basePageWebModule) {
            // A null module fails here at once rather than later in build().
            this.basePageWebModule = Preconditions.checkNotNull(basePageWebModule);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
