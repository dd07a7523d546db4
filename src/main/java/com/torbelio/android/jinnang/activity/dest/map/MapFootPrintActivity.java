/*
 * Shows a user's travel footprint on a Mapbox map. Once the style loads, it fetches the
 * visited-country list, paints country colour layers through MapColorUtils, and plots one point
 * per biu of each country into a clustered GeoJSON source; the source's symbol layers use
 * count-threshold badge images or a per-country photo. A bottom sheet hosts a single
 * MapFootPrintFragment, and the title bar shows country and city counts from the UserProfile
 * passed in the intent. The share action and biuButton are wired only when the profile's user id
 * equals the logged-in id. EventBus post-success and delete events trigger a reload of both the
 * profile and the country list.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.ixletro.utils.SpannableStringUtils;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LogMgr;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.NotePostWidget;
import com.torbelio.android.jinnang.adapter.dest.map.CityMapVpAdapter;
import com.torbelio.android.jinnang.bean.user.FootprintCountry;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.event.BiuDeleteRfhEvent;
import com.torbelio.android.jinnang.event.PostNoteEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.MapColorUtils;
import com.torbelio.android.jinnang.utils.QaFontsUtil;
import com.torbelio.android.jinnang.utils.QaImageUtil;
import com.torbelio.android.jinnang.utils.animation.bottomsheet.BottomSheetUtils;
import com.torbelio.android.jinnang.utils.animation.bottomsheet.ViewPagerBottomSheetBehavior;
import com.torbelio.android.jinnang.utils.glide.RoundedCornersTransformation;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.gte;
import static com.mapbox.mapboxsdk.style.expressions.Expression.has;
import static com.mapbox.mapboxsdk.style.expressions.Expression.literal;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconTranslate;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textFont;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize;

/**
 * 地图-足迹
 */
public class MapFootPrintActivity extends MapBaseActivity implements MapboxMap.OnMapClickListener, OnMapReadyCallback {
    /**
     * Ids shared between the source and the symbol layers created below.
     * doLoadAllCountryOnlyRefresh and onDestroy remove layers and source by these same ids, so
     * renaming one side breaks removal.
     */
    public static String GEOJSON_SOURCE_ID = "GEOJSON_SOURCE_ID_MAPFOOTPRINT";
    public static String LAYER_CLUSTERED_POINT_ID = "clustered-point";
    public static String LAYER_UNCLUSTERED_POINT_ID = "unclustered-point";
    /**
     * Last collection built by addGeoJsonSourceToMap; refreshSource sets it on the source again so
     * that icons arriving late get drawn.
     */
    private FeatureCollection featureCollection;
    protected GeoJsonSource geoJsonSource;
    /**
     * Style image ids the map asked for before they were registered. onStyleImageMissing fills the
     * list and the Glide callbacks in addClusteredImage drain it.
     */
    protected ArrayList<String> missImageIds;
    private String uid;
    private UserProfile mUserProfile;
    private TextView middleTitle;
    private MapFootPrintFragment mFootprintFragment;
    private PostNoteEvent postNoteEvent;
    private NotePostWidget mBiuPostWidget;//发biu处理器

    //不同聚合数量下的图片layer
    int ResLayers[] = {R.drawable.ic_map_layers_20, R.drawable.ic_map_layers_18, R.drawable.ic_map_layers_16, R.drawable.ic_map_layers_14,
            R.drawable.ic_map_layers_12, R.drawable.ic_map_layers_10, R.drawable.ic_map_layers_8, R.drawable.ic_map_layers_6,
            R.drawable.ic_map_layers_4, R.drawable.ic_map_layers_2, R.drawable.ic_map_layers_2};
    /**
     * Parallel to ResLayers: index i pairs a badge drawable with a lower bound on cluster size, in
     * descending order. Each bound as a string, such as "25", is both the style image id
     * registered by addClusteredStaticImage and the iconImage of layer cluster-i. That layer's
     * filter selects sizes from CountLayers[i] up to but not including CountLayers[i-1].
     */
    int CountLayers[] = {50, 35, 25, 15, 8, 6, 5, 4, 3, 2, 0};

