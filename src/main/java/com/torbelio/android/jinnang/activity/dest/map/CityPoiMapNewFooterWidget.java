/*
 * Shows a swipeable strip of POI cards under the city map and keeps it in step with the map, and
 * tracks the user's own position on that map. Each selected page highlights the map marker at the
 * same index, and card clicks open a detail page, a booking page, navigation or the widget's click
 * callback. Tapping the location bar registers for location updates. The first successful fix is
 * stored, drawn as an animated overlay rotated by the orientation sensor, and sent to an HTTP
 * lookup that resolves the user's city. A matching city reloads the map at the user's position,
 * and any other city brings up a confirm dialog offering to switch. The host activity must be
 * CityPoiMapNewActivity, because it is cast to that type throughout.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.adapter.dest.MapPoiInfoAdapter;
import com.torbelio.android.jinnang.bean.dest.CityDetail;
import com.torbelio.android.jinnang.bean.map.MapDetail;
import com.torbelio.android.jinnang.bean.map.QaMapOverlayItem;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MapHttpUtil;
import com.torbelio.android.jinnang.utils.LocationUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.map.QyerLocationOverlay;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.SensorEventListenerProxy;
import org.osmdroid.util.GeoPoint;

import rx.functions.Action1;

/**
 * Acts as its own location and sensor listener. onStop detaches both, so updates resume only after
 * the location bar is tapped again.
 */
public class CityPoiMapNewFooterWidget extends ExLayoutWidget implements LocationUtil.QyerLocationListener, SensorEventListener {

    private QyerLocationOverlay mDirectedOverlay;
    private SensorEventListenerProxy mSensorListener = null;
    /**
     * Only the first fix with error code 0 is stored here and it is never replaced. Later fixes
     * move the overlay and update the adapter but leave this value alone.
     */
    private AMapLocation mLocation; //location at first
    private SensorManager mSensorManager;

    private MapPoiInfoAdapter mAdapter;

    private ViewPager mViewPager;
    private View mRlBottom;
    private String mLocationCityName;//定位到的城市名称
    /**
     * Starts as "" so the TextUtil.isEmpty checks read it as "city not resolved yet" until the
     * lookup response fills it.
     */
    private String mLocationCityId = "";//定位到的城市ID
    private View mLocationBar;
    private ProgressBar mLocationProgress;
    private ImageView mIvLocation;
    /**
     * Kept so showMoveToLocationDialog can see that a confirm dialog is already on screen and
     * avoid stacking a second one.
     */
    private QaConfirmDialog dialog;
    /**
     * Held so onStop can abort the city lookup when the activity is finishing.
     */
    private QyerRequest<CityDetail> request;

    public CityPoiMapNewFooterWidget(Activity activity) {
        super(activity);
        // Fetched once. It is handed to each SensorEventListenerProxy created in addDirectionLay.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected View onCreateView(Activity activity, Object... objects) {
        // With a null root, the layout params declared on the XML root element are not applied at
        // inflation.
        View view = activity.getLayoutInflater().inflate(R.layout.view_city_poi_map_footer, null);

        initContentView(view);

        return view;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only orientation events are used, and they are ignored until the overlay exists.
        // values[DATA_X] is the azimuth in degrees, which becomes the arrow bearing, and
        // invalidating the map redraws the arrow.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            if (mDirectedOverlay != null) {
                float x = event.values[SensorManager.DATA_X];
                mDirectedOverlay.setBearing(x);
                ((CityPoiMapNewActivity) getActivity()).getMapView().invalidate();
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The request is aborted only when the activity is finishing, so a stop caused by
        // backgrounding lets a pending city lookup complete.
        if (isActivityFinishing()) {
            JoyHttp.abort(request);
        }
        // Nulling the proxy lets addDirectionLay create and start a fresh one on the next fix.
        if (mSensorListener != null) {
            mSensorListener.stopListening();
            mSensorListener = null;
        }
        QaApplication.getLocationUtil().removeQyerLocationListener(this);
    }

