/*
 * Drives the European train ticket section of an order-submit form. invalidate reads the product
 * info to decide which date and posting rows show, and builds the date pickers with their bounds.
 * Click handlers open traveller and address screens with request codes, and onActivityResult
 * merges what comes back into mSelectedTravellerMap and the mLlSelectedTravellers view list. The
 * map and the views are kept in step: each traveller view is tagged with its id, and a split line
 * is the first child whenever any traveller is shown. checkData gates buildEuroJsonString, and
 * invalidate has to run before a date row is tapped because it creates the pickers those rows
 * open.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.example.deviceinfomanager.netlog.IntentHelper;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.order.activity.user.TravellerAddActivity;
import com.torbelio.android.order.activity.user.TravellerListActivity;
import com.torbelio.android.order.activity.user.UserAddressAddActivity;
import com.torbelio.android.order.activity.user.UserAddressListActivity;
import com.torbelio.android.order.bean.EuroProductsInfo;
import com.torbelio.android.order.bean.user.UserPostAddressInfo;
import com.torbelio.android.order.bean.user.UserTravellerInfo;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;
import com.torbelio.android.order.utils.DatePickerUtil;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.android.order.view.fill_component.InsuredFillComponentView;
import com.torbelio.order.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 欧洲票填写信息模块
 */
public class EuropeTrainInfoWidget extends ExLayoutWidget {

    /**
     * Required traveller count from info.getTotal().getNum(). It caps additions from the edit
     * screen, sets the minimum in checkData, and is passed to the traveller list screen.
     */
    private int                 mTravellerNum;
    /**
     * Recreated on each invalidate call, and only when the matching row is shown.
     */
    private DatePickerUtil      mUseTimeDatePicker, mSendMailDatePicker;
    private MyDateChangeListener mUseTimeDateChangeListener;
    private MyDateChangeListener mSendMailDateChangeListener;
    /**
     * Last address returned by an address screen. It is passed back to those screens as the
     * current choice and serialised into euro_address.
     */
    private UserPostAddressInfo mAddressInfo;

    /**
     * Keyed by traveller id, so re-editing a traveller replaces its entry instead of adding a
     * second one. Views in mLlSelectedTravellers carry the same ids as tags.
     */
    private ArrayMap<String, UserTravellerInfo> mSelectedTravellerMap = new ArrayMap<>();
    /**
     * Created on first use and reused. The id of the traveller to delete travels in its tag.
     */
    private QaConfirmDialog mDisSelectDialog;

    // views
    @BindView(R.id.tvPassenger)
    TextView           mTvPassenger;
    /**
     * Children are one split line followed by one item view per selected traveller.
     */
    @BindView(R.id.llSelectedTravellers)
    LinearLayout       mLlSelectedTravellers;
    @BindView(R.id.infoUsingTime)
    InsuredFillComponentView mInfoUsingTime;
    @BindView(R.id.infoPostTime)
    InsuredFillComponentView mInfoPostTime;
    @BindView(R.id.infoTakeWay)
    InsuredFillComponentView mInfoTakeWay;
    @BindView(R.id.infoPostAddress)
    InsuredFillComponentView mInfoPostAddress;

    public EuropeTrainInfoWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(final Activity activity, Object... params) {
        // ButterKnife fills the @BindView fields from this view and wires addPassager to the
        // add-passenger view.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.qyorder_view_euro_train_info, null);
        ButterKnife.bind(this, contentView);

        // Opens the picker preset to whatever date text the row already shows.
        mInfoUsingTime.setOnClickListener(v -> mUseTimeDatePicker.show(
                mInfoUsingTime.getComponentView().getFilledInfo()));

        mInfoPostTime.setOnClickListener(v -> {
            // 需要选择使用日期的
            if (ViewUtil.isVisible(mInfoUsingTime) && TextUtil.isEmpty(mInfoUsingTime.getComponentView().getFilledInfo())) {
                ToastUtil.showToast(getActivity().getApplicationContext(), "请先选择使用日期");
                return;
            }
            mSendMailDatePicker.show(mInfoPostTime.getComponentView().getFilledInfo());
        });

        // Logged-in users pick from saved addresses (900); others get the add form (901). Both
        // results are handled by one branch in onActivityResult.
        mInfoPostAddress.setOnClickListener(v -> {
            if (OrderService.getUserLoginHelper().isLogin()) {
                UserAddressListActivity.startActivityForResult(getActivity(), mAddressInfo, 900);
            } else {
                UserAddressAddActivity.startActivityForResult(getActivity(), mAddressInfo, 901);
            }
        });
        return contentView;
    }

