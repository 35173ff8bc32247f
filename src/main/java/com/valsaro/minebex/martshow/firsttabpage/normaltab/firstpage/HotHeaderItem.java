/*
 * Shows a section header whose text is the title from setTitle, or a fixed default while no title
 * has been set; setTitle must come before bind for its value to show.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class HotHeaderItem extends BaseItem{
    private TextView titleView;
    private String title;
    public void setTitle(String title){
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_firstpage_header_hot;
    }

    @Override
    public void initView(View view){
        titleView = (TextView)view.findViewById(R.id.tv_header_titile);
    }

    @Override
    public void bind(Object data, int position) {
        if(title != null){
            titleView.setText(title);
        } else {
            titleView.setText("热门爆款");
        }
    }
}
