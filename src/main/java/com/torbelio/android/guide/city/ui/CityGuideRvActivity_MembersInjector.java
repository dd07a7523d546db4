/*
 * Writes the screen's mApi and mAdapter fields by calling get() on the two providers it was
 * created with, on every injectMembers call. The constructor is private, so create is the only way
 * to obtain one.
 */
package com.torbelio.android.guide.city.ui;

import com.torbelio.android.guide.city.api.CityGuideApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of the city guide screen.
 */
public final class CityGuideRvActivity_MembersInjector implements MembersInjector<CityGuideRvActivity> {

    private final Provider<CityGuideApiService> mApiProvider;
    private final Provider<CityGuideRvAdapter> mAdapterProvider;

    private CityGuideRvActivity_MembersInjector(Provider<CityGuideApiService> mApiProvider,
                                                Provider<CityGuideRvAdapter> mAdapterProvider) {
        this.mApiProvider = mApiProvider;
        this.mAdapterProvider = mAdapterProvider;
    }

    public static MembersInjector<CityGuideRvActivity> create(Provider<CityGuideApiService> mApiProvider,
                                                              Provider<CityGuideRvAdapter> mAdapterProvider) {
        return new CityGuideRvActivity_MembersInjector(mApiProvider, mAdapterProvider);
    }

    @Override
    public void injectMembers(CityGuideRvActivity instance) {
        // A null screen fails here with a clear message, instead of failing on the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mApi = mApiProvider.get();
        instance.mAdapter = mAdapterProvider.get();
    }
}
