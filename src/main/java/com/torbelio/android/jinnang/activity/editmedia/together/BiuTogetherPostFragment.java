package com.torbelio.android.jinnang.activity.editmedia.together;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.bean.common.HolidayInfo;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.library.calendar.CalendarCellDecorator;
import com.torbelio.android.library.calendar.CalendarCellView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The together post form's date part, as the together list's date pop uses it: the holidays from the server and
 * the calendar decorator that names them.
 */
public class BiuTogetherPostFragment {

    /** The holidays (date yyyy-MM-dd and name), delivered on the main thread. */
    public static Observable<List<HolidayInfo>> getHolidayInfo() {
        QyerRequest<List<HolidayInfo>> request = QyerReqFactory.newGet(HttpApi.URL_HOLIDAYINFO, HolidayInfo.class,
                QyerReqFactory.getDefaultParams(), BaseHtpUtil.getBaseHeader());
        request.setCacheKey(HttpApi.URL_HOLIDAYINFO);
        return JoyHttp.getLauncher().launchRefreshOnly(request).observeOn(AndroidSchedulers.mainThread());
    }

    /** Writes the holiday's name under the day of each future date that is a holiday, in the given colour. */
    public static class CalendarCellHolidayDecorator implements CalendarCellDecorator {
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
            if (!date.after(new Date()) || cellView.getTvDayDescribe() == null) {
                return;
            }
            String name = mHolidays.get(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            if (TextUtil.isNotEmpty(name)) {
                cellView.getTvDayDescribe().setText(name);
                cellView.getTvDayDescribe().setTextColor(mTextColor);
            }
        }
    }
}
