/*
 * Abstract base activity for an osmdroid map screen that turns a list of data objects into markers
 * and shows details for the one the user taps. addCommonContent must run first, because it binds
 * the views and creates mapControl and the sensor manager that later calls use. setData or addData
 * copy the objects into data and turn each into a marker through the subclass's getMapMarker,
 * collecting them in mOverlayItems. showMarkers then rebuilds the overlay stack, and a marker tap
 * runs selectPosition, which redraws every icon through getMapIconResource and opens the info bar.
 * Location fixes add a blinking position overlay whose bearing follows the orientation sensor.
 */
package com.torbelio.android.jinnang.activity.aframe;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.MapUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.map.OsmIconOverlay;
import com.torbelio.android.jinnang.activity.dest.map.OsmResourceImpl;
import com.torbelio.android.jinnang.bean.map.MapControl;
import com.torbelio.android.jinnang.bean.map.QaMapOverlayItem;
import com.torbelio.android.jinnang.utils.LocationUtil;
import com.torbelio.android.jinnang.utils.QaAnimUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.activity.QyerMapActivity;
import com.torbelio.android.lib.map.QyerLocationOverlay;
import com.torbelio.android.lib.map.QyerMapUtil;
import com.torbelio.android.lib.util.QyerLoadingUtils;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.SensorEventListenerProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;

/**
 * 特定类别地图页基类
 */
public abstract class QaFrameMapActivity<T> extends QyerMapActivity implements SensorEventListener, LocationUtil.QyerLocationListener, ItemizedIconOverlay.OnItemGestureListener<QaMapOverlayItem> {

    /**
     * Root of the inflated map layout; hidden while the network-error view covers the screen.
     */
    private RelativeLayout   contentView;
    
    /**
     * Data objects in marker order: element i becomes mOverlayItems element i, so indexes passed
     * to setData and selectPosition refer to both lists.
     */
    private List<T>          data;
    
    private RelativeLayout   erroView;

    /**
     * When true, drags and zooms made after the user has touched the map show the reload prompt.
     */
    private boolean          needLoad     = false; // 是否需要onZoom(ZoomEvent)

    private ResourceProxy    mResourceProxy;

    // 获取方向变化
    private SensorManager    mSensorManager;
    /**
     * Created on the first successful fix in addDirectionLay and nulled in onStop, so the next fix
     * registers a fresh listener.
     */
    private SensorEventListenerProxy mSensorListener = null;

    private OsmIconOverlay mOverlay;
    /**
     * Marker list wrapped by each new mOverlay; created and emptied by clearCurrMap, so
     * showMarkers depends on a prior clearCurrMap.
     */
    private ArrayList<QaMapOverlayItem> mOverlayItems;
    /**
     * Icon used by the getDefultMapMarker overloads that take no resource id; replaceable through
     * setDefIcon.
     */
    private int defIcon=R.drawable.ic_map_poi;
    boolean isTouchable = true;
    boolean isClick = false;
    
    /**
     * Currently selected marker, set by selectPosition and showMarkers and cleared by cleanMarker
     * or showMarkers(-1).
     */
    QaMapOverlayItem selectMark;
    
    private ImageView tipView;
    
    @BindView(R.id.tv_toast)
    TextView tvToastView;
    
    @BindView(R.id.tv_reload_data)
    TextView tvReloadData;
    
    private float reloadRange=500;
    
    private MapControl mapControl;
    
    private QyerLocationOverlay mDirectedOverlay;
    /**
     * First successful fix only; once set, getloaction recenters on the existing overlay instead
     * of showing the spinner.
     */
    private AMapLocation location;
    private boolean mapChange=false;
    
    private ScaleBarOverlay scaleBarOverlay;
    
    private int mFailedImageResId;
    private int mDisabledImageResId;
    
    @BindView(R.id.ll_map_infor)
    LinearLayout llMapInfor;
    
    @BindView(R.id.location_progress)
    ProgressBar locationProgress;
    
    @BindView(R.id.poi_map_iv_my_location)
    ImageView poiMapIvMyLocation;
    
