/*
 * Builds the city guide screen's injector. It creates two providers and hands them to
 * CityGuideRvActivity_MembersInjector. Call builder() first; build() falls back to a default
 * CityGuideModel when none was set. The resulting component's inject() fills the screen's fields.
 * The service provider calls the service's constructor directly, while the adapter provider asks
 * the module and refuses a null result.
 */
package com.torbelio.android.guide.city.di;

import com.torbelio.android.guide.city.api.CityGuideApiService;
import com.torbelio.android.guide.city.ui.CityGuideRvActivity;
import com.torbelio.android.guide.city.ui.CityGuideRvActivity_MembersInjector;
import com.torbelio.android.guide.city.ui.CityGuideRvAdapter;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Injector of the city guide screen: a new service and a new adapter from the module for each
 * injection.
 */
public final class DaggerCityGuideComponent implements CityGuideComponent {

    /**
     * Created once in the constructor and reused for every inject call on this component.
     */
    private MembersInjector<CityGuideRvActivity> cityGuideRvActivityMembersInjector;

    private DaggerCityGuideComponent(final Builder builder) {
        Provider<CityGuideApiService> apiProvider = new Provider<CityGuideApiService>() {
            @Override
            public CityGuideApiService get() {
                return new CityGuideApiService();
            }
        };
        Provider<CityGuideRvAdapter> adapterProvider = new Provider<CityGuideRvAdapter>() {
            @Override
            public CityGuideRvAdapter get() {
                // A module that returns null fails here with this message, instead of leaving the
                // screen with a null adapter.
                return Preconditions.checkNotNull(builder.cityGuideModel.provideCityGuideRvAdapter(),
                        "Cannot return null from a non-@Nullable @Provides method");
            }
        };
        this.cityGuideRvActivityMembersInjector = CityGuideRvActivity_MembersInjector.create(apiProvider, adapterProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(CityGuideRvActivity activity) {
        cityGuideRvActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private CityGuideModel cityGuideModel;

        private Builder() {
        }

        public CityGuideComponent build() {
            // Falls back to a fresh module when cityGuideModel was never called, so build() needs
            // no setup.
            if (cityGuideModel == null) {
                this.cityGuideModel = new CityGuideModel();
            }
            return new DaggerCityGuideComponent(this);
        }

        public Builder cityGuideModel(CityGuideModel cityGuideModel) {
            // Rejects a null module at once, so the constructor can rely on builder.cityGuideModel
            // being set.
            this.cityGuideModel = Preconditions.checkNotNull(cityGuideModel);
            return this;
        }
    }
}