    public void invalidate(EuroProductsInfo info) {
        // Hides the whole widget and skips all setup, so mTravellerNum keeps its previous value (0
        // on first call).
        if (info == null || info.getTotal() == null) {
            ViewUtil.goneView(getContentView());
            return;
        }

        //  欧洲票需要首次使用日期
        if ("1".equals(info.getNeed_first_date())) {
            ViewUtil.showView(mInfoUsingTime);
            // 首次使用日期
            mUseTimeDateChangeListener = new MyDateChangeListener() {
                @Override
                public void onDateSeted(String dateString, int year, int monthOfYear1, int dayOfMonth) {
                    mInfoUsingTime.invalidateContent(dateString);
                    // The listener gets a 1-based month and DatePicker wants a 0-based one, so
                    // picking March arrives as 3 and is set back as 2. This keeps the picker on
                    // the chosen date next time it opens.
                    mUseTimeDatePicker.getDatePicker().updateDate(year, monthOfYear1 - 1, dayOfMonth);
                    mUseTimeDatePicker.cancel();
                }
            };
            mUseTimeDatePicker = new DatePickerUtil(getActivity(), mUseTimeDateChangeListener, false);
            // The info times are in seconds. Multiplying by 1000L keeps the product in long
            // arithmetic.
            mUseTimeDatePicker.setMinDate(getDateString(info.getMin_use_time() * 1000L));
            mUseTimeDatePicker.setMaxDate(getDateString(info.getMax_use_time() * 1000L));
        } else {
            ViewUtil.goneView(mInfoUsingTime);
        }

        // 邮寄信息
        if ("0".equals(info.getPrint_option())) {
            ViewUtil.showView(mInfoPostAddress);
            ViewUtil.showView(mInfoPostTime);
            mInfoTakeWay.invalidateContent("纸质票");

            // 邮寄日期
            mSendMailDateChangeListener = new MyDateChangeListener() {
                @Override
                public void onDateSeted(String dateString, int year, int monthOfYear1, int dayOfMonth) {
                    mInfoPostTime.invalidateContent(dateString);
                    mSendMailDatePicker.getDatePicker().updateDate(year, monthOfYear1 - 1, dayOfMonth);
                    mSendMailDatePicker.cancel();
                }
            };
            mSendMailDatePicker = new DatePickerUtil(getActivity(), mSendMailDateChangeListener, false);
            mSendMailDatePicker.setMinDate(getDateString(info.getMin_send_mail_time() * 1000L));
            mSendMailDatePicker.setMaxDate(getDateString(info.getMax_use_time() * 1000L));
        } else {
            ViewUtil.goneView(mInfoPostAddress);
            ViewUtil.goneView(mInfoPostTime);
            mInfoTakeWay.invalidateContent("电子票");
        }

        // 名额个数
        mTravellerNum = info.getTotal().getNum();
        mTvPassenger.setText(info.getTotal().getText());
    }

