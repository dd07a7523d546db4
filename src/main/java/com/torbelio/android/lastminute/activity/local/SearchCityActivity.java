/*
 * Lets the user pick a destination city from two tabbed lists, abroad (position 1) and mainland
 * (position 2), or by typing a search term, and returns the chosen city's id to the caller through
 * setResult. A frame request fetches a DestinationSelectCity, and invalidateContent uses it to
 * fill the current-city row, both sectioned lists, their hot-city headers, the letter index
 * sidebars and the flat allCity list used for search. Touching a sidebar maps the touch to a
 * section and scrolls the visible list. Typing switches to a filtered results list, and clearing
 * the text or scrolling a list returns to the active tab. The position field is the shared switch
 * that the show and hide routines and the index mapping read.
 */
package com.torbelio.android.lastminute.activity.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVFragmentActivity;
import com.torbelio.android.lastminute.adapter.local.HotelAutoCompleteAdapter;
import com.torbelio.android.lastminute.adapter.local.SelectCityAdapter;
import com.torbelio.android.lastminute.bean.local.CityBean;
import com.torbelio.android.lastminute.bean.local.DestinationSelectCity;
import com.torbelio.android.lastminute.httptask.SearchHttpUtil;
import com.torbelio.android.lastminute.manager.QyerLocationManager;
import com.torbelio.android.lastminute.utils.QlTextUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索目的地
 *
 */
public class SearchCityActivity extends QaHttpFrameVFragmentActivity<DestinationSelectCity> implements AdapterClickListener {
    private EditText et_search;
    private ImageView iv_clear_content;
    private TextView cancle_search;
    private ListView lv_aboard_cities;
    private ListView lv_mother_cities;

    /**
     * Letter index sidebars, one per tab; setAlphaView adds one label view per section, and only
     * the active tab's sidebar is shown.
     */
    private LinearLayout ll_mother_alpha, ll_aboard_alpha;
    private ListView lv_search_cities;
    private QaTextView mTvIntro;
    private SoftInputHandler mInputHandler;
    private FrameLayout llshadow;
    /**
     * aboardAdapter backs the abroad list and mCityAdapter the mainland list; invalidateContent
     * builds the lists only while both report zero items, so later refreshes leave them untouched.
     */
    private SelectCityAdapter aboardAdapter;
    private SelectCityAdapter mCityAdapter;
    /**
     * Backs the search results list; it is cleared when returning to browse mode and refilled on
     * each non-empty keystroke.
     */
    private ExAdapter mAutoCompleteAdapter;
    private QaTextView tvNoSearchResult;
    /**
     * Flat list of the abroad cities followed by the mainland cities, scanned by getSearchbyWord;
     * it stays null until the first response is handled, and until then searches find nothing.
     */
    private List<CityBean> allCity;
    /**
     * item列表头,元素 热门,A,B..
     */
    List<String> motherCharacters, aboardCharacters;
    /**
     * 二维数组
     */
    List<List<CityBean>> aboardItems, motherItems;