    //属性字段名与值
    String propertKeys[] = new String[]{"id", "biucount", "name", "selected", "pos"};
    /**
     * Font stack handed to every text property of the symbol layers.
     */
    String MAPBOX_FONTS[] = new String[]{"DIN Offc Pro Cond Bold"};
    /**
     * Pixel width and height requested from Glide for each country photo, converted once from 42dp
     * at construction.
     */
    private int dp2px42 = DensityUtil.dip2px(42);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Removes both named point layers and the country colour layers built from countryColorMap
     * before the base class tears down, then stops event delivery.
     */
    @Override
    protected void onDestroy() {
        MapColorUtils.removeLayer(styleLocal, LAYER_UNCLUSTERED_POINT_ID);
        MapColorUtils.removeLayer(styleLocal, LAYER_CLUSTERED_POINT_ID);
        MapColorUtils.removeSourceLayer(styleLocal, countryColorMap);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Limits zoom to levels 1 to 4. Data loading starts only inside the style callback, because
     * addGeoJsonSourceToMap does nothing while mapboxMap.getStyle() is null. The threshold badge
     * images are registered first, so the cluster layers can resolve their icons as soon as the
     * source is added.
     */
    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        super.onMapReady(mapboxMap);
        mapboxMap.setMaxZoomPreference(4);
        mapboxMap.setMinZoomPreference(1);
        mapboxMap.setStyle(new Style.Builder().fromUrl(DeviceCons.MAPBOX_STYLE),
                new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        styleLocal = style;
                        for (int i = 0; i < ResLayers.length; i++) {
                            addClusteredStaticImage(i);
                        }
                        doLoadAllCountry();
                    }
                });
    }

    @Override
    public void getLocation() {

    }

    /**
     * The intent's id extra picks whose footprint is loaded, defaulting to the logged-in user when
     * absent or empty. The userProfile extra is kept only when present, yet initTitleView,
     * initContentView and popBottomSheet read it without a null check, so callers must supply it
     * as startActivity does.
     */
    @Override
    protected void initData() {
        super.initData();
        uid = getIntent().getStringExtra("id");
        if (TextUtil.isEmpty(uid)) {
            uid = QaApplication.getUserManager().getUserId();
        }
        Parcelable parcelableExtra = getIntent().getParcelableExtra("userProfile");
        if (parcelableExtra != null) {
            mUserProfile = (UserProfile) parcelableExtra;
        }
        missImageIds = new ArrayList<>();
    }

    @Override
    protected void initTitleView() {
        // Owner check: on another user's map the title-more control is disabled before the base
        // class sets up the title bar. Only the owner's map gets the share action, which passes
        // the current camera position on to MapFootPrintShareActivity.
        if (!mUserProfile.getUser_id().equals(QaApplication.getUserManager().getUserId())) {
            disableTitleMore();
        }
        super.initTitleView();
        addTitleLeftView(R.drawable.ic_close_white_24dp, v -> onBackPressed());
        if (mUserProfile.getUser_id().equals(QaApplication.getUserManager().getUserId())) {
            getTitleMoreView().setImageResource(R.drawable.ic_share_foot_print);
            getTitleMoreView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserProfile != null) {
                        MapFootPrintShareActivity.startActivity(MapFootPrintActivity.this, mUserProfile, mapboxMap.getCameraPosition());
                    }
                }
            });
        }
        middleTitle = addTitleMiddleView("");

    }

    /**
     * Fills the bottom-sheet ViewPager with a single non-swipeable MapFootPrintFragment for uid,
     * fixes the peek height at 62dp and makes the sheet non-hideable. The expand/collapse
     * visibility of biuButton and its click handler are wired only on the owner's map;
     * postBiuButton opens the same new-post link for every viewer. The title text is first drawn
     * here from the intent profile.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        setViewPagerHeight(maxHeight);
        List<Fragment> fragmentList = new ArrayList<>();
        mFootprintFragment = MapFootPrintFragment.newInstance(this, uid);
        fragmentList.add(mFootprintFragment);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new CityMapVpAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setScrollEnabled(false);
        switchFootPrintMap();
        BottomSheetUtils.setupViewPager(viewPager);

        behavior.setPeekHeight(DensityUtil.dip2px(62));
        behavior.setHideable(false);
        if (mUserProfile.getUser_id().equals(QaApplication.getUserManager().getUserId())) {
            behavior.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Other sheet states, such as dragging or settling, leave the button's
                    // visibility unchanged.
                    if (newState == 3) { // expanded
                        biuButton.setVisibility(View.VISIBLE);
                    }
                    if (newState == 4) { // collapsed
                        biuButton.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            biuButton.setOnClickListener(v -> {
                UmengAgent.onEvent(MapFootPrintActivity.this, "MyTravelMap_addonpic");
                ActivityUrlUtil2.startActivityByHttpUrl(MapFootPrintActivity.this, "qyer://post/new");
            });
        }
        SpannableStringBuilder postBiuTip = new SpannableStringUtils.Builder()
                .append("分享我的旅行见闻，玩乐、美食、购物和住宿。发Biu时，添加")
                .append("图标").setResourceId(R.drawable.pin_icon)
                .append("地理标签，记录自己的旅行，点亮足迹地图。").create();
        postBiuButtonTip.setText(postBiuTip);
        postBiuButton.setOnClickListener(v -> {
            UmengAgent.onEvent(MapFootPrintActivity.this, "MyTravelMap_addonpic");
            ActivityUrlUtil2.startActivityByHttpUrl(MapFootPrintActivity.this, "qyer://post/new");
        });
        // The locate button is hidden, in line with the empty getLocation override on this screen.
        ViewUtil.hideView(ivGetLoaction);
        ((CoordinatorLayout.LayoutParams) mapView.getLayoutParams()).setMargins(0, 0, 0, 0);
        // The post widget's view is added to the content parent so that its callback, attached to
        // each started post task in onEventPostTaskStart, has a view to drive.
        mBiuPostWidget = new NotePostWidget(this);
        getContentParent().addView(mBiuPostWidget.getContentView());
        refreshMiddleTitle();

        popBottomSheet();
    }

    /*
     进入自己的地图，且去过国家大于0，到过国家为0时，自动弹出到补录位置
     */
    private void popBottomSheet() {
        // True only on the owner's map when countries_all is above zero and countries is zero,
        // e.g. "5" and "0". The sheet then slides to half height and biuButton is shown after a
        // 500 ms delay. Integer.parseInt throws NumberFormatException if either string is not an
        // integer.
        boolean check = mUserProfile.getUser_id().equals(QaApplication.getUserManager().getUserId())
                && Integer.parseInt(mUserProfile.getCountries_all()) > 0
                && Integer.parseInt(mUserProfile.getCountries()) == 0;
        if (check) {
            llBottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    behavior.slideToHalf();
                    ViewUtil.showView(biuButton);
                }
            }, 500);
        }
    }

    /**
     * Inflates the badge layout, sets the drawable for this threshold index, renders it to a
     * bitmap and registers it in the style under the bound's string; e.g. index 2 gives image id
     * "25" with ic_map_layers_16. Needs styleLocal set, so it is called only from the style-loaded
     * callback.
     */
    private void addClusteredStaticImage(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_map_biu_count, null);
        ImageView fivPic = view.findViewById(R.id.fivPic);
        fivPic.setImageResource(ResLayers[index]);
        styleLocal.addImage("" + CountLayers[index], QaImageUtil.createBitmapbyView(view));
        if (symbolLayerMap == null) {
            symbolLayerMap = new HashMap<>();
        }
        symbolLayerMap.put("" + CountLayers[index], view);
    }

    /**
     * Views behind each registered style image, keyed by the same image id; created lazily by
     * whichever add method runs first.
     */
    private HashMap<String, View> symbolLayerMap;

    /**
     * 生成单个视图的bitmap
     *
     * @param footprintCountry
     */
    private void addClusteredImage(@NonNull final FootprintCountry footprintCountry) {
        // Registers the country's photo badge under the country id, the id the unclustered layer
        // resolves through "{id}". Glide loads asynchronously, so the image may arrive after the
        // layer first asked for it. Both outcomes render the inflated view, with the photo on
        // success or the layout's own image on failure. If the id was recorded as missing, either
        // outcome also sets the source again so the map draws it.
        final View view = LayoutInflater.from(this).inflate(R.layout.view_map_biu_count, null);
        ImageView imageView = view.findViewById(R.id.fivPic);
        Glide.with(view)
                .asBitmap()
                .load(footprintCountry.getPhoto())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(new SimpleTarget<Bitmap>(dp2px42, dp2px42) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        Bitmap bitmap = QaImageUtil.createBitmapbyView(view);
                        styleLocal.addImage(footprintCountry.getId(), bitmap);
                        if (missImageIds.contains(footprintCountry.getId())) {
                            refreshSource();
                            missImageIds.remove(footprintCountry.getId());
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Bitmap bitmap = QaImageUtil.createBitmapbyView(view);
                        styleLocal.addImage(footprintCountry.getId(), bitmap);
                        if (missImageIds.contains(footprintCountry.getId())) {
                            refreshSource();
                            missImageIds.remove(footprintCountry.getId());
                        }
                    }

                });
        if (symbolLayerMap == null) {
            symbolLayerMap = new HashMap<>();
        }
        symbolLayerMap.put(footprintCountry.getId(), view);
    }

    /**
     * 添加聚合数据源及各图层
     *
     * @param style
     * @param featureCollection
     */
    private void addClusteredGeoJsonSource(@NonNull Style style, FeatureCollection featureCollection) {
        // 添加GeoJsonSource 对象
        if (style.getSource(GEOJSON_SOURCE_ID) == null) {
            // 如果style中没有该GeoJsonSource对象
            geoJsonSource = new GeoJsonSource(
                    GEOJSON_SOURCE_ID,
                    featureCollection,
                    new GeoJsonOptions()
                            .withCluster(true) // 是否聚合
                            .withClusterMaxZoom(14) // 聚合的最大缩放级别。
                            .withClusterRadius(50)); // 聚合内径为点的半径，单位像素

            // New source with clustering on: points within 50 pixels merge into one cluster
            // feature carrying point_count. Since onMapReady caps zoom at 4, below the cluster max
            // of 14, clustering stays active at every reachable zoom.
            style.addSource(geoJsonSource);
        } else {
            // On a reload with the source still present, only its data is replaced and the
            // existing layers stay attached.
            geoJsonSource = (GeoJsonSource) style.getSource(GEOJSON_SOURCE_ID);
            if (geoJsonSource != null) {
                geoJsonSource.setGeoJson(featureCollection);
            }
        }

        // 添加未聚合图层 symbolLayer
        if (style.getLayer(LAYER_UNCLUSTERED_POINT_ID) == null) {
            // Shows features that were not merged: the icon is the country photo found through the
            // feature's id property, with a fixed "1" drawn over it. Overlap is allowed for icon
            // and text, so no point is dropped for collision.
            style.addLayer(new SymbolLayer(LAYER_UNCLUSTERED_POINT_ID, GEOJSON_SOURCE_ID)
                    // a custom bitmap loaded into the style
                    .withProperties(PropertyFactory.iconImage("{id}"),//iconImage根据属性中的每个点ID绑定不同的icon图
                            PropertyFactory.iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                            PropertyFactory.textField("1"),
                            PropertyFactory.textSize(26f),
                            PropertyFactory.textFont(MAPBOX_FONTS),
                            PropertyFactory.textColor(Color.WHITE),
                            PropertyFactory.textAllowOverlap(true),
                            PropertyFactory.textIgnorePlacement(true),
                            PropertyFactory.iconAllowOverlap(true),
                            PropertyFactory.iconIgnorePlacement(true),
                            PropertyFactory.textOffset(new Float[]{0f, -0.95f})));
        }

        // 添加聚合后的图层 layerCluster
        for (int i = 0; i < CountLayers.length; i++) {
            // An existing cluster-i layer ends the whole method, not just the loop, so the count
            // label layer below is added only on a pass where none of these layers existed yet.
            if (style.getLayer("cluster-" + i) != null) {
                return;
            }
            SymbolLayer layerCluster = new SymbolLayer("cluster-" + i, GEOJSON_SOURCE_ID);
            Expression _propertyCount = Expression.toNumber(get("point_count"));
            layerCluster.setProperties(
                    iconImage(String.valueOf(CountLayers[i])),
                    iconTranslate(new Float[]{0f, -9f}),
                    iconAllowOverlap(true),
                    textSize(26f),
                    textFont(MAPBOX_FONTS),
                    textColor(Color.WHITE),
                    textOffset(new Float[]{0f, -0.95f}));
            // Layer 0 takes every cluster of 50 or more; each later layer takes the band below the
            // previous bound. Example: a cluster with point_count 30 fails >=50 and >=35, then
            // matches >=25 and <35 at i = 2, so it shows image "25".
            layerCluster.setFilter(i == 0 ?
                    Expression.all(has("point_count"), gte(_propertyCount, literal(CountLayers[i]))) :
                    Expression.all(has("point_count"), gte(_propertyCount, literal(CountLayers[i])), Expression.lt(_propertyCount, literal(CountLayers[i - 1])))
            );
            style.addLayer(layerCluster);
        }

        // 添加聚合后的数字图层
        if (style.getLayer(LAYER_CLUSTERED_POINT_ID) == null) {
            // Draws each cluster's point_count as text above its badge; it is added after the
            // cluster layers so it sits on top of them.
            style.addLayer(new SymbolLayer(LAYER_CLUSTERED_POINT_ID, GEOJSON_SOURCE_ID)
                    .withProperties(PropertyFactory.textField(Expression.toString(get("point_count"))),
                            PropertyFactory.textSize(26f),
                            PropertyFactory.textFont(MAPBOX_FONTS),
                            PropertyFactory.textColor(Color.WHITE),
                            textIgnorePlacement(true),
                            textAllowOverlap(true),
                            textOffset(new Float[]{0f, -0.4f}))
            );
        }
    }

    /**
     * Style captured in onStyleLoaded and null until then; image registration and layer removal
     * all go through it.
     */
    private Style styleLocal;
    /**
     * Country-to-colour mapping from the latest load, kept so that onDestroy and
     * doLoadAllCountryOnlyRefresh can remove the colour layers built from it.
     */
    private HashMap<String, String> countryColorMap;

    /**
     * 添加轨迹点 和 color 数据
     *
     * @param footprintCountryList
     */
    private void addGeoJsonSourceToMap(List<FootprintCountry> footprintCountryList) {
        // Every step runs inside a Throwable catch, so a failure while building layers is logged
        // and reported through UmengAgent instead of crashing. A null map, list or style just
        // returns.
        try {
            if (mapboxMap == null || footprintCountryList == null) {
                return;
            }
            Style style = mapboxMap.getStyle();
            if (style != null) {
                List<Feature> geoFeatureList = new ArrayList<Feature>();
                countryColorMap = MapColorUtils.addMapCountryLayers(footprintCountryList);
                MapColorUtils.addCountryColorSourceLayer(style, countryColorMap);
                //循环添加data到buiList中
                for (int i = 0, len = footprintCountryList.size(); i < len; i++) {
                    // Each country contributes its colour layer, its photo image, and biucounts
                    // identical features; a count of 0 adds none. Example: biucounts 3 yields
                    // three features at one spot with pos 0, 1 and 2, which the source merges into
                    // a cluster of 3. A single-biu country can instead show its photo through the
                    // unclustered layer.
                    FootprintCountry footprintCountry = footprintCountryList.get(i);
                    //补充添加自定义图片
                    addClusteredImage(footprintCountry);
                    //Biu列表
                    for (int b = 0; b < footprintCountry.getBiucounts(); b++) {
                        // All features of a country get the same coordinate, nudged by 0.000001
                        // degrees east and south from the stored location.
                        Feature feature = Feature.fromGeometry(Point.fromLngLat(footprintCountry.getLng() + 0.000001, footprintCountry.getLat() - 0.000001));
                        if (feature.properties() != null) {
                            // Property keys come from propertKeys in the order id, biucount, name,
                            // selected, pos; the id value is what iconImage "{id}" looks up.
                            feature.properties().addProperty(propertKeys[0], footprintCountry.getId());
                            feature.properties().addProperty(propertKeys[1], footprintCountry.getBiucounts());//biu数量
                            feature.properties().addProperty(propertKeys[2], footprintCountry.getCnname());
                            feature.properties().addProperty(propertKeys[3], true);//选中与否-不涉及
                            feature.properties().addProperty(propertKeys[4], b);//pos
                        }
                        geoFeatureList.add(feature);
                    }
                }
                featureCollection = FeatureCollection.fromFeatures(geoFeatureList);
                //添加geoJsonSource
                addClusteredGeoJsonSource(style, featureCollection);
            }
        } catch (Throwable e) {
            LogMgr.e("MapFootPrintActivity:  add GeoJsonSource to map - %s", e.getMessage());
            UmengAgent.onException(MapFootPrintActivity.this, "MapFootPrintActivity: " + e.getMessage());
        }
    }

    /**
     * 刷新轨迹点
     */
    private void refreshSource() {
        // Setting the same collection again makes the source re-render, so layers pick up images
        // registered since the last draw. Does nothing before the first load.
        if (geoJsonSource != null && featureCollection != null) {
            geoJsonSource.setGeoJson(featureCollection);
        }
    }

    /**
     * Only records the id; the matching Glide callback in addClusteredImage later triggers
     * refreshSource and removes the id from the list.
     */
    @Override
    public void onStyleImageMissing(@NonNull String id) {
        super.onStyleImageMissing(id);
        missImageIds.add(id);
        LogMgr.i("MapFootPrintActivity onStyleImageMissing:" + id);
    }

    /**
     * 加载所有去过的国家数据
     */
    private void doLoadAllCountry() {
        // Initial load through launchCacheAndRefresh, with a cache key per uid. Non-null results
        // go to addGeoJsonSourceToMap; errors reach only the base JoyErrorAction.
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_USER_BEEN_COUNTRY, FootprintCountry.class,
                UserHtpUtil.getFootPrintParams(uid, 1, 250, false));
        request.setCacheKey("gone_country_list:" + uid);
        JoyHttp.getLauncher().launchCacheAndRefresh(request).subscribe(new Action1<List<FootprintCountry>>() {
            @Override
            public void call(List<FootprintCountry> footprintCountries) {
                if (footprintCountries != null) {
                    addGeoJsonSourceToMap(footprintCountries);
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
            }
        });
    }

    /**
     * 单独更新 国家列表
     */
    public void doLoadAllCountryOnlyRefresh() {
        // Clears the point layers, the cluster-band layers, the clustered source and the colour
        // layers from the previous load, so addGeoJsonSourceToMap rebuilds them from scratch. It
        // then reissues the same request and cache key as doLoadAllCountry, through
        // launchRefreshAndCache.
        MapColorUtils.removeLayer(styleLocal, LAYER_UNCLUSTERED_POINT_ID);
        MapColorUtils.removeLayer(styleLocal, LAYER_CLUSTERED_POINT_ID);
        MapColorUtils.removeLayer4MapFootPrint(styleLocal, CountLayers);
        MapColorUtils.removeSource(styleLocal, GEOJSON_SOURCE_ID);
        MapColorUtils.removeSourceLayer(styleLocal, countryColorMap);
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_USER_BEEN_COUNTRY, FootprintCountry.class,
                UserHtpUtil.getFootPrintParams(uid, 1, 250, false));
        request.setCacheKey("gone_country_list:" + uid);
        JoyHttp.getLauncher().launchRefreshAndCache(request).subscribe(new Action1<List<FootprintCountry>>() {
            @Override
            public void call(List<FootprintCountry> footprintCountries) {
                if (footprintCountries != null) {
                    addGeoJsonSourceToMap(footprintCountries);
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
            }
        });
    }

    /**
     * Reloads the profile for uid with the current login token. On a non-null result it replaces
     * mUserProfile and redraws the title, and later owner checks read the new profile.
     */
    public void doLoadUserDetailOnlyRefresh() {
        // This local uid takes the field, so the profile of the user this map shows is loaded.
        String uid = MapFootPrintActivity.this.uid;
        String token = QaApplication.getUserManager().getUserToken();
        QyerRequest footprintRequest = QyerReqFactory.newGet(HttpApi.URL_USER_PROFILE, UserProfile.class, UserHtpUtil.getUserProfileWo(uid, token));
        JoyHttp.getLauncher().launchRefreshAndCache(footprintRequest)
                .subscribe(new Action1<UserProfile>() {
                    @Override
                    public void call(UserProfile userProfile) {
                        if (userProfile != null) {
                            mUserProfile = userProfile;
                            refreshMiddleTitle();
                        }
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(JoyError joyError) {
                        super.call(joyError);
                    }
                });
    }

    /**
     * Rebuilds the middle title, the sheet header and the guide from mUserProfile. Example: for
     * the owner with countries "12", countries_all "20" and countries_todo 3, the middle title
     * reads 12/20 国家; with countries_todo 0, or on another user's map, it reads 12个国家.
     */
    private void refreshMiddleTitle() {
        if (mUserProfile == null) {
            return;
        }
        if (mUserProfile.getCountries_todo() == 0 || !mUserProfile.getUser_id().equals(QaApplication.getUserManager().getUserId())) {
            SpannableStringBuilder ssbuilder = new SpannableStringUtils.Builder()
                    .append("" + mUserProfile.getCountries())
                    .setFontSize(24, true)
                    .setTypeface(QaFontsUtil.getInstance(this).getDinTypeface())
                    .setForegroundColor(Color.WHITE)
                    .append("个国家").setFontSize(16, true).setForegroundColor(Color.WHITE)
                    .create();
            middleTitle.setText(ssbuilder);
        } else {
            SpannableStringBuilder ssbuilder = new SpannableStringUtils.Builder()
                    .append(mUserProfile.getCountries()).setFontSize(24, true).setTypeface(QaFontsUtil.getInstance(this).getDinTypeface())
                    .setForegroundColor(Color.WHITE)
                    .append("/" + mUserProfile.getCountries_all()).setFontSize(18, true).setTypeface(QaFontsUtil.getInstance(this).getDinTypeface())
                    .setForegroundColor(getResources().getColor(R.color.white_trans40))
                    .append(" 国家").setFontSize(16, true).setForegroundColor(Color.WHITE)
                    .create();
            middleTitle.setText(ssbuilder);
        }

        // Header for the owner: with no pending countries or cities it shows the visited summary
        // on a green header. Otherwise the two pending counts are summed, e.g. 2 + 5 shows 7个足迹待补充
        // in red with a pen icon.
        if (mUserProfile.getUser_id().equals(QaApplication.getUserManager().getUserId())) {
            if (mUserProfile.getCountries_todo() == 0 && mUserProfile.getCities_todo() == 0) {
                tvTitle.setText(String.format("去过%s个国家%s个城市", mUserProfile.getCountries(), mUserProfile.getCities()));
                Drawable packTypeImage = getResources().getDrawable(R.drawable.ic_share_for_post_success);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, packTypeImage, null);
                llTopView.setBackgroundResource(R.drawable.shape_green_gradient_top_corner10);
            } else {
                tvTitle.setText(String.format("%s个足迹待补充", mUserProfile.getCountries_todo() + mUserProfile.getCities_todo()));
                Drawable packTypeImage = getResources().getDrawable(R.drawable.ic_pen);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(packTypeImage, null, null, null);
                llTopView.setBackgroundResource(R.drawable.shape_red_gradient_top_corner10);
            }
        } else {
            tvTitle.setText(String.format("足迹遍布%s个国家%s个城市", mUserProfile.getCountries(), mUserProfile.getCities()));
            Drawable packTypeImage = getResources().getDrawable(R.drawable.ic_red_flag);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, packTypeImage, null);
            llTopView.setBackgroundResource(R.drawable.shape_green_gradient_top_corner10);
        }
        //设置发biu分享小手指引view的显示与消失
        if (mUserProfile.getUser_id().equals(QaApplication.getUserManager().getUserId()) && Integer.parseInt(mUserProfile.getCountries_all()) == 0) {
            // When the owner has no countries at all (countries_all parses to 0), the bottom sheet
            // is hidden and the post guide is shown. Any other case shows the sheet and removes
            // the guide from layout.
            ViewUtil.hideView(llBottomView);
            ViewUtil.showView(guidePostBiu);
        } else {
            ViewUtil.showView(llBottomView);
            ViewUtil.goneView(guidePostBiu);
        }
    }

    /**
     * Delivered on the main thread. A start event hooks the post widget's callback into the upload
     * task. A success event is only stored, and the reload it triggers waits for the next
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPostTaskStart(PostNoteEvent postNoteEvent) {
        if (postNoteEvent.isStartType()) {
            postNoteEvent.getPostTask().addUploadCallback(mBiuPostWidget.getPostCallback());
        }
        if (postNoteEvent.isSuccessType()) {
            this.postNoteEvent = postNoteEvent;
        }
    }

    /**
     * Consumes a stored success event once: it reloads the profile and country list, passes the
     * new post to the fragment, then clears the field so later resumes do nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (postNoteEvent != null) {
            doLoadUserDetailOnlyRefresh();
            doLoadAllCountryOnlyRefresh();
            mFootprintFragment.biuPostSuccessNotify(postNoteEvent.getPostItem());
        }
        postNoteEvent = null;
    }

    /**
     * After a deletion, the profile, map and fragment list are reloaded at once, without waiting
     * for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBiuRfhByDelete(BiuDeleteRfhEvent rfhEvent) {
        doLoadUserDetailOnlyRefresh();
        doLoadAllCountryOnlyRefresh();
        mFootprintFragment.launchSwipeRefresh();
    }

    /**
     * Returns false, leaving the click unconsumed so other click listeners still receive it.
     */
    @Override
    public boolean onMapClick(@NonNull LatLng point) {

        return false;
    }

    /**
     * A null profile starts nothing. Both extras read by initData come from the same profile, so
     * uid matches the profile's user id unless that id is empty.
     */
    public static void startActivity(Activity activity, UserProfile userProfile) {
        if (userProfile == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, MapFootPrintActivity.class);
        intent.putExtra("userProfile", userProfile);
        intent.putExtra("id", userProfile.getUser_id());
        activity.startActivity(intent);
    }

}
