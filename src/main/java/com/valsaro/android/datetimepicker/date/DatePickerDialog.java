/*
 * Wraps the platform date picker in a DialogFragment. newInstance stores the listener and the
 * initial year, month and day, and the optional setters add bounds and a title. onCreateDialog
 * builds the platform dialog from these fields when the fragment is shown. Bounds and title must
 * be set before then, since they are read only in onCreateDialog. The chosen date is forwarded to
 * OnDateSetListener when one was given.
 */
package com.valsaro.android.datetimepicker.date;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * 日期选择弹框：打开时显示给定的年月日，可限定最早、最晚日期，确定后把所选日期交给监听者。
 */
public class DatePickerDialog extends DialogFragment {

    /**
     * month 从 0 开始，与 Calendar.MONTH 相同
     */
    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * 弹框标题，为空时不设置
     */
    public String title;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The inner listener adapts the platform callback: it drops the DatePicker view and passes
        // year, month and day on unchanged.
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        if (listener != null) {
                            listener.onDateSet(y, m, d);
                        }
                    }
                }, year, month, day);
        // Only null skips the title; an empty string is still passed to setTitle.
        if (title != null) {
            dialog.setTitle(title);
        }
        // Each bound is passed as the Calendar's epoch milliseconds; a null bound leaves the
        // picker's own limit in place.
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }
        return dialog;
    }
}
