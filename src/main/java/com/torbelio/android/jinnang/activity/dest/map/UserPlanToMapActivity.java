/*
 * Shows the signed-in user's want-to-go places for a city on a Mapbox map. startActivity packs the
 * city and category ids into the intent. When the map is ready, its style loads, the marker bitmap
 * is added to it and a SymbolManager is built on it; only then is the places request sent. The
 * reply becomes one symbol per place, and the camera moves to the first place. The SymbolManager
 * is set in the style callback and read by invalidateMarks, so the request must not start before
 * that callback runs.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.dest.CityFootprintPoi;
import com.torbelio.android.jinnang.bean.user.FootprintPoi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The places of a city that the signed-in user wants to go to (of a category when one is given), as marks on the
 * map; the camera goes to the first of them.
 */
public class UserPlanToMapActivity extends MapBaseActivity {

    /**
     * Key the marker bitmap is registered under in the style; every symbol names this same key as
     * its icon, so both must match or the symbols draw no icon.
     */
    private static final String MARK_IMAGE = "planto";

    /**
     * Null until the style callback runs; invalidateMarks calls it without a check, which holds
     * only because the request is launched from that callback.
     */
    private SymbolManager mSymbolManager;

    /**
     * The extras are read back by executeGetPlantoPois under the same keys, so a key renamed here
     * must be renamed there too.
     */
    public static void startActivity(Activity activity, String cityName, String categoryId, String cityId) {
        Intent intent = new Intent(activity, UserPlanToMapActivity.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("cityId", cityId);
        activity.startActivity(intent);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        super.onMapReady(mapboxMap);
        // Style loading is asynchronous, so the image, the symbol manager and the request all live
        // in its callback; a symbol therefore never names an image the style lacks.
        mapboxMap.setStyle(new Style.Builder().fromUri(DeviceCons.MAPBOX_STYLE2), style -> {
            style.addImage(MARK_IMAGE, BitmapFactory.decodeResource(getResources(), mark[0]));
            mSymbolManager = new SymbolManager(mapView, mapboxMap, style);
            // Lets markers of places close together overlap instead of hiding one another.
            mSymbolManager.setIconAllowOverlap(true);
            executeGetPlantoPois();
        });
    }

    private void executeGetPlantoPois() {
        // getStringExtra gives null for an extra that was never put, so a caller passing no
        // category sends a null category id.
        QyerRequest<CityFootprintPoi> request = QyerReqFactory.newGet(UserHtpUtil.URL_USER_WANTGO_POI, CityFootprintPoi.class,
                UserHtpUtil.getWantGoPoisList(QaApplication.getUserManager().getUserId(), getIntent().getStringExtra("cityId"),
                        getIntent().getStringExtra("categoryId")), UserHtpUtil.getBaseHeader());
        // A reply reaches invalidateMarks; a failed request goes to QyerErrorAction and no marks
        // are drawn.
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<CityFootprintPoi>() {
                    @Override
                    public void call(CityFootprintPoi result) {
                        invalidateMarks(result.getPoi_list());
                    }
                }, new QyerErrorAction());
    }

    private void invalidateMarks(List<FootprintPoi> pois) {
        // No places, or an activity already closing, leaves the map empty and the camera where it
        // was.
        if (pois == null || pois.isEmpty() || isFinishing()) {
            return;
        }
        List<SymbolOptions> marks = new ArrayList<>();
        for (FootprintPoi poi : pois) {
            // Point.fromLngLat takes longitude first, while LatLng below takes latitude first. For
            // a place at lat 35.6 and lng 139.7, this is fromLngLat(139.7, 35.6) but LatLng(35.6,
            // 139.7).
            marks.add(new SymbolOptions().withGeometry(Point.fromLngLat(poi.getLng(), poi.getLat()))
                    .withIconImage(MARK_IMAGE).withIconSize(1f).withTextTransform(String.valueOf(poi.getId())).withDraggable(false));
        }
        // All marks are created in one batch rather than one call per place.
        mSymbolManager.create(marks);
        // Centres on the first place of the reply at zoom 12, even if other places lie outside
        // that view.
        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(pois.get(0).getLat(), pois.get(0).getLng())).zoom(12).build();
        mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }
}