    /**
     * Calendar months are 0-based, hence the +1. Month and day are not zero-padded, unlike the
     * strings MyDateChangeListener builds. Uses the device's default time zone.
     */
    private String getDateString(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Adapts the dialog callback: shifts the month to 1-based and zero-pads month and day. For
     * example, month index 2 and day 7 become "-03-07", and monthOfYear 3 is passed on.
     */
    private abstract static class MyDateChangeListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            monthOfYear = monthOfYear + 1;

            // 0 + "" turns the expression into string concatenation, so day 7 becomes "07".
            String dayOfMonthStr = dayOfMonth < 10 ? 0 + "" + dayOfMonth : "" + dayOfMonth;
            String monthOfYearStr = monthOfYear < 10 ? 0 + "" + monthOfYear : "" + monthOfYear;
            String dateStr = year + "-" + monthOfYearStr + "-" + dayOfMonthStr;
            onDateSeted(dateStr, year, monthOfYear, dayOfMonth);
        }

        public abstract void onDateSeted(String dateString, int year, int monthOfYear11, int dayOfMonth11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // The traveller list result passes its list through IntentHelper under a uuid key. An
        // empty or missing list leaves the current selection untouched; otherwise the whole
        // selection is replaced, skipping null entries.
        if (requestCode == 888) {
            // 添加乘客返回
            String uuidParams = data.getStringExtra("uuid");

            List<UserTravellerInfo> list = (List<UserTravellerInfo>) IntentHelper.getInstance().get(uuidParams);
            // Released right after reading so the stored list is not kept.
            IntentHelper.getInstance().release(uuidParams);

            if (CollectionUtil.isNotEmpty(list)) {
                mLlSelectedTravellers.removeAllViews();
                mSelectedTravellerMap.clear();
                for (UserTravellerInfo infoBean : list) {
                    if (infoBean == null) {
                        continue;
                    }
                    mSelectedTravellerMap.put(infoBean.getId(), infoBean);
                    // Puts the split line in before the first traveller item.
                    if (mLlSelectedTravellers.getChildCount() == 0) {
                        mLlSelectedTravellers.addView(getSpitLine());
                    }
                    mLlSelectedTravellers.addView(getSelectedTravellerItem(infoBean));
                }
            }
        } else if (requestCode == 889) {
            // 乘客编辑返回
            UserTravellerInfo travellerInfo = (UserTravellerInfo) data.getSerializableExtra("traveller");
            // A single traveller comes back from the add or edit screen, for either a new or an
            // existing selection.
            if (travellerInfo == null) {
                return;
            }

            // Put before the size check. Replacing an existing id keeps the size the same, so only
            // a new traveller can push the count over the limit.
            mSelectedTravellerMap.put(travellerInfo.getId(), travellerInfo);

            // 选择人数最多不超过选取的
            if (mSelectedTravellerMap.size() > mTravellerNum) {
                // Example: limit 2 with two selected and a third new id gives size 3 > 2, so that
                // id is removed again and a toast is shown.
                mSelectedTravellerMap.remove(travellerInfo.getId());
                ToastUtil.showToast(getActivity().getApplicationContext(), "最多可以选择" + mTravellerNum + "个乘客");
                return;
            }

            // Returns the old position of an edited traveller so it goes back in the same place. A
            // new traveller gets -1, and addView with -1 appends.
            int index = removeViewByTag(travellerInfo.getId());

            // 当一条数据都没有的时候要加一条分割线
            if (mLlSelectedTravellers.getChildCount() == 0) {
                // Editing the only traveller works like this: children are [line, item], the item
                // at index 1 is removed, and removeViewByTag clears the lone line. A line is added
                // here and the item is reinserted at index 1.
                mLlSelectedTravellers.addView(getSpitLine());
            }
            mLlSelectedTravellers.addView(getSelectedTravellerItem(travellerInfo), index);

        } else if (requestCode == 900 || requestCode == 901) {
            // 地址编辑
            UserPostAddressInfo addressInfo = (UserPostAddressInfo) data.getSerializableExtra("address");
            if (addressInfo == null) {
                return;
            }

            // Shows the address text and keeps the object for the next screen launch and for the
            // JSON.
            mInfoPostAddress.invalidateContent(addressInfo.getAddress());
            mAddressInfo = addressInfo;
        }
    }

