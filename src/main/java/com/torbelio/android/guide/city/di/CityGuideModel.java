package com.torbelio.android.guide.city.di;

import com.torbelio.android.guide.city.ui.CityGuideRvAdapter;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the list adapter of the city guide screen.
 */
@Module
public class CityGuideModel {

    @Provides
    CityGuideRvAdapter provideCityGuideRvAdapter() {
        return new CityGuideRvAdapter();
    }
}
