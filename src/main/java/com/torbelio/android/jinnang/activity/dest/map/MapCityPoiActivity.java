/*
 * Shows a city's points of interest as Mapbox markers, with one category tab per entry of cate and
 * a bottom-sheet pager of list fragments. After the style loads, marker images and the
 * SymbolManager are set up and the current fragment loads POIs. These come back through
 * refreshMapMark as one symbol plus one GeoJSON feature each. Selecting a marker, from the map or
 * the list, swaps icons, moves the camera and flags its feature so the callout layer draws a
 * prerendered info window. Taps on that window open navigation, a link or the detail page. Tab
 * switches and area searches reset state to a first load.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixletro.utils.LogMgr;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.shifter.CoordinateShifterManager;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.torbelio.android.hotel.utils.MapColorUtils;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.activity.search.QyerSearchActivity;
import com.torbelio.android.jinnang.bean.map.MapPoi;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaImageUtil;
import com.torbelio.android.jinnang.utils.animation.bottomsheet.BottomSheetUtils;
import com.torbelio.android.jinnang.utils.animation.bottomsheet.ViewPagerBottomSheetBehavior;
import com.torbelio.android.jinnang.utils.glide.CropSquareTransformation;
import com.torbelio.android.jinnang.utils.glide.RoundedCornersTransformation;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MapCityPoiActivity extends MapBaseActivity {

    /**
     * IDs shared by the GeoJSON source, which holds one feature per POI, and the callout
     * SymbolLayer that reads it; removeAllSymBol removes the layer by the same literal string.
     */
    private static final String GEOJSON_SOURCE_ID = "GEOJSON_SOURCE_ID";
    private static final String MARKER_LAYER_ID = "MARKER_LAYER_ID";
    private static final String CALLOUT_LAYER_ID = "CALLOUT_LAYER_ID";

    /**
     * Holds the search-this-area prompt, which is hidden while the map is dragged and shown when a
     * drag ends.
     */
    protected TextView                   tvLoadingByArea;
    private String                       cityId;
    protected List<Fragment>             fragmentList;
    protected ExFragmentFixedPagerAdapter mPagerAdapter;
    /**
     * Created in initLayerStaticImage once the style has loaded; it is null before that, so
     * removeAllSymBol checks it.
     */
    protected SymbolManager              symbolManager;
    protected Style                      style;
    /**
     * mapPoiList and symbolList hold the POIs and their symbols in the same order. Null means the
     * next refreshMapMark batch is a first load, which picks numbered icons and selects the first
     * symbol.
     */
    protected List<MapPoi>               mapPoiList;
    protected List<Symbol>               symbolList;
    /**
     * The currently highlighted symbol; its zIndex tells how to restore its icon when another
     * symbol is selected.
     */
    protected Symbol                     symbolSelect;

    /**
     * Id of a callout image the map asked for before addInfoWindowImage had registered it; the
     * empty string means none is pending.
     */
    protected String missImageId = "";
    protected boolean isNeedSort = true;
    /**
     * Maps each POI id to its inflated info-window view, kept so handleClickCallout can measure
     * the view and hit-test the button area inside it.
     */
    protected HashMap<String, View> hashMapInfow;
    protected GeoJsonSource geoJsonSource;
    protected FeatureCollection featureCollection;

    /**
     * Feature property keys, used by index: 0 name, 1 link URL, 2 the selected flag read by the
     * callout layer filter, 3 the POI id that also names the callout image.
     */
    private String[] propertKeys = new String[]{"name", "des", "selected","id","pos"};
    /**
     * Names accepted in the "data01" extra; the index of the match becomes tabPosition.
     */
    private String[] categorys = new String[]{"sight", "food", "shop", "activity"};

    /**
     * Opens the map for the city id passed in the "id" extra.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, MapCityPoiActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     * Also passes a category in "data01", which initData turns into the starting tab.
     */
    public static void startActivity(Context context, String id, String category) {
        Intent intent = new Intent(context, MapCityPoiActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data01", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initTitleView() {
        super.initTitleView();
        View view = ViewUtil.inflateLayout(this, R.layout.view_map_title_click_search);
        tvLoadingByArea = view.findViewById(R.id.tvLoading);
        addTitleMiddleView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling both lists makes the next refreshMapMark call treat the area results as
                // a first load. Symbols and the callout layer are cleared before the current tab's
                // fragment reloads POIs for the visible corner coordinates.
                mapPoiList = null;
                symbolList = null;
                removeAllSymBol();
                ((CityPoiMapFragment)mPagerAdapter.getItem(tabPosition)).doLoadPoiByArea(getLeftTopLatLng(), getRightBottomLatLng());
            }
        });

        // The title's more button opens the search screen.
        getTitleMoreView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QyerSearchActivity.startActivity(MapCityPoiActivity.this);
            }
        });

        // Starts hidden; onMoveEnd shows it after the user drags the map.
        ViewUtil.goneView(tvLoadingByArea);
    }

    protected void initData() {
        super.initData();
        // The city id is read here, before initContentView builds the tab fragments that receive
        // it.
        cityId = getIntent().getStringExtra("id");
        fragmentList = new ArrayList<>();

        String category = getIntent().getStringExtra("data01");
        // With no category or no match, tabPosition keeps the value set by the base class; a match
        // such as "food" selects index 1.
        if (TextUtil.isNotEmpty(category)) {
            for (int i = 0; i < categorys.length; i++) {
                if (TextUtils.equals(categorys[i], category)) {
                    tabPosition = i;
                }
            }
        }
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        // Fragments are built before the pager is set up for the bottom sheet. Swiping is off, so
        // pages change only through the tabs.
        initTabLayout();
        BottomSheetUtils.setupViewPager(viewPager);
        viewPager.setScrollEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab change clears the map and resets both lists, so the new category's results
                // are handled as a first load with numbered icons.
                tabPosition = position;
                mapPoiList = null;
                symbolList = null;
                removeAllSymBol();
                // The page position indexes both the adapter and cate, so the refresh asks for the
                // category of the tab just selected.
                if( mPagerAdapter.getItem(position) != null){
                    ((CityPoiMapFragment) mPagerAdapter.getItem(position)).launchRefresh(cityId, cate[tabPosition]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        behavior.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                LogMgr.e("setBottomSheetCallback onStateChanged()   newState: " + newState);
                // 3: 展开, 4: 收起
                if (newState == 3) {
                    // Resizes the pager to the base class's max or min height so its content fits
                    // the sheet's resting state.
                    setViewPagerHeight(maxHeight);
                } else if (newState == 4) {
                    setViewPagerHeight(minHeight);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Shrinks the locate button as the sheet opens: slideOffset 0 keeps scale 1, 0.25
                // gives 0.75, and 1 gives scale 0.
                ViewPropertyAnimator viewPropertyAnimator = ivGetLoaction.animate();
                viewPropertyAnimator.scaleX(1 - slideOffset).scaleY(1 - slideOffset).setDuration(0).start();
                LogMgr.e("setBottomSheetCallback onSlide()   slideOffset: " + slideOffset);
            }
        });
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        super.onMapReady(mapboxMap);
        // Everything that needs the style waits for this callback. Images and the SymbolManager
        // are registered first, then the current fragment reloads, since refreshMapMark uses both
        // the style and the symbol manager.
        mapboxMap.setStyle(new Style.Builder().fromUri(DeviceCons.MAPBOX_STYLE2) , style -> {
            MapCityPoiActivity.this.style = style;
            initLayerStaticImage();
            if(mPagerAdapter != null && mPagerAdapter.getItem(tabPosition) instanceof CityPoiMapFragment){
                ((CityPoiMapFragment)mPagerAdapter.getItem(tabPosition)).doOnRetry();
            }
        });

        CoordinateShifterManager.setCoordinateShifter(null);
    }


    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        // Only the callout layer is queried; returning false lets a tap that hit no callout pass
        // on.
        PointF screenPoint = mapboxMap.getProjection().toScreenLocation(point);
        List<Feature> features = mapboxMap.queryRenderedFeatures(screenPoint, CALLOUT_LAYER_ID);
        if (!features.isEmpty()) {
            Feature feature = features.get(0);
            // The callout's anchor point is converted back to screen pixels so handleClickCallout
            // can place the info-window rectangle relative to it.
            LatLng latLng = convertToLatLng(feature);
            PointF pointF = mapboxMap.getProjection().toScreenLocation(latLng);
            handleClickCallout(feature, screenPoint, pointF);
            return true;
        }
        return false;
    }



    @Override
    public void onMoveBegin(@NonNull MoveGestureDetector detector) {
        super.onMoveBegin(detector);
        ViewUtil.goneView(tvLoadingByArea);
    }

    @Override
    public void onMoveEnd(@NonNull MoveGestureDetector detector) {
        super.onMoveEnd(detector);
        ViewUtil.showView(tvLoadingByArea);
    }

    public void initLayerStaticImage() {
        // Numbered images "3", "2" and "1", plus their "select" variants, serve the first three
        // POIs of a first load. The first four entries of cate each get a plain and a "select"
        // image. These names must match the ones built in refreshMapMark and
        // onSymBolClickListener.
        style.addImage("3",  BitmapFactory.decodeResource(getResources(), mark123[0]));
        style.addImage("2",  BitmapFactory.decodeResource(getResources(), mark123[1]));
        style.addImage("1",  BitmapFactory.decodeResource(getResources(), mark123[2]));

        style.addImage("3select", BitmapFactory.decodeResource(getResources(), mark123Select[0]));
        style.addImage("2select",  BitmapFactory.decodeResource(getResources(), mark123Select[1]));
        style.addImage("1select",  BitmapFactory.decodeResource(getResources(), mark123Select[2]));

        style.addImage(cate[0],  BitmapFactory.decodeResource(getResources(), mark[0]));
        style.addImage(cate[1], BitmapFactory.decodeResource(getResources(), mark[1]));
        style.addImage(cate[2],  BitmapFactory.decodeResource(getResources(), mark[2]));
        style.addImage(cate[3],  BitmapFactory.decodeResource(getResources(), mark[3]));

        style.addImage(cate[0] + "select",  BitmapFactory.decodeResource(getResources(), markSelect[0]));
        style.addImage(cate[1] + "select",  BitmapFactory.decodeResource(getResources(), markSelect[1]));
        style.addImage(cate[2] + "select",  BitmapFactory.decodeResource(getResources(), markSelect[2]));
        style.addImage(cate[3] + "select", BitmapFactory.decodeResource(getResources(), markSelect[3]));

        symbolManager = new SymbolManager(mapView, mapboxMap, style);
        // 数字图标会重叠
        symbolManager.setIconAllowOverlap(true);
        symbolManager.setTextAllowOverlap(true);
        // Marker taps select with isScroll true, so the list scrolls to the tapped POI.
        symbolManager.addClickListener(symbol -> onSymBolClickListener(symbol, true));
    }

    /**
     * 首次加载且需要排序时，前3个点位使用数字图标
     */
    public void refreshMapMark(@NonNull List<MapPoi> mapPoiList, boolean isCleanTab) {
        // Every POI yields a symbol whose textTransform holds the POI id, used later as the lookup
        // key, plus a feature for the callout source. Numbered icons go only to the first three
        // POIs, and only when no earlier batch is held and isNeedSort is set. Index 0 gets image
        // "3" and zIndex 3, index 1 gets "2" and 2, and index 2 gets "1" and 1. All others get the
        // tab's category icon with no zIndex set. Any exception, including an empty first batch
        // failing at symbolList.get(0), is logged and reported instead of thrown.
        try {
            if(isCleanTab){
                removeAllSymBol();
            }
            List<Feature> markFeatures = new ArrayList<>();
            List<SymbolOptions> symbolOptions = new ArrayList<>();
            for (int i = 0; i < mapPoiList.size(); i++) {
                MapPoi mapPoi = mapPoiList.get(i);
                Location loc = new Location(mapPoi.getId());
                loc.setLatitude(mapPoi.getLat());
                loc.setLongitude(mapPoi.getLng());
                Point symbolPoint = Point.fromLngLat(mapPoi.getLng(), mapPoi.getLat());
                if (i < 3 && this.mapPoiList == null && isNeedSort) {
                    symbolOptions.add(new SymbolOptions().withGeometry(symbolPoint)
                            .withIconImage(String.valueOf((3 - i))).withIconSize(1f)
                            .withZIndex(3 - i).withTextTransform(mapPoi.getId()).withDraggable(false));
                } else {
                    symbolOptions.add(new SymbolOptions().withGeometry(symbolPoint)
                            .withIconImage(cate[tabPosition]).withIconSize(1f)
                            .withTextTransform(mapPoi.getId()).withDraggable(false));
                }

                Feature feature = Feature.fromGeometry(symbolPoint);
                if (feature.properties() != null) {
                    // The "des" key holds the POI URL, which handleClickCallout opens. Selected
                    // starts false, so no callout shows until a POI is picked.
                    feature.properties().addProperty(propertKeys[0], mapPoi.getCnname());
                    feature.properties().addProperty(propertKeys[1], mapPoi.getUrl());
                    feature.properties().addProperty(propertKeys[2], false);
                    feature.properties().addProperty(propertKeys[3], mapPoi.getId());
                }

                markFeatures.add(feature);
                // Renders this POI's info window into a style image named by its id, which the
                // callout layer's iconImage looks up.
                addInfoWindowImage(mapPoi, feature);
            }

             // The source is fed the whole batch before the callout layer is added, since the
             // layer refers to the source id.
             addInfoWidowSources(markFeatures);

            if (mapboxMap != null) {
                Style style = mapboxMap.getStyle();
                if (style != null) {
                    List<Symbol> tempSymbolList = symbolManager.create(symbolOptions);
                    // On the first batch, the passed list itself becomes mapPoiList, so later
                    // batches append into that same caller-owned list, and the first symbol is
                    // selected right away. Later batches only append, keeping the two lists in
                    // matching order.
                    if (this.mapPoiList == null) {
                        this.mapPoiList = mapPoiList;
                        symbolList = tempSymbolList;
                        symbolSelect = symbolList.get(0);
                        onSymBolClickListener(symbolSelect, true);
                    } else {
                        this.mapPoiList.addAll(mapPoiList);
                        symbolList.addAll(tempSymbolList);
                    }
                     setUpInfoWindowLayer(style);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            UmengAgent.onException(this, "MapCityPoiActivity refreshMapMark() :" + e.getMessage());
        }
    }

    private void addInfoWindowImage(final MapPoi mapPoi, final Feature feature) {
        // Inflated without a parent, because it is drawn off-screen into a bitmap rather than
        // shown.
        final View view = LayoutInflater.from(this).inflate(R.layout.view_map_custommark_biu, null);
        TextView tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(mapPoi.getName());
        TextView tvDes = view.findViewById(R.id.style);
        tvDes.setText(mapPoi.getDes());
        final ImageView fivPic = view.findViewById(R.id.fivPic);
        // When an image with this id is already registered, the method returns here, before the
        // view is stored in hashMapInfow.
        if(style.getImage(mapPoi.getId()) != null){
            return;
        }

        // The photo is cropped square and rounded with radius 15 into a 120 by 120 target, and
        // then the whole view is drawn into the bitmap.
        Glide.with(view).asBitmap().load(mapPoi.getPhoto())
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CropSquareTransformation(),
                        new RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.ALL))))
                .into(new SimpleTarget<Bitmap>(120, 120){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try{
                            fivPic.setImageBitmap(resource);
                            style.addImage(mapPoi.getId(), QaImageUtil.createBitmapbyView(view));
                            // If the map already asked for this image while it was missing,
                            // re-flagging the feature and pushing the source makes the callout
                            // draw now; missImageId is then cleared.
                            if(TextUtils.equals(missImageId, mapPoi.getId())){
                                setFeatureSelectState(feature, true);
                                refreshSource();
                                missImageId = "";
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            UmengAgent.onException(MapCityPoiActivity.this, "MapCityPoiActivity  id:" + mapPoi.getId() + "  name:"
                                    + mapPoi.getName() + "  photo:" + mapPoi.getPhoto());
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure the picture is hidden and the window is rendered with text
                        // only, so a callout image still exists for this id.
                        ViewUtil.goneView(fivPic);
                        style.addImage(mapPoi.getId(), QaImageUtil.createBitmapbyView(view));
                        if(TextUtils.equals(missImageId, mapPoi.getId())){
                            setFeatureSelectState(feature, true);
                            refreshSource();
                            missImageId = "";
                        }
                    }

                });

        if(hashMapInfow == null){
            hashMapInfow = new HashMap<>();
        }
        hashMapInfow.put(mapPoi.getId(), view);
    }

    private void addInfoWidowSources(List<Feature> freshFeatures){
        // The first call creates the source and adds it to the style. Later calls append to the
        // same feature list and push it, which relies on features() returning a list that accepts
        // addAll.
        if(featureCollection == null ){
            featureCollection = FeatureCollection.fromFeatures(freshFeatures);
            geoJsonSource = new GeoJsonSource(GEOJSON_SOURCE_ID, featureCollection);
            style.addSource(geoJsonSource);
        }else{
            if(featureCollection.features() != null) {
                featureCollection.features().addAll(freshFeatures);
                refreshSource();
            }
        }
    }

    private void setUpInfoWindowLayer(@NonNull Style loadedStyle) {
        if (loadedStyle.getLayer(CALLOUT_LAYER_ID) == null) {
            // iconImage "{id}" takes each feature's id property as the image name, anchored at the
            // bottom and lifted 38 pixels. The filter keeps only features whose selected flag is
            // true, so only selected POIs show a callout.
            SymbolLayer callOutLayer = new SymbolLayer(CALLOUT_LAYER_ID, GEOJSON_SOURCE_ID)
                    .withProperties(
                            PropertyFactory.iconImage("{" + "id" + "}"),
                            PropertyFactory.iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                            PropertyFactory.iconAllowOverlap(true),
                            PropertyFactory.iconOffset(new Float[]{0f, -38f}))
                    .withFilter(Expression.eq(Expression.get(propertKeys[2]), Expression.literal(true)));
            loadedStyle.addLayer(callOutLayer);
        }
    }


    /**
     * Clears the markers and the callout layer but keeps the source and featureCollection;
     * setUpInfoWindowLayer adds the layer back on the next refresh.
     */
    private void removeAllSymBol() {
        if (symbolManager != null) {
            symbolManager.deleteAll();
        }
        if (style != null) {
            MapColorUtils.removeLayer(style, "CALLOUT_LAYER_ID");
        }
        missImageId = "";
    }

    private void onSymBolClickListener(@NonNull Symbol symbol, boolean isScroll) {
        LogMgr.e("MapCityPoiActivity onSymBolClickListener:" + isScroll + " id:" + symbol.getTextTransform());
        // zIndex carries the icon kind: 0 is a plain category icon, 1 to 3 are numbered, and 4 is
        // a selected category icon. A plain icon becomes zIndex 4 with the category "select"
        // image. A numbered one such as 2 switches to "2select", and 4 is already selected so it
        // is left as is.
        int zIndex = symbol.getZIndex();
        if(zIndex == 0){
            symbol.setZIndex(4);
            symbol.setIconImage(cate[tabPosition] + "select");
        }else if(zIndex == 4){
        }else{
            symbol.setIconImage(zIndex + "select");
        }

        symbol.setIconOffset(new PointF(0, -16f));
        symbolManager.update(symbol);
        setSymbolSelectLocation(symbol.getLatLng());
        // The previous selection is restored before symbolSelect is reassigned below. A numbered
        // one gets its number image back, such as "3", and a category one returns to the plain
        // image with zIndex reset to 0. Re-selecting the same symbol skips this step.
        if (symbolSelect != null && symbol.getId() != symbolSelect.getId()) {
            if(symbolSelect.getZIndex() < 4){
                symbolSelect.setIconImage( String.valueOf(symbolSelect.getZIndex() ));
            }else{
                symbolSelect.setIconImage(cate[tabPosition]);
                symbolSelect.setZIndex(0);
            }
            symbolSelect.setIconOffset(new PointF(0, 0));
            symbolManager.update(symbolSelect);
        }
        // Scrolls the list only when the tap came from the map; list taps pass false through
        // doItemClick.
        handleClickIcon(symbol.getTextTransform(), isScroll);
        symbolSelect = symbol;
    }

    /**
     * 移动图标到屏幕中间
     */
    protected void setSymbolSelectLocation(@NonNull LatLng latLng) {
        // Centres on the POI over 300 ms, zooming to 12 when the current zoom is below 6 and to 14
        // otherwise. The zoom is set even when that means zooming out from a closer view.
        CameraPosition cameraPosition = null;
        if(mapboxMap.getCameraPosition().zoom < 6){
            cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(12).build();
        }else{
            cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(14).build();
        }

        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 300);
    }

    public boolean handleClickIcon(String id, boolean isScroll) {
        String oldId = "";
        if(symbolSelect != null){
            oldId = symbolSelect.getTextTransform();
        }

            LogMgr.e("MapCityPoiActivity handleClickIcon id:" + id );
            // 列表滚动到对应条目
            if (isScroll) {
                doScrollById(id);
            }

            List<Feature> features = featureCollection.features();
            // Marks only features whose id property equals the id as selected and clears all
            // others, so after one source push the callout layer shows just the matching POI.
            // Returns false without touching the map when there are no features or the id is
            // empty.
            if (CollectionUtil.isNotEmpty(features) && !TextUtils.isEmpty(id)) {
                for (int i = 0; i < features.size(); i++) {
                    Feature feature = features.get(i);
                    if (TextUtils.equals(id, feature.getStringProperty(propertKeys[3]))) {
                        setFeatureSelectState(feature, true);
                    } else {
                        setFeatureSelectState(feature, false);
                    }
                }
                refreshSource();
                return true;
            }


        return false;
    }

    /****************************** 列表滚动更新 *********************************/

    public void doScrollById(String id) {
        // Forwards the id to the current tab's fragment, checking both fragment types the pager
        // may hold; an empty id or no pages does nothing.
        if (TextUtil.isEmpty(id) || mPagerAdapter == null || mPagerAdapter.getCount() == 0) {
            return;
        }
        if (mPagerAdapter.getItem(tabPosition) instanceof CityPoiMapFragment) {
            ((CityPoiMapFragment)mPagerAdapter.getItem(tabPosition)).doScroollBySymbolClick(id);
        }

        if (mPagerAdapter.getItem(tabPosition) instanceof BiuPoiFragment) {
            ((BiuPoiFragment)mPagerAdapter.getItem(tabPosition)).doScroollBySymbolClick(id);
        }
    }

    private void handleClickCallout(Feature feature, PointF clickPointF, PointF offset) {
        // Acts only on a POI whose info-window view was stored by addInfoWindowImage.
        String poiid = feature.getStringProperty(propertKeys[3]);

        View infoWindow = hashMapInfow.get(poiid);
        if(infoWindow == null){
            return;
        }

        View viewDiv = infoWindow.findViewById(R.id.rlNavigationDiv);
        Rect rect = new Rect();
        // Takes the hit rect of the button area within the info window and grows it by 30 px left
        // and right and 70 px top and bottom. It is then moved into screen space. Because the
        // callout is bottom-centred on its point, the rect shifts by that point and then back by
        // half the window width and the full window height.
        viewDiv.getHitRect(rect);
        rect.inset(-30, -70);
        rect.offset((int) offset.x, (int) offset.y);
        rect.offset(-infoWindow.getMeasuredWidth() / 2, -infoWindow.getMeasuredHeight());
        if (rect.contains((int) clickPointF.x, (int) clickPointF.y)) {
            // The right quarter of the rectangle opens navigation. For a rect from x 100 to 300,
            // the split is 100 + 150, so taps past x 250 go to the map app and the rest open the
            // info link.
            int halfDivWidth = 3 * (rect.right - rect.left) / 4;
            if (clickPointF.x > rect.left + halfDivWidth) {
                String title = feature.getStringProperty(propertKeys[0]);
                LatLng latLng = convertToLatLng(feature);
                toMap(this, latLng.getLatitude(), latLng.getLongitude(), title);
            } else {// 点击info窗
                String url = feature.getStringProperty(propertKeys[1]);
                // Prefers the feature's URL; without one it opens the POI detail page by id, and
                // with neither nothing happens.
                if (TextUtil.isNotEmpty(url)) {
                    ActivityUrlUtil2.startActivityByHttpUrl(this, url);
                } else {
                    if (TextUtil.isNotEmpty(poiid)) {
                        PoiDetailActivity.startActivity(MapCityPoiActivity.this, poiid);
                    }
                }
            }
        }

    }

    /**
     * Changes only the in-memory property; refreshSource must follow for the map to see it.
     */
    private void setFeatureSelectState(Feature feature, boolean selectedState) {
        if (feature.properties() != null) {
            feature.properties().addProperty(propertKeys[2], selectedState);
        }
    }

    /**
     * Pushes the whole collection back to the source, which is needed after any property change or
     * append.
     */
    private void refreshSource() {
        if (geoJsonSource != null && featureCollection != null) {
            geoJsonSource.setGeoJson(featureCollection);
        }
    }

    public void doItemClick(String id) {
        // Handles the list-to-map direction: every symbol whose id matches is selected with
        // isScroll false, so the list is not scrolled back. Nothing happens before the first
        // batch, while symbolList is null.
        if(symbolList != null ){
            for (Symbol symbol : symbolList){
                if(TextUtils.equals(id, symbol.getTextTransform())){
                    LogMgr.e("MapCityPoiActivity doItemClick: poiId" + id + "  TextTransform:" + symbol.getTextTransform());
                    onSymBolClickListener(symbol, false);
                }
            }
        }
    }

    @Override
    public void onStyleImageMissing(@NonNull String id) {
        super.onStyleImageMissing(id);
        LogMgr.i("MapCityPoiActivity onStyleImageMissing:" + id);
        // Recorded so addInfoWindowImage can redraw the callout once the image for that id
        // arrives.
        missImageId = id;
    }


    private void doLoadAllTabs() {
        // Shows the no-network toast and returns when the device is offline.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
    }


    private void initTabLayout() {
        // Creates one CityPoiMapFragment per entry of cate, passing its index; tab titles come
        // from cateTitle in the same order.
        List<String> tabs = Arrays.asList(cate);
        if (CollectionUtil.isEmpty(tabs)) {
            return;
        }

        for (int i = 0; i < tabs.size(); i++) {
            fragmentList.add(CityPoiMapFragment.newInstance(this, tabs.get(i), cityId, i));
        }

        // The adapter is made only once and keeps its fragments instead of destroying them.
        if (mPagerAdapter == null) {
            mPagerAdapter = new ExFragmentFixedPagerAdapter(getSupportFragmentManager());
            mPagerAdapter.setFragmentItemDestoryEnable(false);
            viewPager.setAdapter(mPagerAdapter);
        }
        mPagerAdapter.setFragments(fragmentList);
        mPagerAdapter.setTitles(Arrays.asList(cateTitle));
        // Jumps without animation to the tab chosen in initData, before the tab layout is bound to
        // the pager.
        viewPager.setCurrentItem(tabPosition, false);
        mPagerAdapter.notifyDataSetChanged();
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
        tabLayout.setTabTextColors(getResources().getColor(R.color.black_trans50), getResources().getColor(R.color.black));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the source references; refreshSource checks both for null before pushing.
        featureCollection = null;
        geoJsonSource = null;
    }

    private void toMap(Activity activity, double wgsLat, double wgsLng, String title) {
        try {
            // Tries a map app at the given coordinates first; if that throws, it falls back to
            // startGoogleMapWeb with only the title.
            com.rentalor.util.MapUtil.startMapApp(activity, wgsLat, wgsLng, title);
        } catch (Exception e) {
            e.printStackTrace();
            com.rentalor.util.MapUtil.startGoogleMapWeb(activity, title);
        }
    }


}
