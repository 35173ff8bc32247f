/*
 * Shows a section header with a title and a description, using the same header layout as the
 * hot-activity header. The values from setData are used only when title and desc are both
 * non-null; otherwise fixed defaults are shown. The description is made visible in both cases, and
 * setData must come before bind for its values to show.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class NewDailyHeaderItem extends BaseItem {

    private  TextView titleView;
    private TextView descView;
    private String title;
    private String desc;
    private String extra;

    public void setData(String title, String desc, String extra){
        this.title = title;
        this.desc = desc;
        this.extra = extra;
    }

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_firstpage_ads_header;
    }

    @Override
    public void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_header_titile);
        descView = (TextView) view.findViewById(R.id.tv_header_dec);
    }

    @Override
    public void bind(Object data, int position) {
        if(title != null && desc != null){
            titleView.setText(title);
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
        }else {
            titleView.setText("每日上新");
            descView.setText("每天早上9点上新");
            descView.setVisibility(View.VISIBLE);
        }

    }
}
