/*
 * Builds the picker in code: a row of two equal buttons above a row of equal-width NumberPicker
 * wheels, one for each entry of data.cols. Confirm dismisses the dialog and reports each wheel's
 * shown option; cancel and back both go through the cancel listener, which reports false and null.
 * listener is read when a button is pressed, so it can be set after construction.
 */
package com.calnerex.beidai.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.calnerex.beidai.picker.model.SelectData;

import java.util.ArrayList;
import java.util.List;

/**
 * The option picker a page opens (bridge command bdSelect): one wheel per column of the page's data. The right
 * button hands back the option chosen in each column, in column order; the left button or back cancels.
 */
public class OptionPickerDialog extends Dialog {

    public interface OptionResultListener {
        void onResult(boolean isRight, List<Object> result);
    }

    public OptionResultListener listener;
    private final SelectData data;
    /**
     * wheels.get(i) belongs to data.cols.get(i), and selected relies on that pairing.
     */
    private final List<NumberPicker> wheels = new ArrayList<>();

    public OptionPickerDialog(Context context, SelectData data) {
        super(context);
        this.data = data;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button confirm = new Button(context);
        confirm.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        LinearLayout columns = new LinearLayout(context);
        // data.cols must not be null, or this loop throws.
        for (List<String> col : data.cols) {
            NumberPicker wheel = new NumberPicker(context);
            // Blocks focus on the wheel's inner text field, so tapping it does not bring up a
            // keyboard for typing a value.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // A null or empty column still gets a wheel, with no range set, so the indexes stay
            // aligned with cols.
            if (col != null && !col.isEmpty()) {
                wheel.setMinValue(0);
                wheel.setMaxValue(col.size() - 1);
                // E.g. ["2024","2025"] gives the range 0 to 1, and the wheel shows the strings
                // instead of the numbers.
                wheel.setDisplayedValues(col.toArray(new String[0]));
            }
            columns.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            wheels.add(wheel);
        }
        root.addView(columns);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so that the cancel listener fires.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so confirm reports once, with true.
                dismiss();
                if (listener != null) {
                    listener.onResult(true, selected());
                }
            }
        });
    }

    /** The option each wheel stands on; an empty column gives null. */
    private List<Object> selected() {
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < wheels.size(); i++) {
            List<String> col = data.cols.get(i);
            result.add(col == null || col.isEmpty() ? null : col.get(wheels.get(i).getValue()));
        }
        return result;
    }
}
