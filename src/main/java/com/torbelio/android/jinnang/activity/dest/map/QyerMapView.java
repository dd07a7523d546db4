/*
 * Base class for the map screens: it wires the info bar and the location button that live in the
 * MapActivity's layout, routes their clicks, fills the info bar from a PoiDetail according to the
 * activity's state, and drives location requests through LocationUtil. Subclasses supply map
 * loading, camera movement and route display through the abstract methods. Two fields carry most
 * of the shared state: mCurrItem is the item that the detail and path actions refer to, and
 * mcurrentlocation stays null until the first fix arrives. The owning activity must forward
 * onPause and onStop, so that the orientation sensor and the location listener are released.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.view.RatingView;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.dest.CityDetailActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;
import com.torbelio.android.jinnang.utils.LocationUtil;
import com.torbelio.android.jinnang.utils.QaAnimUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmTitleDialog;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * <p/>
 * 定义地图页面的操作公共接口
 *
 * 内部功能组成
 *
 * 1，Activity之间的调用逻辑
 *  1）根据当前state来更新View的界面显示
 *  2) 通过UI对象来判断当前需求的事件分发
 *
 * 2，Infobar的操作
 *  1）点击Location操作
 *  2）点击 Path操作；点击信息详情；
 *
 *
 * 3，方向传感器的注册与注销
 */
public abstract class QyerMapView implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SensorEventListener {

    protected static final String TAG = QyerMapView.class.getSimpleName();

    protected static final int ERR_NOT_FOUND = -1;

    protected MapActivity mAct;

    // 地图工具类
    protected MapUtil maputil;

    protected double[] bounds;
    protected float currentDegree = 0f;// 指南针旋转的角度

    /** infobar */
    protected View mLayoutInfoBar, mTvPath;

    /** infoBar_content */
    protected View mLayoutContent, mTvArrow;

    /** text */
    protected TextView mTvPoiName, mTvPoiEnName, mTvCategoryName;

    /** icon */
    protected FrescoImageView image;

    /** view */
    protected RatingView rate;

    /** bottom */
    protected View btnLocation;

    /**
     * Obtained at the end of initView; the orientation listener is registered on it only after a
     * location fix.
     */
    protected SensorManager mSensorManager = null;

    /**
     * Null makes the detail click a no-op. In the single-POI and hotel states it is fixed to the
     * first entry of mAct.content during initView.
     */
    protected PoiDetail mCurrItem = null;
    /**
     * Side length in pixels (70dp) of the square thumbnail requested in updatePoiInfoView.
     */
    int size;
    /**
     * Holds the most recent map-app chooser; each path click replaces it with a new dialog.
     */
    QaConfirmTitleDialog dialog;

    /**
     * Null until the first successful fix. doGetLocation uses null to decide between requesting a
     * fix and reusing this one.
     */
    protected Location mcurrentlocation;
    /**
     * Created on the constructing thread, so the delayed runnable in doGetLocation runs on that
     * thread.
     */
    Handler mHandler = new Handler();

    /**
     * Registered in doGetLocation and removed in onStop; while it is registered, fixes keep
     * arriving through it.
     */
    LocationUtil.QyerLocationListener callback = new LocationUtil.QyerLocationListener() {

        @Override
        public void onLocationSuccess(AMapLocation data) {
            // 防止activity都销毁了才执行到这里，造成内存泄露
            if (!mAct.isFinishing()) {

                // The sensor is registered only on the first fix, because mcurrentlocation is
                // still null then, and never for the Google map variant.
                if (!mAct.isGoogleMap && (null == mcurrentlocation)) {
                    registOrientationSensor();
                }

                // The new location is stored before onLocationSucceed so that the subclass reads
                // the fresh value.
                mcurrentlocation = data;
                onLocationSucceed();
                showLocationBtnFinish();
            }
        }

        @Override
        public void onLocationFailed(int error) {
        }
    };


    /**
     * The activity's content view must already be set, because initView looks up its views
     * immediately.
     */
    public QyerMapView(MapActivity act, MapUtil maputils) {
        mAct = act;
        this.maputil = maputils;
        initView();
    }

