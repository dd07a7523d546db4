/*
 * Shows hotels and points of interest as symbol pins on a Mapbox map inside a header that resizes
 * an app bar, plus a card or an in-map info window for the selected hotel. Hotel lists arrive from
 * the shared HotelFilterViewModel LiveData or from callers, and each list becomes a GeoJSON
 * feature collection. Numeric flags on each feature (selected, show info window) drive style
 * expressions that pick the pin icon and filter the info-window layer. Selection is held both in
 * those flags and in mSelectedHotel/mSelectedPoi, and lookups assume feature indexes match indexes
 * in hotelList/poiList. Sources and layers are added only after the style-loaded callback has set
 * styleLocal.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.ViewUtil;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.torbelio.android.hotel.Consts;
import com.torbelio.android.hotel.HotelModuleConsts;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.channel.SearchHotelItem;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import com.torbelio.android.hotel.bean.list.MultiRealTimePriceList;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.MapColorUtils;
import com.torbelio.android.hotel.utils.QaImageUtil;
import com.torbelio.android.jinnang.utils.glide.CropSquareTransformation;
import com.torbelio.android.hotel.view.RadarView;
import com.torbelio.android.jinnang.utils.glide.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * Registers itself as the map's ready, click and move listener. The host must call
 * setFilterConditions before any path that reads mFilterConditions: zoom toggling, area loading
 * and the price request.
 */