    @BindView(R.id.poi_map_location_bar)
    RelativeLayout poiMapLocationBar;
    
    
    //定位icon资源数组(6个资源)，每200毫秒切换显示
    private int[] locationIcon = {R.drawable.ic_map_location1,
            R.drawable.ic_map_location2, R.drawable.ic_map_location3,
            R.drawable.ic_map_location4, R.drawable.ic_map_location5,
            R.drawable.ic_map_location6};
    
    
    
    /**
     * Inflates the map layout, binds the ButterKnife fields against it and hands it to
     * setMapContent. Registering this as the map listener is what routes scroll and zoom events to
     * onScroll and onZoom. The reload prompt starts hidden.
     */
    public void addCommonContent() {
        contentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.act_common_osm, null);
        ButterKnife.bind(this, contentView);
        setMapContent(contentView);
        mapControl=new MapControl(getMapView());
        getMapView().setMapListener(this);
        this.hideView(tvReloadData);
        mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        addDefultTouchListener();
        
        mFailedImageResId=R.drawable.ic_net_error;
        mDisabledImageResId=R.drawable.ic_tip_null;
    }

    /**
     * Installs a touch listener that always returns false, so the map still handles every gesture
     * itself. Any touch sets isMapShow, which enables the zoom prompt. A tap schedules cleanMarker
     * 500 ms after lift, removing any pending run first so only one is queued. A lift away from
     * the press point shows the reload prompt when needLoad is set.
     */
    public void addDefultTouchListener() {
        getMapView().setOnTouchListener(new View.OnTouchListener() {         
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isMapShow=true;
                if(ontouch(event)){
                    if(event.getAction()==MotionEvent.ACTION_UP){
                        v.removeCallbacks(cleanMarker);
                        v.postDelayed(cleanMarker, 500);
                    }
                }else if(needLoad){
                    setNeedReloadData();
                }
                return false;
            }
        });        
    }
    
    /**
     * Screen position of the last ACTION_DOWN, compared against the lift position in ontouch.
     */
    float touchx,touchy;
    /**
     * Returns false only for an ACTION_UP whose position differs from the stored press position;
     * every other event, including ACTION_MOVE, returns true. Only ACTION_UP acts on the result,
     * so a lift at the press point counts as a tap.
     */
    private boolean ontouch(MotionEvent event) {
        boolean isdoubleClick=true;
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            touchx=event.getX();
            touchy=event.getY();
        }else if(event.getAction()==MotionEvent.ACTION_UP){
            // 抬起位置与按下位置相同时视为点击
            if(QyerMapUtil.compareFloatData(touchx, event.getX()) && QyerMapUtil.compareFloatData(touchy, event.getY())){
                isdoubleClick=true;
            }else{
                isdoubleClick=false;
            }
        }
        return isdoubleClick;
    }
    
    /**
     * Projects the top-left and bottom-right screen corners to geo points. The top-left gives the
     * highest latitude and lowest longitude. With corners (40, 116) and (39, 117), a point at
     * (39.5, 116.5) returns true. Strict comparisons make a point exactly on an edge count as
     * outside; a null map or item returns false.
     */
    public boolean isShowMarker(OverlayItem item) {
        if (getMapView() == null || item==null){
            return false;
        } 
        IGeoPoint leftq = getMapView().getProjection().fromPixels(0, 0);
        IGeoPoint righth = getMapView().getProjection().fromPixels(getMapView().getWidth(), getMapView().getHeight());
        if(item.getPoint().getLatitude()<leftq.getLatitude() && item.getPoint().getLatitude()>righth.getLatitude()
                && item.getPoint().getLongitude()>leftq.getLongitude() && item.getPoint().getLongitude()<righth.getLongitude()){
            return true;
        }
        return  false;
    }
    
    public QaMapOverlayItem getSelectMark() {
        return selectMark;
    }

    /**
     * A new message restarts the 2 s timer: removeTask is cancelled when the toast is already
     * showing, so the latest text stays the full period.
     */
    public void showMapToast(CharSequence text){
        tvToastView.setText(text);
        if(tvToastView.getVisibility()!=View.VISIBLE){
            showView(tvToastView);            
        }else{
            tvToastView.removeCallbacks(removeTask);
        }
        tvToastView.postDelayed(removeTask, 2000);
    }
    
    /**
     * Hides the info bar even when nothing is selected. The selected flag is cleared before asking
     * getMapIconResource, so the subclass can return the unselected icon.
     */
    Runnable cleanMarker=new Runnable() {
        
        @Override
        public void run() {
            hideInforBar();
            if(selectMark==null)return;
            selectMark.setSelected(false);
            selectMark.setMarker(ContextCompat.getDrawable(QaFrameMapActivity.this,getMapIconResource(selectMark)));
            selectMark=null;
            getMapView().invalidate();  
        }
    };
    
    Runnable removeTask=new Runnable() {
    
        @Override
        public void run() {
            hideView(tvToastView);
        }
    };
    
    /**
     * Unchecked cast of the selected marker's data object; null when nothing is selected.
     */
    public T getSelectPoi() {
        if(selectMark!=null){
            return (T) selectMark.getDataObject();            
        }
        return null;
    }
    
    public void setMapChange(boolean mapChange) {
        this.mapChange = mapChange;
    }

    /**
     * Copies data0 into the list this class owns. A select of 0 or more builds markers with that
     * index highlighted and focuses it; it must be a valid index or showMarkers throws. With an
     * empty data0 both init methods return before clearing, so mOverlayItems keeps its previous
     * markers and showMarkers draws them again.
     */
    public void setData(List<T> data0,int select) {
        if(CollectionUtil.isEmpty(data)){
            data=new ArrayList<>();
        }else{
            data.clear();
        }
        data.addAll(data0);
        if(select>=0){
            initCommonDataWithFocus(select);
        }else{
            initCommonData();  
        }
        showMarkers(select);
    }
    
    /**
    * 从数据对象中取得MapMarker
    */
    public abstract QaMapOverlayItem getMapMarker(T t);
    
    /**
     * Called just after a marker's selected flag is set, so the returned drawable id can depend on
     * that flag.
     */
    public abstract int getMapIconResource(QaMapOverlayItem<T> marker) ;
    
    
    public List<T> getData() {
        return data;
    }
    
    /**
     * Appends one object and rebuilds every marker, then showMarkers(0) selects and focuses the
     * first marker, not the new one.
     */
    public void addData(T t) {
        if(CollectionUtil.isEmpty(data)){
            data=new ArrayList<>();
        }
        data.add(t);
        initCommonData();
        showMarkers(0);
    }
    
    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }
    
    /**
     * Fades the prompt in only when it is hidden. Every call restarts the 3 s timer that runs
     * hide, so repeated drags keep it on screen.
     */
    public void setNeedReloadData() {
        if(tvReloadData.getVisibility()!=View.VISIBLE){
            tvReloadData.startAnimation(QaAnimUtil.getFloatViewAlphaShowAnim());
            showView(tvReloadData);
        }
        tvReloadData.removeCallbacks(hide);
        tvReloadData.postDelayed(hide, 3000);
    }
    
    Runnable hide=new Runnable() {
        
        @Override
        public void run() {
            hideNeedReloadData();
        }
    };
    
    /**
     * The hide animation and GONE are applied only when the prompt is visible, so repeated calls
     * do nothing.
     */
    public void hideNeedReloadData() {
        if(tvReloadData.getVisibility()==View.VISIBLE){
            tvReloadData.removeCallbacks(hide);
            tvReloadData.startAnimation(QaAnimUtil.getFloatViewAlphaHideAnim());
            hideView(tvReloadData);
        }
    }
    
    /**
     * Set by any touch on the map and reset by clearCurrMap; onZoom shows the reload prompt only
     * while it is true.
     */
    boolean isMapShow=false;
    /**
     * Must be called before showInfoBar, isShowInfoBar, hideInforBar or cleanMarker run, since
     * they all use inforView. The widget starts gone.
     */
    public void addInforWidget(View view){
        inforView=view;
        ViewUtil.goneView(view);
        llMapInfor.addView(inforView);
    }
    
    private View inforView;
    
    /**
     * Slides the info widget in from the bottom and plays the same slide on the location button
     * bar.
     */
    protected void showInfoBar() {
        if(inforView.getVisibility()!=View.VISIBLE){
            inforView.setAnimation(QaAnimUtil.getFloatViewBottomSlideInAnim());
            inforView.setVisibility(View.VISIBLE);
            findViewById(R.id.poi_map_location_bar).startAnimation(QaAnimUtil.getFloatViewBottomSlideInAnim());
        }
    }
    
    protected boolean isShowInfoBar(){
        return inforView.getVisibility()==View.VISIBLE;
    }
    
    /**
     * Slides the widget 200 px down over 300 ms and only sets it GONE when the animation ends;
     * fillAfter is false because the view is gone by then.
     */
    public void hideInforBar() {
        if(inforView.getVisibility()==View.VISIBLE){
            TranslateAnimation hideAction = new TranslateAnimation(0, 0,0, 200);
            hideAction.setInterpolator(new AccelerateInterpolator());
            hideAction.setDuration(300);
            hideAction.setFillAfter(false);
            hideAction.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    inforView.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationStart(Animation animation) {
                }});
            inforView.startAnimation(hideAction);
        }
    }
    

    
    /**
     * 清理数据和Maker
     */
    protected void clearCurrMap() {
        // Clears every overlay but adds the location overlay straight back, so the user's position
        // survives a data reset.
        isMapShow=false;
        if(mOverlayItems==null){
            mOverlayItems = new ArrayList<>();
        }
        mOverlayItems.clear();
        getMapView().getOverlays().clear();
        if (mDirectedOverlay != null){
            getMapView().getOverlays().add(mDirectedOverlay);
        }
        getMapView().invalidate();  
    }    
    
    /**
     * 显示点位
     */
    public void showMarkers(int select) {
        // A new overlay is built on every call. The add order puts the location overlay at the
        // bottom, then the scale bar, with the markers drawn on top.
        mOverlay = new OsmIconOverlay<>(mOverlayItems, this, this);
        if(select>=0){
            selectMark=mOverlayItems.get(select);
            mOverlay.setFocusedItem(select);
        }else{
            selectMark=null;
            mOverlay.unSetFocusedItem();
        }    
        getMapView().getOverlays().clear();
        if(scaleBarOverlay==null){
            scaleBarOverlay = new ScaleBarOverlay(this);
        }
        if (mDirectedOverlay != null){
            getMapView().getOverlays().add(mDirectedOverlay);
        }
        getMapView().getOverlays().add(scaleBarOverlay);
        getMapView().getOverlays().add(mOverlay);
        getMapView().invalidate();
    }
    
    /**
     * Hook run after selectPosition on a marker tap; the default opens the info bar and hands the
     * marker's data to updatePoiInfoView.
     */
    public void onMarkerClick(int index, QaMapOverlayItem<T> marker){
        showInfoBar();
        updatePoiInfoView(marker.getDataObject());
    }
    
    /**
     * Rebuilds markers through the two-argument getMapMarker so subclasses can use the position;
     * nothing is selected here.
     */
    public void initCommonData() {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        clearCurrMap();
        for (int i = 0; i < data.size(); i++) {
            QaMapOverlayItem item=getMapMarker(data.get(i),i);
            mOverlayItems.add(item);
        }
    }
    
    /**
     * The focused item's selected flag is set before its icon is looked up, so getMapIconResource
     * can return the selected icon.
     */
    public void initCommonDataWithFocus(int focusPosition) {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }      
        clearCurrMap();
        for (int i = 0; i < data.size(); i++) {
            QaMapOverlayItem item=getMapMarker(data.get(i),i);
            if(i==focusPosition){
                item.setSelected(true);
                item.setMarker(ContextCompat.getDrawable(this, getMapIconResource(item)));
            }
            mOverlayItems.add(item);
        }
    }
    
    /**
     * Default ignores position and delegates to the one-argument abstract version.
     */
    public QaMapOverlayItem getMapMarker(T t ,int position) {
        return getMapMarker(t);
    }
    
    /**
     * Full-screen image view added over the map content. Clicking it restores the content before
     * calling onFrameTipViewClick, so a retry runs with the map visible.
     */
    public void addTipView() { 
        tipView = new ImageView(this);
        tipView.setVisibility(View.GONE);
        tipView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        tipView.setBackgroundColor(getResources().getColor(R.color.qa_bg_app_main));
        tipView.setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
                removeNetErro();
                onFrameTipViewClick();
            }
        });
        tipView.setImageResource(R.drawable.ic_net_error);
        addSubView(tipView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
    
    public void onFrameTipViewClick(){
        
    }
    
    
    /**
     * The tip view is created lazily on first use; the map content is hidden behind the error
     * image.
     */
    public void showNetErro(){
        if(tipView==null){
            addTipView();
        }      
        hideView(contentView);
        showImageView(tipView,R.drawable.ic_net_error);  
    }

    public void removeNetErro(){
        showView(contentView);
        hideImageView(tipView);
    }
    
    
    /**
     * Unlike showNetErro, leaves the map content visible.
     */
    public void showEmptyView(){
        if(tipView==null){
            addTipView();
        }      
        showImageView(tipView,mDisabledImageResId);      
    }

    public void removwEmptyView(){
        hideImageView(tipView);
    }
    
    /**
     * The loading view is shown either way; isShow only chooses whether the content gets the app
     * background colour first.
     */
    public void showLoading(boolean isShow) {
        if(isShow){
            contentView.setBackgroundColor(getResources().getColor(R.color.qa_bg_app_main));
        }
        QyerLoadingUtils.showLoadingView(this);
    }

    /**
     * With isClean the background becomes transparent and the location button bar animates into
     * view.
     */
    public void removeLoading(boolean isClean) {
        QyerLoadingUtils.removeLoadingView(this);
        if(isClean){
            contentView.setBackgroundColor(Color.TRANSPARENT);
            findViewById(R.id.poi_map_location_bar).setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_map_location));
            showView(findViewById(R.id.poi_map_location_bar));
        }
    }
    
    /**
     * Hands all current markers to mapControl to fit the camera around them.
     */
    public void showAllMarkers(){
        mapControl.setMoveCameraAndZoomByOverlay(mOverlayItems);
    }
    
    public ArrayList<QaMapOverlayItem> getmOverlayItems() {
        return mOverlayItems;
    }
    
    public MapControl getMapControl() {
        return mapControl;
    }
    
    /**
     * Marks only the marker at index as selected and reloads every marker's icon so the previous
     * selection loses its highlight. The camera animates to the selected point when it has one. A
     * null marker falls back to the list entry at index, which must be in range.
     */
    protected void selectPosition(int index,QaMapOverlayItem<T> marker){
        for (int i = 0; i < mOverlayItems.size(); i++) {
            QaMapOverlayItem item=mOverlayItems.get(i);
            if(index==i){
                IGeoPoint geoPoint = item.getPoint();
                if (null != geoPoint) {
                    getMapView().getController().animateTo(geoPoint);
                }
            }
            item.setSelected(index==i);
            item.setMarker(ContextCompat.getDrawable(this, getMapIconResource(item)));
        }
        if(marker!=null){
            selectMark=marker;
        }else{
            selectMark=mOverlayItems.get(index);
        }
        mOverlay.setFocusedItem(index);
    }
    
    /**
     * 自定义Marker
     */
    public QaMapOverlayItem<T> getDefultMapMarker(String title, String snippet,
            IGeoPoint point, T data, int icon) {
        // Builds a marker carrying title, snippet, point and data object, drawn with the given
        // drawable resource.
        QaMapOverlayItem<T> marker=new QaMapOverlayItem<>(title, snippet, point);
        marker.setMarker(ContextCompat.getDrawable(this, icon));
        marker.setDataObject(data);
        return marker;        
    }
    
    public QaMapOverlayItem<T> getDefultMapMarker(double latitude, double longitude, T data) {
        return getDefultMapMarker("", "", new GeoPoint(latitude, longitude), data, defIcon); 
    }

    /**
     * Uses the fixed title "title" and snippet "aSnippet", unlike the other coordinate overload,
     * which passes empty strings.
     */
    public QaMapOverlayItem<T> getDefultMapMarker(double latitude, double longitude, T data,int resId) {
        return getDefultMapMarker("title", "aSnippet", new GeoPoint(latitude, longitude), data, resId); 
    }
    
    public QaMapOverlayItem<T> getDefultMapMarker(String title, String snippet,
            double latitude, double longitude, T data) {
        return getDefultMapMarker(title, snippet, new GeoPoint(latitude, longitude), data, defIcon); 
    }
    
    public void setDefIcon(int defIcon) {
        this.defIcon = defIcon;
    }
    
    /**
     * Returning false leaves long presses unconsumed.
     */
    @Override
    public boolean onItemLongPress(int index, QaMapOverlayItem item) {
        return false;
    }
    
    /**
     * The map touch listener may already have posted cleanMarker for this same tap; removing it
     * first keeps the new selection from being cleared 500 ms later. Returning true consumes the
     * tap.
     */
    @Override
    public boolean onItemSingleTapUp(int index, QaMapOverlayItem item) {
        getMapView().removeCallbacks(cleanMarker);
        selectPosition(index,item);
        onMarkerClick(index, item);
        return true;
    }
    
    @Override
    public boolean onScroll(ScrollEvent arg0) {
        LogMgr.i("onScroll:");
        return false;
    }
    
    /**
     * Zooms caused by code before the user has touched the map leave isMapShow false and show no
     * prompt.
     */
    @Override
    public boolean onZoom(ZoomEvent arg0) {
        LogMgr.i("onZoom:"+arg0.getZoomLevel());
        if(needLoad && isMapShow){
            setNeedReloadData();
        }
        return false;
    }
    
    /**
     * Subclasses override this to fetch data; the default only hides the prompt.
     */
    public void onReloadData(){
        hideNeedReloadData();
    }
    
    
    /**
     * 获取定位
     */
    public void getloaction() {
        // Without location permission only the settings dialog is shown and no listener is
        // registered. The first call shows the spinner; once a fix exists it recenters on the
        // position overlay. Every call registers this activity with the shared location utility,
        // passing 2000L.
        if(!MapUtil.checkPermissions(this)){
            showLocationConfirm();
            return;
        }
        if (location == null) {
            showLocationLoading();
        }else{
            mapControl.moveCameraToPosition(mDirectedOverlay, true);
        }
        QaApplication.getLocationUtil().setQyerLocationListener(this,2000L);
    }
    
    QaBaseDialog dialog;

    /**
     * The dialog is built once and reused; its button dismisses it and opens the system location
     * settings screen.
     */
    public void showLocationConfirm() {
        if (dialog == null) {
            dialog = QaDialogUtil.getLocationDialog(this, new QaBaseDialog.OnViewClickListener() {

                @Override
                public void onViewClick(QaBaseDialog dialog, View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    QaFrameMapActivity.this.startActivity(intent);
                }
            });
        }
        dialog.show();
    }
    
    
    private void showLocationLoading() {
        showView(locationProgress);
        goneView(poiMapIvMyLocation);
    }

    private void showLocationFinish() {
        goneView(locationProgress);
        showView(poiMapIvMyLocation);
        poiMapIvMyLocation.setImageResource(R.drawable.bg_map_location_finish);
    }

    private void showLocationErro() {
        goneView(locationProgress);
        showView(poiMapIvMyLocation);
        poiMapIvMyLocation.setImageResource(R.drawable.bg_map_location_erro);
    }
    
    /**
     * The first fix creates the position overlay, adds it, centers the camera and starts the 200
     * ms icon cycle; later fixes only move it. The orientation listener is registered once per
     * start, because onStop nulls it. Any exception is swallowed, so a failure leaves the map
     * without the overlay.
     */
    private void addDirectionLay(AMapLocation location) {
        try {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            GeoPoint gp = new GeoPoint(lat, lng);

            if (mDirectedOverlay != null) {
                /* just set location */
                mDirectedOverlay.setLocation(gp);
            } else {
                /* reset and get a new mDirectedOverlay */
                mDirectedOverlay = new QyerLocationOverlay(this, new OsmResourceImpl(this));
                mDirectedOverlay.setEnabled(true);
                mDirectedOverlay.setIcon(R.drawable.ic_map_location1);
                mDirectedOverlay.setLocation(gp);

                getMapView().getOverlays().add(mDirectedOverlay);
                mapControl.moveCameraToPosition(mDirectedOverlay, true);
                getMapView().postDelayed(refresh, 200);
            }
            getMapView().invalidate();

            /* add a Sensor listener to update direction */
            if (mSensorListener == null) {
                mSensorListener = new SensorEventListenerProxy(mSensorManager);
                mSensorListener.startListening(this, Sensor.TYPE_ORIENTATION,
                        SensorManager.SENSOR_DELAY_UI);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Index into locationIcon for the blinking position marker, advanced by refresh.
     */
    int iconPosition=0;
    /**
     * Advances the icon and reposts itself every 200 ms until the activity finishes or the overlay
     * is null. From index 5 the increment gives 6, past the last index, so it wraps to 0.
     */
    Runnable refresh=new Runnable() {
    
        @Override
        public void run() {
            if(isFinishing() || mDirectedOverlay==null){
                return;
            }
            iconPosition++;
            if(iconPosition>locationIcon.length-1){
                iconPosition=0;
            }
            mDirectedOverlay.setIcon(locationIcon[iconPosition]);
            getMapView().postDelayed(refresh, 200);
        }
    };

    /**
     * Stops orientation updates and unregisters from location updates; the position overlay stays
     * on the map.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (mSensorListener != null) {
            mSensorListener.stopListening();
            mSensorListener = null;
        }
        QaApplication.getLocationUtil().removeQyerLocationListener(this);
    }
    

    @Override
    public void onLocationFailed(int errorCode) {
        
    }

    /**
     * Only error code 0 is handled; other codes are ignored. The first success stores the fix and
     * switches the button to its finished icon. Every success moves the overlay and calls
     * onLocationRefresh.
     */
    @Override
    public void onLocationSuccess(AMapLocation aLocation) {
        //高德定位错误码
        if(aLocation.getErrorCode()==0){
            if (location == null) {
                location=aLocation;
                showLocationFinish();               
            }
            addDirectionLay(aLocation);
            onLocationRefresh(aLocation);
        }
    }
    
    public void onLocationRefresh(AMapLocation aLocation){
        
    }
    
    public void updatePoiInfoView(T t){
        
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * For TYPE_ORIENTATION, values[0] is the azimuth in degrees, applied as the overlay's bearing.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float bearing = event.values[0];
            if (mDirectedOverlay != null) {
                mDirectedOverlay.setBearing(bearing);
                getMapView().invalidate();
            }
        }
    }
    
    /**
     * Bound by ButterKnife to the reload prompt and the location button bar.
     */
    @OnClick({R.id.tv_reload_data,R.id.poi_map_location_bar})
    public void onClick(View view){
        switch (view.getId()) {
        case R.id.tv_reload_data:
            onReloadData();
            break;
        case R.id.poi_map_location_bar:
            getloaction();
            onUmengEvent("GetCurrLocation_CityMap");
            break;
        default:
            break;
        }
    }

    /**
     * For request code 1001 with RESULT_OK, the returned intent is passed to MapUtil.sartRouteMap
     * and is started directly when that call returns false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1001 && resultCode==RESULT_OK){
            if(!MapUtil.sartRouteMap(this, data)){
                startActivity(data);
            }
        }
    }

}
