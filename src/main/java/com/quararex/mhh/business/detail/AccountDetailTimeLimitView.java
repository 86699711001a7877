/*
 * Panel for a time-limited sale on an account detail page. bind shows it only when the item
 * carries a non-empty ext1.opentime, parses that time with Config.dateformat, starts the countdown
 * text on the seconds left, strikes through the old price, shows the sale price as a whole number
 * and sets a start label from getBeginTime. finish stops the countdown. The four fields are
 * assigned by the AccountDetailTimeLimitView_ subclass after inflation, so bind and finish need an
 * inflated view.
 */
package com.quararex.mhh.business.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.Config;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.TimelimitText;
import com.quararex.mhh.model.Accounts;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_detail_timelimit)
public class AccountDetailTimeLimitView extends FrameLayout {

    @ViewById
    TimelimitText time_limit;
    @ViewById
    TextView special_price;
    @ViewById
    TextView limit_price;
    @ViewById
    TextView begin_time;

    public AccountDetailTimeLimitView(Context context) {
        super(context);
    }

    public AccountDetailTimeLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountDetailTimeLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AccountDetailTimeLimitView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(Accounts item) {
        if (item.ext1 != null && item.ext1.opentime != null && !item.ext1.opentime.isEmpty()) {
            try {
                // Visibility is set before any parsing, so a failure further down, which the catch
                // swallows, leaves the panel visible with only the fields set before it.
                setVisibility(View.VISIBLE);
                Date openTime = Config.dateformat.parse(item.ext1.opentime);
                // Seconds until the open time, truncated toward zero: an open time 90,500 ms ahead
                // gives 90, and an open time already past gives a negative count.
                long endTime = (openTime.getTime() - System.currentTimeMillis()) / 1000;
                time_limit.setTimes(endTime);
                // run is called only when the countdown is not already running, so rebinding
                // updates the remaining time without calling run again.
                if (!time_limit.isRun()) {
                    time_limit.run();
                }

                // setFlags replaces all paint flags, leaving exactly strike-through plus
                // anti-aliasing.
                special_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                special_price.setText("原价 " + item.ext1.old_price);
                // The price is parsed as a float and truncated, so "12.8" shows 12; a null or
                // non-numeric price throws into the catch, and the begin label is then not set.
                limit_price.setText(String.valueOf((int) Float.parseFloat(item.price)));

                getBeginTime(item.ext1.opentime);
                begin_time.setText(getBeginTime(item.ext1.opentime));
            } catch (Exception e) {
                //ignore
            }
        } else {
            // Without an open time there is no timed sale, so the panel takes no space.
            setVisibility(View.GONE);
        }
    }

    /**
     * Builds the start label by comparing calendar days: now and opentime are both cut to
     * midnight, and a gap of exactly 0, 24 or 48 hours picks the today, tomorrow or
     * day-after-tomorrow wording with the opening hour, while any other gap spells out month, day
     * and hour. Returns an empty string if parsing fails.
     */
    private String getBeginTime(String opentime) {
        Calendar calendarTomorrow = Calendar.getInstance();
        Calendar calendarToday = Calendar.getInstance();
        try {
            // Now is formatted and reparsed with the same Config.dateformat that reads opentime,
            // so both sides pass through the same pattern before being cut to midnight.
            calendarToday.setTime(Config.dateformat.parse(Config.dateformat.format(new Date
                    (System.currentTimeMillis()))));
            calendarToday.set(Calendar.HOUR_OF_DAY, 0);
            calendarToday.set(Calendar.MINUTE, 0);
            calendarToday.set(Calendar.SECOND, 0);

            calendarTomorrow.setTime(Config.dateformat.parse(opentime));
            calendarTomorrow.set(Calendar.HOUR_OF_DAY, 0);
            calendarTomorrow.set(Calendar.MINUTE, 0);
            calendarTomorrow.set(Calendar.SECOND, 0);
            Date date = Config.dateformat.parse(opentime);

            // Example: now at any time on the 10th and opentime at 20:00 on the 11th leave a
            // 24-hour gap, giving the tomorrow label with hour 20.
            if ((calendarTomorrow.getTimeInMillis() - calendarToday.getTimeInMillis()) == 0) {
                return "今天" + String.valueOf(date.getHours()) + "点开抢";
            } else if ((calendarTomorrow.getTimeInMillis() - calendarToday.getTimeInMillis()) ==
                    24*3600*1000) {
                return "明天" + String.valueOf(date.getHours()) + "点开抢";
            } else if ((calendarTomorrow.getTimeInMillis() - calendarToday.getTimeInMillis()) ==
                    48*3600*1000) {
                return "后天" + String.valueOf(date.getHours()) + "点开抢";
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Calendar.MONTH counts from 0, and the int sum is done before any string is
                // joined, so March 5 at 14:00 renders as 3月5日14点开抢.
                return cal.get(Calendar.MONTH) + 1 + "月" + cal.get(Calendar.DATE) + "日" + cal
                        .get(Calendar.HOUR_OF_DAY) + "点开抢";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void finish() {
        // time_limit is null until the layout is inflated, so this needs an inflated view.
        time_limit.stop();
    }
}
