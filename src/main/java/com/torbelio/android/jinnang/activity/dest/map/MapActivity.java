/*
 * Shows points of interest, cities or a route on a map inside one activity, chosen by an integer
 * map type that the static launchers put in the Intent along with type-specific extras. getData
 * reads that type and its extras into fields and builds a MapUtil. getNetData then either requests
 * POI, city, nearby-POI or nearby-hotel lists from the server or, for types whose data came in the
 * Intent, loads the map directly. Every path funnels converted PoiDetail objects into the shared
 * content list, after which LoadMap builds an OSMapView. Failures go through onErroAndExit, which
 * shows a toast and finishes the activity.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.MapNearHotle;
import com.torbelio.android.jinnang.bean.dest.MapNearPoi;
import com.torbelio.android.jinnang.bean.dest.NearPoiDetail;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;
import com.torbelio.android.jinnang.bean.dest.PoiMapDetail;
import com.torbelio.android.jinnang.bean.onway.RouteRecommend;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MapHttpUtil;
import com.torbelio.android.jinnang.utils.QaViewUtil;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerFragmentActivity;
import com.torbelio.android.lib.util.QyerLoadingUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 地图界面<br/>
 * {@link #INTENT_KEY_MAP_TYPE}<br/>
 *
 * 参见 {@link #INTENT_MAP_TYPE_ARRARY_POI} <br/>
 * 参见 {@link #INTENT_MAP_TYPE_POILIST} <br/>
 * 参见 {@link #INTENT_MAP_TYPE_CITYLIST}
 * 
 */

@Deprecated
public class MapActivity extends QyerFragmentActivity {

    /**
     * Holds the runtime class name as the log tag; it is assigned in onCreate, so it is null
     * before then.
     */
    String TAG;

    /** 存放需要传给地图的 poi 信息的key */
    static final String INTENT_KEY_MAP_DATA = "MAP_DATA";
    /** 传给地图的标题的key */
    static final String INTENT_KEY_MAP_NAME = "MAP_NAME";
    /** 传给地图的副标题的key */
    static final String INTENT_KEY_MAP_ENNAME = "MAP_ENNAME";

    /**
     * Key for the category id string; in the POILIST and CITY_ROUTE types the value "all" is
     * replaced by allCategory in getData.
     */
    static final String INTENT_KEY_MAP_CATEGORY = "MAP_CATEGORY";
    /** 线路数据的key */
    static final String INTENT_KEY_MAP_ROUTE = "MAP_ROUTE";

    /** 要执行的地图任务的类型 见下面 */
    static final String INTENT_KEY_MAP_TYPE = "MAP_TYPE";
    /** poi列表地图 */
    final static int INTENT_MAP_TYPE_ARRARY_POI = 1;
    /** poi地图（悬浮详情） **/
    final static int INTENT_MAP_TYPE_POILIST = 2;
    /** 国家获取城市详情地图 */
    final static int INTENT_MAP_TYPE_CITYLIST = 3;

    /** poi附近的相关poi **/
    final static int INTENT_MAP_TYPE_NEAR_POILIST = 4;
    /** poi附近的相关酒店 **/
    final static int INTENT_MAP_TYPE_NEAR_HOTLELIST = 5;
    /** 酒店 **/
    final static int INTENT_MAP_TYPE_HOTLE = 6;
    /**线路地图 */
    final static int INTENT_MAP_TYPE_CITY_ROUTE = 7;
    /**玩物指南地图 */
    final static int INTENT_MAP_TYPE_JN_READER = 8;

    /**
     * Key for the marker icon id that getData passes to MapUtil.init; it defaults to 0 when
     * absent.
     */
    final static String INTENT_POI_ICON_TYPE = "POI_ICON";
    /**
     * Carries the city id for the nearby-hotel type and is read back into cityId in getData.
     */
    final static String INTENT_POI_ICON_CITY = "POI_CITY";

