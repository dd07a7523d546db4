/*
 * Builds a deal alert from up to four optional criteria: discount category, travel time, departure
 * city and destination. Intent extras keyed by NotifyExtraKey names prefill both the labels and
 * the selection fields. initContentView loads the option lists as HTTP task 1 into categoryAll and
 * a flattened destinationList. Each row opens a selector activity for a result, and
 * onActivityResult stores the returned choice and updates that row's label. The add button
 * requires at least one criterion, then submits them as HTTP task 2; success returns RESULT_OK and
 * closes the screen.
 */
package com.torbelio.android.lastminute.activity.user.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.bean.deal.DealCategoryAll;
import com.torbelio.android.lastminute.bean.deal.DealCategoryType;
import com.torbelio.android.lastminute.bean.deal.DealDeparture;
import com.torbelio.android.lastminute.bean.deal.DealDestination;
import com.torbelio.android.lastminute.bean.deal.DealTimes;
import com.torbelio.android.lastminute.httptask.DestinationUrls;
import com.torbelio.android.lastminute.util.DestinationCache;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddNotifyActivity extends QyerActivity implements View.OnClickListener {
    /**
     * The constant names, read through name(), are the intent extra keys in initData. Renaming a
     * constant changes the key that callers must use.
     */
    public enum NotifyExtraKey {
        c_place_from, // 出发地
        c_country, // 目的地
        c_type, // 折扣类型
        c_date
        // 出发时间
    }

    private RelativeLayout titleLayout;

    private ImageView leftImage;

    private ImageView rightImage;

    private QaTextView titleText;

    // 分类
    private DealCategoryType initialCategory;

    // 出发时间
    private DealTimes travelTimes;

    // 出发城市
    private DealDeparture initialDeparture;

    // 目的地或相关的国家
    private DealDestination.DealCountry initialDestination;

    // category view references
    private View categoryRow; // 类型
    private View dateRow; // 出发时间
    private View placeRow; // 目的地
    private View departureRow; // 出发地
    private QaTextView categoryText;
    private QaTextView dateText;
    private QaTextView placeText;
    private QaTextView departureText;

    private TextView addButton;
    /**
     * Holds the option lists from loadCategories. It stays null until the first successful load,
     * and the category, date and departure rows read from it when tapped.
     */
    private DealCategoryAll categoryAll;

    // 用户选中的时间、出发城市、目的地
    private DealTimes selectedTimes;
    /**
     * These fields start equal to the prefilled values from initData, so a prefilled criterion is
     * submitted unless the user changes it.
     */
    private DealCategoryType selectedCategory;
    private DealDeparture selectedDeparture;
    private DealDestination.DealCountry selectedDestination;
    /**
     * Package-private. showLoading creates it on first use, and the load and submit requests share
     * it.
     */
    LoadingDialog loadingDialog;

    private RelativeLayout contentLayout;
    private RelativeLayout errorLayout, retryLayout;

    /**
     * Final ints with constant initializers are compile-time constants, which lets them serve as
     * case labels in onActivityResult. Each one identifies which selector returned.
     */
    private final int timesRequestCode = 0;
    private final int categoryRequestCode = 1;
    private final int destinationRequestCode = 2;
    private final int departureRequestCode = 3;
    private final int selectionRequestCode = 1;
    private final int selectionRequestCodeAlt = 2;
    /**
     * Flat list handed to the place selector through DestinationCache. It is rebuilt on every
     * successful load.
     */
    private ArrayList<DealDestination.DealCountry> destinationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notify_add);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理selectActivity返回的数据
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case timesRequestCode:
                    selectedTimes = (DealTimes) data.getSerializableExtra("selection");
                    onUmengEvent("RemindStyle", "出发时间");
                    dateText.setText(selectedTimes.getDescription());
                    break;
                case categoryRequestCode:
                    selectedCategory = (DealCategoryType) data.getSerializableExtra("selection");
                    onUmengEvent("RemindStyle", "折扣类型");
                    categoryText.setText(selectedCategory.getCatename());
                    break;
                case destinationRequestCode:
                    selectedDestination = (DealDestination.DealCountry) data.getSerializableExtra("selection");
                    onUmengEvent("RemindStyle", "目的地");
                    // A city entry from destinationList has a city name and shows it. A
                    // country-only entry has none, so its country name is shown instead.
                    if (StringUtil.isNotEmpty((CharSequence) selectedDestination.getCity_name()) && selectedDestination.getCity_name().length() > 0)
                        placeText.setText(selectedDestination.getCity_name());
                    else
                        placeText.setText(selectedDestination.getCountry_name());
                    break;
                case departureRequestCode:
                    selectedDeparture = (DealDeparture) data.getSerializableExtra("selection");
                    onUmengEvent("RemindStyle", "出发地");
                    departureText.setText(selectedDeparture.getCity_des());
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        initialDeparture = (DealDeparture) getIntent().getSerializableExtra(NotifyExtraKey.c_place_from.name());
        initialDestination = (DealDestination.DealCountry) getIntent().getSerializableExtra(NotifyExtraKey.c_country.name());
        initialCategory = (DealCategoryType) getIntent().getSerializableExtra(NotifyExtraKey.c_type.name());

        // Date
        travelTimes = (DealTimes) getIntent().getSerializableExtra(NotifyExtraKey.c_date.name());
        // travelTimes keeps the prefilled value for the initial label, while selectedTimes tracks
        // the user's current choice.
        selectedTimes = travelTimes;
        selectedCategory = initialCategory;
        selectedDestination = initialDestination;
        selectedDeparture = initialDeparture;
    }

    @Override
    protected void initTitleView() {

        titleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
        leftImage = (ImageView) findViewById(R.id.ic_left_image);
        rightImage = (ImageView) findViewById(R.id.ic_right_image);
        titleText = (QaTextView) findViewById(R.id.title);

        // The title bar is restyled here. The left icon closes the screen without a result, and
        // the right icon is hidden but still takes up its space.
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white_normal));
        leftImage.setImageResource(R.drawable.selector_ic_notify_delete);

        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText.setText("添加提醒");
        titleText.setTextColor(getResources().getColor(R.color.ql_text_black_66));

        rightImage.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initContentView() {
        categoryRow = findViewById(R.id.mRlCategory);
        categoryRow.setOnClickListener(this);

        dateRow = findViewById(R.id.mRlDate);
        dateRow.setOnClickListener(this);

        departureRow = findViewById(R.id.mRlPlaceFrom);
        departureRow.setOnClickListener(this);

        placeRow = findViewById(R.id.mRlPlace);
        placeRow.setOnClickListener(this);

        categoryText = (QaTextView) findViewById(R.id.mTvCategory);
        if (initialCategory != null) {
            categoryText.setText(initialCategory.getCatename());
        }

        dateText = (QaTextView) findViewById(R.id.mTvDate);
        if (travelTimes != null) {
            dateText.setText(travelTimes.getDescription());
        }

        placeText = (QaTextView) findViewById(R.id.mTvPlace);
        if (initialDestination != null) {
            // A prefilled destination always shows its country name here, whereas onActivityResult
            // prefers a city name.
            placeText.setText(initialDestination.getCountry_name());
        }

        departureText = (QaTextView) findViewById(R.id.mTvPlaceFrom);
        if (initialDeparture != null) {
            departureText.setText(initialDeparture.getCity_des());
        }

        addButton = (TextView) findViewById(R.id.mBtnAdd);
        addButton.setOnClickListener(this);

        errorLayout = (RelativeLayout) findViewById(R.id.mRlErrorInfo);
        retryLayout = (RelativeLayout) findViewById(R.id.mRlRetry);
        retryLayout.setOnClickListener(this);

        contentLayout = (RelativeLayout) findViewById(R.id.mRlContent);

        loadCategories(); // 加载类别、出发时间等数据
    }

    private void loadCategories() {
        executeHttpTask(1, DestinationUrls.getNotifyOptionsParams(), new HttpTaskCallback<DealCategoryAll>(DealCategoryAll.class) {
            @Override
            public void onTaskPre() {
                // showLoading only builds the dialog, so show() has to be called separately.
                showLoading();
                loadingDialog.show();
            }

            @Override
            public void onTaskResult(DealCategoryAll result) {
                handleCategories(result);
            }

            // 处理返回的categories数据
            public void handleCategories(DealCategoryAll result) {
                // On success the content replaces the error layout and the dialog closes before
                // the lists are processed.
                contentLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadingDialog.cancel();
                categoryAll = result;

                destinationList = new ArrayList<DealDestination.DealCountry>();

                // Flattening: within each destination group, every country becomes one entry. If
                // the country has cities, one entry per city follows it, carrying the country id,
                // the parent country name in orienCountry, and the city's id and name. Example:
                // country A with cities x and y, then country B with none, gives A, x, y, B.
                // Groups whose country list CollectionUtil reports as empty add nothing.
                for (int i = 0; i < categoryAll.getPoi().size(); i++) {
                    ArrayList<DealDestination.DealCountry> countries = categoryAll.getPoi().get(i).getCountry();
                    if (!CollectionUtil.isEmpty(countries)) {

                        for (int j = 0; j < countries.size(); j++) {
                            List<DealDestination.DealCity> cityList = countries.get(j).getCity_list();
                            if (!CollectionUtil.isEmpty(cityList)) {
                                DealDestination.DealCountry countrys1 = new DealDestination.DealCountry();
                                countrys1.setCountry_id(countries.get(j).getCountry_id());
                                countrys1.setCountry_name(countries.get(j).getCountry_name());
                                destinationList.add(countrys1);
                                for (int k = 0; k < cityList.size(); k++) {
                                    DealDestination.DealCity city = cityList.get(k);
                                    DealDestination.DealCountry countrys2 = new DealDestination.DealCountry();
                                    countrys2.setOrienCountry(countries.get(j).getCountry_name());
                                    countrys2.setCountry_id(countries.get(j).getCountry_id());
                                    countrys2.setCity_id(city.getCity_id());
                                    countrys2.setCity_name(city.getCity_name());
                                    destinationList.add(countrys2);
                                }
                            } else {
                                DealDestination.DealCountry countrys1 = new DealDestination.DealCountry();
                                countrys1.setCountry_id(countries.get(j).getCountry_id());
                                countrys1.setCountry_name(countries.get(j).getCountry_name());
                                destinationList.add(countrys1);
                            }
                        }
                    }
                }
            }

            // url请求失败
            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                // Failure hides the form and shows the error layout. Its retry area reloads the
                // options through onClick.
                loadingDialog.cancel();
                ToastUtil.showToast("获取数据失败");
                contentLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    // 创建添加提醒事件
    private void submitNotify() {

        // Only chosen criteria become request parameters; a null selection is simply left out.
        HashMap<String, String> options = new HashMap<String, String>();
        // 添加提醒属性
        if (selectedCategory != null) {
            options.put("type", String.valueOf(selectedCategory.getId()));
        }

        if (selectedTimes != null) {
            options.put("times", selectedTimes.getTimes());
        }

        if (selectedDeparture != null) {
            options.put("dpt", selectedDeparture.getCity());
        }

        if (selectedDestination != null) {
            // A city entry sends city_id, city and the parent country name from orienCountry. A
            // country entry sends only the country name. Both send country_id. Example: city x
            // under country A sends city_id, city=x, country=A and A's country_id.
            if (StringUtil.isNotEmpty((CharSequence) selectedDestination.getCity_name()) && selectedDestination.getCity_name().length() > 0) {
                options.put("city_id", selectedDestination.getCity_id());
                options.put("city", selectedDestination.getCity_name());
                options.put("country", selectedDestination.getOrienCountry());
            } else {
                options.put("country", selectedDestination.getCountry_name());
            }
            options.put("country_id", selectedDestination.getCountry_id());
        }

        // Task id 2 keeps this submit separate from the options load, which uses id 1.
        executeHttpTask(2, DestinationUrls.getAddNotifyParams(options), new HttpTaskCallback<String>(String.class) {

            @Override
            public void onTaskPre() {
                showLoading();
                loadingDialog.show();
            }

            @Override
            public void onTaskResult(String result) {
                handleSubmitResult(result);
            }

            // 返回提醒的结果
            public void handleSubmitResult(String result) {
                loadingDialog.cancel();
                onUmengEvent("remindAddSucceed");
                ToastUtil.showToast("提醒设置成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                loadingDialog.cancel();
                // Blank messages are not shown. In that case the form stays as it is with the
                // dialog closed and no notice.
                if (!StringUtil.isBlank(errorMsg)) {
                    ToastUtil.showToast(errorMsg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity against the stored views. Each selector row passes its
        // option list, its request code and the current label, or "" when nothing is chosen.
        if (v == categoryRow) {
            onUmengEvent("MyRemind_ClickType");
            // The selector type values are 2 for category, 0 for travel time and 3 for departure;
            // the place selector uses 1.
            openSelector(2, categoryAll.getType(), categoryRequestCode, selectedCategory == null ? ""
                    : selectedCategory.getCatename());
        } else if (v == dateRow) {
            onUmengEvent("MyRemind_ClickTraveltime");
            openSelector(0, categoryAll.getTimes_drange(), timesRequestCode, selectedTimes == null ? ""
                    : selectedTimes.getDescription());
        } else if (v == departureRow) {
            onUmengEvent("MyRemind_ClickDeparture");
            openSelector(3, categoryAll.getDeparture(), departureRequestCode, selectedDeparture == null ? ""
                    : selectedDeparture.getCity_des());
        } else if (v == placeRow) {
            onUmengEvent("MyRemind_ClickPlace");

            // The destination list goes through the DestinationCache singleton rather than the
            // intent. The literal request code 2 equals destinationRequestCode, so the result
            // lands in that case.
            DestinationCache.getInstance().setDestinations(destinationList);

            openPlaceSelector(1, 2, "");
        } else if (v == addButton) {
            // A criterion counts as unset when it is null or its key value is empty (times,
            // departure city) or "0" (category id, destination country id). The toast appears only
            // when all four are unset. Example: a departure with a non-empty city alone is enough
            // to submit.
            if ((selectedTimes == null || TextUtils.isEmpty(selectedTimes.getTimes())) && (selectedCategory == null || "0".equals(selectedCategory.getId()))
                    && (selectedDestination == null || "0".equals(selectedDestination.getCountry_id()))
                    && (selectedDeparture == null || TextUtils.isEmpty(selectedDeparture.getCity()))) {
                ToastUtil.showToast("您必须设置其中任何一项");
            } else {
                submitNotify();
            }
        } else if (v == retryLayout) {
            // Retry checks connectivity first, and otherwise repeats the options load.
            if (DeviceUtil.isNetworkDisable()) {
                ToastUtil.showToast(R.string.toast_common_no_network);
            } else {
                loadCategories();
            }
        }
    }

    private void showLoading() {
        // Creates the non-cancelable dialog only once and never shows it, so every caller must
        // call show() itself.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingText(R.string.loading_now);
            loadingDialog.setCancelable(false);
        }
    }

    private void openSelector(int type, ArrayList list, int requestCode, String index) {
        // index is the currently chosen label, passed so the selector knows the current value; the
        // chosen item comes back under requestCode.
        startActivityForResult(NotifiSelectActivity.createIntent(this, type, list, index), requestCode);
    }

    private void openPlaceSelector(int type, int requestCode, String index) {
        startActivityForResult(NotifySelectPlaceActivity.createIntent(this, type, index), requestCode);
    }

    public static Intent createIntent(Activity activity) {
        // The analytics event is logged when the intent is created, before any launch, and no
        // login check is made, unlike in start.
        EventTracker.onEvent(activity, "myRemindClickAdd");
        return new Intent(activity, AddNotifyActivity.class);
    }

    public static void start(Activity activity) {
        // A user who is not logged in gets a toast and the login screen instead. This method does
        // not open the add screen afterwards.
        if (!QyerApplication.getUserManager().isLogin()) {
            ToastUtil.showToast("您还没有登录，请先登录！");
            LoginActivity.start(activity);
        } else {
            activity.startActivity(new Intent(activity, AddNotifyActivity.class));
            activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
        }
    }
}
