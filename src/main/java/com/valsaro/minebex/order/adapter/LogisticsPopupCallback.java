/*
 * Turns a tapped phone-number link from LogisticsAdapter into the adapter's shared
 * StringPickerPopup, with that number as its only option. It rebuilds the option list on each tap
 * and hides the title and tip rows because both are null. It then shows the popup over the
 * activity's content view and starts its background and panel animations.
 */
package com.valsaro.minebex.order.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.utils.LinkSpans;
import com.valsaro.minebex.views.StringPickerPopup;

final class LogisticsPopupCallback implements LinkSpans.LinkClickListener {
    private LogisticsAdapter adapter;

    LogisticsPopupCallback(LogisticsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLinkClick(String content) {
        StringPickerPopup popup = adapter.popup;
        String[] items = new String[]{
                content
        };
        // no entry is preselected, so none gets the highlight color
        String selected = null;
        // Options from any earlier tap are removed first so only the current number is listed.
        popup.optionsLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            TextView itemView = new TextView(popup.activity);
            // Converts 57 dp to pixels with rounding: at density 3.0 this gives 171.5, which the
            // int cast truncates to 171.
            int height = (int) (popup.activity.getResources().getDisplayMetrics().density * 57.0F + 0.5F);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextColor(Color.parseColor(TextUtils.equals(items[i], selected) ? "#FF4965" : "#3D3D3D"));
            itemView.setTextSize(16);
            itemView.setText(items[i]);
            // The popup itself receives option clicks, and the tag carries the option's index
            // within items.
            itemView.setOnClickListener(popup);
            itemView.setTag(i);
            popup.optionsLayout.addView(itemView);
        }
        String title = null;
        if (!TextUtils.isEmpty(title)) {
            popup.titleView.setVisibility(View.VISIBLE);
            popup.titleDivider.setVisibility(View.VISIBLE);
            popup.titleView.setText(title);
        } else {
            popup.titleView.setVisibility(View.GONE);
            popup.titleDivider.setVisibility(View.GONE);
        }
        String tip = null;
        if (!TextUtils.isEmpty(tip)) {
            popup.tipView.setText(tip);
            popup.tipView.setVisibility(View.VISIBLE);
        } else {
            popup.tipView.setVisibility(View.GONE);
        }
        // Anchored at the top-left of the content view with no offset.
        popup.showAtLocation((View) popup.activity.findViewById(android.R.id.content), Gravity.TOP | Gravity.LEFT, 0, 0);
        popup.backgroundAnimator.start();
        popup.panelView.startAnimation(popup.panelAnimation);
    }
}