    /**
     * Both color keys hold resource ids; a value of 0, the default, tells initTitleView to leave
     * that color unchanged.
     */
    final static String INTENT_VALUE_STATUSBAR_COLOR = "STATUSBAR_COLOR";
    final static String INTENT_VALUE_TITLE_COLOR = "TITLE_COLOR";
    /**
     * Key whose value is stored in from_key and exposed through getFrom_key.
     */
    final static String INTENT_HOTEL_FROM_KEY = "FROM_KEY";

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_NEAR_POILIST}
     */
    public static void startActivityForNearPoi(Activity activity, int titlecolor, int stutascolor, int icontype,
            PoiDetail detail, String cateid, String name) {
        // Asks the VM for a garbage collection before the map screen opens; it is only a hint and
        // does not block the launch.
        System.gc();

        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra(INTENT_KEY_MAP_NAME, name);
        // Overwrites the category on the caller's own PoiDetail before it is put in the Intent, so
        // the caller sees the change as well.
        detail.setCateid(5);
        intent.putExtra(INTENT_KEY_MAP_DATA, detail);

        intent.putExtra(INTENT_VALUE_STATUSBAR_COLOR, stutascolor);
        intent.putExtra(INTENT_VALUE_TITLE_COLOR, titlecolor);
        intent.putExtra(INTENT_POI_ICON_TYPE, icontype);
        // This category string becomes cateId and is sent with the nearby-POI request in
        // getNetData.
        intent.putExtra(INTENT_KEY_MAP_CATEGORY, cateid);
        intent.putExtra(INTENT_KEY_MAP_TYPE, INTENT_MAP_TYPE_NEAR_POILIST);
        activity.startActivity(intent);
    }

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_NEAR_HOTLELIST}
     */
    public static void startActivityForNearHotle(Activity activity, int titlecolor, int stutascolor, int icontype,
            PoiDetail detail, String cityid, String name, String fromkey) {
        System.gc();

        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra(INTENT_KEY_MAP_NAME, name);
        detail.setCateid(5);
        intent.putExtra(INTENT_KEY_MAP_DATA, detail);

        intent.putExtra(INTENT_VALUE_STATUSBAR_COLOR, stutascolor);
        intent.putExtra(INTENT_POI_ICON_TYPE, icontype);
        intent.putExtra(INTENT_VALUE_TITLE_COLOR, titlecolor);
        // The city id travels under the POI_CITY key, and getData reads it into cityId for the
        // nearby-hotel request.
        intent.putExtra(INTENT_POI_ICON_CITY, cityid);
        intent.putExtra(INTENT_HOTEL_FROM_KEY, fromkey);
        intent.putExtra(INTENT_KEY_MAP_TYPE, INTENT_MAP_TYPE_NEAR_HOTLELIST);
        activity.startActivity(intent);
    }

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_HOTLE}
     */
    public static void startActivityForHotel(Activity activity, PoiDetail poi) {
        System.gc();
        // Uses the English name as the title when the Chinese name is null or empty.
        String name = poi.getChinesename();
        if (TextUtils.isEmpty(name)) {
            name = poi.getEnglishname();
        }
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra(INTENT_KEY_MAP_DATA, poi);
        intent.putExtra(INTENT_KEY_MAP_NAME, name);
        // The hotel map always uses the fixed hotel title-bar and status-bar color resources.
        intent.putExtra(INTENT_VALUE_TITLE_COLOR, R.color.qa_bg_title_bar_main_hotel);
        intent.putExtra(INTENT_VALUE_STATUSBAR_COLOR, R.color.qa_bg_status_bar_main_hotel);
        intent.putExtra(INTENT_KEY_MAP_TYPE, INTENT_MAP_TYPE_HOTLE);
        activity.startActivity(intent);
    }

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_CITYLIST}
     */
    public static void startActivityForCountry(Activity activity, String countryId, String countryName) {
        System.gc();
        // Delegates with an empty English name, so the overload below adds no ENNAME extra and no
        // subtitle is shown.
        startActivityForCountry(activity, countryId, countryName, "");
    }

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_CITYLIST}
     */
    public static void startActivityForCountry(Activity activity, String countryId, String countryName, String countryEnName) {
        System.gc();
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra(INTENT_KEY_MAP_DATA, countryId);
        intent.putExtra(INTENT_KEY_MAP_NAME, countryName);
        intent.putExtra(INTENT_KEY_MAP_TYPE, INTENT_MAP_TYPE_CITYLIST);

        // ENNAME is put only when non-empty; getData tests hasExtra for it, so leaving it out
        // keeps subtitle null and gives the single-title bar.
        if (!TextUtil.isEmpty(countryEnName)) {
            intent.putExtra(INTENT_KEY_MAP_ENNAME, countryEnName);
        }
        activity.startActivity(intent);
    }

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_CITY_ROUTE}
     */
    public static void startActivityForCityRoute(Activity activity, String cityId, String cityName, ArrayList<RouteRecommend> route) {
        System.gc();
        Intent intent = new Intent(activity, MapActivity.class);

        // Passes the string "52" to filterEmpty as the fallback for cityId, alongside a default
        // title for the name.
        intent.putExtra(INTENT_KEY_MAP_DATA, TextUtil.filterEmpty(cityId, 52 + "")); // 到了这个界面就必须有id
        intent.putExtra(INTENT_KEY_MAP_NAME, TextUtil.filterEmpty(cityName, "线路地图"));
        intent.putExtra(INTENT_KEY_MAP_ROUTE, route);
        intent.putExtra(INTENT_KEY_MAP_TYPE, INTENT_MAP_TYPE_CITY_ROUTE);
        // The route map always asks for "all" categories, which getData expands to allCategory.
        intent.putExtra(INTENT_KEY_MAP_CATEGORY, "all");
        activity.startActivity(intent);
    }

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_POILIST}
     */
    public static void startActivityForPoiListById(Activity activity, String cityId, String cityName, String category) {
        // Chains to the fuller overloads with an empty English name.
        startActivityForPoiListById(activity, cityId, cityName, "", category);
    }

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_POILIST}
     */
    public static void startActivityForPoiListById(Activity activity, String cityId, String cityName, String cityEnName, String category) {
        // Zero colors and icon mean no title or status bar recoloring, and marker icon id 0 is
        // passed to MapUtil.
        startActivityForPoiListById(activity, cityId, cityName, cityEnName, category, 0, 0, 0);
    }

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_POILIST}
     */
    public static void startActivityForPoiListById(Activity activity, String cityId, String cityName, String cityEnName, String category, int titlecolor,
            int stutascolor, int icontype) {
        System.gc();
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra(INTENT_KEY_MAP_DATA, cityId);
        intent.putExtra(INTENT_KEY_MAP_NAME, cityName);
        intent.putExtra(INTENT_VALUE_STATUSBAR_COLOR, stutascolor);
        intent.putExtra(INTENT_VALUE_TITLE_COLOR, titlecolor);
        intent.putExtra(INTENT_POI_ICON_TYPE, icontype);
        intent.putExtra(INTENT_KEY_MAP_TYPE, INTENT_MAP_TYPE_POILIST);
        if (!TextUtil.isEmpty(cityEnName)) {
            intent.putExtra(INTENT_KEY_MAP_ENNAME, cityEnName);
        }
        intent.putExtra(INTENT_KEY_MAP_CATEGORY, category);
        activity.startActivity(intent);
    }

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_SINGLE_POI}
     */
    public static void startActivity(Activity activity, PoiDetail poi) {
        // Requests a GC before the launch, as the other launchers do.
        System.gc();

        String name = poi.getChinesename();
        if (TextUtils.isEmpty(name)) {
            name = poi.getEnglishname();
        }
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra(INTENT_KEY_MAP_DATA, poi);
        intent.putExtra(INTENT_KEY_MAP_NAME, name);
        // The single-POI type constant is 0 and is declared near the end of the class.
        intent.putExtra(INTENT_KEY_MAP_TYPE, INTENT_MAP_TYPE_SINGLE_POI);
        activity.startActivity(intent);
    }

    /**
     * 启动MapActivity 启动类型参见{@link #INTENT_MAP_TYPE_ARRARY_POI}
     */
    public static void startActivityForPoiList(Activity activity, List<PoiDetail> poilist, String cityname) {
        System.gc();

        // A null or empty list shows a toast and does not start the activity.
        if (poilist != null && poilist.size() > 0) {
            Intent intent = new Intent(activity, MapActivity.class);
            // putExtra needs a Serializable value; an ArrayList is passed as is, and any other
            // List is copied into a new ArrayList first.
            if (poilist instanceof ArrayList) {
                intent.putExtra(INTENT_KEY_MAP_DATA, (ArrayList) poilist);
            } else {
                ArrayList<PoiDetail> poilist2 = new ArrayList<PoiDetail>();
                poilist2.addAll(poilist);
                intent.putExtra(INTENT_KEY_MAP_DATA, poilist2);
            }
            intent.putExtra(INTENT_KEY_MAP_NAME, cityname);
            intent.putExtra(INTENT_KEY_MAP_TYPE, INTENT_MAP_TYPE_ARRARY_POI);
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(R.string.toast_map_data_empty);
        }
    }

    /**
     * Puts no name extra for this type, so getData sets no title from the Intent and initTitleView
     * supplies the default.
     */
    public static void startActivityByJnPoiList(Activity activity, ArrayList<PoiMapDetail> poilist) {
        System.gc();
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra(INTENT_KEY_MAP_DATA, poilist);
        intent.putExtra(INTENT_KEY_MAP_TYPE, INTENT_MAP_TYPE_JN_READER);
        activity.startActivity(intent);
    }

    /** poi提示按钮左侧index */
    public static final int MAP_POI_TYPE_NORMAL = 0;
    /** poi提示按钮左侧index（活动） */
    public static final int MAP_POI_TYPE_ACTIVITY = 1;
    /** poi提示按钮左侧index（美食） */
    public static final int MAP_POI_TYPE_FOOD = 2;
    /** poi提示按钮左侧index（住宿） */
    public static final int MAP_POI_TYPE_HOTLE = 3;
    /** poi提示按钮左侧index（景点） */
    public static final int MAP_POI_TYPE_SCENIC = 4;
    /** poi提示按钮左侧index（购物） */
    public static final int MAP_POI_TYPE_SHOPPING = 5;
    /** poi提示按钮左侧index（购物活动） */
    public static final int MAP_POI_TYPE_SHOPPING_ACTIVTY = 6;
    /**
     * The four category ids below are the ones joined in allCategory.
     */
    static final int POI_SCENIC = 32; // 景点的cateid
    static final int POI_SHOPPING = 147; // 购物的cateid
    static final int POI_FOOD = 78; // 美食的cateid
    static final int POI_ACTION = 148; // 活动的cateid
    //底图选择
    boolean isGoogleMap;
    // ----------------------------------- variables-------------------------------------
    ArrayList<PoiDetail> content;
    /**
     * Route POIs converted by MapUtil.Route2Detail; this field is assigned only in the CITY_ROUTE
     * branch of getData, and setData removes entries the server already returned before appending
     * the rest.
     */
    List<PoiDetail> BeentoPoiDetail;
    /**
     * Ids of the route POIs, taken from BeentoPoiDetail through MapUtil.getDetailId.
     */
    List<String> BeentoList;
    /**
     * Root layout inflated in onCreate and set as the content view.
     */
    private RelativeLayout mContent;
    /**
     * Created in getData with the marker icon id and passed to every OSMapView built in LoadMap.
     */
    private MapUtil maputil;

    /** 城市id，请求小地图时用 */
    private String cityId;

    /**
     * Country id sent with the country-to-cities request.
     */
    private String countryId;

    /** 标题 */
    private String title;
    /**来源key*/
    private String from_key;
    /**
     * 副标题
     */
    private String subtitle;

    /**
     * 分类id
     */
    private String cateId;
    /**
     * The same four category ids as POI_SCENIC, POI_FOOD, POI_SHOPPING and POI_ACTION, joined with
     * commas for the request.
     */
    final String allCategory = "32,78,147,148";
    /**
     * 当前的地图类型
     */
    int mCurrentType;

    /**
     * The POI that the nearby searches center on; its id, latitude and longitude go into the
     * request, and it is appended last to content.
     */
    private PoiDetail detail;
    /**地图视图*/
    QyerMapView mapview;

    //--------------------------标题栏颜色-----------------------------//
    private int statusbar_color = 0;
    /**
     * Title bar color resource id; 0 keeps the default.
     */
    private int title_color = 0;

    // ----------------------------- override-------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If inflating or setting the layout throws, the activity reports the error and finishes.
        super.onCreate(savedInstanceState);
        try {
            mContent = (RelativeLayout) View.inflate(this, R.layout.act_dest_poi_map, null);
            setContentView(mContent);
        } catch (Exception e) {
            onErroAndExit("布局加载错误");
        }

        // Sets the log tag only after layout setup, so a layout error is handled before TAG has a
        // value.
        TAG = this.getClass().getName();
    }

    @Override
    protected void initData() {
        // getData must fill mCurrentType and the type's fields before the title and content setup
        // read them.
        getData();
    }

    @Override
    protected void initTitleView() {
        // With no subtitle, a single centered title with a back button is used; otherwise a back
        // view plus main and sub title views are added. Both paths fall back to R.string.map_title
        // when the title is blank.
        if (TextUtil.isEmpty(subtitle)) {
            if (TextUtil.isEmptyTrim(title)) {
                title = getString(R.string.map_title);
            }
            addTitleMiddleTextViewWithBack(title);
        } else {
            if (TextUtil.isEmptyTrim(title)) {
                title = getString(R.string.map_title);
            }
            addTitleLeftBackView();
            QaViewUtil.setTitleMutiMargin(addTitleMiddleTextViewMainStyle(title), addTitleMiddleTextViewSubStyle(subtitle));
        }

        // The stored values are color resource ids, so the status bar one is resolved through
        // getResources().getColor.
        if (statusbar_color != 0) {
            setStatusBarColor(getResources().getColor(statusbar_color));
        }
        if (title_color != 0) {
            setTitleViewBackground(title_color);
        }
    }

    @Override
    protected void initContentView() {
        // Starts loading: either a network request or, for Intent-supplied data, a direct map
        // load.
        getNetData();
    }
    // ----------------------------- function-------------------------------------

    @SuppressWarnings("unchecked")
    private void getData() {
        // A missing type yields -1, which no case matches, so the default branch reports the error
        // and finishes.
        mCurrentType = getIntent().getIntExtra(INTENT_KEY_MAP_TYPE, -1);

        if (LogMgr.isDebug()) {
            LogMgr.i(TAG, "mCurrentType: " + mCurrentType);
        }
        if (getIntent().hasExtra(INTENT_KEY_MAP_ENNAME)) {
            subtitle = getIntent().getStringExtra(INTENT_KEY_MAP_ENNAME);
        }
        // The icon id is read for every type and handed to MapUtil before the switch runs.
        int markerlocaliconid = getIntent().getIntExtra(INTENT_POI_ICON_TYPE, 0);

        maputil = new MapUtil();
        maputil.init(markerlocaliconid);
        title_color = getIntent().getIntExtra(INTENT_VALUE_TITLE_COLOR, 0);
        statusbar_color = getIntent().getIntExtra(INTENT_VALUE_STATUSBAR_COLOR, 0);

        switch (mCurrentType) {

        // Single POI and hotel share a path: the POI's category is forced to 4 and it becomes a
        // one-item content list. No request is made, so getNetData reaches its final LoadMap
        // branch.
        case INTENT_MAP_TYPE_SINGLE_POI:
        case INTENT_MAP_TYPE_HOTLE:
            title = getIntent().getStringExtra(INTENT_KEY_MAP_NAME);

            PoiDetail poi = (PoiDetail) getIntent().getSerializableExtra(INTENT_KEY_MAP_DATA);
            if (poi.getCateid() != 4) {
                poi.setCateid(4);
            }
            content = new ArrayList<PoiDetail>();
            content.add(poi);
            if (LogMgr.isDebug()) {
                LogMgr.i(TAG, "INTENT_MAP_TYPE_ARRARY_POI>> poi: " + title);
            }
            break;

        // The POI list from the Intent becomes content directly; getNetData then loads the map
        // without a request.
        case INTENT_MAP_TYPE_ARRARY_POI:
            title = getIntent().getStringExtra(INTENT_KEY_MAP_NAME);
            content = (ArrayList<PoiDetail>) getIntent().getSerializableExtra(INTENT_KEY_MAP_DATA);
            if (LogMgr.isDebug()) {
                LogMgr.i(TAG, "INTENT_MAP_TYPE_ARRARY_POI>> title: " + title + " content.size: " + content.size());
            }
            break;

        // Converts and loads the map right away during getData; because mapview is then set, the
        // final branch of getNetData does not build a second map.
        case INTENT_MAP_TYPE_JN_READER:

            setData((ArrayList<PoiMapDetail>) getIntent().getSerializableExtra(INTENT_KEY_MAP_DATA));
            break;

        // Reads the route; if reading or converting it throws, both route lists start empty and
        // only server POIs are shown.
        case INTENT_MAP_TYPE_CITY_ROUTE:
            title = getIntent().getStringExtra(INTENT_KEY_MAP_NAME);
            cityId = getIntent().getStringExtra(INTENT_KEY_MAP_DATA);
            cateId = getIntent().getStringExtra(INTENT_KEY_MAP_CATEGORY);
            try {
                ArrayList<RouteRecommend> route = (ArrayList<RouteRecommend>) getIntent().getSerializableExtra(INTENT_KEY_MAP_ROUTE);
                BeentoPoiDetail = MapUtil.Route2Detail(route);
                BeentoList = MapUtil.getDetailId(BeentoPoiDetail);
            } catch (Exception e) {
                BeentoList = new ArrayList<String>();
                BeentoPoiDetail = new ArrayList<PoiDetail>();
            }
            // Expands "all" to the four category ids before the request is built.
            if (cateId.equals("all")) {
                cateId = allCategory;
            }
            break;

        // Nearby-hotel type: keeps the anchor POI, the city id and the source key for the request.
        case INTENT_MAP_TYPE_NEAR_HOTLELIST:
            title = getIntent().getStringExtra(INTENT_KEY_MAP_NAME);
            from_key = getIntent().getStringExtra(INTENT_HOTEL_FROM_KEY);
            cityId = getIntent().getStringExtra(INTENT_POI_ICON_CITY);
            this.detail = (PoiDetail) getIntent().getSerializableExtra(INTENT_KEY_MAP_DATA);
            break;

        // Nearby-POI type: keeps the anchor POI and the category for the request.
        case INTENT_MAP_TYPE_NEAR_POILIST:
            title = getIntent().getStringExtra(INTENT_KEY_MAP_NAME);
            this.detail = (PoiDetail) getIntent().getSerializableExtra(INTENT_KEY_MAP_DATA);
            cateId = getIntent().getStringExtra(INTENT_KEY_MAP_CATEGORY);
            break;

        // City POI type: the Intent data is a city id, not POI objects, so content is filled later
        // from the server response.
        case INTENT_MAP_TYPE_POILIST:
            title = getIntent().getStringExtra(INTENT_KEY_MAP_NAME);
            cityId = getIntent().getStringExtra(INTENT_KEY_MAP_DATA);
            cateId = getIntent().getStringExtra(INTENT_KEY_MAP_CATEGORY);
            if (cateId.equals("all")) {
                cateId = allCategory;
            }

            break;
        // Country type: the Intent data is the country id used for the city request.
        case INTENT_MAP_TYPE_CITYLIST:
            title = getIntent().getStringExtra(INTENT_KEY_MAP_NAME);
            countryId = getIntent().getStringExtra(INTENT_KEY_MAP_DATA);
            if (LogMgr.isDebug()) {
                LogMgr.i(TAG, "INTENT_MAP_TYPE_CITYLIST>> title: " + title + " countryId: " + countryId);
            }
            break;
        // Any unknown type, including the -1 default, ends the activity.
        default:
            onErroAndExit("INTENT_KEY_MAP_TYPE ERRO " + " mCurrentType: " + mCurrentType);
            break;

        }

    }

    /**
     * Shows the shared loading view over this activity while a request runs.
     */
    private void addProgressView() {
        int length = DensityUtil.dip2px(80);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(length, length);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        QyerLoadingUtils.showLoadingView(this);
    }

    /**
     * Removes the loading view, then reveals the map root and the location bar; the bar gets an
     * entry animation before it is shown.
     */
    private void removeProgerssView() {

        QyerLoadingUtils.removeLoadingView(this);

        // Looks up the location bar here because it is revealed only once loading ends.
        View tipContent = findViewById(R.id.poi_map_location_bar);
        tipContent.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_map_location));

        showView(findViewById(R.id.poi_map_root));
        showView(tipContent);
    }

    private void getNetData() {
        // City POI and route maps use the same endpoint with cityId, the expanded cateId and the
        // user token; the result goes to setData.
        if (isCityState() || isCityRouteState()) {// 大地图

            addProgressView();
            QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_CITY_MAP_WITH_POI, PoiMapDetail.class,//
                    MapHttpUtil.getPoiListMap(cityId, cateId, QaApplication.getUserManager().getUserToken()),
                    MapHttpUtil.getBaseHeader());
            // On success the list is converted and merged in setData; errors are passed to
            // QyerErrorAction's default handling.
            JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<List<PoiMapDetail>>() {
                @Override
                public void call(List<PoiMapDetail> entry) {
                    MapActivity.this.setData(entry);
                }
            }, new QyerErrorAction() {

                @Override
                public void call(JoyError error) {
                    super.call(error);
                }

                @Override
                public void call(Throwable t) {
                    super.call(t);
                }

            });
        } else if (isCountryState()) {
            // Country map: requests cities for countryId, and the response goes through the same
            // setData conversion.
            addProgressView();
            QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_COUNTRY_MAP_WITH_CITY, PoiMapDetail.class,//
                    MapHttpUtil.getCountryMap(countryId, QaApplication.getUserManager().getUserToken()), MapHttpUtil.getBaseHeader());
            JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<List<PoiMapDetail>>() {
                @Override
                public void call(List<PoiMapDetail> entry) {
                    MapActivity.this.setData(entry);
                }
            }, new QyerErrorAction() {

                @Override
                public void call(JoyError error) {
                    super.call(error);
                }

                @Override
                public void call(Throwable t) {
                    super.call(t);
                }

            });

        } else if (isNearPoiState()) {

            // Nearby POIs are requested around the anchor POI using its id, latitude, longitude
            // and the category.
            addProgressView();
            QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_NEAR_MAP_WITH_POI, MapNearPoi.class,//
                    MapHttpUtil.getNearPoiMap("" + detail.getId(), cateId, detail.getLat(), detail.getLng(), QaApplication
                            .getUserManager().getUserToken()), MapHttpUtil.getBaseHeader());
            JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<MapNearPoi>() {
                @Override
                public void call(MapNearPoi entry) {
                    // Each nearby entry's PoiDetail is added when not null, and the anchor is
                    // appended last, so selectPosition(content.size() - 1) selects it. For
                    // example, three results take indexes 0 to 2 and the anchor sits at 3.
                    if (content == null) {
                        content = new ArrayList<PoiDetail>();
                    }
                    for (NearPoiDetail mapdetail : entry.getEntry()) {
                        PoiDetail savedetail = mapdetail.getpoidetail();
                        if (savedetail != null) {
                            content.add(savedetail);
                        }
                    }
                    content.add(detail);
                    if (content.size() <= 0) {
                        onErroAndExit(getString(R.string.toast_map_data_empty));
                    } else {
                        LoadMap();
                        mapview.selectPosition(content.size() - 1);
                    }
                }
            }, new QyerErrorAction() {

                @Override
                public void call(JoyError error) {
                    super.call(error);
                }

                @Override
                public void call(Throwable t) {
                    super.call(t);
                }

            });
        } else if (isNearHotleState()) {
            addProgressView();

            // Nearby hotels are requested with the city id plus the anchor POI's id and
            // coordinates.
            QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_NEAR_MAP_WITH_HOTLE, MapNearHotle.class,//
                    MapHttpUtil.getNearHotleMap(cityId, "" + detail.getId(), detail.getLat(), detail.getLng(), QaApplication.getUserManager()
                            .getUserToken()), MapHttpUtil.getBaseHeader());
            JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<MapNearHotle>() {
                @Override
                public void call(MapNearHotle entry) {
                    if (content == null) {
                        content = new ArrayList<PoiDetail>();
                    }
                    for (PoiMapDetail mapdetaili : entry.getEntry()) {
                        // isCityState() is false in this type, so that conversion flag is false;
                        // each converted hotel then gets category 2.
                        PoiDetail savedetail = MapUtil.getPoiDetailfromMapPoiDetail(mapdetaili, isCityState());
                        if (savedetail != null) {
                            savedetail.setCateid(2);
                            content.add(savedetail);
                        }
                    }
                    // As with nearby POIs, the anchor is appended last and is the one selected
                    // after the map loads.
                    content.add(detail);
                    if (content.size() <= 0) {
                        onErroAndExit(getString(R.string.toast_map_data_empty));
                    } else {
                        LoadMap();
                        mapview.selectPosition(content.size() - 1);
                    }
                }
            }, new QyerErrorAction() {

                @Override
                public void call(JoyError error) {
                    super.call(error);
                }

                @Override
                public void call(Throwable t) {
                    super.call(t);
                }

            });

        }

        else if (mapview == null) {
            // Reached by types whose data came from the Intent; the null check skips types that
            // already built a map in getData.
            LoadMap();
        }
    }

    /**
     * 转换poi数据并加载地图
     * 
     * @param contenttemp
     */
    private void setData(List<PoiMapDetail> contenttemp) {
        // content may already hold entries, so converted items are appended rather than replacing
        // it.
        if (content == null) {
            content = new ArrayList<PoiDetail>();
        }

        // Converted items that come back null are skipped.
        for (PoiMapDetail v5mapdetail : contenttemp) {

            PoiDetail savedetail = MapUtil.getPoiDetailfromMapPoiDetail(v5mapdetail, isCityState());
            if (savedetail != null) {
                content.add(savedetail);
            }
        }

        // 线路中已包含的poi从线路列表移除并统一分类
        if (isCityRouteState()) {
            // For each server POI, scans the route list from the end and, on the first id match,
            // removes that route entry, sets the POI's category to 2 and stops. For example, route
            // ids [7, 9] and server ids [9, 12] leave the route list as [7] and give POI 9
            // category 2.
            for (Iterator<PoiDetail> iterator = content.iterator(); iterator.hasNext();) {
                PoiDetail poi = iterator.next();
                for (int i = BeentoPoiDetail.size() - 1; i >= 0; i--) {
                    if (BeentoPoiDetail.get(i).getId() == poi.getId()) {
                        BeentoPoiDetail.remove(i);
                        if (poi.getCateid() != 2) {
                            poi.setCateid(2);
                        }
                        break;
                    }
                }
            }

        }
        // Appends the route POIs the server did not return; continuing the example, content
        // becomes [9, 12, 7].
        if (!CollectionUtil.isEmpty(BeentoPoiDetail)) {
            content.addAll(BeentoPoiDetail);
        }

        // An empty result, for example a country with no cities, reports the error and finishes
        // instead of showing an empty map.
        if (content.size() <= 0) {
            onErroAndExit(getString(R.string.toast_map_data_empty));
        } else {

            LoadMap();
            if (isCityRouteState()) {
                // Only the route map also triggers the map view's location lookup after loading.
                mapview.doGetLocation();

            }
        }
    }

    private void LoadMap() {
        // The loading view is removed before the content check, so it is gone even when the
        // empty-data error follows.
        removeProgerssView();

        if (content != null && content.size() > 0) {

            // A new OSMapView is built from this activity and the MapUtil created in getData, then
            // told to load.
            mapview = new OSMapView(this, maputil);

            mapview.loadMap();

        } else {
            onErroAndExit(getString(R.string.toast_map_data_empty));
        }
    }

    /**
     * Debug builds show the detailed message; release builds show a generic error string. Either
     * way the activity finishes.
     */
    public void onErroAndExit(String str) {
        if (LogMgr.isDebug()) {
            ToastUtil.showToast(str);
        } else {
            ToastUtil.showToast(R.string.toast_map_data_erro);
        }
        finish();
    }

    /**
     * These predicates compare mCurrentType with the type constants and steer getNetData and
     * setData.
     */
    public boolean isPoiListState() {
        return mCurrentType == INTENT_MAP_TYPE_ARRARY_POI;
    }

    public boolean isCountryState() {
        return mCurrentType == INTENT_MAP_TYPE_CITYLIST;
    }

    /**
     * The "city" state is the POI list of one city (POILIST); the country-to-cities map is
     * CITYLIST, tested by isCountryState.
     */
    public boolean isCityState() {
        return mCurrentType == INTENT_MAP_TYPE_POILIST;
    }

    public boolean isNearPoiState() {
        return mCurrentType == INTENT_MAP_TYPE_NEAR_POILIST;
    }

    public boolean isNearHotleState() {
        return mCurrentType == INTENT_MAP_TYPE_NEAR_HOTLELIST;
    }

    public boolean isCityRouteState() {
        return mCurrentType == INTENT_MAP_TYPE_CITY_ROUTE;
    }

    public boolean isHotleState() {
        return mCurrentType == INTENT_MAP_TYPE_HOTLE;
    }

    /**
     * Returns the source key from the nearby-hotel launch; it is null for other types.
     */
    public String getFrom_key() {
        return from_key;
    }

    public boolean isSinglePoiState() {
        return mCurrentType == INTENT_MAP_TYPE_SINGLE_POI;
    }

    /**
     * mapview is null until a map loads, so each lifecycle callback checks it before forwarding.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapview != null) {
            mapview.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests a GC whenever the activity stops, before stopping the map view.
        System.gc();
        if (mapview != null) {
            mapview.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is torn down before the activity's own onDestroy runs.
        if (mapview != null) {
            mapview.onDestory();
        }
        super.onDestroy();
        System.gc();
    }

    /** 普通地图（单个poi） */
    final static int INTENT_MAP_TYPE_SINGLE_POI = 0;

    // ------------------------内部类------------------------------

    public class LatComparator implements Comparator<Double> {
        /**
         * Orders values from largest to smallest: compare(1.0, 2.0) returns 1, so 2.0 sorts before
         * 1.0, and equal values return 0.
         */
        @Override
        public int compare(Double id1, Double id2) {
            if (id1 < id2) {
                return 1;
            } else if (id1 > id2) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