public class HotelFilterMapBoxHeaderWidget extends ExLayoutWidget implements MapboxMap.OnMapClickListener, OnMapReadyCallback
        , MapboxMap.OnMoveListener {

    /**
     * Optional observer told about size changes. When null, no one is notified.
     */
    private MapChange mListener;

    public void setmListener(MapChange mListener) {
        this.mListener = mListener;
    }

    /**
     * expandMap ends by calling expand, and hideMap ends by calling hide.
     */
    interface MapChange {
        void expand();

        void collapse();

        void hide();
    }

    @BindView(R.id.container)
    ConstraintLayout container;

    @BindView(R.id.mapView)
    MapView mapView;

    @BindView(R.id.zoomIcon)
    ImageView zoomIcon;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;

    public MapView getMapView() {
        return mapView;
    }

    @BindView(R.id.hotelCard)
    CardView hotelCard;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvEnname)
    TextView tvEnname;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvScoreText)
    TextView tvScoreText;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.ffStar)
    FrameLayout ffStar;
    @BindView(R.id.fivPhoto)
    FrescoImage fivPhoto;
    @BindView(R.id.tvLoadByArea)
    TextView tvLoadByArea;
    @BindView(R.id.tvDrawByArea)
    TextView tvDrawByArea;
    @BindView(R.id.radarView)
    RadarView radarView;

    @BindView(R.id.llHotelInfo)
    LinearLayout llHotelInfo;

    @BindView(R.id.tvSplit)
    TextView tvSplit;

    @BindView(R.id.tvStarText)
    TextView tvStarText;

    @BindView(R.id.vLine)
    View vLine;


    /**
     * Null until onMapReady runs. Methods that touch the camera or projection need it set.
     */
    MapboxMap mapboxMap;

    private AppBarLayout appBarLayout;

    /**
     * The hotel source feeds two layers, the pin layer and the info-window layer. The POI source
     * feeds one layer.
     */
    private static final String HOTEL_INFO_WINDOW_LAYER_ID = "HOTEL_GEOJSON_INFO_LAYER";
    private static final String HOTEL_LAYER_ID = "HOTEL_GEOJSON_LAYER";
    private static final String HOTEL_SOURCE_ID = "HOTEL_GEOJSON_SOURCE";
    public static final String POI_LAYER_ID = "POI_GEOJSON_LAYER";
    private static final String POI_SOURCE_ID = "POI_GEOJSON_SOURCE";

    /**
     * Property keys by index: 0 id, which is also the icon image name; 1 title; 2 selected flag, 0
     * or 1; 3 latitude; 4 longitude.
     */
    private static final String[] POI_KEY = {"POI_ID", "POI_TITLE", "POI_SELECTED", "POI_LAT", "POI_LNG"};
    /**
     * Property keys by index: 0 id, 1 title, 2 selected flag, 3 latitude, 4 longitude, 5 a flag
     * written as 0, 6 booking URL, 7 info-window flag that the info-window layer filters on.
     */
    private static final String[] HOTEL_KEY = {"HOTEL_ID", "HOTEL_TITLE", "HOTEL_SELECTED", "HOTEL_LAT", "HOTEL_LNG", "HOTEL_SHOW_WINDOW", "HOTEL_URL", "HOTEL_SHOW_INFO_WINDOW"};

    /**
     * poi初始化地图点
     */
    private List<Feature> poiFeatures;
    /**
     * Rebuilt by setPoiList. togglePoi changes its features in place and pushes it back to the
     * source.
     */
    private FeatureCollection poiFeatureColleciton;
    private GeoJsonSource poiGeoJsonSource;

    /**
     * 酒店初始化地图点
     */
    private List<Feature> hotelFeatures;
    /**
     * Built in the same order as hotelList, so index i here is hotel i there. toggleHotel and
     * switchHotelInfoWindow rely on that match.
     */
    private FeatureCollection hotelFeatureColleciton;
    private GeoJsonSource hotelGeoJsonSource;
    /**
     * 符号点集合
     */
    private HashMap<String, View> viewMap;
    /**
     * Label bitmaps keyed by POI id, registered with the style as icon images of the same name.
     * viewMap keeps the inflated views so refreshPoiView can restyle and re-render a label.
     */
    private HashMap<String, Bitmap> imagesMap;

    List<HotelFilters.PoisBean> poiList;
    private List<SearchHotelItem> hotelList;
    View mContentView;
    private SearchHotelItem mSelectedHotel;
    HotelFilters.PoisBean mSelectedPoi;
    /**
     * Set only in the style-loaded callback from initMapSetting. While null, the add*GeoJsonSource
     * methods do nothing.
     */
    Style styleLocal;
    /**
     * Single-element drawable arrays. Only index 0 is read, when the hotel icons are registered.
     */
    int[] mark = {R.drawable.ic_map_mark_hotel};
    int[] markSelect = {R.drawable.ic_map_mark_hotel_select};

    private HotelFilterViewModel hotelFilterViewModel;
    /**
     * Inflated once on first use and reused for every render of the info window.
     */
    private View hotelInfoWindow;
    /**
     * Starts as HIDE. onCreateView also calls hideMap, which sets it again.
     */
    private MapState state = MapState.HIDE;
    private HotelFilterConditions mFilterConditions;
    private HashMap<String, String> countryColorMap;

    /**
     * The AppBarLayout is passed on as a creation parameter and read back as params[0] in
     * onCreateView.
     */
    public HotelFilterMapBoxHeaderWidget(Activity activity, AppBarLayout appBarLayout) {
        super(activity, appBarLayout);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        appBarLayout = (AppBarLayout) params[0];
        // Scoped to the activity, so other views of the same activity share this ViewModel's
        // LiveData.
        hotelFilterViewModel = ViewModelProviders.of((FragmentActivity) getActivity()).get(HotelFilterViewModel.class);

        // Initialises Mapbox before the layout holding the MapView is inflated.
        Mapbox.getInstance(activity, Consts.MAPBOX_KEY_DEBUG);
        mContentView = activity.getLayoutInflater().inflate(R.layout.qh_view_hotel_filter_mapbox_header, null);
        ButterKnife.bind(this, mContentView);

        // No saved instance state is restored into the map.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
        // Starts with the app bar at zero height. Passing false skips the pin and condition
        // refresh, and mFilterConditions is still null at this point anyway.
        hideMap(false);

        initLiveData();
        return mContentView;
    }

    /**
     * Draws each hotel list the ViewModel publishes. It waits for both the map and its style, so
     * setHotelList can add its source and layers.
     */
    private void initLiveData() {
        /**
         * 监听酒店列表
         */
        hotelFilterViewModel.hotelList.observe((LifecycleOwner) getActivity(), new Observer<List<SearchHotelItem>>() {
            @Override
            public void onChanged(@Nullable List<SearchHotelItem> searchHotelItems) {
                // Any list update ends the radar animation started by refreshHotelPin or
                // loadHotelInArea, even when the list is then not drawn.
                hideRadarViewLoading();
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(@NonNull MapboxMap m) {
                        m.getStyle(new Style.OnStyleLoaded() {
                            @Override
                            public void onStyleLoaded(@NonNull Style style) {
                                // Only lists of fewer than 35 items are drawn. A list of 34 is
                                // drawn, while a list of 35 is skipped and the pins already on the
                                // map stay.
                                if (CollectionUtil.size(searchHotelItems) < 35) {
                                    // drawByArea true means an empty list shows the no-match toast
                                    // and hides tvDrawByArea.
                                    setHotelList(searchHotelItems, true);
                                }
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * 将生命周期转发给地图。
     */
    @Override
    public void onStart() {
        super.onStart();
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

    /**
     * Detaches the click listener before destroying the MapView. The isDestroyed check keeps
     * onDestroy from running twice on the same view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapboxMap != null) {
            mapboxMap.removeOnMapClickListener(this);
        }
        if (mapView != null && !mapView.isDestroyed()) {
            mapView.onDestroy();
        }
    }

    public MapState getMapState() {
        return state;
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        initMapSetting(mapboxMap);
    }

    /**
     * Turns off compass, logo, attribution, tilt and rotation, registers this object for clicks
     * and moves, then loads the light style asynchronously.
     */
    public void initMapSetting(@NonNull MapboxMap mapboxMap) {
        UiSettings uiSettings = mapboxMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setLogoEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setAttributionEnabled(false);

        mapboxMap.addOnMapClickListener(this);
        mapboxMap.addOnMoveListener(this);
        mapboxMap.setStyle(new Style.Builder().fromUrl(Consts.MAPBOX_LIGHT_STYLE), new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                // Style-dependent setup waits for this value. Later add*GeoJsonSource calls check
                // it.
                styleLocal = style;
            }
        });

    }

    /**
     * Creates an empty POI source and a symbol layer whose icon image is read from each feature's
     * POI_ID property. Each POI therefore shows the label bitmap registered under its own id.
     */
    private void addPoiGeoJsonSource() {
        if (null != styleLocal) {
            poiFeatures = new ArrayList<Feature>();
            imagesMap = new HashMap<>();
            viewMap = new HashMap<>();
            poiFeatureColleciton = FeatureCollection.fromFeatures(poiFeatures);
            poiGeoJsonSource = new GeoJsonSource(POI_SOURCE_ID, poiFeatureColleciton);
            styleLocal.addSource(poiGeoJsonSource);
            SymbolLayer symbolLayer = new SymbolLayer(POI_LAYER_ID, POI_SOURCE_ID);
            // Sort key 1 for selected and 0 otherwise, with 0 as the fallback. Symbols are placed
            // in ascending key order, so with overlap allowed the selected label is drawn after
            // the others and ends up on top.
            symbolLayer.setProperties(
                    PropertyFactory.iconImage(String.format("{%s}", POI_KEY[0])),
                    PropertyFactory.iconSize(0.7f),
                    PropertyFactory.symbolSortKey(Expression.match(Expression.get(POI_KEY[2]),
                            Expression.literal(0),
                            Expression.literal(0),
                            Expression.literal(1),
                            Expression.literal(1),
                            Expression.literal(0))),
                    PropertyFactory.iconAllowOverlap(true)
            );
            styleLocal.addLayer(symbolLayer);

        }

    }

    /**
     * Replaces all POI pins. Each POI's lat/lng strings are parsed with Double.valueOf and each
     * label view is rendered to a bitmap. Any exception, such as a non-numeric coordinate or a
     * style that is not loaded yet, is caught and printed, and the source keeps its previous data.
     */
    public void setPoiList(List<HotelFilters.PoisBean> list) {
        try {
            this.poiList = list;
            // Lazily creates the source and layer. If the style is not loaded yet, the fields stay
            // null, the clear calls below throw, and the exception is caught.
            if (null == poiGeoJsonSource) {
                addPoiGeoJsonSource();
            }
            // A null or empty list is stored but returns before clearing, so the previous pins
            // stay on screen.
            if (!CollectionUtil.isNotEmpty(list)) {
                return;
            }
            poiFeatures.clear();
            imagesMap.clear();
            viewMap.clear();
            for (int i = 0; i < list.size(); i++) {
                HotelFilters.PoisBean poi = list.get(i);
                // Point.fromLngLat takes longitude first, the reverse of the lat/lng properties
                // below.
                Feature feature = Feature.fromGeometry(Point.fromLngLat(Double.valueOf(poi.getLng()), Double.valueOf(poi.getLat())));
                feature.addStringProperty(POI_KEY[0], poi.getId());
                feature.addStringProperty(POI_KEY[1], poi.getName());
                // Every POI starts unselected, so sort key 0 and unselected styling apply.
                feature.addNumberProperty(POI_KEY[2], 0);
                feature.addNumberProperty(POI_KEY[3], Double.valueOf(poi.getLat()));
                feature.addNumberProperty(POI_KEY[4], Double.valueOf(poi.getLng()));
                poiFeatures.add(feature);
            }
            poiFeatureColleciton = FeatureCollection.fromFeatures(poiFeatures);
            // One label view per feature. A repeated id overwrites the earlier entry in both maps.
            for (Feature feature : poiFeatureColleciton.features()) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.qh_view_map_pop_window, null);
                String id = feature.getStringProperty(POI_KEY[0]);
                String title = feature.getStringProperty(POI_KEY[1]);
                TextView tvTitle = view.findViewById(R.id.title);
                tvTitle.setText(title);
                Bitmap bitmap = QaImageUtil.createBitmapbyView(view);
                imagesMap.put(id, bitmap);
                viewMap.put(id, view);
            }
            // Images are registered before the GeoJSON is swapped in, so each new feature's icon
            // name already resolves.
            mapboxMap.getStyle().addImages(imagesMap);
            poiGeoJsonSource.setGeoJson(poiFeatureColleciton);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the hotel source, registers the normal and selected pin bitmaps, and adds two layers
     * on the same source. Both layers follow the per-feature flags.
     */
    private void addHotelGeoJsonSource() {
        if (null != styleLocal) {
            hotelFeatures = new ArrayList<Feature>();
            hotelFeatureColleciton = FeatureCollection.fromFeatures(hotelFeatures);
            hotelGeoJsonSource = new GeoJsonSource(HOTEL_SOURCE_ID, hotelFeatureColleciton);
            styleLocal.addSource(hotelGeoJsonSource);
            styleLocal.addImage("hotel-mark", BitmapFactory.decodeResource(getActivity().getResources(), mark[0]));
            styleLocal.addImage("hotel-mark-select", BitmapFactory.decodeResource(getActivity().getResources(), markSelect[0]));
            SymbolLayer hotelLayer = new SymbolLayer(HOTEL_LAYER_ID, HOTEL_SOURCE_ID);
            // The icon is chosen by the selected flag: 0 gives hotel-mark, 1 gives
            // hotel-mark-select, and any other value falls back to hotel-mark.
            hotelLayer.setProperties(
                    PropertyFactory.iconImage(Expression.match(Expression.get(HOTEL_KEY[2]),
                            Expression.literal(0),
                            Expression.literal("hotel-mark"),
                            Expression.literal(1),
                            Expression.literal("hotel-mark-select"),
                            Expression.literal("hotel-mark")
                    )),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.iconAllowOverlap(true)
            );
            styleLocal.addLayer(hotelLayer);

            // The info window is drawn only for features with both the selected flag and the
            // info-window flag at 1. It is lifted 25 px above the pin's point and uses the single
            // hotel-info-window image that refreshHotelView registers.
            SymbolLayer hotelInfoWindowLayer = new SymbolLayer(HOTEL_INFO_WINDOW_LAYER_ID, HOTEL_SOURCE_ID);
            hotelInfoWindowLayer.withProperties(
                    PropertyFactory.iconImage("hotel-info-window"),
                    PropertyFactory.iconAnchor("bottom"),
                    PropertyFactory.iconOffset(new Float[]{0f, -25f})
            )
                    .withFilter(Expression.all(Expression.eq(Expression.get(HOTEL_KEY[2]), Expression.literal(1)),
                            Expression.eq(Expression.get(HOTEL_KEY[7]), Expression.literal(1))));
            styleLocal.addLayer(hotelInfoWindowLayer);
        }
    }

    /**
     * Replaces all hotel pins and selects the first hotel. It hides the area button and the card,
     * rebuilds features in list order, fits the camera to them, and pushes the collection to the
     * source. Exceptions are caught and printed.
     */
    public void setHotelList(List<SearchHotelItem> hotels, boolean drawByArea) {
        try {
            this.hotelList = hotels;
            MapState beforeState = state;
            // Both controls are hidden before any redraw. drawByArea additionally hides the
            // draw-by-area prompt.
            ViewUtil.goneView(tvLoadByArea);
            ViewUtil.goneView(hotelCard);
            if (drawByArea) {
                ViewUtil.goneView(tvDrawByArea);
            }
            if (null == hotelGeoJsonSource) {
                addHotelGeoJsonSource();
            }
            if (hotelFeatures != null) {
                hotelFeatures.clear();
            }

            // Cleared before toggleHotel(0), so the first hotel is selected without looking up a
            // previous hotel that may belong to the old list.
            mSelectedHotel = null;
            // An empty list pushes an empty collection below and clears the pins. A draw-by-area
            // refresh also shows a toast; with drawByArea false, as called from refreshHotelPin,
            // the pins are cleared without one.
            if (CollectionUtil.isEmpty(hotels) && drawByArea) {
                ToastUtil.showToast("没有符合要求的酒店，请修改筛选条件");
            }
            if (CollectionUtil.isNotEmpty(hotels)) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < hotels.size(); i++) {
                    SearchHotelItem hotel = hotels.get(i);
                    Feature feature = Feature.fromGeometry(Point.fromLngLat(hotel.getLon(), hotel.getLat()));
                    feature.addStringProperty(HOTEL_KEY[0], hotel.getId());
                    feature.addStringProperty(HOTEL_KEY[1], hotel.getName());
                    feature.addNumberProperty(HOTEL_KEY[2], 0);
                    feature.addNumberProperty(HOTEL_KEY[3], hotel.getLat());
                    feature.addNumberProperty(HOTEL_KEY[4], hotel.getLon());
                    feature.addNumberProperty(HOTEL_KEY[5], 0);
                    // The pin's URL comes from the first dynamic supplier if there is one,
                    // otherwise from the hotel itself. onClick and onMapClick use the same order.
                    if (CollectionUtil.isNotEmpty(hotel.getDynamicSuppliersWithoutFull())) {
                        feature.addStringProperty(HOTEL_KEY[6], hotel.getDynamicSuppliersWithoutFull().get(0).getUrl());
                    } else {
                        feature.addStringProperty(HOTEL_KEY[6], hotel.getUrl());
                    }
                    feature.addNumberProperty(HOTEL_KEY[7], 0);
                    hotelFeatures.add(feature);
                    builder.include(new LatLng(hotel.getLat(), hotel.getLon()));
                }

                // Bounds are fitted with 10 px padding only when there are two or more hotels. A
                // single hotel is centred by toggleHotel below.
                if (hotels.size() > 1) {

                    mapboxMap.animateCamera(CameraUpdateFactory
                            .newLatLngBounds(builder.build(), 10));

                }
            }

            // Wraps hotelFeatures, so index i in the collection is hotel i. When hotels is null or
            // empty, this pushes an empty collection.
            hotelFeatureColleciton = FeatureCollection.fromFeatures(hotelFeatures);
            if (null != hotelGeoJsonSource) {
                hotelGeoJsonSource.setGeoJson(hotelFeatureColleciton);
            }

            // The first hotel starts selected, which also requests its live price and centres the
            // camera on it.
            if (CollectionUtil.size(hotels) > 0) {
                toggleHotel(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.zoomIcon, R.id.hotelCard, R.id.tvLoadByArea})
    void onClick(View view) {
        if (view.getId() == R.id.zoomIcon) {
            switchMapViewZoom();
        }
        if (view.getId() == R.id.hotelCard) {
            if (mSelectedHotel != null) {
                if (CollectionUtil.isNotEmpty(mSelectedHotel.getDynamicSuppliersWithoutFull())) {
                    QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), mSelectedHotel.getDynamicSuppliersWithoutFull().get(0).getUrl());
                } else {
                    QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), mSelectedHotel.getUrl());
                }
            }
        }
        if (view.getId() == R.id.tvLoadByArea) {
            ViewUtil.goneView(view);
            loadHotelInArea();
        }
    }

    @Override
    public void onMove(@NonNull MoveGestureDetector moveGestureDetector) {

        LogMgr.e("onMove");
    }

    @Override
    public void onMoveBegin(@NonNull MoveGestureDetector moveGestureDetector) {
    }

    /**
     * Fades the area-search button in only when the map is expanded and zoom is at least 13. For
     * example, zoom 13.2 shows it, while zoom 12.5 fades it out and then sets it to gone.
     */
    @Override
    public void onMoveEnd(@NonNull MoveGestureDetector moveGestureDetectore) {
        if (state == MapState.EXPAND && mapboxMap.getCameraPosition().zoom >= 13) {
            ViewUtil.goneView(tvDrawByArea);
            // Alpha is reset to 0 before showing, so the fade always starts from invisible.
            if (tvLoadByArea.getVisibility() == View.GONE) {
                tvLoadByArea.setAlpha(0f);
                ViewUtil.showView(tvLoadByArea);
                tvLoadByArea.animate().alpha(1).start();
            }

        } else {
            if (tvLoadByArea.getVisibility() == View.VISIBLE) {
                tvLoadByArea.animate().alpha(0).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.goneView(tvLoadByArea);
                    }
                }).start();
            }
        }
    }

    /**
     * Hit-tests the click pixel against the pin layer first, then the info-window layer. A pin hit
     * toggles that hotel, an info-window hit opens the selected hotel's page, and a miss
     * deselects. Returning true consumes the click.
     */
    @Override
    public boolean onMapClick(@NonNull LatLng point) {

        PointF pixel = mapboxMap.getProjection().toScreenLocation(point);
        List<Feature> features = mapboxMap.queryRenderedFeatures(pixel,
                HOTEL_LAYER_ID);
        if (!features.isEmpty()) {

            Feature feature = features.get(0);
            List<Feature> allFeatures = hotelFeatureColleciton.features();
            // Matches by hotel id to find the index. The loop runs to the end, so every feature
            // with that id is toggled.
            for (int i = 0; i < allFeatures.size(); i++) {
                if (allFeatures.get(i).getStringProperty(HOTEL_KEY[0]).equals(feature.getStringProperty(HOTEL_KEY[0]))) {
                    toggleHotel(i);
                }
            }
            poiGeoJsonSource.setGeoJson(poiFeatureColleciton);
            return true;
        } else {
            features = mapboxMap.queryRenderedFeatures(pixel,
                    HOTEL_INFO_WINDOW_LAYER_ID);
            if (!features.isEmpty()) {
                // The info window is drawn only for the selected hotel, so the page opened comes
                // from mSelectedHotel rather than from the hit feature.
                Feature feature = features.get(0);
                String url = feature.getStringProperty(HOTEL_KEY[6]);
                PointF pointF = mapboxMap.getProjection().toScreenLocation(
                        new LatLng(feature.getNumberProperty(HOTEL_KEY[3]).doubleValue(),
                                feature.getNumberProperty(HOTEL_KEY[4]).doubleValue()));
                if (CollectionUtil.isNotEmpty(mSelectedHotel.getDynamicSuppliersWithoutFull())) {
                    QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), mSelectedHotel.getDynamicSuppliersWithoutFull().get(0).getUrl());
                } else {
                    QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), mSelectedHotel.getUrl());
                }
                return true;
            } else {
                // A click on empty map deselects the hotel and returns false, leaving the click
                // unconsumed.
                hideHotel();
            }
            return false;
        }
    }

    /**
     * Toggling the selected hotel's own index sets its flag back to 0 and clears mSelectedHotel.
     */
    private void hideHotel() {
        if (null != mSelectedHotel) {
            toggleHotel(hotelList.indexOf(mSelectedHotel));
        }
    }

    /**
     * Toggles hotel i. A selected pin goes back to 0. An unselected pin goes to 1, the previous
     * selection is reset, the live price is requested and the camera centres at the current zoom.
     * Then the card or info window is updated and the source is refreshed.
     */
    private void toggleHotel(int i) {
        try {
            Feature feature = hotelFeatureColleciton.features().get(i);
            if (feature.getNumberProperty(HOTEL_KEY[2]).intValue() != 0) {
                feature.addNumberProperty(HOTEL_KEY[2], 0);
                mSelectedHotel = null;
            } else {
                feature.addNumberProperty(HOTEL_KEY[2], 1);
                if (mSelectedHotel != null) {
                    // The previous hotel's feature is found through its index in hotelList, which
                    // relies on features and list sharing one order.
                    hotelFeatureColleciton.features().get(hotelList.indexOf(mSelectedHotel)).addNumberProperty(HOTEL_KEY[2], 0);
                }
                mSelectedHotel = hotelList.get(i);
                executeGetCurrentPrice(mSelectedHotel.getId());
                // The current zoom is kept, so selecting a hotel pans without zooming.
                moveCameraToCenter(mSelectedHotel.getLat(), mSelectedHotel.getLon(), mapboxMap.getCameraPosition().zoom);
            }
            switchHotelInfoWindow();
            hotelGeoJsonSource.setGeoJson(hotelFeatureColleciton);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Requests real-time supplier prices for one hotel, using check-in and check-out from
     * mFilterConditions, only while the map is expanded or collapsed. A response updates the card
     * price or re-renders the info window. Error handling is left to JoyErrorAction's default
     * calls.
     */
    private void executeGetCurrentPrice(String hotel_id) {
        if (state == MapState.EXPAND || state == MapState.COLLAPSE) {
            QyerRequest request = QyerReqFactory.newGet(HotelApi.URL_GET_HOTEL_MULTI_REAL_TIME_PRICE, MultiRealTimePriceList.class,
                    HotelHtpUtil.getHotelCurrentPricesParams4Mapbox(hotel_id, mFilterConditions.getChekin(),
                            mFilterConditions.getCheckout(), HotelModuleConsts.HOTEL_FROM_SEARCH_BY_CITY_MAP));
            JoyHttp.getLauncher().launchRefreshOnly(request)
                    .subscribe(new Action1<MultiRealTimePriceList>() {
                        @Override
                        public void call(MultiRealTimePriceList multiRealTimePriceList) {
                            if (multiRealTimePriceList != null) {
                                if (CollectionUtil.isNotEmpty(multiRealTimePriceList.getPrice_list())) {
                                    List<Supplier> suppliers = multiRealTimePriceList.getPrice_list().get(0).getList();
                                    // Ignores a response whose first entry is for another hotel
                                    // than the current selection. This keeps a late reply from
                                    // overwriting a newer selection, and an empty supplier list is
                                    // ignored too.
                                    if (CollectionUtil.isNotEmpty(suppliers) && mSelectedHotel != null && multiRealTimePriceList.getPrice_list().get(0).getHotel_id().equals(mSelectedHotel.getId())) {
                                        mSelectedHotel.setDynamicSuppliers(suppliers);
                                        // tvPrice is checked for null because the response can
                                        // arrive after the views have gone.
                                        if (state == MapState.EXPAND && tvPrice != null) {
                                            if (CollectionUtil.isNotEmpty(mSelectedHotel.getDynamicSuppliersWithoutFull())) {
                                                tvPrice.setText(HotelSubItem.getPriceSSB(mSelectedHotel.getDynamicSuppliersWithoutFull().get(0).getPrice(), getActivity()));
                                            } else {
                                                tvPrice.setText(R.string.hotel_sell_out);
                                            }
                                        }
                                        if (state == MapState.COLLAPSE) {
                                            refreshHotelView(mSelectedHotel);
                                        }
                                    }
                                }
                            }
                        }
                    }, new JoyErrorAction() {
                        @Override
                        public void call(Throwable e) {
                            super.call(e);
                        }

                        @Override
                        public void call(JoyError data) {
                            super.call(data);
                        }
                    });
        }
    }


    /**
     * Shows the selected hotel either as the in-map info window (COLLAPSE) or as the card (EXPAND)
     * by setting the info-window flag to 1 or 0. With no selection the card is hidden. Exceptions
     * are caught and printed.
     */
    private void switchHotelInfoWindow() {
        try {
            if (mSelectedHotel != null) {
                if (state == MapState.COLLAPSE) {
                    ViewUtil.goneView(hotelCard);
                    // The source is not pushed here. refreshHotelView pushes it once the photo has
                    // loaded and the window image exists.
                    hotelFeatureColleciton.features().get(hotelList.indexOf(mSelectedHotel)).addNumberProperty(HOTEL_KEY[7], 1);
                    refreshHotelView(mSelectedHotel);
                }
                if (state == MapState.EXPAND) {
                    ViewUtil.showView(hotelCard);
                    hotelFeatureColleciton.features().get(hotelList.indexOf(mSelectedHotel)).addNumberProperty(HOTEL_KEY[7], 0);
                    hotelGeoJsonSource.setGeoJson(hotelFeatureColleciton);
                    fivPhoto.setImageURI(mSelectedHotel.getPic());
                    tvTitle.setText(mSelectedHotel.getCn_name());
                    tvEnname.setText(mSelectedHotel.getEn_name());
                    tvStarText.setText(mSelectedHotel.getStarDes());

                    // A grade that parses to more than 0 is shown with its text and the star
                    // frame. Otherwise the score is blanked, a no-rating placeholder is shown and
                    // the star frame is hidden. The split line shows in both cases.
                    if (NumberUtil.parseFloat(mSelectedHotel.getGrade(), 0L) > 0) {
                        tvScore.setText("" + NumberUtil.parseFloat(mSelectedHotel.getGrade(), 0L));
                        tvScoreText.setText(mSelectedHotel.getGrade_text());
                        ViewUtil.showView(ffStar);
                        ViewUtil.showView(tvSplit);
                    } else {
                        tvScore.setText("");
                        tvScoreText.setText("暂无评分");
                        ViewUtil.goneView(ffStar);
                        ViewUtil.showView(tvSplit);
                    }
                    // Shows the first supplier price if suppliers exist, otherwise the sold-out
                    // string. The price request may update this later.
                    if (CollectionUtil.isNotEmpty(mSelectedHotel.getDynamicSuppliersWithoutFull())) {
                        tvPrice.setText(HotelSubItem.getPriceSSB(mSelectedHotel.getDynamicSuppliersWithoutFull().get(0).getPrice(), getActivity()));
                    } else {
                        tvPrice.setText(R.string.hotel_sell_out);
                    }

                }

            } else {
                ViewUtil.goneView(hotelCard);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Toggles POI i. Selecting resets the previously selected POI and its area layer, re-renders
     * its label, zooms to the new POI at 13 and hides the area button. fromList also publishes the
     * selection to the ViewModel. Exceptions are caught and printed.
     */
    final void togglePoi(int i, boolean fromList) {

        try {
            Feature feature = poiFeatureColleciton.features().get(i);
            String id = feature.getStringProperty(POI_KEY[0]);
            String lat = feature.getStringProperty(POI_KEY[3]);
            String lng = feature.getStringProperty(POI_KEY[4]);
            boolean selected = false;
            int poiSelected = feature.getNumberProperty(POI_KEY[2]).intValue();
            if (poiSelected != 0) {
                feature.addNumberProperty(POI_KEY[2], 0);
                mSelectedPoi = null;
                removePoiNearByAreaLayer(id);
            } else {
                feature.addNumberProperty(POI_KEY[2], 1);
                if (mSelectedPoi != null) {
                    // The old feature is located by the POI's index in poiList, which relies on
                    // features being built in list order.
                    Feature oldFeature = poiFeatureColleciton.features().get(poiList.indexOf(mSelectedPoi));
                    oldFeature.addNumberProperty(POI_KEY[2], 0);
                    String oldId = oldFeature.getStringProperty(POI_KEY[0]);
                    removePoiNearByAreaLayer(oldId);
                    refreshPoiView(oldId, false);
                }
                // Zoom 13 matches the threshold in onMoveEnd, so a later drag while expanded can
                // bring back the area button.
                moveCameraToCenter(Double.valueOf(lat), Double.valueOf(lng), 13);
                mSelectedPoi = poiList.get(i);
                ViewUtil.goneView(tvLoadByArea);
                mSelectedPoi.isCity();
            }
            // Only list-driven toggles publish to selectedPoi. setSelectPoi passes false, so a
            // selection that already came from the ViewModel is not echoed back.
            if (fromList) {
                hotelFilterViewModel.selectedPoi.setValue(mSelectedPoi);
            }
            // Shows the label as selected when it was unselected before the toggle. For example,
            // poiSelected 0 gives true, and poiSelected 1 gives false because selected stays
            // false.
            refreshPoiView(id, poiSelected == 0 ? true : selected);
            poiGeoJsonSource.setGeoJson(poiFeatureColleciton);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Animates the camera to the point over 1000 ms at the given zoom.
     */
    private void moveCameraToCenter(double lat, double lng, double zoom) {
        CameraPosition canada = new CameraPosition.Builder()
                .target(new LatLng(lat, lng))
                .zoom(zoom)
                .build();
        mapboxMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(canada),
                1000);
    }

    /**
     * Restyles the cached label view: selected state, with white bold text or translucent black
     * normal text. It then re-renders the view and registers the bitmap under the same id,
     * replacing the old icon. The id must already be in viewMap from setPoiList.
     */
    private void refreshPoiView(String id, boolean show) {
        View view = viewMap.get(id);
        RelativeLayout container = view.findViewById(R.id.container);
        TextView tvTitle = view.findViewById(R.id.title);
        container.setSelected(show);
        if (show) {
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tvTitle.setTextColor(getActivity().getResources().getColor(R.color.black_trans80));
            tvTitle.setTypeface(Typeface.DEFAULT);
        }
        Bitmap bitmap = QaImageUtil.createBitmapbyView(view);
        mapboxMap.getStyle().addImage(id, bitmap);
    }

    /**
     * Fills the shared info-window view with the hotel's name and price, then loads its photo with
     * Glide as a 120x120 square with 24 px rounded corners. The view is rendered to a bitmap only
     * after the photo arrives.
     */
    private void refreshHotelView(SearchHotelItem hotel) {
        if (hotelInfoWindow == null) {
            hotelInfoWindow = LayoutInflater.from(getActivity()).inflate(R.layout.qh_view_map_pop_hotel_info_window, null);
        }
        TextView title = hotelInfoWindow.findViewById(R.id.title);
        title.setText(hotel.getName());
        TextView price = hotelInfoWindow.findViewById(R.id.priceTv);

        price.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dinpro_bold));
        // Shows the first supplier price only when it is above 0. A price of 0 or no suppliers
        // shows the sold-out string.
        if (CollectionUtil.isNotEmpty(hotel.getDynamicSuppliersWithoutFull()) && hotel.getDynamicSuppliersWithoutFull().get(0)._getPriceBigDicmal().doubleValue() > 0) {
            price.setText(SearchHotelItem.getPriceSSB(hotel.getDynamicSuppliersWithoutFull().get(0).getPrice(), getActivity()));
        } else {
            price.setText(R.string.hotel_sell_out);
        }
        ImageView imageView = hotelInfoWindow.findViewById(R.id.fivPic);
        Glide.with(hotelInfoWindow).asBitmap().load(hotel.getPic())
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CropSquareTransformation(), new RoundedCornersTransformation(24,
                        0, RoundedCornersTransformation.CornerType.ALL)))).into(new SimpleTarget<Bitmap>(120, 120) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
                // A single image name serves all hotels, so each render replaces the previous
                // window. Pushing the source again makes the layer redraw with the new image.
                styleLocal.addImage("hotel-info-window", QaImageUtil.createBitmapbyView(hotelInfoWindow));
                hotelGeoJsonSource.setGeoJson(hotelFeatureColleciton);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ViewUtil.goneView(imageView);
            }
        });
    }


    /**
     * A selected zoom icon means the map is expanded. Collapsing goes through collapseMap when the
     * conditions hold a selected POI, otherwise through hideMap, and both refresh conditions.
     * mFilterConditions must be set before this is called.
     */
    public void switchMapViewZoom() {
        if (zoomIcon.isSelected()) {
            if (mFilterConditions.getSelectedPoi() != null) {
                collapseMap(true);
            } else {
                hideMap(true);
            }
        } else {

            expandMap(true);
        }
    }

    /**
     * Shrinks the app bar and map to zero height, blocks app-bar dragging, sets state to HIDE and
     * publishes it. It can refresh pins and conditions, then notifies the listener. It does
     * nothing before the MapView is bound.
     */
    public void hideMap(boolean refreshContidion) {
        if (null != mapView) {
            zoomIcon.setSelected(false);
            // New layout params replace the old ones, so the behaviour below is attached to this
            // fresh params object.
            appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, 0));
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParams.setBehavior(behavior);
            mapView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0));
            state = MapState.HIDE;
            ViewUtil.goneView(mapView);
            hotelFilterViewModel.mapState.setValue(state);
            ViewUtil.goneView(tvLoadByArea);
            refreshHotelCondition(refreshContidion);
            if (mListener != null) {
                mListener.hide();
            }

        }
    }

    /**
     * Runs only when asked and when conditions are set. It clears the pins with the spinner
     * showing, then tells the conditions they changed so a new list can be loaded.
     */
    private void refreshHotelCondition(boolean refresh) {
        if (mFilterConditions != null && refresh) {
            refreshHotelPin();
            mFilterConditions.notifyConditionsChanged();
        }
    }

    /**
     * Makes the app bar and map fill the parent, blocks app-bar dragging, sets state to EXPAND and
     * publishes it, then shows the card for any current selection before the optional refresh.
     */
    public void expandMap(boolean refreshCondition) {
        if (null != mapView) {
            zoomIcon.setSelected(true);
            appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParams.setBehavior(behavior);
            mapView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
            ViewUtil.showView(mapView);
            state = MapState.EXPAND;
            hotelFilterViewModel.mapState.setValue(state);
            switchHotelInfoWindow();
            refreshHotelCondition(refreshCondition);
            if (mListener != null) {
                mListener.expand();
            }
        }
    }


    /**
     * Delegates to hideMap with the same flag, so it ends in HIDE and calls the listener's hide.
     */
    public void collapseMap(boolean refreshCondition) {
        hideMap(refreshCondition);
    }

    public void setFilterConditions(HotelFilterConditions filterConditions) {
        this.mFilterConditions = filterConditions;
    }


    /**
     * Syncs the POI selection from outside. With the map visible, hotel pins are cleared first,
     * even when the POI has not changed. The same instance or id returns early, and null deselects
     * the current POI. Work waits for map and style when either is missing.
     */
    public void setSelectPoi(HotelFilters.PoisBean poiItem) {
        if (state != MapState.HIDE) {
            refreshHotelPin();
        }
        // Also covers both being null, so a null request with nothing selected does nothing
        // further.
        if (poiItem == mSelectedPoi) {
            return;
        }
        if (mSelectedPoi != null && poiItem != null && mSelectedPoi.getId().equals(poiItem.getId())) {
            return;
        }
        try {
            if (mapboxMap != null && mapboxMap.getStyle() != null) {
                if (poiItem != null) {
                    togglePoi(poiList.indexOf(poiItem), false);
                } else {
                    // Toggling the currently selected index flips its flag from 1 to 0, which
                    // deselects it.
                    togglePoi(poiList.indexOf(mSelectedPoi), false);
                }
            } else {
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(@NonNull MapboxMap mapboxMap) {
                        mapboxMap.getStyle(style -> {
                            if (poiItem != null) {
                                togglePoi(poiList.indexOf(poiItem), false);
                            } else {
                                togglePoi(poiList.indexOf(mSelectedPoi), false);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the radar animation and clears the pins with drawByArea false, so no toast is shown.
     * The next hotelList LiveData change stops the animation.
     */
    private void refreshHotelPin() {
        showRadarViewLoading();
        setHotelList(null, false);
    }

    /**
     * Passes the style, POI id, area name and country to MapColorUtils to add a coloured area
     * source and layer.
     */
    private void getPoiNearByArea(String id, String areaName, String country) {
        MapColorUtils.addNearPoiAreaColorSourceLayer(styleLocal, id, areaName, country);
    }

    /**
     * Removes the layer named "layer-area-poi-" plus the POI id, then the source keyed by that id.
     */
    private void removePoiNearByAreaLayer(String id) {
        MapColorUtils.removeLayer(styleLocal, "layer-area-poi-" + id);
        MapColorUtils.removeSource(styleLocal, id);
    }

    /**
     * Screen point (0,0) is the map view's top-left corner, converted to a geographic coordinate.
     */
    private LatLng getLeftTopLatLng() {
        return mapboxMap.getProjection().fromScreenLocation(new PointF(0, 0));
    }

    /**
     * The view's width and height give its bottom-right corner, so the map view must already be
     * laid out.
     */
    private LatLng getRightBottomLatLng() {
        return mapboxMap.getProjection().fromScreenLocation(new PointF(mapView.getWidth(), mapView.getHeight()));
    }

    /**
     * Stores the visible region in the filter conditions as four strings (top-left lat and lng,
     * then bottom-right lat and lng) and clears the selected district. The resulting list arrives
     * through hotelList, which hides the radar again.
     */
    public void loadHotelInArea() {
        LatLng ltLatLng = getLeftTopLatLng();
        LatLng rbLatLng = getRightBottomLatLng();
        showRadarViewLoading();
        mFilterConditions.setArea(String.valueOf(ltLatLng.getLatitude()), String.valueOf(ltLatLng.getLongitude())
                , String.valueOf(rbLatLng.getLatitude()), String.valueOf(rbLatLng.getLongitude()));
        hotelFilterViewModel.selectedDistrict.setValue(null);

    }


    /**
     * HIDE is zero height, EXPAND is full size, and COLLAPSE selects the info-window display in
     * switchHotelInfoWindow and the re-render after a price response.
     */
    public enum MapState {
        HIDE,
        EXPAND,
        COLLAPSE
    }

    /**
     * Acts only when the radar is gone, so start is not called again on a running animation.
     */
    public void showRadarViewLoading() {
        if (ViewUtil.isGone(radarView)) {
            ViewUtil.showView(radarView);
            radarView.start();
        }
    }

    /**
     * Acts only when the radar is visible, so stop runs at most once for each start.
     */
    public void hideRadarViewLoading() {
        if (ViewUtil.isVisible(radarView)) {
            radarView.stop();
            ViewUtil.goneView(radarView);
        }
    }
}
