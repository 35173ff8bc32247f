/*
 * Builds a white vertical sheet of tappable text rows with a cancel row at the bottom. Callers
 * pass the rows with setItems and may set the cancel listener, then call addItemViews. Each row is
 * inflated from the item layout and gets its item's text and listener. Rows are added in list
 * order, and the cancel view built in the constructor is appended after them.
 */
package com.valsaro.minebex.discovery.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

public final class ActionSheet extends LinearLayout {

    public static final class Item {
        public String text;
        public OnClickListener listener;

        public Item(String text, OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

    }

    private TextView cancelView;

    private List<Item> items = new ArrayList<Item>();

    public ActionSheet(Context context) {
        super(context);
        setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.white));
        setOrientation(VERTICAL);
        int padding = AppUtils3.dpToPx(20.0f);
        setPadding(padding, 0, padding, AppUtils3.dpToPx(30.0f));

        // Inflated without attaching, so the cancel view gets this parent's layout params but is
        // only added at the end of addItemViews; call that method once, since adding a view that
        // already has a parent throws.
        cancelView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.discovery_layout_action_sheet_cancel, this, false);
    }

    public final void setNagtiveOnClickLisener(OnClickListener listener) {
        this.cancelView.setOnClickListener(listener);
    }

    /**
     * An empty items list still yields a sheet holding only the cancel row.
     */
    public final void addItemViews() {
        for (int i = 0; i < items.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.discovery_layout_action_sheet_item, this, false);
            textView.setText(items.get(i).text);
            textView.setOnClickListener(items.get(i).listener);
            addView(textView);
        }

        addView(cancelView);

    }

    /**
     * Replaces the list reference itself and does not rebuild rows already added, so call it
     * before addItemViews.
     */
    public final void setItems(List<Item> items) {
        this.items = items;
    }

}
