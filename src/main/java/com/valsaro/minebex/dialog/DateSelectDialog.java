/*
 * Shows a date picker dialog anchored to the bottom of the screen, where the title string also
 * selects behaviour. Construction inflates the layout at screen width and 260dp height, sets the
 * title and moves the picker to today. When limitDate is true it also bounds the picker for the
 * birthday title and the due-date title. Done dismisses the dialog, builds a Calendar from the
 * picked date with a time of day chosen by the title, and passes it to listener if one is set.
 * Cancel only dismisses.
 */
package com.valsaro.minebex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.Calendar;

public final class DateSelectDialog extends Dialog {

  public interface OnDateSelectedListener {
    void onDateSelected(Calendar calendar);
  }

  private TextView titleView;
  private DatePicker datePicker;

  /**
   * Public and assigned after construction. When it is null, Done dismisses the dialog without
   * reporting the date.
   */
  public OnDateSelectedListener listener;

  /**
   * Uses the date limits by default.
   */
  public DateSelectDialog(Activity owner, String title) {
    this(owner, title, true);
  }

  public DateSelectDialog(Activity owner, String title, boolean limitDate) {
    super(owner, R.style.dialog_dim);
    // requestWindowFeature must come before setContentView, which the Dialog API requires.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
    getWindow().setGravity(Gravity.BOTTOM);

    View view = LayoutInflater.from(owner).inflate(R.layout.splash_profile_datepicker, null);
    setContentView(view, new ViewGroup.LayoutParams(AppUtils3.getScreenWidth(owner), AppUtils3.dpToPx(owner, 260.0f)));
    titleView = (TextView) view.findViewById(R.id.tv_title);
    datePicker = (DatePicker) view.findViewById(R.id.datepicker);

    // findViewById on the dialog works here because setContentView has already attached the
    // inflated view.
    final View cancelView = findViewById(R.id.tv_cancel);
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    View doneView = findViewById(R.id.tv_done);
    doneView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Dismissing first is harmless: the picker still holds its values, and they are read right
        // after.
        DateSelectDialog.this.dismiss();
        Calendar cal = Calendar.getInstance();
        // The title is read back from the view, which holds the constructor's title.
        String title = titleView.getText().toString();
        // Birthday: the time is set to the start of the day, 00:00:00, from Calendar's minimum
        // field values.
        if ("宝宝生日".equals(title)) {
          cal.set(datePicker.getYear(), datePicker.getMonth(),
              datePicker.getDayOfMonth(), cal.getMinimum(Calendar.HOUR_OF_DAY),
              cal.getMinimum(Calendar.MINUTE), cal.getMinimum(Calendar.SECOND));
        } else if ("宝宝预产期".equals(title)) {
          // Due date: the time is set to the end of the day, 23:59:59, from Calendar's maximum
          // field values.
          cal.set(datePicker.getYear(), datePicker.getMonth(),
              datePicker.getDayOfMonth(), cal.getMaximum(Calendar.HOUR_OF_DAY),
              cal.getMaximum(Calendar.MINUTE), cal.getMaximum(Calendar.SECOND));
        } else {
          // Any other title keeps the current time of day that Calendar.getInstance() captured,
          // with only the date replaced.
          cal.set(datePicker.getYear(),
              datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if (listener != null) {
          listener.onDateSelected(cal);
        }
      }
    });

    titleView.setText(title);
    Calendar calendar = Calendar.getInstance();
    // Starts the picker on today's date.
    datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

    // When limitDate is false, or the title matches neither known string, the picker has no
    // bounds.
    if (limitDate) {
      if ("宝宝生日".equals(title)) {
        // The birthday range runs from today minus 15 years plus one day, at 00:00:00.000, up to
        // today at 23:59:59.999. The date exactly 15 years ago and any future date cannot be
        // picked.
        Calendar minCal = Calendar.getInstance();
        minCal.setTimeInMillis(System.currentTimeMillis());
        minCal.add(Calendar.YEAR, -15);
        minCal.add(Calendar.DATE, 1);
        minCal.set(Calendar.HOUR_OF_DAY, minCal.getMinimum(Calendar.HOUR_OF_DAY));
        minCal.set(Calendar.MINUTE, minCal.getMinimum(Calendar.MINUTE));
        minCal.set(Calendar.SECOND, minCal.getMinimum(Calendar.SECOND));
        minCal.set(Calendar.MILLISECOND, minCal.getMinimum(Calendar.MILLISECOND));
        datePicker.setMinDate(minCal.getTimeInMillis());

        Calendar maxCal = Calendar.getInstance();
        maxCal.setTimeInMillis(System.currentTimeMillis());
        maxCal.set(Calendar.HOUR_OF_DAY, maxCal.getMaximum(Calendar.HOUR_OF_DAY));
        maxCal.set(Calendar.MINUTE, maxCal.getMaximum(Calendar.MINUTE));
        maxCal.set(Calendar.SECOND, maxCal.getMaximum(Calendar.SECOND));
        maxCal.set(Calendar.MILLISECOND, maxCal.getMaximum(Calendar.MILLISECOND));
        datePicker.setMaxDate(maxCal.getTimeInMillis());

      } else if ("宝宝预产期".equals(title)) {
        // The due-date range runs from today at 00:00:00.000 up to today plus 279 days at
        // 23:59:59.999, so past dates cannot be picked.
        Calendar minCal = Calendar.getInstance();
        minCal.setTimeInMillis(System.currentTimeMillis());
        minCal.set(Calendar.HOUR_OF_DAY, minCal.getMinimum(Calendar.HOUR_OF_DAY));
        minCal.set(Calendar.MINUTE, minCal.getMinimum(Calendar.MINUTE));
        minCal.set(Calendar.SECOND, minCal.getMinimum(Calendar.SECOND));
        minCal.set(Calendar.MILLISECOND, minCal.getMinimum(Calendar.MILLISECOND));
        datePicker.setMinDate(minCal.getTimeInMillis());

        Calendar maxCal = Calendar.getInstance();
        maxCal.setTimeInMillis(System.currentTimeMillis());
        maxCal.add(Calendar.DATE, 279);//宝宝预产期
        maxCal.set(Calendar.HOUR_OF_DAY, maxCal.getMaximum(Calendar.HOUR_OF_DAY));
        maxCal.set(Calendar.MINUTE, maxCal.getMaximum(Calendar.MINUTE));
        maxCal.set(Calendar.SECOND, maxCal.getMaximum(Calendar.SECOND));
        maxCal.set(Calendar.MILLISECOND, maxCal.getMaximum(Calendar.MILLISECOND));
        datePicker.setMaxDate(maxCal.getTimeInMillis());
      }
    }
  }
}
