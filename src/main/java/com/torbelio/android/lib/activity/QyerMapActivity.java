/*
 * Gives map screens a full-screen RelativeLayout holding an osmdroid MapView, with the screen's
 * own content layered on top. getMapContent builds the layout and the map lazily and is the only
 * place mapView is set. setMapContent adds the content and makes the layout the activity's view.
 * initMap then sets the tile source, falling back to the default Google source when given null,
 * scales tiles to screen density, stops zoom below level 3 and enables multi-touch.
 */
package com.torbelio.android.lib.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.lib.map.GoogleTileSource;
import com.torbelio.android.lib.map.QyerMapOverlayItem;
import com.torbelio.android.lib.map.QyerMapUtil;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.events.MapListener;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.views.MapView;

/**
 * <br>
 * 类描述: 地图Activity. <br>
 * 功能详细描述: 需要地图的请继承该Acitivity
 */
public abstract class QyerMapActivity extends QyerActivity implements MapListener {

    /**
     * 可以被覆盖.
     */
    public RelativeLayout getMapContent() {
        // Later calls return the cached layout, so the container and its map are created only
        // once.
        if (contentView != null) {
            return contentView;
        }
        contentView = new RelativeLayout(this);
        contentView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mapView = new MapView(this, new DefaultResourceProxyImpl(this));
        contentView.addView(mapView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return contentView;
    }

    /**
     * 设置内容
     *
     * @param layoutId
     */
    public void setMapContent(int layoutId) {
        setMapContent(ViewUtil.inflateLayout(layoutId));
    }

    public void setMapContent(View view) {
        // Goes through getMapContent so the map exists first. The view is added after the MapView
        // at full size, so it draws above the map.
        contentView = getMapContent();
        contentView.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.setContentView(contentView);
    }

    public void addSubView(View contentView, LayoutParams param) {
        // The parameter shadows the field, hence this.contentView. Both addSubView forms need
        // getMapContent or setMapContent to have run first, since the field is null until then.
        this.contentView.addView(contentView, param);
    }

    public void addSubView(View view, int index, LayoutParams param) {
        contentView.addView(view, index, param);
    }

    /**
     * 初始化地图
     *
     * @param tileSource 地图图片型
     */
    public void initMap(ITileSource tileSource) {
        // Returns quietly if getMapContent has not built the map yet.
        if (mapView == null) {
            return;
        }
        if (tileSource != null) {
            mapView.setTileSource(tileSource);
        } else {
            GoogleTileSource source = GoogleTileSource
                    .getDefultGoogleTileSource();
            mapView.setTileSource(source);
        }
        mapView.setTilesScaledToDpi(true);
        mapView.setMinZoomLevel(3);
        mapView.setMultiTouchControls(true);
    }

    public MapView getMapView() {
        return mapView;
    }

    float touchx;
    float touchy;

    private boolean ontouch(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchx = event.getX();
            touchy = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (QyerMapUtil.compareFloatData(touchx, event.getX()) && QyerMapUtil.compareFloatData(touchy, event.getY())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Set only inside getMapContent.
     */
    MapView mapView;

    RelativeLayout contentView = null;
    private QyerMapOverlayItem selectMark;
}
