package com.torbelio.android.library.calendar;

public final class R {

    private R() {

    }

    public static final class drawable {
        public static final int bg_holiday_tag_holiday = 2131230916;
        public static final int bg_holiday_tag_leave = 2131230917;
        public static final int bg_holiday_tag_work = 2131230918;
        public static final int calendar_bg_selector = 2131231076;
        public static final int calendar_bg_today = 2131231077;
        public static final int calendar_day_all_corner_range_end = 2131231078;
        public static final int calendar_day_all_corner_range_middle = 2131231079;
        public static final int calendar_day_all_corner_range_normal = 2131231080;
        public static final int calendar_day_first = 2131231081;
        public static final int calendar_day_last = 2131231082;
        public static final int calendar_day_middle = 2131231083;
        public static final int shape_rectangle_radius_stroke_green_highted = 2131233545;

        private drawable() {
        }
    }

    public static final class color {
        public static final int calendar_active_month_bg = 2131099766;
        public static final int calendar_bg = 2131099767;
        public static final int calendar_divider = 2131099769;
        public static final int calendar_highlighted_day_bg = 2131099770;
        public static final int calendar_inactive_month_bg = 2131099771;
        public static final int calendar_selected_day_bg = 2131099774;
        public static final int calendar_selected_range_bg = 2131099775;
        public static final int calendar_text_active = 2131099776;
        public static final int calendar_text_highlighted = 2131099777;
        public static final int calendar_text_inactive = 2131099778;
        public static final int calendar_text_selected = 2131099779;
        public static final int calendar_text_selector = 2131099780;
        public static final int calendar_text_unselectable = 2131099781;
        public static final int calender_cell_color = 2131099783;
        public static final int calender_day_text_color_cant_select = 2131099784;
        public static final int green = 2131099931;
        public static final int holiday_bg_holiday = 2131099946;
        public static final int holiday_bg_leave = 2131099947;
        public static final int holiday_bg_work = 2131099948;
        public static final int holiday_holiday = 2131099949;
        public static final int holiday_leave = 2131099950;
        public static final int holiday_work = 2131099951;
        public static final int range_end_bg = 2131100226;
        public static final int range_middle_bg = 2131100227;
        public static final int trans_20_green = 2131100320;
        public static final int trans_black_54 = 2131100321;
        public static final int trans_black_87 = 2131100322;
        public static final int trans_green_10 = 2131100323;
        public static final int trans_green_40 = 2131100324;

        private color() {
        }
    }

    public static final class dimen {
        public static final int calendar_day_headers_paddingbottom = 2131165274;
        public static final int calendar_month_title_bottommargin = 2131165276;
        public static final int calendar_month_topmargin = 2131165277;
        public static final int calendar_text_big = 2131165278;
        public static final int calendar_text_medium = 2131165279;
        public static final int calendar_text_small = 2131165280;

        private dimen() {
        }
    }

    public static final class id {
        public static final int calendar_grid = 2131362052;
        public static final int centerText = 2131362077;
        public static final int day_view_adapter_class = 2131362207;
        public static final int llHoliday = 2131363249;
        public static final int rlDay = 2131363894;
        public static final int title = 2131364399;
        public static final int tvDay = 2131364641;
        public static final int tvDayDescribe = 2131364642;
        public static final int tvHolidayStatu = 2131364778;
        public static final int tvHolidayTxt = 2131364779;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_day = 2131558784;
        public static final int month = 2131559171;
        public static final int week = 2131559885;

        private layout() {
        }
    }

    public static final class string {
        public static final int day_name_format = 2131886574;
        public static final int invalid_date = 2131887106;
        public static final int invalid_selected_days_max = 2131887111;
        public static final int month_name_format = 2131887280;

        private string() {
        }
    }

    public static final class style {
        public static final int CalendarCell = 2131951827;
        public static final int CalendarCellHolidayTagHoliday = 2131951830;
        public static final int CalendarCellHolidayTagLeave = 2131951831;
        public static final int CalendarCellHolidayTagWork = 2131951832;
        public static final int CalendarCell_CalendarDate = 2131951828;
        public static final int CalendarCell_DayHeader = 2131951829;
        public static final int CalendarCenterMonth = 2131951833;
        public static final int CalendarTitle = 2131951834;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CalendarPickerView_android_background = 0;
        public static final int CalendarPickerView_tsquare_dayBackground = 1;
        public static final int CalendarPickerView_tsquare_dayTextColor = 2;
        public static final int CalendarPickerView_tsquare_displayHeader = 3;
        public static final int CalendarPickerView_tsquare_displayMonthCenterText = 4;
        public static final int CalendarPickerView_tsquare_dividerColor = 5;
        public static final int CalendarPickerView_tsquare_headerTextColor = 6;
        public static final int CalendarPickerView_tsquare_monthCenterTextColor = 7;
        public static final int CalendarPickerView_tsquare_titleCenterHorizontal = 8;
        public static final int CalendarPickerView_tsquare_titleTextColor = 9;
        public static final int[] CalendarPickerView = new int[]{16842964, 2130969937, 2130969938,
                2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969951, 2130969952};
        public static final int calendar_cell_tsquare_state_current_month = 0;
        public static final int calendar_cell_tsquare_state_highlighted = 1;
        public static final int calendar_cell_tsquare_state_range_first = 2;
        public static final int calendar_cell_tsquare_state_range_last = 3;
        public static final int calendar_cell_tsquare_state_range_middle = 4;
        public static final int calendar_cell_tsquare_state_selectable = 5;
        public static final int calendar_cell_tsquare_state_today = 6;
        public static final int[] calendar_cell = new int[]{2130969944, 2130969945, 2130969946,
                2130969947, 2130969948, 2130969949, 2130969950};

        private styleable() {
        }
    }

    public static final class attr {
        public static final int tsquare_dayBackground = 2130969937;
        public static final int tsquare_dayTextColor = 2130969938;
        public static final int tsquare_displayHeader = 2130969939;
        public static final int tsquare_displayMonthCenterText = 2130969940;
        public static final int tsquare_dividerColor = 2130969941;
        public static final int tsquare_headerTextColor = 2130969942;
        public static final int tsquare_monthCenterTextColor = 2130969943;
        public static final int tsquare_state_current_month = 2130969944;
        public static final int tsquare_state_highlighted = 2130969945;
        public static final int tsquare_state_range_first = 2130969946;
        public static final int tsquare_state_range_last = 2130969947;
        public static final int tsquare_state_range_middle = 2130969948;
        public static final int tsquare_state_selectable = 2130969949;
        public static final int tsquare_state_today = 2130969950;
        public static final int tsquare_titleCenterHorizontal = 2130969951;
        public static final int tsquare_titleTextColor = 2130969952;

        private attr() {
        }
    }
}