    /**
     * Returns null when checkData fails. Otherwise the date values are concatenated between quotes
     * as-is, without escaping. checksJson is escaped into a JSON string value, and a hidden date
     * field contributes its current text.
     */
    public String buildEuroJsonString(String checksJson) {
        // checkData shows its own toast explaining the failure.
        if (!checkData()) {
            return null;
        }

        String startSettString = "{";
        String useTime = "\"euro_use_time\": " + "\"" + mInfoUsingTime.getComponentView().getFilledInfo() + "\"" + ",";
        String postTime = "\"euro_post_time\": " + "\"" + mInfoPostTime.getComponentView().getFilledInfo() + "\"" + ",";
        String traveller = "\"euro_traveller\": " + getTravellerJson() + ",";
        // The argument is serialised as a JSON string literal, so the receiver gets the
        // country-code JSON as text, not as a nested object.
        String countryAndCode = "\"euro_country_codes\": " + JSON.toJSONString(checksJson) + ",";
        String addressJson = "\"euro_address\": " + JSON.toJSONString(mAddressInfo) + "}";
        return startSettString + useTime + postTime + traveller + countryAndCode + addressJson;
    }

    private String getTravellerJson() {
        // Null values are skipped and an empty map gives "[]". Through buildEuroJsonString the map
        // is already non-empty because of checkData.
        if (CollectionUtil.isNotEmpty(mSelectedTravellerMap)) {
            List<UserTravellerInfo> mSelectedTravellerList = new ArrayList<>();
            for (Map.Entry<String, UserTravellerInfo> entry : mSelectedTravellerMap.entrySet()) {
                UserTravellerInfo traveller = entry.getValue();
                if (traveller != null) {
                    mSelectedTravellerList.add(traveller);
                }
            }
            return JSON.toJSONString(mSelectedTravellerList);
        }
        return "[]";
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. Rows that are
     * hidden are skipped.
     */
    public boolean checkData() {
        // 需要选择使用日期的
        if (ViewUtil.isVisible(mInfoUsingTime) && TextUtil.isEmpty(mInfoUsingTime.getComponentView().getFilledInfo())) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "请选择使用日期");
            return false;
        }

