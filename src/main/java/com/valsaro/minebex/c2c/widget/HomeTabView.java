/*
 * A tab header view that inflates its own layout into itself and holds references to a label, a
 * divider, a more icon and a dot icon. Callers can set and read the label text and show or hide
 * the dot.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class HomeTabView extends LinearLayout {
    private View divider;
    private TextView tabText;
    private ImageView moreIcon;
    private ImageView dotIcon;

    public HomeTabView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.c2c_layout_home_tab_layout, this);
        divider = findViewById(R.id.view_divider);
        tabText = (TextView) findViewById(R.id.c2c_tv_tab_text);
        moreIcon = (ImageView) findViewById(R.id.c2c_iv_more);
        dotIcon = (ImageView) findViewById(R.id.c2c_iv_dot);
    }

    public void setTabText(String p) {
        tabText.setText(p);
    }

    public void setDotVisible(boolean visible) {

        // GONE is used rather than INVISIBLE, so a hidden dot takes no room in the tab's layout.
        if (visible)
            dotIcon.setVisibility(View.VISIBLE);
        else
            dotIcon.setVisibility(View.GONE);
    }

    /**
     * Returns the label's current text, whether it came from the layout or from setTabText.
     */
    public String getTabTitle() {
        return tabText.getText().toString();
    }
}
