/*
 * Opens a date picker on a BaseActivity host and returns the chosen date as epoch milliseconds.
 * "selected_date", "max_date" and "min_date" are millisecond strings setting the initial date and
 * the bounds. Each one is ignored unless it parses to a value above zero. Hosts that are not
 * BaseActivity, or are finishing, get no dialog and no callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.datetimepicker.date.DatePickerDialog;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

import java.util.Calendar;

import org.json.JSONObject;

public class HybridActionDatePicker implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (context != null && context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;
            // Any value that does not parse to more than zero leaves the calendar at the current
            // time, so the picker opens on today.
            long selectedDate = ForumViewHelper.parseLongOrZero(params.optString("selected_date"));
            final Calendar my = Calendar.getInstance();
            if (selectedDate > 0) {
                my.setTimeInMillis(selectedDate);
            }

            DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    // Only year, month and day change, so the result keeps the time of day of the
                    // initial calendar. For example, a selected_date at 09:30 followed by picking
                    // the 5th returns the 5th at 09:30. The same calendar is reused on every pick.
                    my.set(year, month, day);
                    Long result = my.getTimeInMillis();
                    callback.actionDidFinish(null, result);
                }
            }, my.get(Calendar.YEAR),
                    my.get(Calendar.MONTH),
                    my.get(Calendar.DAY_OF_MONTH));

            long max = ForumViewHelper.parseLongOrZero(params.optString("max_date"));
            if (max > 0) {
                Calendar maxDate = Calendar.getInstance();
                maxDate.setTimeInMillis(max);
                dialog.setMaxDate(maxDate);
            }
            long min = ForumViewHelper.parseLongOrZero(params.optString("min_date"));
            if (min > 0) {
                Calendar minDate = Calendar.getInstance();
                minDate.setTimeInMillis(min);
                dialog.setMinDate(minDate);
            }

            // The tag identifies the dialog fragment within the activity's support fragment
            // manager.
            dialog.show(activity.getSupportFragmentManager(), "DatePickerDialog");

        }
    }
}
