/*
 * A map header that colours the countries a user has visited. onCreateView starts Mapbox, inflates
 * and binds the MapView and requests the map asynchronously. onMapReady configures gestures, zoom
 * and style, and once the style has loaded it fetches the user's countries, builds a
 * country-to-colour map and adds it as a source layer. invaliteData switches to another user by
 * removing the previous layers and reloading. Lifecycle calls are forwarded to the MapView, and
 * onDestroy cancels the pending request, detaches the click listener and destroys the map.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExLayoutWidget;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.LogMgr;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.FootprintCountry;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.MapColorUtils;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 足迹统计图
 *
 */
public class UserMapBoxHeaderWidget extends ExLayoutWidget implements MapboxMap.OnMapClickListener, OnMapReadyCallback {

    @BindView(R.id.mapView) MapView mapView;
    View     mContentView;
    MapboxMap          mapboxMap;
    /**
     * Set when the style loads. The add path reads the style from mapboxMap instead.
     */
    Style     styleLocal;
    private static final String                CALLOUT_LAYER_ID = "CALLOUT_LAYER_ID";
    /**
     * The colours from the last successful add, kept so removeAllSymBol can remove the same
     * layers.
     */
    private HashMap<String, String> countryColorMap;
    private String          userId;
    /**
     * Holds the one outstanding country request, so a reload or destroy can cancel it.
     */
    private Subscription    countrySubscription;

    public UserMapBoxHeaderWidget(Activity activity, String userId) {
        super(activity);
        this.userId = userId;
    }

    public MapView getMapView() {
        return mapView;
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        Mapbox.getInstance(activity, "YOUR_MAPBOX_ACCESS_TOKEN");
        mContentView = activity.getLayoutInflater().inflate(R.layout.view_user_mapbox_header, null);
        ButterKnife.bind(UserMapBoxHeaderWidget.this, mContentView);
        // A null bundle means no saved camera state is restored.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null checks cover lifecycle calls that arrive before onCreateView has bound the
        // view.
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late response from touching a destroyed map.
        if (countrySubscription != null) {
            countrySubscription.unsubscribe();
        }
        if (mapboxMap != null) {
            mapboxMap.removeOnMapClickListener(this);
        }

        // The isDestroyed check keeps the MapView from being destroyed twice.
        if (mapView != null && !mapView.isDestroyed()) {
            mapView.onDestroy();
        }
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        // Returning false leaves the click unconsumed, so other map click listeners still receive
        // it.
        return false;
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        initMapSetting(mapboxMap);
    }

    public void invaliteData(String userId) {
        this.userId = userId;
        // Old layers are removed before the reload so the previous user's colours do not remain.
        // If the map is not ready yet, the style callback later loads with the new userId.
        removeAllSymBol();
        doLoadAllCountry();
    }

    public void initMapSetting(@NonNull final MapboxMap mapboxMap) {
        UiSettings uiSettings = mapboxMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setAttributionEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setLogoEnabled(false);
        mapboxMap.addOnMapClickListener(this);
        // Zoom is capped at 3.5 and tilt and rotation are off, so the map stays a flat overview.
        mapboxMap.setMaxZoomPreference(3.5);
        mapboxMap.setStyle(new Style.Builder().fromUrl(DeviceCons.MAPBOX_STYLE), new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                styleLocal = style;
                // Countries are loaded only after the style exists, because the layers are added
                // to the style.
                doLoadAllCountry();
            }
        });
    }

    /**
     * 加载足迹国家
     */
    private void doLoadAllCountry() {
        QyerRequest<List<FootprintCountry>> request = QyerReqFactory.newGet(HttpApi.URL_USER_BEEN_COUNTRY, FootprintCountry.class, UserHtpUtil.getFootPrintParams(userId, 1,
                250, false));
        // Cancelling the older request keeps a slow response from drawing over a newer user's
        // data.
        if (countrySubscription != null) {
            countrySubscription.unsubscribe();
        }
        countrySubscription = JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<List<FootprintCountry>>() {
            @Override
            public void call(final List<FootprintCountry> footprintCountries) {
                if (footprintCountries != null) {
                    addGeoJsonSourceToMap(footprintCountries);
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(JoyError e) {
                super.call(e);
            }
        });
    }

    private void addGeoJsonSourceToMap(List<FootprintCountry> footprintCountries) {
        // Any failure while building or adding layers is logged and swallowed, so the header keeps
        // working without colours.
        try {
            if (mapboxMap != null && footprintCountries != null) {
                Style style = mapboxMap.getStyle();
                // getStyle is null until a style has finished loading, and then nothing is added.
                if (style != null) {
                    countryColorMap = MapColorUtils.addMapCountryLayers(footprintCountries);
                    MapColorUtils.addCountryColorSourceLayer(style, countryColorMap);
                }
            }
        } catch (Throwable e) {
            LogMgr.e("Couldn't add GeoJsonSource to map - %s", e.getMessage());
        }
    }

    private void removeAllSymBol() {
        // Runs only after an earlier add, since countryColorMap is set only there.
        if (mapboxMap != null && countryColorMap != null) {
            MapColorUtils.removeSourceLayer(mapboxMap.getStyle(), countryColorMap);
        }
    }
}
