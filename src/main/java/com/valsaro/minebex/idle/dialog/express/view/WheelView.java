package com.valsaro.minebex.idle.dialog.express.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical single-choice picker: the rows scroll under a fixed middle slot, and the row that
 * comes to rest in that slot is the selected one. Blank rows above and below let the first and
 * last rows reach the middle.
 */
public class WheelView extends ScrollView {

    /** Blank rows above and below the items; offset * 2 + 1 rows show at once, so one sits in the middle. */
    private int offset = 2;

    private LinearLayout container;
    private List<String> items = new ArrayList<>();
    private int itemHeight;
    private int selectedIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = DisplayUtils.dipToPx(context, 40);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /**
     * Replaces the rows and selects the first one.
     */
    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        for (String item : this.items) {
            container.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        setSelection(0);
    }

    /**
     * Sets the blank rows above and below the items and rebuilds the rows.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        setItems(items);
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * The index in the list given to setItems, or -1 when there are no rows.
     */
    public int getSelectedIndex() {
        return items.isEmpty() ? -1 : selectedIndex;
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setSelection(final int index) {
        if (items.isEmpty()) {
            selectedIndex = 0;
            return;
        }
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        refreshRows();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int index = Math.round((float) t / itemHeight);
        if (!items.isEmpty() && index != selectedIndex && index >= 0 && index < items.size()) {
            selectedIndex = index;
            refreshRows();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Once the finger lifts, the rows settle with the nearest one in the middle slot.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, selectedIndex * itemHeight);
                }
            });
        }
        return handled;
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        row.setGravity(Gravity.CENTER);
        row.setSingleLine(true);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(text);
        return row;
    }

    private void refreshRows() {
        for (int i = 0; i < items.size(); i++) {
            TextView row = (TextView) container.getChildAt(i + offset);
            if (row != null) {
                row.setTextColor(i == selectedIndex ? Color.parseColor("#3D3D3D") : Color.parseColor("#BBBBBB"));
            }
        }
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