    //初始化地图试图
    private void initView() {
        size = DensityUtil.dip2px(70);
        mLayoutInfoBar = mAct.findViewById(R.id.poi_map_infobar);

        // The path and content views share this listener; onClick tells them apart by view id.
        mTvPath = mLayoutInfoBar.findViewById(R.id.poi_map_infobar_layout_path);
        mTvPath.setOnClickListener(this);
        mLayoutContent = mLayoutInfoBar.findViewById(R.id.poi_map_infobar_layout);
        mLayoutContent.setOnClickListener(this);
        mTvPoiName = (TextView) mLayoutInfoBar.findViewById(R.id.poi_map_infobar_tv_name_cn);
        mTvPoiEnName = (TextView) mLayoutInfoBar.findViewById(R.id.poi_map_infobar_tv_name_en);
        mTvCategoryName = (TextView) mLayoutInfoBar.findViewById(R.id.poi_map_infobar_tv_name_category);
        image = (FrescoImageView) mLayoutInfoBar.findViewById(R.id.poi_map_infobar_iv_icon);
        rate = (RatingView) mLayoutInfoBar.findViewById(R.id.poi_map_infobar_ratingview);
        btnLocation = mAct.findViewById(R.id.poi_map_location_bar);
        btnLocation.setVisibility(View.VISIBLE);
        btnLocation.setOnClickListener(this);
        // In these two states the info bar stays hidden and a separate get-path button is shown
        // instead. The current item is taken from mAct.content.get(0), so content must hold at
        // least one item or this throws.
        if (mAct.isSinglePoiState() || mAct.isHotleState()) {
            hideInfoBar();
            mAct.findViewById(R.id.poi_map_location_bar).startAnimation(QaAnimUtil.getFloatViewBottomSlideInAnim());
            mAct.findViewById(R.id.tv_getpath_btn).setAnimation(QaAnimUtil.getFloatViewBottomSlideInAnim());
            mAct.findViewById(R.id.tv_getpath_btn).setVisibility(View.VISIBLE);
            mAct.findViewById(R.id.tv_getpath_btn).setOnClickListener(this);
            mCurrItem = mAct.content.get(0);
        }
        // Map utility setup happens before the sensor manager is fetched, so nothing in it may
        // rely on mSensorManager.
        maputil.init(0);

        //实例化传感器
        mSensorManager = (SensorManager) mAct.getSystemService(Activity.SENSOR_SERVICE);
    }

