/*
 * Shows the hot-items section header, using text from setTitle or a built-in default when none was
 * set.
 */
package com.valsaro.minebex.martshow.firstpage.holder;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.martshow.R;

/**
 * 首页中显示的 热门爆款 标题
 */
public class HotHeaderHolder extends BaseAdsHolder {
    private TextView titleText;
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_firstpage_header_hot;
    }

    @Override
    public void bindView(View itemView) {
        titleText = (TextView) itemView.findViewById(R.id.tv_header_titile);
    }

    @Override
    public void bind(Object model, int position) {
        // Only null triggers the default, so an empty string passed to setTitle shows an empty
        // header.
        if (this.title != null) {
            titleText.setText(title);
        } else {
            titleText.setText("热门爆款");
        }
    }
}
