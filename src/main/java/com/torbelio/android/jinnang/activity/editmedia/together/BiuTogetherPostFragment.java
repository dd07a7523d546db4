/*
 * Edits the together post's last step and publishes it. The entity and media come from the
 * activity-scoped BiuTogetherViewModel, so this fragment works on the same objects the earlier
 * steps filled. Picking destinations opens another activity whose result replaces the entity's
 * list. Picking dates uses a dialog that writes the start and end times. Publishing checks for a
 * running upload, destinations and dates, then hands the media and entity to UgcPostTask and
 * finishes the editor. The static holiday request and decorator do not depend on any fragment
 * state.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.common.HolidayInfo;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.manager.post.UgcPostTask;
import com.torbelio.android.library.calendar.CalendarCellDecorator;
import com.torbelio.android.library.calendar.CalendarCellView;
import com.torbelio.android.library.calendar.CalendarPickerView;
import com.torbelio.camera.framework.base.MediaModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The together post's last step (3/3): its subject, the destinations and travel dates picked here, a contact, and
 * publishing, which hands the post to an upload task and closes the editor. Its date part also serves the together
 * list's date pop: the holidays from the server and the calendar decorator that names them.
 */
public class BiuTogetherPostFragment extends Fragment {

    /**
     * Request code matched in onActivityResult to recognise the destination picker's result.
     */
    private static final int REQUEST_DEST = 934;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private BiuTogetherViewModel mViewModel;
    private BiuTogetherEntity mEntity;
    private TextView mDestView;
    private TextView mDateView;
    private EditText mContactView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_biu_together_post, container, false);
        // Scoped to the activity, so every step of the editor gets the same view model and entity.
        mViewModel = ViewModelProviders.of(getActivity()).get(BiuTogetherViewModel.class);
        mEntity = mViewModel.biuTogetherEntity.getValue();
        mDestView = view.findViewById(R.id.tvBiuTogetherDest);
        mDateView = view.findViewById(R.id.tvBiuTogetherDate);
        mContactView = view.findViewById(R.id.etBiuTogetherContact);
        // The entity itself must already be set by the earlier steps; only the subject may be
        // missing.
        if (mEntity.getSubject() != null) {
            ((TextView) view.findViewById(R.id.tvBiuTogetherSubject)).setText(mEntity.getSubject().getName());
        }
        mContactView.setText(mEntity.getContactInfo());
        // Passes the current list in, so the picker can start from what is already chosen.
        mDestView.setOnClickListener(v -> BiuTogetherDestinationActivity.startActivityForResult(this, REQUEST_DEST, mEntity.getDest()));
        mDateView.setOnClickListener(v -> pickDates());
        view.findViewById(R.id.tvBiuTogetherPublish).setOnClickListener(v -> publish());
        // Restores text for choices already made, for example when the view is recreated.
        showDest();
        showDates();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEST && resultCode == Activity.RESULT_OK && data != null) {
            // The extra replaces the whole list rather than adding to it.
            mEntity.setDest((ArrayList<SearchUgcItem>) data.getSerializableExtra("user_dest"));
            showDest();
        }
    }

    private void showDest() {
        StringBuilder names = new StringBuilder();
        if (mEntity.getDest() != null) {
            for (SearchUgcItem place : mEntity.getDest()) {
                // A separator goes before every name but the first: A and B give "A、B". A null or
                // empty list gives empty text.
                names.append(names.length() == 0 ? "" : "、").append(place.getName());
            }
        }
        mDestView.setText(names);
    }

    private void showDates() {
        // A start of 0 means no dates yet, so the field keeps its layout text.
        if (mEntity.getStartMilliTime() > 0) {
            // Both ends show in this format, e.g. "2024.05.01 - 2024.05.03".
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            mDateView.setText(format.format(new Date(mEntity.getStartMilliTime())) + " - " + format.format(new Date(mEntity.getFinishMilliTime())));
        }
    }

    /** The travel dates: a range from today to a year ahead; the last day counts to its end. */
    private void pickDates() {
        CalendarPickerView calendar = new CalendarPickerView(getActivity());
        calendar.setCustomDayView(new BiuTogetherPostDatePickerDialog.CustomDayAdapter());
        Calendar lastDay = Calendar.getInstance();
        lastDay.add(Calendar.YEAR, 1);
        // The range runs from now to one year ahead. In RANGE mode the selected dates run from
        // first to last; with a single date, start and end fall on that same day.
        calendar.init(new Date(), lastDay.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);
        new AlertDialog.Builder(getActivity()).setView(calendar)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    List<Date> dates = calendar.getSelectedDates();
                    if (CollectionUtil.isNotEmpty(dates)) {
                        mEntity.setStartMilliTime(dates.get(0).getTime());
                        // Moves the end to the end of the last day. For a range ending on day D,
                        // finish = D + 86,400,000 − 1, the last millisecond before D + 1.
                        mEntity.setFinishMilliTime(dates.get(dates.size() - 1).getTime() + DAY - 1);
                        showDates();
                    }
                }).show();
    }

    /** Needs the destinations and the dates; one upload runs at a time. */
    private void publish() {
        // Checked first, so nothing is validated or changed while another upload runs.
        if (UgcPostTask.hasUploadTaskRunning()) {
            ToastUtil.showToast(R.string.toast_single_post_task);
            return;
        }
        if (CollectionUtil.isEmpty(mEntity.getDest())) {
            ToastUtil.showToast(R.string.biu_together_pick_dest);
            return;
        }
        if (mEntity.getStartMilliTime() <= 0) {
            ToastUtil.showToast(R.string.biu_together_pick_date);
            return;
        }
        // The contact is read only here, so text typed but never published is not saved into the
        // entity.
        mEntity.setContactInfo(mContactView.getText().toString().trim());
        MediaModel media = mViewModel.mediaModelLiveData.getValue();
        // Runs on the media before the upload task receives it.
        mViewModel.applyPage(media);
        new UgcPostTask().postTogetherBiu(media, mEntity);
        // The cast requires this fragment to be hosted by BiuTogetherEditActivity; the flag is set
        // before finish is called.
        BiuTogetherEditActivity activity = (BiuTogetherEditActivity) getActivity();
        activity.isConfirmFinish = true;
        activity.finish();
    }


    /** The holidays (date yyyy-MM-dd and name), delivered on the main thread. */
    public static Observable<List<HolidayInfo>> getHolidayInfo() {
        // Each caller gets a fresh request; results arrive on the main thread so decorators can be
        // built straight away.
        QyerRequest<List<HolidayInfo>> request = QyerReqFactory.newGet(HttpApi.URL_HOLIDAYINFO, HolidayInfo.class,
                QyerReqFactory.getDefaultParams(), BaseHtpUtil.getBaseHeader());
        // The URL doubles as the cache key.
        request.setCacheKey(HttpApi.URL_HOLIDAYINFO);
        return JoyHttp.getLauncher().launchRefreshOnly(request).observeOn(AndroidSchedulers.mainThread());
    }

    /** Writes the holiday's name under the day of each future date that is a holiday, in the given colour. */
    public static class CalendarCellHolidayDecorator implements CalendarCellDecorator {
        /**
         * Keyed by the yyyy-MM-dd text from the server; if a date appears twice, the later name
         * wins.
         */
        private final HashMap<String, String> mHolidays = new HashMap<>();
        private final int mTextColor;

        public CalendarCellHolidayDecorator(List<HolidayInfo> holidays, int textColor) {
            mTextColor = textColor;
            if (holidays != null) {
                for (HolidayInfo holiday : holidays) {
                    mHolidays.put(holiday.getData(), holiday.getInfo());
                }
            }
        }

        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            // Compares against the current instant, so a cell for today at midnight is already
            // past and is skipped, as are all earlier days.
            if (!date.after(new Date()) || cellView.getTvDayDescribe() == null) {
                return;
            }
            // The format must match the server's date keys exactly; "2024-5-1" would not match
            // "2024-05-01".
            String name = mHolidays.get(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            if (TextUtil.isNotEmpty(name)) {
                cellView.getTvDayDescribe().setText(name);
                cellView.getTvDayDescribe().setTextColor(mTextColor);
            }
        }
    }
}
