package com.torbelio.android.jinnang.activity.dest;

import androidx.fragment.app.Fragment;

/**
 * The travel-together tab of a city's page. The page shows its guide tab only, so no instance of it is made.
 */
public class CityDetailTogetherFragment extends Fragment {
}