    private void initContentView(View view) {
        initViewPager(view);
        initLocationBar(view);
        mRlBottom = view.findViewById(R.id.rlBottom);
    }

    /**
     * Replaces the cards and city name. The location bar stays visible only while the list is
     * non-empty, because the relocate action is offered only alongside results.
     */
    public void invaladate(List<MapDetail> listResult, String cityName) {
        mAdapter.setData(listResult);
        mAdapter.setCityName(cityName);
        mAdapter.notifyDataSetChanged();
        if (CollectionUtil.isEmpty(listResult)) {
            ViewUtil.goneView(mLocationBar);
        } else {
            ViewUtil.showView(mLocationBar);
        }
    }


    private void initViewPager(View view) {
        mAdapter = new MapPoiInfoAdapter();
        mViewPager = (ViewPager) view.findViewById(R.id.vpContent);
        final View flRoot = view.findViewById(R.id.flRootDiv);
        // Adds a 10dp gap, converted to pixels, between adjacent cards.
        mViewPager.setPageMargin(DensityUtil.dip2px(10));

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((CityPoiMapNewActivity) getActivity()).changeOverlayItemStatus((QaMapOverlayItem) ((CityPoiMapNewActivity) getActivity()).getOsmIconOverlay().getItem(position));

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Redraws the root container on every scroll frame, so its content is repainted
                // while pages slide.
                flRoot.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //点击跳转poi详情页或订房列表页
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(int position, View clickView) {
                // A null item (for example an out-of-range position) ignores the click.
                MapDetail info = (MapDetail) mAdapter.getItem(position);
                if (info == null) {
                    return;
                }
                if (clickView.getId() == R.id.ll_infor_content) {
                    // A card with no price opens the POI detail by id. A card with a price opens
                    // hotel booking with its URL.
                    if (TextUtil.isEmpty(info.getPrice())) {
                        PoiDetailActivity.startActivity(getActivity(), info.getId());
                    } else {
                        BookingHotelActivity.startActivity(getActivity(), info.getUrl());
                    }
                } else if (clickView.getId() == R.id.rlNavigationDiv) {
                    showNavigationDialog(info.getLocation(), info.getTitleName());
                } else if (clickView.getId() == R.id.rlPlantoDiv) {
                    // The plan-to click is passed up to whoever listens to this widget.
                    callbackWidgetViewClickListener(clickView);
                }
            }
        });
    }

    private void initLocationBar(View view) {
        mLocationProgress = (ProgressBar) view.findViewById(R.id.location_progress);
        mIvLocation = (ImageView) view.findViewById(R.id.poi_map_iv_my_location);
        mLocationBar = view.findViewById(R.id.poi_map_location_bar);
        mLocationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAgent.onEvent(getActivity(), "CityMap_relocate");
                // On Android 6.0+ a denied fine-location permission is requested with code 0, and
                // the method returns without locating. The user has to tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    List<String> permissions = new ArrayList<String>();
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    getActivity().requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
                    return;
                }
                // Handles three states. With no fix yet, the spinner is shown. With a fix but no
                // city, the lookup starts. With both, the map reloads at the user's position if
                // the cities match, and otherwise the switch dialog appears.
                if (mLocation == null) {
                    showLocationLoading();
                } else {
                    if (TextUtil.isEmpty(mLocationCityId)) {
                        exeLocationCity();
                    } else {
                        if (((CityPoiMapNewActivity) getActivity()).getCityId().equals(mLocationCityId)) {
                            ((CityPoiMapNewActivity) getActivity()).setLocationAndLoadMap(mLocationCityId, mLocationCityName, mLocation.getLatitude() + "", mLocation.getLongitude() + "");
                        } else {
                            showMoveToLocationDialog(mLocationCityName);
                        }
                    }
                }

                // Registered on every tap that passes the permission check, including the one that
                // only showed the spinner, so the first fix arrives through onLocationSuccess.
                QaApplication.getLocationUtil().setQyerLocationListener(CityPoiMapNewFooterWidget.this, 2000L);
            }
        });
        // Hidden until invaladate receives a non-empty list.
        ViewUtil.goneView(mLocationBar);
    }

    private void showLocationLoading() {
        ViewUtil.showView(mLocationProgress);
        ViewUtil.goneView(mIvLocation);
    }

    private void showLocationFinish() {
        ViewUtil.goneView(mLocationProgress);
        ViewUtil.showView(mIvLocation);
        mIvLocation.setImageResource(R.drawable.bg_map_location_finish);
    }

    /**
     * Six animation frames, cycled by mIconRefresh.
     */
    private int[] mLocationIcon = {R.drawable.ic_map_location1, R.drawable.ic_map_location2,
            R.drawable.ic_map_location3, R.drawable.ic_map_location4, R.drawable.ic_map_location5,
            R.drawable.ic_map_location6};
    private int mIconPosition = 0;

    @Override
    public void onLocationSuccess(AMapLocation event) {
        //定位成功的监听
        if (event.getErrorCode() == 0) {
            // Only the first good fix is kept, and it swaps the spinner for the finished icon.
            if (mLocation == null) {
                mLocation = event;
                showLocationFinish();
            }
            addDirectionLay(event);
            mAdapter.setCurrentLocation(event);
            // The lookup repeats on each fix until a response has set the city id.
            if (TextUtil.isEmpty(mLocationCityId)) {
                exeLocationCity();
            }
        }
    }

    @Override
    public void onLocationFailed(int errorCode) {
        //定位失败的监听
    }

    /**
     * The first call creates the overlay, adds it to the map and starts the icon animation. Later
     * calls only move it. Any exception is printed and swallowed, leaving the map as it was.
     */
    private void addDirectionLay(AMapLocation location) {
        try {
            double ltd = location.getLatitude();
            double lgd = location.getLongitude();
            GeoPoint gp = new GeoPoint(ltd, lgd);
            if (mDirectedOverlay != null) {
                mDirectedOverlay.setLocation(gp);
            } else {
                mDirectedOverlay = new QyerLocationOverlay(getActivity(), new OsmResourceImpl(getActivity()));
                mDirectedOverlay.setEnabled(true);
                mDirectedOverlay.setIcon(R.drawable.ic_map_location1);
                mDirectedOverlay.setLocation(gp);

                ((CityPoiMapNewActivity) getActivity()).getMapView().getOverlays().add(mDirectedOverlay);
                ((CityPoiMapNewActivity) getActivity()).getMapView().postDelayed(mIconRefresh, 200);

            }
            ((CityPoiMapNewActivity) getActivity()).getMapView().invalidate();
            // The sensor proxy is created and started whenever none is listening.
            if (mSensorListener == null) {
                // The proxy delivers orientation events to onSensorChanged at UI rate.
                mSensorListener = new SensorEventListenerProxy(mSensorManager);
                mSensorListener.startListening(CityPoiMapNewFooterWidget.this, Sensor.TYPE_ORIENTATION, SensorManager.SENSOR_DELAY_UI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Cycles the location icon frames every 200ms while the overlay exists
    private Runnable mIconRefresh = new Runnable() {
        @Override
        public void run() {
            if (getActivity().isFinishing() || mDirectedOverlay == null) {
                return;
            }
            mIconPosition++;
            // Wraps after the last frame. With six frames, index 5 increments to 6, which resets
            // to 0.
            if (mIconPosition > mLocationIcon.length - 1) {
                mIconPosition = 0;
            }
            mDirectedOverlay.setIcon(mLocationIcon[mIconPosition]);
            ((CityPoiMapNewActivity) getActivity()).getMapView().postDelayed(mIconRefresh, 200);
        }
    };

    /**
     * Sends the stored fix's latitude and longitude as strings, so mLocation must already be set.
     * Both callers reach this only after a fix is stored.
     */
    private void exeLocationCity() {
        request = QyerReqFactory.newGet(HttpApi.URL_NEAR_MAP_CITYINFO, CityDetail.class,
                MapHttpUtil.getLocationCity(mLocation.getLatitude() + "", mLocation.getLongitude() + ""), MapHttpUtil.getBaseHeader());

        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<CityDetail>() {
                                                                       @Override
                                                                       public void call(CityDetail cityDetail) {
                                                                           // These are stored before the comparison, so later
                                                                           // taps on the location bar skip the lookup and
                                                                           // compare directly.
                                                                           mLocationCityId = cityDetail.getCity_id();
                                                                           mLocationCityName = cityDetail.getCnname();
                                                                           // When the resolved city is the one already shown,
                                                                           // the map reloads at the user's position and the
                                                                           // camera centres on the location overlay.
                                                                           if (((CityPoiMapNewActivity) getActivity()).getCityId().equals(mLocationCityId)) {
                                                                               ((CityPoiMapNewActivity) getActivity()).setLocationAndLoadMap(mLocationCityId, mLocationCityName, mLocation.getLatitude() + "", mLocation.getLongitude() + "");
                                                                               ((CityPoiMapNewActivity) getActivity()).getMapControl().moveCameraToPosition(mDirectedOverlay, true);
                                                                           } else {
                                                                               // Reached when the user is in a different city than
                                                                               // the one on screen.
                                                                               showMoveToLocationDialog(mLocationCityName);
                                                                           }
                                                                       }
                                                                   },
                new QyerErrorAction() {
                    // Both error overrides only delegate to QyerErrorAction, so its default
                    // handling applies.
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError joyError) {
                        super.call(joyError);
                    }
                });
    }

    private void showMoveToLocationDialog(final String cityName) {
        // Skips showing the dialog when the activity is finishing or a dialog is already up, so
        // repeated lookups cannot pile dialogs on top of each other.
        if (isActivityFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        // The dialog text uses the cityName argument, but the confirm action reads the fields, so
        // it uses whatever city is stored when the user confirms.
        dialog = QaDialogUtil.getConfirmDialog(getActivity(),
                "您不在当前城市，是否跳转到" + cityName + "地图", new QaBaseDialog.OnViewClickListener() {

                    @Override
                    public void onViewClick(QaBaseDialog dialog, View v) {
                        ((CityPoiMapNewActivity) getActivity()).setLocationAndLoadMap(mLocationCityId, mLocationCityName, mLocation.getLatitude() + "", mLocation.getLongitude() + "");
                        ((CityPoiMapNewActivity) getActivity()).getMapControl().moveCameraToPosition(mDirectedOverlay, true);
                        // This dialog is the callback's parameter, which shadows the field of the
                        // same name.
                        dialog.dismiss();
                    }
                });
        dialog.show();

    }

    /**
     * Tries a map app at the card's coordinates first. Any exception falls back to
     * startGoogleMapWeb with only the name. For example, a null location throws inside the try
     * block and takes that fallback path.
     */
    private void showNavigationDialog(final Location location, final String name) {
        QaDialogUtil.getMapDialog(getActivity(), new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
                try {
                    com.rentalor.util.MapUtil.startMapApp(getActivity(), location.getLatitude(), location.getLongitude(), name);
                } catch (Exception e) {
                    e.printStackTrace();
                    com.rentalor.util.MapUtil.startGoogleMapWeb(getActivity(), name);
                }
            }
        }).show();
    }

    /**
     * Returns null until the first successful fix creates the overlay.
     */
    public QyerLocationOverlay getDirectedOverlay() {
        return mDirectedOverlay;
    }

    public MapPoiInfoAdapter getAdapter() {
        return mAdapter;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public View getBottombar() {
        return mRlBottom;
    }

}
