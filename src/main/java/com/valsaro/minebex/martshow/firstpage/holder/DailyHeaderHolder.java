/*
 * Shows the daily-new header, taking its title and description from setTitles or from built-in
 * defaults.
 */
package com.valsaro.minebex.martshow.firstpage.holder;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.martshow.R;

/**
 * 首页中显示的 每日上新 标题
 */
public class DailyHeaderHolder extends BaseAdsHolder {
    private TextView titleText, descText;
    private String title, desc;

    public void setTitles(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_firstpage_ads_header;
    }

    @Override
    public void bindView(View itemView) {
        titleText = (TextView) itemView.findViewById(R.id.tv_header_titile);
        descText = (TextView) itemView.findViewById(R.id.tv_header_dec);
    }

    @Override
    public void bind(Object model, int position) {
        // Caller text is used only when both title and desc are set; if either is null, both fall
        // back to the fixed defaults. The description is made visible in both cases.
        if (title != null && desc != null) {
            titleText.setText(title);
            descText.setText(desc);
            descText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("每日上新");
            descText.setText("每天早上9点上新");
            descText.setVisibility(View.VISIBLE);
        }
    }
}
