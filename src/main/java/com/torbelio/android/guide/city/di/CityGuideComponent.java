package com.torbelio.android.guide.city.di;

import com.torbelio.android.guide.city.ui.CityGuideRvActivity;

import dagger.Component;

/**
 * Injects the request service and the list adapter of the city guide screen.
 */
@Component(modules = CityGuideModel.class)
public interface CityGuideComponent {

    void inject(CityGuideRvActivity activity);
}
