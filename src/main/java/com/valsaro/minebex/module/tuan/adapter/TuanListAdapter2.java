package com.valsaro.minebex.module.tuan.adapter;

import android.app.Activity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.valsaro.minebex.adapter.TuanItemAdapter;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the quality group-buy list (LimitQualityFragment): the group-buy rows of TuanItemAdapter. A tap is counted
 * under the page and tab the list stands in before the row opens its item.
 */
public class TuanListAdapter2 extends TuanItemAdapter<TuanItem> {

    private String pageName;
    private String tabName;

    public TuanListAdapter2(Activity activity) {
        super(activity, new ArrayList<TuanItem>());
        setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "kLimitTuanProductsClicks", pageName + "-" + tabName);
            }
        });
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void clearData() {
        clear();
    }

    public void appendData(List<TuanItem> items) {
        append(items);
    }

    /** The id of the item at the position, as the list's "list_show" event reports the last one seen; null off the list. */
    public String getItemIds(int position) {
        if (position < 0 || position >= getDataCount()) {
            return null;
        }
        return String.valueOf(getItem(position).mIId);
    }
}
