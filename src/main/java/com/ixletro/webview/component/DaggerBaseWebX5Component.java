/*
 * Supplies BaseWebX5Activity and BaseWebX5Fragment with an IPresenter backed by BaseWebX5Presenter
 * and with a UIDelegateX5, using the com.tencent.smtt.sdk WebView type. initialize builds the
 * providers in dependency order: the activity first, then the WebView and the BaseUiActivity from
 * it, the view from the module alone, then the presenter and the delegate. Each provider is
 * cached, so per component every dependency exists at most once, and the activity and fragment
 * injected through it share the presenter and the delegate.
 */
package com.ixletro.webview.component;

import android.app.Activity;

import com.ixletro.inject.module.ActivityModule;
import com.ixletro.inject.module.ActivityModule_ProvideActivityFactory;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.module.BaseWebX5Module;
import com.ixletro.webview.module.BaseWebX5Module_ProvideBaseUiActivityFactory;
import com.ixletro.webview.module.BaseWebX5Module_ProvideBaseViewWebX5Factory;
import com.ixletro.webview.module.BaseWebX5Module_ProvideIPresenterFactory;
import com.ixletro.webview.module.BaseWebX5Module_ProvideWebViewFactory;
import com.ixletro.webview.presenter.BaseWebX5Presenter;
import com.ixletro.webview.presenter.BaseWebX5Presenter_Factory;
import com.ixletro.webview.presenter.BaseWebX5Presenter_MembersInjector;
import com.ixletro.webview.presenter.IPresenter;
import com.ixletro.webview.ui.BaseWebX5Activity;
import com.ixletro.webview.ui.BaseWebX5Activity_MembersInjector;
import com.ixletro.webview.ui.BaseWebX5Fragment;
import com.ixletro.webview.ui.BaseWebX5Fragment_MembersInjector;
import com.ixletro.webview.ui.UIDelegateX5;
import com.ixletro.webview.ui.UIDelegateX5_Factory;
import com.ixletro.webview.ui.UIDelegateX5_MembersInjector;
import com.ixletro.webview.ui.interfaces.BaseViewWebX5;
import com.tencent.smtt.sdk.WebView;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBaseWebX5Component implements BaseWebX5Component {
    /**
     * Holds the WebView built from the activity. It is cached, so the presenter always receives
     * the one instance this component created.
     */
    private Provider<WebView> provideWebViewProvider;

    private Provider<BaseViewWebX5> provideBaseViewWebX5Provider;

    private Provider<Activity> provideActivityProvider;

    /**
     * Fills the presenter's WebView and BaseViewWebX5 members, so its input providers must already
     * be set when it is created.
     */
    private MembersInjector<BaseWebX5Presenter> baseWebX5PresenterMembersInjector;

    private Provider<BaseWebX5Presenter> baseWebX5PresenterProvider;

    private Provider<IPresenter> provideIPresenterProvider;

    private MembersInjector<BaseWebX5Activity> baseWebX5ActivityMembersInjector;

    private Provider<BaseUiActivity> provideBaseUiActivityProvider;

    private MembersInjector<UIDelegateX5> uIDelegateX5MembersInjector;

    private Provider<UIDelegateX5> uIDelegateX5Provider;

    private MembersInjector<BaseWebX5Fragment> baseWebX5FragmentMembersInjector;

    private DaggerBaseWebX5Component(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Assigned first because the WebView and BaseUiActivity providers below both take it as
        // input. It is lazy, so the activity module is not asked for the activity until something
        // requests it.
        this.provideActivityProvider =
                DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

        this.provideWebViewProvider =
                DoubleCheck.provider(
                        BaseWebX5Module_ProvideWebViewFactory.create(
                                builder.baseWebX5Module, provideActivityProvider));

        this.provideBaseViewWebX5Provider =
                DoubleCheck.provider(
                        BaseWebX5Module_ProvideBaseViewWebX5Factory.create(builder.baseWebX5Module));

        this.baseWebX5PresenterMembersInjector =
                BaseWebX5Presenter_MembersInjector.create(
                        provideWebViewProvider, provideBaseViewWebX5Provider);

        // The presenter comes in two layers: this factory makes the concrete presenter, and the
        // IPresenter provider below asks the module to expose it under the interface.
        this.baseWebX5PresenterProvider =
                DoubleCheck.provider(
                        BaseWebX5Presenter_Factory.create(baseWebX5PresenterMembersInjector));

        this.provideIPresenterProvider =
                DoubleCheck.provider(
                        BaseWebX5Module_ProvideIPresenterFactory.create(
                                builder.baseWebX5Module, baseWebX5PresenterProvider));

        this.provideBaseUiActivityProvider =
                DoubleCheck.provider(
                        BaseWebX5Module_ProvideBaseUiActivityFactory.create(
                                builder.baseWebX5Module, provideActivityProvider));

        // Gets the same cached BaseViewWebX5 as the presenter, so the presenter and the delegate
        // work against one view object.
        this.uIDelegateX5MembersInjector =
                UIDelegateX5_MembersInjector.create(
                        provideBaseViewWebX5Provider, provideBaseUiActivityProvider);

        this.uIDelegateX5Provider =
                DoubleCheck.provider(UIDelegateX5_Factory.create(uIDelegateX5MembersInjector));

        // The activity and fragment injectors both draw from provideIPresenterProvider and
        // uIDelegateX5Provider, so they receive identical instances within this component.
        this.baseWebX5ActivityMembersInjector =
                BaseWebX5Activity_MembersInjector.create(provideIPresenterProvider, uIDelegateX5Provider);

        this.baseWebX5FragmentMembersInjector =
                BaseWebX5Fragment_MembersInjector.create(provideIPresenterProvider, uIDelegateX5Provider);
    }

    @Override
    public void inject(BaseWebX5Activity activity) {
        // Call once the activity exists. The injector reads the cached presenter and delegate,
        // creating them on the first call.
        baseWebX5ActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(BaseWebX5Fragment fragment) {
        baseWebX5FragmentMembersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private ActivityModule activityModule;

        private BaseWebX5Module baseWebX5Module;

        private Builder() {
        }

        /**
         * Throws IllegalStateException before constructing anything if either module was never
         * set, checking ActivityModule first.
         */
        public BaseWebX5Component build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (baseWebX5Module == null) {
                throw new IllegalStateException(BaseWebX5Module.class.getCanonicalName() + " must be set");
            }
            return new DaggerBaseWebX5Component(this);
        }

        public Builder baseWebX5Module(BaseWebX5Module baseWebX5Module) {
            // Rejects null immediately, so a null module never reaches build().
            this.baseWebX5Module = Preconditions.checkNotNull(baseWebX5Module);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
