/*
 * Lets the user pick a start date and an end date for an insurance product through two Holo
 * date-picker dialogs, keeps the dates in order and within a maximum span, and reports the range
 * through EventBus. The constructor builds the dialogs from the label's book_days and compon_id;
 * compon_id 17 marks year insurance, where the end date is derived from the start and the end row
 * is made unclickable. Clicks on the rows open the dialogs, and their positive buttons go through
 * updateStartDate or updateEndDate. Setting the text views triggers the shared TextWatcher, which
 * posts a NumChangeEvent once both dates are shown.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.bean.OrderProductsLabel;
import com.torbelio.android.order.event.NumChangeEvent;
import com.torbelio.android.order.utils.DateUtils;
import com.torbelio.android.order.utils.DealTimeUtil;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.order.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class OrderSelectInsuranceWidget extends ExLayoutWidget {

    @BindView(R.id.tvGetInsuranceStartDate)
    TextView mTvStartDate;

    @BindView(R.id.rlGetInsuranceStartDate)
    RelativeLayout mRlGetStartDate;

    @BindView(R.id.tvGetInsuranceEndDate)
    TextView mTvEndDate;

    @BindView(R.id.rlGetInsuranceEndDate)
    RelativeLayout mRlGetEndDate;

    /**
     * True when compon_id is 17; in that case no end-date dialog is created and mEndDate follows
     * the start date.
     */
    private boolean mIsYearInsurance;

    /**
     * Backing calendars for the chosen dates. Both start with default values, so the text views,
     * not these fields, show whether a choice was made.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;

    private DatePickerDialog mBeginDatePickerDialog;
    private DatePickerDialog mEndDatePickerDialog;

    /**
     * Tells updatePickedDate which dialog to move; it is set just before each dialog opens.
     */
    private boolean mIsSelectStartDate;

    /**
     * Upper bound for daysBetween plus one on a non-year product; a larger span clears the end
     * date.
     */
    private int maxDaysDuration = 0;

    /**
     * With a null label the widget shows a toast and hides itself, and no dialogs or watchers are
     * set up, so both dialog fields stay null.
     */
    public OrderSelectInsuranceWidget(Activity activity, OrderProductsLabel info, int maxDaysDuration) {
        super(activity);
        if (info == null) {
            ToastUtil.showToast(getActivity(), "产品选择出错，请重新选择！");
            ViewUtil.goneView(getContentView());
            return;
        }
        this.maxDaysDuration = maxDaysDuration;
        initDatePickerDialog(info);
        // Both views share one watcher, so a change to either one re-checks the pair.
        mTvStartDate.addTextChangedListener(mTextWatcher);
        mTvEndDate.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View view = LayoutInflater.from(activity).inflate(R.layout.qyorder_view_product_select_insurance_date, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The start date is checked first, so only one toast appears when both dates are missing.
     */
    public boolean checkHasSelected() {
        if (TextUtil.isEmpty(mTvStartDate.getText())) {
            ToastUtil.showToast(getActivity(), "请选择开始日期");
            return false;
        }
        if (TextUtil.isEmpty(mTvEndDate.getText())) {
            ToastUtil.showToast(getActivity(), "请选择结束日期");
            return false;
        }
        return true;
    }

    @OnClick({R.id.rlGetInsuranceStartDate, R.id.rlGetInsuranceEndDate})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rlGetInsuranceStartDate) {
            mIsSelectStartDate = true;
            updatePickedDate(mStartDate);
            if (mBeginDatePickerDialog != null && !mBeginDatePickerDialog.isShowing()) {
                mBeginDatePickerDialog.show();
            }
        } else if (view.getId() == R.id.rlGetInsuranceEndDate) {
            // The end dialog opens only after a start date is shown, so updateEndDate always
            // compares against a chosen start.
            if (TextUtil.isEmpty(mTvStartDate.getText())) {
                ToastUtil.showToast(getActivity(), "请先选择开始日期");
                return;
            }
            mIsSelectStartDate = false;
            updatePickedDate(mEndDate);
            if (mEndDatePickerDialog != null && !mEndDatePickerDialog.isShowing()) {
                mEndDatePickerDialog.show();
            }
        }
    }

    /**
     * Moves the dialog to the stored calendar before it is shown, so reopening it shows the last
     * value; the end dialog is null for year insurance, which the else branch checks.
     */
    private void updatePickedDate(Calendar calendar) {
        if (calendar != null) {
            if (mIsSelectStartDate) {
                mBeginDatePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                if (mEndDatePickerDialog != null) {
                    mEndDatePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
    }

    /**
     * Posts event type 2 with both date strings and daysBetween plus one as daysNum, so a
     * daysBetween result of 6 gives 7. Nothing is sent while either view is empty, so clearing the
     * end date after a rejection posts no event.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtil.isNotEmpty(mTvStartDate.getText())
                    && TextUtil.isNotEmpty(mTvEndDate.getText())) {
                NumChangeEvent event = new NumChangeEvent();
                event.setEventType(2);
                event.setStartdate(mTvStartDate.getText().toString());
                event.setEnddate(mTvEndDate.getText().toString());
                int days = DateUtils.daysBetween(mEndDate, mStartDate);
                event.setDaysNum(days + 1);
                LogMgr.w("OrderSelectInsuranceWidget", "days = " + days);
                EventBus.getDefault().post(event);
            }
        }
    };

    /**
     * The earliest start is today plus book_days, and the latest is one year from today minus one
     * day, so on the 10th of a month it is the 9th of that month a year later. An exception here
     * is only printed when LogMgr.DEBUG is set.
     */
    private void initDatePickerDialog(OrderProductsLabel productsLabel) {
        try {
            mIsYearInsurance = productsLabel.getCompon_id() == 17;

            Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.DATE, productsLabel.getBook_days());

            Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.YEAR, 1);
            maxDate.add(Calendar.DATE, -1);

            mStartDate = Calendar.getInstance();
            mStartDate.add(Calendar.DATE, productsLabel.getBook_days());

            // For year insurance mEndDate starts at today and is overwritten from the start date
            // later; otherwise it starts at the same default as the start.
            mEndDate = Calendar.getInstance();
            if (mIsYearInsurance) {
                mRlGetEndDate.setClickable(false);
            } else {
                mEndDate = Calendar.getInstance();
                mEndDate.add(Calendar.DATE, productsLabel.getBook_days());
            }

            // The dialog's own date-set listener is null, so the picked date is read from the
            // picker inside the positive-button handler.
            mBeginDatePickerDialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog), null,
                    minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
            mBeginDatePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
            mBeginDatePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

            mBeginDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", (dialog, which) -> {
                        int y = mBeginDatePickerDialog.getDatePicker().getYear();
                        int m = mBeginDatePickerDialog.getDatePicker().getMonth();
                        int d = mBeginDatePickerDialog.getDatePicker().getDayOfMonth();
                        // Picker months are 0-based, so m + 1 goes into the text while the raw m
                        // goes to the Calendar.
                        updateStartDate(y, m, d, DealTimeUtil.getDateText(y, m + 1, d, 1));
                    }
            );
            mBeginDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mBeginDatePickerDialog.cancel();
                }
            });
            if (!mIsYearInsurance) {
                mEndDatePickerDialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog), null,
                        minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
                // The end dialog gets the same minimum but no maximum; updateEndDate enforces the
                // span limit instead.
                mEndDatePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
                mEndDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                        (dialog, which) -> {

                                    int y = mEndDatePickerDialog.getDatePicker().getYear();
                                    int m = mEndDatePickerDialog.getDatePicker().getMonth();
                                    int d = mEndDatePickerDialog.getDatePicker().getDayOfMonth();
                                    updateEndDate(y, m, d, DealTimeUtil.getDateText(y, m + 1, d, 1));
                                }
                );
                mEndDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEndDatePickerDialog.cancel();
                    }
                });
            }

        } catch (Exception e) {
            if (LogMgr.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For year insurance the end becomes the start plus one year minus one day, so a start on the
     * 5th gives an end on the 4th of the same month a year later.
     */
    private void updateStartDate(int year, int monthOfYear, int dayOfMonth, String dateText) {
        mStartDate.set(year, monthOfYear, dayOfMonth);

        if (mIsYearInsurance) {
            mEndDate.set(year, monthOfYear, dayOfMonth);
            mEndDate.add(Calendar.YEAR, 1);
            mEndDate.add(Calendar.DATE, -1);
            mTvEndDate.setText(DealTimeUtil.getDateText(mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH) + 1,
                    mEndDate.get(Calendar.DAY_OF_MONTH), 1));
        }

        // If the end now falls before the start, it is reset to the start and any shown end text
        // is cleared with a toast. The same reset happens for a non-year product whose span now
        // exceeds maxDaysDuration.
        if (mEndDate.before(mStartDate)) {
            mEndDate.set(year, monthOfYear, dayOfMonth);
            if (TextUtil.isNotEmpty(mTvEndDate.getText().toString())) {
                mTvEndDate.setText("");
                ToastUtil.showToast(getActivity(), "开始日期不能晚于结束日期！");
            }
        } else if (!mIsYearInsurance && TextUtil.isNotEmpty(mTvEndDate.getText().toString())
                && DateUtils.daysBetween(mEndDate, mStartDate) + 1 > maxDaysDuration) {
            mEndDate.set(year, monthOfYear, dayOfMonth);
            mTvEndDate.setText("");
            ToastUtil.showToast(getActivity(), "最多只可选择" + maxDaysDuration + "天");
        }
        // The start text is set last, so the TextWatcher fires after the end text has already been
        // corrected.
        mTvStartDate.setText(dateText);
    }

    /**
     * Rejects an end before the start, or a span above maxDaysDuration, by clearing the text and
     * moving mEndDate back to the start, so the end dialog reopens on the start date. Only a valid
     * end is written to the text, which fires the TextWatcher.
     */
    private void updateEndDate(int year, int monthOfYear, int dayOfMonth, String dateText) {
        mEndDate.set(year, monthOfYear, dayOfMonth);
        if (mEndDate.before(mStartDate)) {
            ToastUtil.showToast(getActivity(), "结束日期不能早于开始日期！");
            mTvEndDate.setText("");
            mEndDate.set(mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
        } else {
            int days = DateUtils.daysBetween(mEndDate, mStartDate) + 1;
            if (days > maxDaysDuration) {
                ToastUtil.showToast(getActivity(), "最多只可选择" + maxDaysDuration + "天");
                mTvEndDate.setText("");
                mEndDate.set(mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
            } else {
                mTvEndDate.setText(dateText);
            }
        }
    }
}
