/*
 * Turns each string item of the flow layout into a tappable label and reports taps to one
 * listener. createView builds a grey 13sp text view with a label background and padding, trims
 * text that is too wide, and wires a click handler. setItemsAndListener supplies the items and
 * stores the listener that those handlers read.
 */
package com.valsaro.minebex.order.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.FlowLayout;

import java.util.List;

public class HistoryLabelView extends FlowLayout {

    /**
     * Read when a label is tapped, not when the label is built, so a listener stored after
     * setItems still reaches every label; null means taps do nothing.
     */
    OnLabelClickListener listener;

    public HistoryLabelView(Context context) {
        super(context);
    }

    public HistoryLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final View createView(Object object) {
        // Items must be strings; any other type fails this cast.
        final String label = (String) object;
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.business_orderlist_label_bg);
        textView.setTextSize(13f);
        textView.setTextColor(0xff666666);

        // Shorten the label until it fits within the screen width
        String text = label;
        // The limit is the screen width minus 50dp. Each pass drops four characters and appends
        // three dots, a net loss of one: "abcdefgh" becomes "abcd..." and then "abc...".
        int maxWidth = getResources().getDisplayMetrics().widthPixels - AppUtils3.dpToPx(50f);
        while (textView.getPaint().measureText(text) > maxWidth) {
            text = text.substring(0, text.length() - 4) + "...";
        }
        textView.setText(text);

        int paddingH = AppUtils3.dpToPx(10f);
        int paddingV = AppUtils3.dpToPx(8.5f);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // Passes the full label, not the shortened text shown on screen.
                    listener.onLabelClick(label);
                }
            }
        });
        return textView;
    }

    public final void setItemsAndListener(List<String> items, OnLabelClickListener l) {
        super.setItems(items);
        this.listener = l;
    }

    public interface OnLabelClickListener {
        void onLabelClick(String label);
    }
}
