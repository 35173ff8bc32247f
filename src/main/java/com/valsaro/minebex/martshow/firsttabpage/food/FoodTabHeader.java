/*
 * Builds and fills the food tab's title header, which carries an optional new-arrival tip that
 * FoodNewlyTimeUtil limits to one day at a time. createView must run before update: it inflates
 * the layout and caches the child views, and update does nothing unless that succeeded. update
 * sets the title and tip, and hides the whole header if binding throws. Tapping the close icon
 * logs a click event, records today as shown and hides the tip.
 */
package com.valsaro.minebex.martshow.firsttabpage.food;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;

import java.util.HashMap;

public class FoodTabHeader {

    private Context context = null;
    private int screenWidth = 0;
    /**
     * Set only by createView; it stays null when inflation failed, which turns update into a
     * no-op.
     */
    private View inflatedView = null;
    private RelativeLayout rootLayout = null;
    private RelativeLayout titleRootLayout = null;
    private ImageView iconView = null;
    private TextView titleView = null;
    private View lineView = null;

    private LinearLayout tipLayout = null;
    private TextView tipView = null;
    private ImageView closeView = null;

    public FoodTabHeader(Context context, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
    }

    private View inflateView() {
        View view = View.inflate(context, R.layout.martshow_header_tab_food_itemtitle, null);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);

        titleRootLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_title_root);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        // The icon and divider start hidden, and nothing in this class shows them again.
        iconView.setVisibility(View.GONE);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        lineView = view.findViewById(R.id.view_line);
        lineView.setVisibility(View.GONE);

        tipLayout = (LinearLayout) view.findViewById(R.id.rl_tip);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        closeView = (ImageView) view.findViewById(R.id.iv_tip_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("e_name", "首页_美食_单品区_上新关闭_点击");
                params.put("router", "bb/martshow/home");
                params.put("tab", "美食");
                AnalyseManager.getInstance().trackEvent("event_click", params);

                // Marking the day stops shouldShowNewly from returning true again today, so later
                // updates keep the tip hidden.
                FoodNewlyTimeUtil.markTodayShown();
                tipLayout.setVisibility(View.GONE);
            }
        });

        return view;
    }

    private void bindTitleAndTip(String title, String tip) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            // An empty or null title falls back to this fixed heading.
            titleView.setText("今日必看");
        }

        // shouldShowNewly runs first and may store today's day as a side effect, even when tip is
        // empty and the tip stays hidden.
        if (FoodNewlyTimeUtil.shouldShowNewly() && !TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }

    }

    private void hideRoot() {
        rootLayout.setVisibility(View.GONE);
    }

    public View createView() {
        try {
            inflatedView = inflateView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When inflation throws, an empty wrap-content LinearLayout with AbsListView params is
        // returned, so a caller can still add a header to a list.
        if (inflatedView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return layout;
        }

        return inflatedView;
    }

    public void update(String title, String tip) {
        if (inflatedView == null) {
            return;
        }

        try {
            bindTitleAndTip(title, tip);
        } catch (Exception e) {
            e.printStackTrace();

            // Hiding the root runs in its own try block, so a failure there does not escape update
            // either.
            try {
                hideRoot();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

}
