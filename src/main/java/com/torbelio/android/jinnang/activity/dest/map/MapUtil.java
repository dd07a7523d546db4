package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;
import com.torbelio.android.jinnang.bean.dest.PoiMapDetail;
import com.torbelio.android.jinnang.bean.onway.RouteRecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * The map page's markers (an icon set chosen by the page's poi type, one icon per category) and its conversions of
 * route and map data into places, and the hand-over of a place to a map app.
 */
public class MapUtil {

    private int typeIcon;
    private int selectIcon;

    /** Chooses the icon set of a poi type ({@link MapActivity#MAP_POI_TYPE_NORMAL} and the others). */
    public void init(int poiType) {
        switch (poiType) {
            case MapActivity.MAP_POI_TYPE_ACTIVITY:
                typeIcon = R.drawable.ic_map_mark_action;
                selectIcon = R.drawable.ic_map_mark_action_select;
                break;
            case MapActivity.MAP_POI_TYPE_FOOD:
                typeIcon = R.drawable.ic_map_mark_food;
                selectIcon = R.drawable.ic_map_mark_food_select;
                break;
            case MapActivity.MAP_POI_TYPE_HOTLE:
                typeIcon = R.drawable.ic_map_mark_hotel;
                selectIcon = R.drawable.ic_map_mark_hotel_select;
                break;
            case MapActivity.MAP_POI_TYPE_SHOPPING:
            case MapActivity.MAP_POI_TYPE_SHOPPING_ACTIVTY:
                typeIcon = R.drawable.ic_map_mark_shoping;
                selectIcon = R.drawable.ic_map_mark_shoping_select;
                break;
            default:
                typeIcon = R.drawable.ic_map_mark_poi;
                selectIcon = R.drawable.ic_map_mark_poi_select;
                break;
        }
    }

    /** The marker of a place by its category: the page's own place (4, 5) stands out, the others show their kind. */
    public int getMarkerIcon(int cateid) {
        switch (cateid) {
            case 4:
            case 5:
                return selectIcon;
            case MapActivity.POI_SCENIC:
                return R.drawable.ic_map_mark_poi;
            case MapActivity.POI_FOOD:
                return R.drawable.ic_map_mark_food;
            case MapActivity.POI_SHOPPING:
                return R.drawable.ic_map_mark_shoping;
            case MapActivity.POI_ACTION:
                return R.drawable.ic_map_mark_action;
            default:
                return typeIcon;
        }
    }

    /** The places of a route, each marked as one of the route (category 2). */
    public static List<PoiDetail> Route2Detail(List<RouteRecommend> route) {
        List<PoiDetail> list = new ArrayList<>();
        for (RouteRecommend item : route) {
            PoiDetail poi = new PoiDetail();
            poi.setId(NumberUtil.parseInt(item.getPoi_id(), 0));
            poi.setChinesename(item.getChinese_name());
            poi.setEnglishname(item.getEnglish_name());
            poi.setLat(item.getLat());
            poi.setLng(item.getLon());
            poi.setGrade(item.getGrade());
            poi.setPhoto(item.getPhoto());
            poi.setRecommend(item.getRecommend());
            poi.setCateid(2);
            list.add(poi);
        }
        return list;
    }

    public static List<String> getDetailId(List<PoiDetail> list) {
        List<String> ids = new ArrayList<>();
        for (PoiDetail poi : list) {
            ids.add(String.valueOf(poi.getId()));
        }
        return ids;
    }

    /** A place of the map data (name, id and position); null for one without a position. */
    public static PoiDetail getPoiDetailfromMapPoiDetail(PoiMapDetail item, boolean isCity) {
        if (item == null || TextUtil.isEmpty(item.getLat()) || TextUtil.isEmpty(item.getLon())) {
            return null;
        }
        PoiDetail poi = new PoiDetail();
        poi.setId(NumberUtil.parseInt(item.getId(), 0));
        poi.setChinesename(item.getCnname());
        poi.setEnglishname(item.getEnname());
        poi.setLat(item.getLat());
        poi.setLng(item.getLon());
        return poi;
    }

    /** Shows the place in a map app; throws when no app takes it. */
    public static void startMapApp(Activity activity, PoiDetail poi) {
        if (!com.rentalor.util.MapUtil.startMapApp(activity, Double.parseDouble(poi.getLat()), Double.parseDouble(poi.getLng()),
                QyerMapView.getTitleDisplayString(poi))) {
            throw new ActivityNotFoundException();
        }
    }

    public static void startGoogleMapWeb(Activity activity, PoiDetail poi) {
        com.rentalor.util.MapUtil.startGoogleMapWeb(activity, QyerMapView.getTitleDisplayString(poi));
    }
}