        // 需要选择邮寄日期的
        if (ViewUtil.isVisible(mInfoPostTime) && TextUtil.isEmpty(mInfoPostTime.getComponentView().getFilledInfo())) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "请选择邮寄日期");
            return false;
        }

        if (CollectionUtil.isEmpty(mSelectedTravellerMap)) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "请添加乘客");
            return false;
        }

        // 提交时人数不足也不可以提交
        if (mSelectedTravellerMap.size() < mTravellerNum) {
            // Example: mTravellerNum 3 with 1 selected asks for 2 more.
            ToastUtil.showToast(getActivity().getApplicationContext(), "请再添加" + (mTravellerNum - mSelectedTravellerMap.size()) + "个乘客");
            return false;
        }

        // 需要选择邮寄地址
        if (ViewUtil.isVisible(mInfoPostAddress) && TextUtil.isEmpty(mInfoPostAddress.getComponentView().getFilledInfo())) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "请选择邮寄地址");
            return false;
        }
        return true;
    }


    private View getSpitLine() {
        View splitLine = new View(getActivity());
        splitLine.setBackgroundColor(getActivity().getResources().getColor(R.color.ql_bg_app_main));
        splitLine.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getActivity().getApplicationContext(), 1.0F)));
        return splitLine;
    }

    /**
     * Returns the index of the removed view, or -1 when the tag is empty or not found.
     */
    private int removeViewByTag(String tag) {
        if (TextUtil.isEmpty(tag)) {
            return -1;
        }
        int tagIndex = -1;
        for (int i = 0; i < mLlSelectedTravellers.getChildCount(); i++) {
            View item = mLlSelectedTravellers.getChildAt(i);
            if (tag.equals(item.getTag())) {
                mLlSelectedTravellers.removeView(item);
                tagIndex = i;
                break;
            }
        }
        //  当只有0个乘客的时候移除所有，不然的话就是一条分割线残留
        if (mLlSelectedTravellers.getChildCount() == 1) {
            mLlSelectedTravellers.removeAllViews();
        }

        return tagIndex;
    }

    /**
     * Shows the English name as first/last and the identity number after the passport label.
     * Tapping the row reopens the add screen with this traveller (889), and the delete icon asks
     * for confirmation. The id tag links the view to its map key.
     */
    private View getSelectedTravellerItem(final UserTravellerInfo info) {
        View selectedTravellerView = LayoutInflater.from(getActivity()).inflate(R.layout.qyorder_item_selected_traveller, null);

        TextView tvName = (TextView) selectedTravellerView.findViewById(R.id.tvName);
        TextView tvId = (TextView) selectedTravellerView.findViewById(R.id.tvId);
        tvName.setText(info.getFirstname_en() + "/" + info.getLastname_en());
        tvId.setText("护照" + info.getIdentity_num());
        selectedTravellerView.findViewById(R.id.rlTraveller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TravellerAddActivity.startActivityForResult(getActivity(), info, 889);
            }
        });
        selectedTravellerView.findViewById(R.id.ivDisselectTraveller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(info.getId());
            }
        });
        selectedTravellerView.setTag(info.getId());
        return selectedTravellerView;
    }

    /**
     * Listeners are set only once, when the dialog is created. The tag is reset on every call, so
     * confirm always acts on the most recently requested id.
     */
    private void showDeleteDialog(String s) {
        if (mDisSelectDialog == null) {
            mDisSelectDialog = new QaConfirmDialog(getActivity());
            mDisSelectDialog.setLableTip("确定删除该名乘客吗？");
            mDisSelectDialog.setConfirmText("确定");
            mDisSelectDialog.setCancelText("取消");

            mDisSelectDialog.setOnConfirmViewClickListener(new QaBaseDialog.OnViewClickListener() {

                @Override
                public void onViewClick(QaBaseDialog dialog, View view) {
                    // Removes the traveller from both the map and the view list so the two stay in
                    // step.
                    mSelectedTravellerMap.remove(dialog.getTag().toString());
                    removeViewByTag(dialog.getTag().toString());
                    if (mDisSelectDialog.isShowing()) {
                        mDisSelectDialog.dismiss();
                    }
                }
            });

            mDisSelectDialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View view) {
                    if (mDisSelectDialog.isShowing()) {
                        mDisSelectDialog.dismiss();
                    }
                }
            });
        }

        mDisSelectDialog.setTag(s);
        // Avoids showing the same dialog twice.
        if (!mDisSelectDialog.isShowing()) {
            mDisSelectDialog.show();
        }
    }

    @OnClick(R.id.tvAddPassager)
    void addPassager() {
        if (OrderService.getUserLoginHelper().isLogin()) {
            // Stays null when nothing is selected, otherwise holds the ids of the current
            // selection.
            ArrayList<String> uids = null;
            if (!mSelectedTravellerMap.isEmpty()) {
                uids = new ArrayList<>();

                for (Map.Entry<String, UserTravellerInfo> entry : mSelectedTravellerMap.entrySet()) {
                    uids.add(entry.getKey());
                }
            }
            // Passes the limit and the selected ids so the list screen can preselect travellers.
            // The result comes back under 888.
            TravellerListActivity.startActivityForResult(getActivity(), mTravellerNum, uids, 888);
        } else {
            // Logged-out users go straight to an empty add form, whose result comes back under
            // 889.
            TravellerAddActivity.startActivityForResult(getActivity(), null, 889);
        }
    }

}