    /**
     * 获取字母索引的view
     */
    private void setAlphaView(List<String> seclist, int aboardpos) {
        // Weight 1 with parent height gives every label the same share of the sidebar, which is
        // what lets onTouchListener find the touched label by splitting the container height
        // evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        for (int i = 0; i < seclist.size(); i++) {
            String c = seclist.get(i);
            QaTextView textView = new QaTextView(this);
            textView.setText(c);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.ql_green));

            // aboardpos 1 fills the abroad sidebar and 2 the mainland one; each label view is also
            // kept in the matching selection list so a touch index can be turned back into its
            // text.
            if (aboardpos == 1) {
                mAboardSelectionList.add(textView);
                ll_aboard_alpha.addView(textView, layoutParams);
            } else if (aboardpos == 2) {
                mMotherSelectionList.add(textView);
                ll_mother_alpha.addView(textView, layoutParams);
            }
        }
        // Both listeners are set on every call, and each stays tied to its own label list.
        // Returning true consumes ACTION_DOWN, which Android requires to keep delivering the move
        // and up events of the same gesture.
        ll_mother_alpha.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchListener(event, v, mMotherSelectionList);
                return true;
            }
        });

        ll_aboard_alpha.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchListener(event, v, mAboardSelectionList);
                return true;
            }
        });
    }

    /**
     * Precondition: initData must create these lists before invalidateContent calls setAlphaView,
     * which appends to them.
     */
    private ArrayList<TextView> mMotherSelectionList;
    private ArrayList<TextView> mAboardSelectionList;

    /**
     * 字母索引触摸处理
     *
     * @param event
     * @param alpha     索引父容器
     * @param TextList 允许显示列表
     */
    private void onTouchListener(MotionEvent event, View alpha, ArrayList<TextView> TextList) {

        float y = event.getY();//触摸点纵坐标
        // Returns before the index computation, which divides by the label count.
        if (CollectionUtil.isEmpty(TextList) || TextList.size() <= 0) {
            return;
        }
        //高度比例，根据字母容器高度，除大写字母高度TextList.size()
        int number = (int) ((y - DP_20_PX) / ((alpha.getMeasuredHeight() - DP_40_PX) / TextList.size()));
        // Touches past either end are clamped into 0..size-1, so dragging beyond the sidebar keeps
        // the end label selected.
        if (number >= TextList.size()) {
            number = TextList.size() - 1;
        }
        if (number < 0) {
            number = 0;
        }
        // Runs for every event of the gesture, including moves, so the list follows the finger as
        // it drags along the index.
        showIntroContent(TextList.get(number).getText().toString(), number);
        // The gray background marks the pressed sidebar; lifting clears it and hides the letter
        // bubble that showIntroContent shows.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            alpha.setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_6));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 抬起
            alpha.setBackgroundResource(0);
            mTvIntro.setVisibility(View.GONE);
        }
    }

    /**
     * 返回的结果
     *
     * @param listData  二维ListData
     * @param HasHotNum 单击字母表的position
     * @return 对应ListView的位置
     */
    public int getSectionPosition(List<List<CityBean>> listData,
                                  int HasHotNum) {
        // Sums the sizes of the sections before the HasHotNum-th non-empty section, counted from
        // 0; empty sections add nothing and are not counted. E.g. sizes [3, 0, 5, 2] with
        // HasHotNum 1: the first section makes HasPosition 0 and adds 3, the empty one adds 0, and
        // the third makes HasPosition 1 and breaks, returning 3.
        int position = 0;
        int HasPosition = -1;//有热门的时候具体ABS的position(热门没有position)
        for (int i = 0; i < listData.size(); i++) {
            List<CityBean> items = listData.get(i);
            if (!CollectionUtil.isEmpty(items) && items.size() > 0)
                HasPosition++;
            // The check comes after the increment but before the add, so the target section's own
            // size is left out and the result is its first row.
            if (HasPosition >= HasHotNum) {
                break;
            }
            position += items.size();
        }
        return position;
    }

    /**
     * 字母表点击效果显示
     *
     * @param str       显示的字母
     * @param HasHotNum 单击字母表的position
     */
    private void showIntroContent(String str, int HasHotNum) {
        mTvIntro.setText(str);
        int cityPosition = 0;
        int aboardPosition = 0;
        // When the tab has hot cities, label 0 is the hot entry that invalidateContent inserted,
        // so letter labels are shifted by one and HasHotNum - 1 is passed on, while labels 0 and 1
        // map straight to rows 0 and 1. The + 1 skips the header view added to each list. E.g.
        // with hot cities and sizes [3, 5], label 2 gives getSectionPosition(items, 1) = 3, plus 1
        // = row 4.
        if (position == 1) {
            if (aboardCharacters != null && aboardCharacters.size() > 0
                    && aboardHasHot) {
                if (HasHotNum > 1) {
                    aboardPosition = getSectionPosition(aboardItems, HasHotNum - 1) + 1;
                } else {
                    aboardPosition = HasHotNum;
                }
            } else {
                // Without hot cities label 0 is already the first letter, so the index is passed
                // unchanged; label 0 gives 0 + 1 = row 1, the first row after the header.
                aboardPosition = getSectionPosition(aboardItems, HasHotNum) + 1;
            }
        } else if (position == 2) {
            if (motherCharacters != null && motherCharacters.size() > 0
                    && motherHasHot) {
                //上面有热门
                if (HasHotNum > 1) {
                    cityPosition = getSectionPosition(motherItems, HasHotNum - 1) + 1;
                } else {
                    cityPosition = HasHotNum;
                }
            } else {
                cityPosition = getSectionPosition(motherItems, HasHotNum) + 1;

            }
        }
        // The hot label hides the bubble and leaves the list where it is; any other label shows
        // the bubble and scrolls the list of the active tab.
        if (str.equals(getString(R.string.hot))) {
            goneView(mTvIntro);
        } else {
            showView(mTvIntro);
            if (position == 2) {
                setListViewSelect(lv_mother_cities, cityPosition);
            } else if (position == 1) {
                setListViewSelect(lv_aboard_cities, aboardPosition);
            }
        }
    }

    /**
     * 列表跳转到指定字母开头列表
     */
    private void setListViewSelect(ListView listview, int position) {
        // setSelection jumps straight to the row, smoothScrollToPosition then animates to the same
        // row, and the checked state marks it.
        listview.requestFocus();
        listview.setItemChecked(position, true);
        listview.setSelection(position);
        listview.smoothScrollToPosition(position);
    }

    /**
     * Current city from the response; null when the server names none, and then the current-city
     * row ignores clicks.
     */
    private CityBean city;
    /**
     * Set when a hot entry was put at index 0 of that tab's label list; showIntroContent reads
     * them to undo that shift.
     */
    boolean aboardHasHot, motherHasHot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first, then the frame load is started; its result is handed to
        // invalidateContent.
        setContentView(R.layout.act_search_city);
        executeFrameCacheAndRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        mMotherSelectionList = new ArrayList<TextView>();
        mAboardSelectionList = new ArrayList<TextView>();
        // The search box, the scroll listeners and the city click all use this helper to show or
        // hide the keyboard.
        mInputHandler = new SoftInputHandler(this);
        mInputHandler.initInputMethodMgr();
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    protected void initContentView() {
        // 整个搜索与标题栏
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear_content = (ImageView) findViewById(R.id.iv_clear_content);
        cancle_search = (TextView) findViewById(R.id.cancle_search);

        llshadow = (FrameLayout) findViewById(R.id.llshadow);

        ll_mother_alpha = (LinearLayout) findViewById(R.id.ll_alpha);
        ll_aboard_alpha = (LinearLayout) findViewById(R.id.ll_aboard_alpha);

        mTvIntro = (QaTextView) findViewById(R.id.tv_show_number);
        lv_search_cities = (ListView) findViewById(R.id.lv_search_cities);
        lv_mother_cities = (ListView) findViewById(R.id.lv_motherland_cities);

        tvNoSearchResult = (QaTextView) findViewById(R.id.tvNoSearchResult);
        mCityAdapter = new SelectCityAdapter(this);
        mAutoCompleteAdapter = new HotelAutoCompleteAdapter(this);
        // Headers are added here, before invalidateContent sets any adapter; on older Android
        // versions addHeaderView after setAdapter throws. Each header starts hidden and pushes
        // every data row down by one, which showIntroContent allows for.
        lv_mother_cities.addHeaderView(getHeaderView(2));
        lv_aboard_cities = (ListView) findViewById(R.id.lv_aboard_cities);
        lv_aboard_cities.addHeaderView(getHeaderView(1));
        aboardAdapter = new SelectCityAdapter(this);
        initTabViews();
        setOnClick();
    }

    /**
     * ie:二维CityBean,热门CityBean
     */

    List<CityBean> hotAboardCitys;
    List<CityBean> hotMotherCitys = null;
    /**
     * 1 is the abroad tab and 2 the mainland tab; it starts at 1 to match the abroad tab selected
     * in initTabViews.
     */
    int position = 1;

    private void initTabViews() {
        llCityClick = (LinearLayout) findViewById(R.id.llCityClick);
        mCityName = (QaTextView) findViewById(R.id.tvCityName);
        motherCity = (QaTextView) findViewById(R.id.motherCity);
        aboardCity = (QaTextView) findViewById(R.id.aboardCity);
        tvLocation = (QaTextView) findViewById(R.id.tvLocation);
        tabLine = findViewById(R.id.tabLine);
        // The underline is half the screen wide and 2 px high, so a shift of half the screen width
        // moves it from one tab to the other.
        tabLine.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth() / 2, 2));
        aboardCity.setSelected(true);
    }

    private QaTextView mCityName, motherCity, aboardCity;
    private LinearLayout llCityClick;
    private QaTextView tvLocation;
    private View mHeaderAboardGroupView, mHeaderMotherGroupView, tabLine;

    /**
     * type：1境外 2是大陆
     */
    private View getHeaderView(int type) {
        // Both headers use the same layout; type 1 stores its hot-city group as the abroad header
        // and any other value as the mainland header. The group stays hidden until
        // invalidateHeader fills it.
        View rootView = ViewUtil.inflateLayout(R.layout.view_onway_search_city_header);
        if (type == 1) {
            mHeaderAboardGroupView = rootView.findViewById(R.id.llHeaderGruop);
            goneView(mHeaderAboardGroupView);
        } else {
            mHeaderMotherGroupView = rootView.findViewById(R.id.llHeaderGruop);
            goneView(mHeaderMotherGroupView);
        }

        return rootView;
    }

    private void invalidateHeader(List<CityBean> result, int type) {
        // Adds one clickable row per hot city to the header of the given type and then shows it;
        // clicking a row returns that city just like a list click. An empty list returns early and
        // leaves the header hidden.
        if (CollectionUtil.isEmpty(result)) {
            return;
        }
        LinearLayout vg = null;
        if (type == 1) {
            vg = (LinearLayout) mHeaderAboardGroupView.findViewById(R.id.vgHeaderDiv);
        } else if (type == 2) {
            vg = (LinearLayout) mHeaderMotherGroupView.findViewById(R.id.vgHeaderDiv);
        }

        // Rows are appended, not replaced; invalidateContent calls this only on its first build,
        // so no row appears twice.
        for (int i = 0; i < result.size(); i++) {
            final CityBean item = result.get(i);
            View rootView = ViewUtil.inflateLayout(R.layout.item_search_city_autocomplete);
            TextView text = (TextView) rootView.findViewById(R.id.tv_cnname);
            text.setText(result.get(i).getCity_name());
            vg.addView(rootView);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickListener(item);
                }
            });
        }
        if (type == 1) {
            showView(mHeaderAboardGroupView);
        } else if (type == 2) {
            showView(mHeaderMotherGroupView);
        }


    }

    private void setOnClick() {
        llCityClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a current city was resolved; the placeholder text that
                // invalidateContent sets means there is none.
                if (city != null && mCityName != null &&
                        TextUtil.isNotEmpty(mCityName.getText().toString()) &&
                        !mCityName.getText().toString().equals("暂无当前定位")) {
                    OnClickListener(city);
                }
            }
        });
        // Both browse lists share scrollListener, which leaves search mode as soon as the user
        // scrolls them.
        lv_mother_cities.setOnScrollListener(scrollListener);
        lv_aboard_cities.setOnScrollListener(scrollListener);
        // Scrolling the search results only hides the keyboard and keeps the typed text.
        lv_search_cities.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mInputHandler.hideSoftInput(et_search, 0);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Tapping the location text asks for one fresh location; a success reloads the page data.
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAndSaveLocation();
            }
        });
        motherCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when the mainland tab is already active, so the underline animation does
                // not replay. The line slides from the left half to the right half, and
                // setFillAfter keeps it there after the 200 ms run.
                if (position != 2) {
                    position = 2;
                    TranslateAnimation animation = new TranslateAnimation(0, DeviceUtil.getScreenWidth() / 2, 0, 0);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    motherCity.setSelected(true);
                    aboardCity.setSelected(false);
                    tabLine.startAnimation(animation);
                    lv_mother_cities.setVisibility(View.VISIBLE);
                    lv_aboard_cities.setVisibility(View.INVISIBLE);
                    // Header and sidebar swaps happen only when the mainland tab has hot cities or
                    // labels to show.
                    if (hotMotherCitys != null && hotMotherCitys.size() > 0) {
                        showView(mHeaderMotherGroupView);
                        goneView(mHeaderAboardGroupView);
                    }
                    if (motherCharacters != null && motherCharacters.size() > 0) {
                        goneView(ll_aboard_alpha);
                        showView(ll_mother_alpha);
                    }
                }
            }
        });
        aboardCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the mainland handler: the underline slides back from half the screen
                // width to 0.
                if (position != 1) {
                    position = 1;
                    aboardCity.setSelected(true);
                    motherCity.setSelected(false);
                    TranslateAnimation animation = new TranslateAnimation(DeviceUtil.getScreenWidth() / 2, 0, 0, 0);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    tabLine.startAnimation(animation);
                    if (hotAboardCitys != null && hotAboardCitys.size() > 0) {
                        goneView(mHeaderMotherGroupView);
                        showView(mHeaderAboardGroupView);
                    }
                    lv_aboard_cities.setVisibility(View.VISIBLE);
                    lv_mother_cities.setVisibility(View.INVISIBLE);
                    if (aboardCharacters != null && aboardCharacters.size() > 0) {
                        goneView(ll_mother_alpha);
                        showView(ll_aboard_alpha);
                    }
                }
            }
        });
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The text goes through QlTextUtil.StringFilter and is written back only when the
                // filter changed it, with the cursor moved to the end.
                String editable = et_search.getText().toString();
                String str = QlTextUtil.StringFilter(
                        editable.toString());
                if (!editable.equals(str)) {
                    et_search.setText(str);
                    et_search.setSelection(str.length());
                }
                // 编辑框为空时显示取消按钮并开始监听输入
                if (TextUtil.isEmpty(str.toString().replace(" ", ""))) {
                    // An empty box, spaces ignored, enters search mode: the cancel button appears
                    // and the text watcher starts reacting to input.
                    cancle_search.setVisibility(View.VISIBLE);
                    llshadow.setBackgroundResource(0);
                    llshadow.setVisibility(View.GONE);
                    et_search.addTextChangedListener(watcher);
                    et_search.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    et_search.requestFocus();
                }
                // Only ACTION_DOWN schedules the keyboard, 350 ms later, and the one-shot timer
                // cancels itself after running. Returning true consumes the touch, so the
                // EditText's own touch handling is skipped, which is why focus and the keyboard
                // are requested by hand here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mInputHandler.getmInputMethodManager().showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
                            mInputHandler.getmInputMethodManager().toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            timer.cancel();
                        }
                    }, 350);
                }
                return true;
            }
        });

        iv_clear_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the watcher is attached, clearing the text fires it, and that restores the
                // browse view.
                et_search.setText("");
            }
        });
        cancle_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes without setting a result, so the caller receives the default cancelled
                // result.
                mInputHandler.hideSoftInput(et_search, 0);
                finish();
                return false;
            }
        });
    }

    /**
     * isClickLocation marks the coming reload as user-requested, so invalidateContent may show a
     * toast when no city is resolved; a failure clears the flag so no toast follows.
     */
    private void getAndSaveLocation() {
        QyerApplication.getLocationManager().registerLocationOnce(new QyerLocationManager.QyerLocationListener() {
            @Override
            public void onLocationPre() {
                isClickLocation = true;
                ToastUtil.showToast("重新定位中...");
            }

            @Override
            public void onLocationSuccess(QyerLocationManager.QyerLocation location) {
                ToastUtil.showToast("定位成功");
                executeFrameRefreshAndCache();
            }

            @Override
            public void onLocationFailed(int failedCode) {
                ToastUtil.showToast("定位失败");
                isClickLocation = false;
            }
        });
    }

    boolean isClickLocation;

    /**
     * Browse mode for the active tab: empties the autocomplete results, hides the search views,
     * and shows the tab's list and sidebar, plus its header only if it has hot cities.
     */
    private void showSearchContent() {
        showView(findViewById(R.id.rlOnwayTopDiv));
        mAutoCompleteAdapter.clear();
        mAutoCompleteAdapter.notifyDataSetChanged();
        goneView(tvNoSearchResult);
        goneView(llshadow);
        lv_search_cities.setVisibility(View.GONE);
        if (position == 2) {
            if (hotMotherCitys != null && hotMotherCitys.size() > 0) {
                showView(mHeaderMotherGroupView);
            }
            showView(lv_mother_cities);
            showView(ll_mother_alpha);
            goneView(mHeaderAboardGroupView);
            goneView(lv_aboard_cities);
            goneView(ll_aboard_alpha);
        } else if (position == 1) {
            if (hotAboardCitys != null && hotAboardCitys.size() > 0) {
                showView(mHeaderAboardGroupView);
            }
            showView(lv_aboard_cities);
            showView(ll_aboard_alpha);
            goneView(ll_mother_alpha);
            goneView(lv_mother_cities);
            goneView(mHeaderMotherGroupView);
        }
    }

    /**
     * The keyword is lowercased to match the comparisons in getSearchbyWord. No match shows only
     * the no-result message; otherwise the tab views are hidden and the results list, its adapter
     * set again on each call, is filled.
     */
    private void showSearchContent(String keyword) {
        List<CityBean> list = getSearchbyWord(keyword.toLowerCase());
        showView(llshadow);
        if (CollectionUtil.isEmpty(list) || list.size() <= 0) {
            showView(tvNoSearchResult);
            goneView(lv_search_cities);
        } else {
            goneView(findViewById(R.id.rlOnwayTopDiv));
            goneView(mHeaderMotherGroupView);
            goneView(mHeaderAboardGroupView);
            goneView(lv_mother_cities);
            goneView(lv_aboard_cities);
            goneView(ll_mother_alpha);
            goneView(ll_aboard_alpha);

            lv_search_cities.setAdapter(mAutoCompleteAdapter);
            goneView(tvNoSearchResult);
            showView(lv_search_cities);
            mAutoCompleteAdapter.setData(list);
            mAutoCompleteAdapter.notifyDataSetChanged();
        }
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // Scrolling a browse list leaves search mode: clearing the text may also run
                    // the watcher, and the active tab's views are restored here, with its header
                    // hidden when it has no hot cities.
                    et_search.setText("");
                    llshadow.setVisibility(View.GONE);
                    goneView(lv_search_cities);
                    if (position == 2) {
                        if (hotMotherCitys != null && hotMotherCitys.size() > 0) {
                            showView(mHeaderMotherGroupView);
                        } else {
                            goneView(mHeaderMotherGroupView);
                        }
                        showView(lv_mother_cities);
                        showView(ll_mother_alpha);
                        goneView(mHeaderAboardGroupView);
                        goneView(lv_aboard_cities);
                        goneView(ll_aboard_alpha);
                    } else if (position == 1) {
                        if (hotAboardCitys != null && hotAboardCitys.size() > 0) {
                            showView(mHeaderAboardGroupView);
                        } else {
                            goneView(mHeaderAboardGroupView);
                        }
                        goneView(lv_mother_cities);
                        goneView(ll_mother_alpha);
                        goneView(mHeaderMotherGroupView);
                        showView(lv_aboard_cities);
                        showView(ll_aboard_alpha);
                    }
                    mInputHandler.hideSoftInput(et_search, 0);
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 根据输入的文字智能提示城市列表
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole current text rather than s. When the filter rewrites the text,
            // setText re-enters this method with the filtered text, which then passes unchanged,
            // so the nesting stops after one level.
            String editable = et_search.getText().toString();
            String str = QlTextUtil.StringFilter(editable.toString());
            if (!editable.equals(str)) {
                et_search.setText(str);
                et_search.setSelection(str.length());
            }
            // Empty or spaces-only text returns to browse mode and hides the clear icon; any other
            // text runs a search on a white background and shows the clear icon.
            if (TextUtil.isEmpty(str.toString().replace(" ", ""))) {
                llshadow.setBackgroundResource(0);
                showSearchContent();
                iv_clear_content.setVisibility(View.GONE);
            } else {
                llshadow.setBackgroundResource(R.color.white_normal);
                showSearchContent(str.toString());
                iv_clear_content.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 根据输入的字母查询数据
     *
     * @param word 输入的字母或汉字
     */
    private List<CityBean> getSearchbyWord(String word) {
        // A city matches when its Chinese name contains word, or when its lowercased English or
        // pinyin name does; the caller lowercases word first. E.g. "ber" matches a city whose
        // English name Berlin lowercases to berlin. Results keep allCity order, abroad before
        // mainland.
        List<CityBean> list = new ArrayList<CityBean>();
        // 城市数据未加载时无结果
        if (allCity == null) {
            return list;
        }
        for (int i = 0; i < allCity.size(); i++) {
            CityBean bean = allCity.get(i);
            if (bean.getCity_name().contains(word) || bean.getCity_name_en().toLowerCase().contains(word) || bean.getCity_name_py().toLowerCase().contains(word)) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void OnClickListener(Object data) {
        // Shared by list rows, header rows and the current-city row: hides the keyboard, returns
        // the city id in the cityId extra with RESULT_OK, and closes.
        mInputHandler.hideSoftInput(et_search, 0);
        CityBean bean = (CityBean) data;
        Intent intent = new Intent();
        intent.putExtra("cityId", bean.getCity_id());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // Every load and refresh sends this same request and parses the reply into
        // DestinationSelectCity.
        return new HttpFrameParams(SearchHttpUtil.getSearchHotDest(), DestinationSelectCity.class);
    }

    @Override
    protected boolean invalidateContent(DestinationSelectCity result) {
        if (result != null) {
            // A named current city from the server fills the current-city row; otherwise the row
            // gets the placeholder that also disables its click.
            if (result.getCity() != null && TextUtil.isNotEmpty(result.getCity().getCity_name())) {
                city = result.getCity();
                mCityName.setText(result.getCity().getCity_name());
            } else {
                // lat and lon stay null when the location manager has no location, and that
                // decides which toast, if any, follows a user-requested locate.
                QyerLocationManager.QyerLocation location = QyerApplication.getLocationManager().getCurrentLocation();
                String lat = null;
                String lon = null;
                if (location != null) {
                    lat = String.valueOf(location.lat);
                    lon = String.valueOf(location.lon);
                }
                city = null;
                // With a location but no city, the not-yet-covered toast is shown and the flag
                // cleared; with no location, the cannot-locate toast is shown.
                if (isClickLocation && city == null && !TextUtil.isEmpty(lat) && !TextUtil.isEmpty(lon)) {
                    ToastUtil.showToast("哇，你比最世界还要先到达这座城市！请再等等最世界挖掘这座城市的宝藏吧！");
                    isClickLocation = false;
                } else if (isClickLocation && TextUtil.isEmpty(lat) && TextUtil.isEmpty(lon)) {
                    ToastUtil.showToast("无法定位当前城市，请稍后再试！");
                }
                mCityName.setText("暂无当前定位");
            }
            // Lists, headers and sidebars are built only while both adapters are empty, so a
            // reload started by the location button updates just the current-city row.
            if (mCityAdapter.getCount() <= 0 && aboardAdapter.getCount() <= 0) {
                allCity = new ArrayList<CityBean>();
                if (result != null && result.getCity_list() != null && !CollectionUtil.isEmpty(result.getCity_list().getAbroad_cities())) {
                    allCity.addAll(result.getCity_list().getAbroad_cities());
                    if (result.getPop_city() != null && result.getPop_city().getAbroad_cities().size() > 0) {
                        hotAboardCitys = result.getPop_city().getAbroad_cities();
                    }
                    // setSortContent turns the city list, with the hot list passed along, into the
                    // sectioned list; the adapter's section labels then become the sidebar labels.
                    aboardItems = DestinationSelectCity.setSortContent(result.getCity_list().getAbroad_cities(), hotAboardCitys);
                    aboardAdapter.setData(aboardItems);
                    lv_aboard_cities.setAdapter(aboardAdapter);
                    lv_aboard_cities.setVisibility(View.VISIBLE);
                    aboardCharacters = aboardAdapter.getAllSection();
                    if (hotAboardCitys != null && hotAboardCitys.size() > 0) {
                        goneView(mHeaderMotherGroupView);
                        invalidateHeader(hotAboardCitys, 1);
                        // Putting the hot label at index 0 is what shifts every letter label by
                        // one in showIntroContent.
                        aboardCharacters.add(0, "热门");
                        aboardHasHot = true;
                    }
                    setAlphaView(aboardCharacters, 1);
                    // The abroad tab is the default, so its sidebar is shown and the mainland one
                    // hidden.
                    goneView(ll_mother_alpha);
                    showView(ll_aboard_alpha);
                }
                if (result != null && result.getCity_list() != null && !CollectionUtil.isEmpty(result.getCity_list().getMotherland_cities())) {
                    allCity.addAll(result.getCity_list().getMotherland_cities());
                    if (result.getPop_city() != null && result.getPop_city().getMotherland_cities().size() > 0) {
                        hotMotherCitys = result.getPop_city().getMotherland_cities();
                    }
                    motherItems = DestinationSelectCity.setSortContent(result.getCity_list().getMotherland_cities(), hotMotherCitys);
                    mCityAdapter.setData(motherItems);
                    lv_mother_cities.setAdapter(mCityAdapter);
                    motherCharacters = mCityAdapter.getAllSection();
                    if (hotMotherCitys != null && hotMotherCitys.size() > 0) {
                        invalidateHeader(hotMotherCitys, 2);
                        // invalidateHeader has just shown the mainland header, so it is hidden
                        // again; the mainland list and sidebar also stay hidden until that tab is
                        // chosen.
                        goneView(mHeaderMotherGroupView);
                        motherCharacters.add(0, "热门");
                        motherHasHot = true;
                    }
                    setAlphaView(motherCharacters, 2);
                    goneView(ll_mother_alpha);
                    lv_mother_cities.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Reports success whenever a response object arrived, even one with no cities.
        return result != null;
    }


    /**
     * Starts this picker for a result; the chosen city reaches the caller's onActivityResult as
     * the cityId extra.
     */
    public static void startActivityForResult(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, SearchCityActivity.class),
                requestCode);
    }
}
