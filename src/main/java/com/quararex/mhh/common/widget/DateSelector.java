/*
 * Dialog for choosing a date and time on five wheels, returned as "yyyy-MM-dd HH:mm:00". show()
 * stores the callback and seeds the five fields from the given string or the current time. After
 * the views are bound, initView fills the wheels through initData and keeps the fields in step
 * with each wheel. Changing the month, or the year while February is chosen, rebuilds the day list
 * to match. Confirm joins the fields and hands the result to the callback.
 */
package com.quararex.mhh.common.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nornetia.gameplus.chat.util.TimeUtils;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_date_selector)
public class DateSelector extends DialogFragment {

    public interface DateSelectorCallback {
        void onSuccess(String dateString);
    }

    @ViewById
    WheelView year_duration;
    @ViewById
    WheelView month_duration;
    @ViewById
    WheelView day_duration;
    @ViewById
    WheelView hour_duration;
    @ViewById
    WheelView min_duration;

    /**
     * Set only in show(); doConfirm calls it without a check.
     */
    private DateSelectorCallback callback;

    /**
     * Current choice of each wheel as zero-padded text, matching the wheel items so that indexOf
     * can find them.
     */
    private String minDuration;
    private String hourDuration;
    private String monthDuration;
    private String yearDuration;
    private String dayDuration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
    }

    @Click(R.id.btn_cancel)
    void doCancel() {
        dismiss();
    }

    @Click(R.id.btn_confirm)
    void doConfirm() {
        // Seconds are always 00, so a chosen minute of 05 ends as ":05:00".
        String dateString = yearDuration + "-" + monthDuration + "-" + dayDuration + " " + hourDuration + ":" + minDuration + ":00";
        callback.onSuccess(dateString);
        dismiss();
    }

    /**
     * A non-empty string must follow the yyyy-MM-dd HH:mm layout with at least 16 characters,
     * since its parts are cut at fixed positions 0-4, 5-7, 8-10, 11-13 and 14-16. An empty string
     * uses the current time instead. This must run before the view is created, because initView
     * reads these fields.
     */
    public void show(FragmentManager manager, String dateString, DateSelectorCallback callback){
        this.callback = callback;

        String paramYear = "";
        String paramMonth = "";
        String paramDay = "";
        String paramHour = "";
        String paramMins = "";

        if (!StringUtil.isEmpty(dateString)){
            paramYear = dateString.substring(0, 4);
            paramMonth = dateString.substring(5, 7);
            paramDay = dateString.substring(8, 10);
            paramHour = dateString.substring(11, 13);
            paramMins = dateString.substring(14, 16);
        }

        String defaultDate = TimeUtils.getCurrentDateTime();
        // The current time is cut at the same positions, so it must share that layout.
        yearDuration = StringUtil.isEmpty(paramYear) ? defaultDate.substring(0, 4) : paramYear;
        monthDuration = StringUtil.isEmpty(paramMonth) ?  defaultDate.substring(5, 7) : paramMonth;
        dayDuration = StringUtil.isEmpty(paramDay) ?  defaultDate.substring(8, 10) : paramDay;
        hourDuration = StringUtil.isEmpty(paramHour) ? defaultDate.substring(11,13) : paramHour;
        minDuration = StringUtil.isEmpty(paramMins) ? defaultDate.substring(14,16) : paramMins;

        super.show(manager, null);
    }

    /**
     * Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. For example, 2000
     * gives 29 and 1900 gives 28. It sizes only the first day list.
     */
    private int daysInMonth() {
        if ("02".equals(monthDuration)) {
            int year = Integer.valueOf(yearDuration);
            return year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
        }
        return "04".equals(monthDuration) || "06".equals(monthDuration) || "09".equals(monthDuration)
                || "11".equals(monthDuration) ? 30 : 31;
    }

    void initData() {
        List<String> yearList = new ArrayList<>();
        List<String> monthList = new ArrayList<>();
        List<String> dayList = new ArrayList<>();
        List<String> hourList = new ArrayList<>();
        List<String> minList = new ArrayList<>();

        // Years offered run from 2017 to 2030; a seeded year outside that range is not in the
        // list, so indexOf gives -1.
        for (int i = 17; i < 31; i++) {
            yearList.add("20"+i);
        }

        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                monthList.add("0"+i);
            } else {
                monthList.add(i+"");
            }
        }

        // Sized by daysInMonth so that the initial day list fits the seeded month and year.
        for (int i = 1; i <= daysInMonth(); i++) {
            if (i < 10) {
                dayList.add("0"+i);
            } else {
                dayList.add(i+"");
            }
        }

        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0"+i);
            } else {
                hourList.add(i+"");
            }
        }

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minList.add("0"+i);
            } else {
                minList.add(i+"");
            }
        }

        // Each wheel gets its list and then the index of its seeded value; all items are
        // zero-padded, so a seeded "7" rather than "07" would not be found.
        year_duration.setItems(yearList);
        year_duration.setSeletion(yearList.indexOf(yearDuration));
 
        month_duration.setItems(monthList);
        month_duration.setSeletion(monthList.indexOf(monthDuration));

        day_duration.setItems(dayList);
        day_duration.setSeletion(dayList.indexOf(dayDuration));

        hour_duration.setItems(hourList);
        hour_duration.setSeletion(hourList.indexOf(hourDuration));

        min_duration.setItems(minList);
        min_duration.setSeletion(minList.indexOf(minDuration));
      
    }

    @AfterViews
    void initView() {

        initData();

        year_duration.setOffset(1);
        // Changing the year leaves the day list untouched for any month except February.
        year_duration.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                yearDuration = item;
                List<String> dayList = new ArrayList<>();
                // February's day count depends on the year
                if ("02".equals(monthDuration)) {
                    for (int i = 1; i < 29; i++) {
                        if (i < 10) {
                            dayList.add("0"+i);
                        } else {
                            dayList.add(i+"");
                        }
                    }
                    if (Integer.valueOf(yearDuration) % 4 == 0 && Integer.valueOf(yearDuration) % 100 != 0
                            || Integer.valueOf(yearDuration) % 400 == 0) {
                        dayList.add("29");
                    }
                    day_duration.setItems(dayList);
                    // If the chosen day no longer exists (say "29" in a non-leap February), the
                    // last day of the month is taken instead.
                    if (!dayList.contains(dayDuration)) {
                        dayDuration = dayList.get(dayList.size() - 1);
                    }
                    day_duration.setSeletion(dayList.indexOf(dayDuration));
                }
            }
        });

        month_duration.setOffset(1);
        // Rebuilds the day list for the new month: 31 days for the months in the comma list, 28 or
        // 29 for February, and 30 otherwise. Matching uses String.contains on that list; each
        // two-digit item either is one of the listed months or, as with "11", appears nowhere in
        // it.
        month_duration.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                monthDuration = item;
                List<String> dayList = new ArrayList<>();
                if ("01,03,05,07,08,10,12".contains(item)) {
                    for (int i = 1; i < 32; i++) {
                        if (i < 10) {
                            dayList.add("0"+i);
                        } else {
                            dayList.add(i+"");
                        }
                    }
                } else if ("02".equals(item)) {
                    for (int i = 1; i < 29; i++) {
                        if (i < 10) {
                            dayList.add("0"+i);
                        } else {
                            dayList.add(i+"");
                        }
                    }
                    if (Integer.valueOf(yearDuration) % 4 == 0 && Integer.valueOf(yearDuration) % 100 != 0
                            || Integer.valueOf(yearDuration) % 400 == 0) {
                        dayList.add("29");
                    }
                } else {
                    for (int i = 1; i < 31; i++) {
                        if (i < 10) {
                            dayList.add("0"+i);
                        } else {
                            dayList.add(i+"");
                        }
                    }
                }
                day_duration.setItems(dayList);
                // For example, with day "31", moving to "04" leaves "30" selected.
                if (!dayList.contains(dayDuration)) {
                    dayDuration = dayList.get(dayList.size() - 1);
                }
                day_duration.setSeletion(dayList.indexOf(dayDuration));
            }
        });

        day_duration.setOffset(1);
        // Day, hour and minute changes only store the item and affect no other wheel.
        day_duration.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                dayDuration = item;
            }
        });

        hour_duration.setOffset(1);
        hour_duration.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                hourDuration = item;
            }
        });

        min_duration.setOffset(1);
        min_duration.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                minDuration = item;
            }
        });
    }

    /**
     * A second cancel view, which dismisses the same way as btn_cancel.
     */
    @Click(R.id.cancel)
    void cancel() {
        dismiss();
    }
}
