package com.valsaro.minebex.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup list shown at the bottom of the activity: an optional title, one row per item and a
 * cancel row. Picking a row or cancelling reports to the listener and dismisses the popup.
 */
public class ListDialog extends PopupWindow implements View.OnClickListener {

    public interface ListDialogListener {
        /** title is the one given to show, index and item are the picked row's. */
        void onItemClick(String title, int index, String item);

        void onCancel();
    }

    private final Activity activity;
    private final LinearLayout panel;
    private ListDialogListener listener;
    private String title;

    public ListDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(this);
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Taps on the panel outside the rows (the title) must not reach the cancelling backdrop.
        panel.setClickable(true);
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    public void setListener(ListDialogListener listener) {
        this.listener = listener;
    }

    /** Fills the popup with the title and items and shows it over the activity. */
    public void show(String title, String[] items) {
        this.title = title;
        panel.removeAllViews();
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = newRow(title, Color.parseColor("#999999"));
            panel.addView(titleView);
        }
        for (int i = 0; i < items.length; i++) {
            TextView row = newRow(items[i], Color.parseColor("#3D3D3D"));
            row.setTag(i);
            row.setOnClickListener(this);
            panel.addView(row);
        }
        TextView cancel = newRow("取消", Color.parseColor("#3D3D3D"));
        cancel.setOnClickListener(this);
        panel.addView(cancel);
        showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    private TextView newRow(String text, int color) {
        TextView row = new TextView(activity);
        int height = (int) (activity.getResources().getDisplayMetrics().density * 50 + 0.5f);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(color);
        row.setText(text);
        return row;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getTag() instanceof Integer) {
                listener.onItemClick(title, (Integer) v.getTag(), ((TextView) v).getText().toString());
            } else {
                listener.onCancel();
            }
        }
        dismiss();
    }
}
