/*
 * Builds its layout in code as a vertical column with an optional centered title, a 24-hour
 * TimePicker and a confirm button. Confirm passes the picker's hour, its minute and the dialog
 * itself to the listener and never dismisses the dialog on its own, so closing is left to the
 * listener. With a null listener the button does nothing. setTime can be called before show to
 * preset the picker.
 */
package com.valsaro.minebex.life.module.enter.time;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * 选择营业时间的对话框：24 小时制的时分选择，点“确定”后把时分交给 OnTimeSetListener，
 * 由它检查并决定是否关闭对话框。
 */
public class TimePickerDialog extends Dialog {

    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute, Dialog dialog);
    }

    private final TimePicker timePicker;

    public TimePickerDialog(Context context, String title, final OnTimeSetListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        // A null or empty title adds no title view, which leaves the picker at the top.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            content.addView(titleView);
        }

        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        content.addView(timePicker);

        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Values are read at click time, so a preset from setTime that the user then
                    // changes yields the changed time.
                    listener.onTimeSet(timePicker.getHour(), timePicker.getMinute(), TimePickerDialog.this);
                }
            }
        });
        content.addView(confirm);

        setContentView(content);
    }

    /**
     * 打开时显示的时分
     */
    public void setTime(int hourOfDay, int minute) {
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
    }
}