    protected void registOrientationSensor() {
        // Uses the orientation sensor type at the game-rate delay.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    protected void unRegistOrientationSensor() {

        LogMgr.e(TAG, "unRegistOrientationSensor");
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                break;
        }
    }

    /**
     * 装载地图
     */
    protected abstract void loadMap();

    /**
     * Only the sensor is released here; the location listener stays registered until onStop.
     */
    public void onPause() {
        // 移除掉传感器
        unRegistOrientationSensor();
    }

    public void onStop() {
        // Any failure while removing the listener is swallowed and only logged in debug builds.
        try {
            QaApplication.getLocationUtil().removeQyerLocationListener(callback);
        } catch (Exception e) {
            if (LogMgr.isDebug())
                LogMgr.d(this.getClass().getSimpleName(), "onStop unRegisterLocationInterval exception");
        }
    }

    public void onDestory() {

    }

    @Override
    public void onClick(View v) {
        //1，执行infobarbar里面内容
        //1)点击 Path操作，弹出地图选择对话框
        //2）点击 信息详情, 根据当前得到的数据内容，启动相应的Detail信息

        switch (v.getId()) {
            case R.id.poi_map_infobar_layout:
            case R.id.tv_right_arrow:
                startActivityByPoiDetail();
                break;

            case R.id.poi_map_infobar_layout_path:
            case R.id.tv_getpath_btn:
                // Any click inside the dialog dismisses it and opens an external map app for
                // mCurrItem. If that launch throws, the code falls back to the Google Maps web
                // page for the same item.
                dialog = QaDialogUtil.getMapDialog(mAct, new QaBaseDialog.OnViewClickListener() {
                    @Override
                    public void onViewClick(QaBaseDialog dialog, View v) {
                        dialog.dismiss();
                        try {
                            MapUtil.startMapApp(mAct, mCurrItem);
                        } catch (Exception e) {
                            if (LogMgr.isDebug()) {
                                LogMgr.e("start map faild!");
                            }
                            MapUtil.startGoogleMapWeb(mAct, mCurrItem);
                        }
                    }
                });
                dialog.show();
                break;

            case R.id.poi_map_location_bar:
                doGetLocation();
                break;

        }

    }


    /**
     * 判断是否沿路路线
     */
    protected abstract void showCityRoute();

    /**
     * 选择当前位置
     */
    protected abstract void selectPosition(int mCurrPosition);

    /**
     * 更新Info的界面显示操作信息
     */
    protected void updatePoiInfoView(PoiDetail poiDetail) {

        // The title falls back to the English name when the Chinese one is empty (see
        // getTitleDisplayString).
        mTvPoiName.setText(getTitleDisplayString(poiDetail));
        mTvPoiEnName.setText(poiDetail.getEnglishname());

        // With an empty count the line is hidden. A numeric value such as "120" is shown as
        // "120人去过", and any other text is shown as it is.
        if (TextUtil.isEmpty(poiDetail.getBeentocounts())) {
            mTvCategoryName.setVisibility(View.GONE);
        } else if (TextUtil.isNumeric(poiDetail.getBeentocounts())) {
            mTvCategoryName.setVisibility(View.VISIBLE);
            mTvCategoryName.setText(poiDetail.getBeentocounts() + "人去过");
        } else {
            mTvCategoryName.setVisibility(View.VISIBLE);
            mTvCategoryName.setText(poiDetail.getBeentocounts());
        }

        image.resize(poiDetail.getPhoto(), size, size);

        // The rating and path views depend on the activity state. Country state hides both.
        // POI-list state hides the rating when the grade is 0. Near-hotel state hides it when
        // city_id is empty. Every other state shows both.
        if (mAct.isCountryState()) {
            rate.setVisibility(View.GONE);
            mTvPath.setVisibility(View.GONE);
        } else if (mAct.isPoiListState()) {
            if (poiDetail.getGrade() == 0) {
                rate.setVisibility(View.GONE);
            } else {
                rate.setVisibility(View.VISIBLE);
                rate.setRating(poiDetail.getGrade());
            }
            mTvPath.setVisibility(View.VISIBLE);
        } else if (mAct.isNearHotleState()) {
            if (TextUtil.isEmpty(poiDetail.getCity_id())) {
                rate.setVisibility(View.GONE);
            } else {
                rate.setVisibility(View.VISIBLE);
                rate.setRating(poiDetail.getGrade());
            }
            mTvPath.setVisibility(View.VISIBLE);
        } else {
            mTvPath.setVisibility(View.VISIBLE);
            rate.setVisibility(View.VISIBLE);
            rate.setRating(poiDetail.getGrade());
        }
    }


    /**
     * 显示infobar
     */
    protected void showInfoBar() {
        // In single-POI or hotel state this hides the bar instead of showing it. Otherwise the
        // slide-in plays only when the bar is not already visible, so repeated calls do not replay
        // it.
        if (mAct.isSinglePoiState() || mAct.isHotleState())
            hideInfoBar();
        else {
            if (mLayoutInfoBar.getVisibility() != View.VISIBLE) {
                mLayoutInfoBar.setAnimation(QaAnimUtil.getFloatViewBottomSlideInAnim());
                mLayoutInfoBar.setVisibility(View.VISIBLE);
                mAct.findViewById(R.id.poi_map_location_bar).startAnimation(QaAnimUtil.getFloatViewBottomSlideInAnim());
            }
        }
    }

    /**
     * 隐藏infobar
     */
    protected void hideInfoBar() {
        LogMgr.i(TAG, "hideInfoBar:" + (mLayoutInfoBar.getVisibility() == View.VISIBLE));
        if (mLayoutInfoBar.getVisibility() == View.VISIBLE) {
            // The animation slides 200 pixels down over 300 ms with acceleration. It runs on the
            // ll_bottom container, so the whole bottom area moves together. Because fillAfter is
            // false, the container snaps back once it ends, which is when the bar is set to GONE.
            TranslateAnimation outAnim = new TranslateAnimation(0, 0, 0, 200);
            outAnim.setInterpolator(new AccelerateInterpolator());
            outAnim.setDuration(300);
            outAnim.setFillAfter(false);

            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLayoutInfoBar.setVisibility(View.GONE);
                }

            });
            //动画的承载布局的布局控件
            mAct.findViewById(R.id.ll_bottom).startAnimation(outAnim);
        }
    }

    /**
     * The button always switches to its progress state first. With no stored location, the
     * callback is registered with 2 * 1000 = 2000 as the interval argument. Otherwise, after 500
     * ms the button is restored and the map moves to the stored location without asking for a new
     * fix.
     */
    protected void doGetLocation() {
        if (LogMgr.isDebug())
            LogMgr.i("doGetLocation()");
        showLocationBtnProgress();
        if (mcurrentlocation == null) {
            QaApplication.getLocationUtil().setQyerLocationListener(callback, 2 * 1000);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLocationBtnFinish(); // 刷新定位按钮
                    moveToLocation();
                }
            }, 500);
        }
    }

    /**
     * Called from the callback after mcurrentlocation is set and before the button shows its
     * finished state.
     */
    protected abstract void onLocationSucceed();

    protected abstract void onLocationfailed();

    /**
     * Called by doGetLocation's delayed runnable only when a location is already stored.
     */
    protected abstract void moveToLocation();

    /**
     * 点击定位后，出现进度条
     */
    protected void showLocationBtnProgress() {
        // Swaps the location icon for the progress indicator inside btnLocation.
        View progressBar = btnLocation.findViewById(R.id.location_progress);
        btnLocation.findViewById(R.id.poi_map_iv_my_location).setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void showLocationBtnErro() {
        View progressBar = btnLocation.findViewById(R.id.location_progress);
        ImageView location_img = ((ImageView) btnLocation
                .findViewById(R.id.poi_map_iv_my_location));
        // Restores the plain location icon, unlike showLocationBtnFinish, which sets the finished
        // icon.
        location_img.setImageResource(R.drawable.ic_map_location);
        location_img.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 定位--图标改变，1，去除progressBar 2，更换定位图标的ic_map_location为ic_map_location_finish
     */
    protected void showLocationBtnFinish() {
        View progressBar = btnLocation.findViewById(R.id.location_progress);
        ImageView location_img = ((ImageView) btnLocation
                .findViewById(R.id.poi_map_iv_my_location));
        location_img.setImageResource(R.drawable.ic_map_location_finish);
        location_img.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 设置需要显示的Tag
     */
    protected static String getTitleDisplayString(final PoiDetail mItem) {
        // A null item yields an empty title rather than null.
        if (mItem != null) {
            String cnName = mItem.getChinesename();
            if (TextUtils.isEmpty(cnName)) {
                return mItem.getEnglishname();
            } else {
                return cnName;
            }
        }
        return ("");
    }

    /**
     * 根据当前选中的mCurrItem，来确定启动For时Activity
     */
    protected void startActivityByPoiDetail() {
        // Nothing opens until a current item has been chosen.
        if (mCurrItem == null)
            return;
        // In country state the item's id is treated as a city id and opens the city detail screen.
        if (mAct.isCountryState()) {
            CityDetailActivity.startActivity(mAct, String.valueOf(mCurrItem.getId()));
        } else {

            /**
             * 酒店列表地图页：使用city_id来区分，若不为空则进入Poi详情，否则进入酒店预订页。
             */
            if (mAct.isNearHotleState()) {
                // Entries with a city_id open the POI detail. For the rest, a "Hoteldetail" event
                // is logged, and the booking page opens with the item's URL only when
                // UmengAgent.isWebHotel() is true; otherwise nothing is started.
                if (!TextUtil.isEmpty(mCurrItem.getCity_id())) {
                    PoiDetailActivity.startActivity(mAct, mCurrItem.getId() + "");
                } else {
                    UmengAgent.onEvent(mAct, "Hoteldetail");
                    if (UmengAgent.isWebHotel())
                        BookingHotelActivity.startActivity(mAct, mCurrItem.getQyerurl());
                }
            } else {
                PoiDetailActivity.startActivity(mAct, String.valueOf(mCurrItem.getId()));
            }
        }
    }

    protected abstract void moveToCurrPois();

    protected abstract void handleLocationChanged();

}
