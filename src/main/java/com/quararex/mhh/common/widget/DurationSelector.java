/*
 * Dialog with a day wheel and an hour wheel, in one of two styles. DURATION_STYLE offers 0 to 99
 * days and 0 to 23 hours as a length. STARTTIME_STYLE offers four start days and fills the hour
 * wheel with half-hour slots for the chosen day. show() stores the callback, any given values and
 * the style before the dialog is created. initView builds the wheels through initData and updates
 * the fields as the wheels move, and confirm passes both strings to the callback.
 */
package com.quararex.mhh.common.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_duration_selector)
public class DurationSelector extends DialogFragment {

    /**
     * Style codes; show() treats 0 as keeping the current style, which starts as DURATION_STYLE.
     */
    public static int DURATION_STYLE = 1;
    public static int STARTTIME_STYLE = 2;

    public interface DurationSelectorCallback {
        void onSuccess(String day, String hour);
    }

    @ViewById
    WheelView hour_duration;
    @ViewById
    WheelView day_duration;

    /**
     * These hold the wheel items themselves, such as "3天" or "14:30", not numbers.
     */
    private String hourDuration;
    private String dayDuration;

    private DurationSelectorCallback callback;

    private int style = DURATION_STYLE;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
        // The callback belongs to the screen that showed the dialog and can't be saved; one
        // re-created without it has nothing to report its confirm to.
        if (callback == null) dismissAllowingStateLoss();
    }

    @Click(R.id.btn_cancel)
    void doCancel() {
        dismiss();
    }

    @Click(R.id.btn_confirm)
    void doConfirm() {

        // Defaults when nothing was chosen: DURATION_STYLE gives "0天" and "0小时", and the other
        // style gives "马上" with an empty hour.
        if (StringUtil.isEmpty(dayDuration))
            dayDuration = style == DURATION_STYLE ? "0天" : "马上";

        if (StringUtil.isEmpty(hourDuration))
            hourDuration = style == DURATION_STYLE ? "0小时" : "";

        // The callback is set through show(); a dialog shown any other way, or re-created, has
        // none and closes itself in onCreate.
        callback.onSuccess(dayDuration, hourDuration);
        dismiss();
    }

    /**
     * The callback and the chosen values are plain fields, so a re-created dialog, which has no
     * callback, closes itself.
     */
    public void show(FragmentManager manager, String dayDuration, String hourDuration, int style, DurationSelectorCallback callback){
        this.callback = callback;

        if (!StringUtil.isEmpty(dayDuration)) {
            this.dayDuration = dayDuration;
        }

        if (!StringUtil.isEmpty(hourDuration)) {
            this.hourDuration = hourDuration;
        }

        if (style != 0) {
           this.style = style;
        }

        super.show(manager, null);
    }

    void initData() {
        List<String> dayData = new ArrayList<>();
        List<String> hourData = new ArrayList<>();

        // In STARTTIME_STYLE the hour wheel gets no items here; they come from the day wheel's
        // listener.
        if (style == DURATION_STYLE) {

            for (int i = 0; i < 100; i++) {
                dayData.add(i + "天");
            }

            for (int i = 0; i < 24; i++) {
                hourData.add(i + "小时");
            }

            hour_duration.setItems(hourData);
            // A given hour must match an item such as "5小时" exactly to be selected.
            hour_duration.setSeletion(hourData.indexOf(hourDuration));

        } else if (style == STARTTIME_STYLE) {

            dayData.addAll(new ArrayList<String>(Arrays.asList("马上", "今天", "明天", "后天")));
        }

        day_duration.setItems(dayData);

        // With no given day, the first item is chosen: "0天" or "马上".
        if (StringUtil.isEmpty(dayDuration))
            dayDuration = dayData.get(0);

        day_duration.setSeletion(dayData.indexOf(dayDuration));
    }

    @AfterViews
    void initView() {

        initData();

        hour_duration.setOffset(1);
        hour_duration.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                hourDuration = item;
            }
        });

        day_duration.setOffset(1);
        day_duration.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // In DURATION_STYLE the day wheel only stores the item; in the start-time style it
                // also rebuilds the hour wheel.
                if (style == DURATION_STYLE) {
                    dayDuration = item;
                } else {
                    List<String> HourData = new ArrayList<>();
                    String hour = "";
                    switch (item) {
                        case "马上":
                            // Starting right away gets a single blank slot.
                            HourData.add(" ");
                            break;
                        // Today's slots start from the current time. At 14:20, 14:00 is skipped
                        // and 14:30 is kept; at 14:45 both are skipped and the list starts at
                        // 15:00. At 14:30 the 14:30 slot stays, since only minutes over 30 drop
                        // it. Hours are not zero-padded, as in "9:00".
                        case "今天":
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
                            Date curDate = new Date(System.currentTimeMillis());
                            String str = formatter.format(curDate);

                            String hourBegin = str.substring(0, str.indexOf(":"));
                            String minsBegin = str.substring(str.indexOf(":") + 1);

                            for (int i = Integer.valueOf(hourBegin); i < 24; i++) {
                                hour = "";
                                if ("00".equals(minsBegin) || i != Integer.valueOf(hourBegin)) {
                                    hour = i + ":" + "00";
                                    HourData.add(hour);
                                }
                                if (Integer.valueOf(minsBegin) > 30 && i == Integer.valueOf(hourBegin)) {
                                    hour = "";
                                } else {
                                    hour = i + ":" + "30";
                                }

                                if (!StringUtil.isEmpty(hour))
                                    HourData.add(hour);
                            }
                            break;
                        // Any other day, "明天" or "后天", gets all 48 slots from 0:00 to 23:30.
                        default:
                            for (int i = 0; i < 24; i++) {
                                HourData.add(i + ":" + "00");
                                HourData.add(i + ":" + "30");
                            }
                            break;
                    }

                    // If the earlier hour is not available for the new day, the first slot is
                    // chosen. After 23:30, "今天" has no slot left, and the hour is left empty.
                    if (StringUtil.isEmpty(hourDuration) || HourData.indexOf(hourDuration) == -1)
                        hourDuration = HourData.isEmpty() ? "" : HourData.get(0);
                    hour_duration.setItems(HourData);
                    hour_duration.setSeletion(HourData.indexOf(hourDuration));
                    // dayDuration is set after the hour wheel is refilled; by then hourDuration
                    // names a slot in the new list, or is empty.
                    dayDuration = item;
                }
            }
        });
    }

    /**
     * A second cancel view, which works the same as btn_cancel.
     */
    @Click(R.id.cancel)
    void cancel() {
        dismiss();
    }
}
