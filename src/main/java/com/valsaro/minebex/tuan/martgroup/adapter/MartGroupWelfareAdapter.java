/*
 * Reuses MartGroupTomorrowAdapter's rows and binding as they are; only the event name reported for
 * a remind click is different.
 */
package com.valsaro.minebex.tuan.martgroup.adapter;

import androidx.fragment.app.Fragment;

/**
 * 超值量贩"福利社"的商品列表：与"下期预告"的列表相同（未开抢的商品显示想买人数和开抢提醒按钮，已开抢的显示已抢件数），
 * 只是提醒点击记在福利社的事件下。
 */
public class MartGroupWelfareAdapter extends MartGroupTomorrowAdapter {

    public MartGroupWelfareAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected String remindClickEvent() {
        return "超值量贩_福利社_提醒_点击";
    }
}
