/*
 * Provides the shared map screen that the concrete map activities extend: it inflates a layout
 * with a Mapbox MapView above a bottom-sheet view pager, initialises Mapbox before inflation and
 * passes each activity lifecycle callback on to the MapView. The map arrives asynchronously in
 * onMapReady, which stores it in mapboxMap and applies UI settings and listeners, so anything that
 * reads mapboxMap, such as the corner-coordinate helpers, must run after that. Location permission
 * is requested through RxPermissions at two points: during content setup for a one-shot position
 * fix, and again when the locate button is pressed, to turn on the map's tracking location layer.
 * Three switch methods pick which header view is visible for each map mode.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.Manifest;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.ExViewPager;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.StatusBarUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.LocationUtil;
import com.torbelio.android.jinnang.utils.animation.bottomsheet.ViewPagerBottomSheetBehavior;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class MapBaseActivity extends BaseUiActivity implements MapboxMap.OnMapClickListener, MapboxMap.OnMoveListener, OnMapReadyCallback, MapView.OnStyleImageMissingListener {

    @BindView(R.id.llBottomView)
    LinearLayout llBottomView;
    @BindView(R.id.llTopView)
    LinearLayout llTopView;
    @BindView(R.id.viewPager)
    ExViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.biuButton)
    ImageView biuButton;
    @BindView(R.id.rlMapFootDiv)
    View rlMapFootDiv;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.ivGetLocation)
    View ivGetLoaction;
    @BindView(R.id.cl)
    CoordinatorLayout cl;
    @BindView(R.id.postBiuButtonTip)
    TextView postBiuButtonTip;
    @BindView(R.id.postBiuButton)
    TextView postBiuButton;
    @BindView(R.id.guidePostBiu)
    LinearLayout guidePostBiu;

    /**
     * Tallest pager height: screen height minus title bar, navigation bar and twice the status
     * bar; with a 2000 px screen, 150 px title bar, 100 px navigation bar and 60 px status bar it
     * is 2000 - 150 - 100 - 120 = 1630 px.
     */
    int maxHeight = DimenCons.SCREEN_HEIGHT - DimenCons.TITLE_BAR_HEIGHT - DimenCons.NAVIGATION_BAR_HEIGHT - DimenCons.STATUS_BAR_HEIGHT * 2;
    /**
     * Pager height applied in initContentView before any content is shown.
     */
    int minHeight = DimenCons.DP(270);
    int height = DimenCons.DP(235);
    /**
     * Created from llBottomView in initContentView, so it stays null until then, which is why
     * onBackPressed checks it.
     */
    ViewPagerBottomSheetBehavior behavior;

    /**
     * Null until onMapReady runs; enableLocationComponent and onDestroy check for that.
     */
    MapboxMap mapboxMap;
    /**
     * Kept as a field so onDestroy can unregister the same instance that getLocation handed to the
     * location utility.
     */
    private LocationUtil.QyerLocationListener locationListener;

    /**
     * Parallel to cate by index: each tab title pairs with the code string at the same position,
     * and the last code string joins several values with commas.
     */
    String[] cateTitle = new String[]{"景点", "美食", "购物", "活动"};
    String[] cate = new String[]{"151", "78", "147", "152,153,154,155,156"};

    /**
     * Each normal drawable pairs with the selected drawable at the same index in mark123Select;
     * mark and markSelect pair the same way and have four entries, as many as cateTitle.
     */
    int[] mark123 = {R.drawable.ic_map_mark_1, R.drawable.ic_map_mark_2, R.drawable.ic_map_mark_3};
    int[] mark123Select = {R.drawable.ic_map_mark_1_select, R.drawable.ic_map_mark_2_select, R.drawable.ic_map_mark_3_select};
    int[] mark = {R.drawable.ic_map_mark_poi, R.drawable.ic_map_mark_food, R.drawable.ic_map_mark_shoping, R.drawable.ic_map_mark_action};
    int[] markSelect = {R.drawable.ic_map_mark_poi_select, R.drawable.ic_map_mark_food_select, R.drawable.ic_map_mark_shoping_select, R.drawable.ic_map_mark_action_select};

    int tabPosition = 0;
    /**
     * Created lazily by whichever permission method runs first, then reused.
     */
    RxPermissions rxPermissions;

    /**
     * Wired to the locate button by the binding class; each press asks for permission again before
     * enabling the location layer.
     */
    @OnClick(R.id.ivGetLocation)
    void OnClick(View v) {
        enableLocationComponent();
    }

    /**
     * Also handed to mapView.onCreate, so the map can restore the camera state it saved in
     * onSaveInstanceState.
     */
    Bundle savedInstanceState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Mapbox must be initialised before setContentView inflates the layout that contains the
        // MapView.
        Mapbox.getInstance(this, "YOUR_MAPBOX_ACCESS_TOKEN");
        setContentView(R.layout.act_map_citypoi);

        // Relies on mapView already being bound when setContentView returns; the MapView then has
        // to receive onCreate before the other lifecycle calls forwarded below.
        mapView.onCreate(savedInstanceState);
        // The map is delivered later through onMapReady; mapboxMap stays null until then.
        mapView.getMapAsync(this);

        StatusBarUtil.setDarkMode(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        ButterKnife.bind(this);

        // Must come after ButterKnife.bind, because llBottomView is null before binding.
        behavior = ViewPagerBottomSheetBehavior.from(llBottomView);

        setViewPagerHeight(minHeight);

        // Asks for location permission during setup; a position fix is requested only when the
        // user grants it.
        getLocation();
    }

    /**
     * Hides the compass, logo and attribution, turns off tilt and rotate gestures, and registers
     * this activity for clicks, moves and missing style images; subclasses that override
     * onMapReady call it themselves.
     */
    public void initMapSetting(@NonNull MapboxMap mapboxMap) {
        UiSettings uiSettings = mapboxMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setLogoEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setAttributionEnabled(false);

        // Both listeners are removed again in onDestroy.
        mapboxMap.addOnMapClickListener(this);
        mapboxMap.addOnMoveListener(this);

        mapView.addOnStyleImageMissingListener(this);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        initMapSetting(mapboxMap);
    }

    /**
     * Expects the feature's geometry to be a Point or null; for null it returns a
     * default-constructed LatLng instead of failing.
     */
    protected LatLng convertToLatLng(Feature feature) {
        Point symbolPoint = (Point) feature.geometry();
        if (symbolPoint != null) {
            return new LatLng(symbolPoint.latitude(), symbolPoint.longitude());
        } else {
            return new LatLng();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle forward checks mapView, which is null before binding and after the
        // binding class has cleared its fields.
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        if (behavior != null && behavior.isExpanDed()) {
            // collapse the expanded bottom sheet
            behavior.setState(4);
        } else {
            super.onBackPressed();
            // Runs the normal back handling, then asks the framework to finish with the activity's
            // exit transition.
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Map listeners are detached first so no click or move callback reaches this activity
        // during teardown.
        if (mapboxMap != null) {
            mapboxMap.removeOnMapClickListener(this);
            mapboxMap.removeOnMoveListener(this);
        }

        // The isDestroyed check keeps mapView.onDestroy from running twice.
        if (mapView != null && !mapView.isDestroyed()) {
            mapView.onDestroy();
        }

        // Unregisters the one-shot listener in case the location fix arrives after the screen is
        // gone.
        if (locationListener != null) {
            QaApplication.getLocationUtil().removeQyerLocationListener(locationListener);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map state in the same bundle that onCreate later passes to mapView.onCreate.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Builds a fresh listener on each call, replacing the previous one in the field, then asks for
     * coarse and fine location together.
     */
    public void getLocation() {
        if (null == rxPermissions) {
            rxPermissions = new RxPermissions(this);
        }
        locationListener = new LocationUtil.QyerLocationListener() {
            @Override
            public void onLocationSuccess(AMapLocation amapLocation) {
            }

            @Override
            public void onLocationFailed(int locationType) {

            }
        };
        // 地图定位请求
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // RxPermissions emits true only when both permissions are granted; a
                        // denial skips the fix without any message.
                        if (aBoolean) {
                            QaApplication.getLocationUtil().getOnceLocation(locationListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * mapbox 原坐标系
     */
    public LatLng getLeftTopLatLng() {
        // Converts the map view's top-left pixel to a coordinate; needs mapboxMap, so it must not
        // be called before onMapReady.
        return mapboxMap.getProjection().fromScreenLocation(new PointF(0, 0));
    }

    /**
     * mapbox 原坐标系
     */
    public LatLng getRightBottomLatLng() {
        // Converts the map view's bottom-right pixel; with getLeftTopLatLng it gives the corners
        // of the visible area.
        return mapboxMap.getProjection().fromScreenLocation(new PointF(mapView.getWidth(), mapView.getHeight()));
    }

    public void setViewPagerHeight(int height) {
        LogMgr.e("setViewPagerHeight  height: " + height);
        // The cast requires the pager's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, so repeated calls with the same
        // value do not trigger a new layout pass.
        if (height == layoutParams.height) return;
        layoutParams.height = height;
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * The three move callbacks do nothing here; subclasses override the ones they need.
     */
    @Override
    public void onMove(@NonNull MoveGestureDetector detector) {

    }

    @Override
    public void onMoveBegin(@NonNull MoveGestureDetector detector) {

    }

    @Override
    public void onMoveEnd(@NonNull MoveGestureDetector detector) {

    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        // Returning false leaves the click unconsumed, so other map click listeners still receive
        // it.
        return false;
    }

    /**
     * Initialize the Maps SDK's LocationComponent
     */
    private void enableLocationComponent() {
        // Same permission request as getLocation, but on success it turns on the map's location
        // layer instead of asking for a one-shot fix.
        if (null == rxPermissions) {
            rxPermissions = new RxPermissions(this);
        }
        // 地图定位请求
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // If the map is not ready yet the press is ignored silently; pressing
                            // again after onMapReady works.
                            if (mapboxMap == null) {
                                return;
                            }
                            // getStyle runs the callback only once a style is loaded, which
                            // activation needs because the location layer is drawn into that
                            // style.
                            mapboxMap.getStyle(new Style.OnStyleLoaded() {
                                @Override
                                public void onStyleLoaded(@NonNull Style style) {
                                    // Any exception from activation is only printed, so a failure
                                    // leaves the map without a location layer and shows no
                                    // message.
                                    try {
                                        LocationComponent locationComponent = mapboxMap.getLocationComponent();
                                        locationComponent.activateLocationComponent(
                                                LocationComponentActivationOptions.builder(MapBaseActivity.this, style).build());
                                        locationComponent.setLocationComponentEnabled(true);
                                        // Tracking mode makes the camera follow the user's
                                        // position, and compass render mode also shows the
                                        // heading.
                                        locationComponent.setCameraMode(CameraMode.TRACKING);
                                        locationComponent.setRenderMode(RenderMode.COMPASS);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // Shown when either location permission is refused.
                            showToast(R.string.u_sure_location);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each of the three switch methods shows exactly one of tabLayout, tvName and rlMapFootDiv and
     * hides the other two; this one shows the category tabs.
     */
    public void switchCityPoiMap() {
        ViewUtil.showView(tabLayout);
        ViewUtil.goneView(tvName);
        ViewUtil.goneView(rlMapFootDiv);
    }

    public void switchBiuPoiMap() {
        ViewUtil.goneView(tabLayout);
        ViewUtil.showView(tvName);
        ViewUtil.goneView(rlMapFootDiv);
    }

    public void switchFootPrintMap() {
        ViewUtil.goneView(tabLayout);
        ViewUtil.goneView(tvName);
        ViewUtil.showView(rlMapFootDiv);
    }

    /**
     * Missing style images are ignored here; subclasses may register their own handling.
     */
    @Override
    public void onStyleImageMissing(@NonNull String id) {

    }
}
