/*
 * Adapts a list of overseas mart-show records for a category page. The list starts empty and is
 * filled through the base adapter. getBinder gives each row a list-style first-page item whose tab
 * name is the current tag, or the title when no tag is set.
 */
package com.valsaro.minebex.martshow.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2.BaseListAdapter;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2.ItemBinder;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.MartShowFirstPageItem2;
import com.valsaro.minebex.martshow.model.OverseaMartShow;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类专场列表：每行由列表样式的 MartShowFirstPageItem2 展示，点击统计的 tab 为服务端返回的分类标签，
 * 没有标签时用页面传入的 tag，再没有时用标题
 */
public class CategoryMartAdapter extends BaseListAdapter<OverseaMartShow> {

    private String title;
    private String martTag;

    public CategoryMartAdapter(Activity activity, String title, String tag) {
        super(activity, new ArrayList<OverseaMartShow>());
        this.title = title;
        this.martTag = tag;
    }

    /**
     * A null or empty tag is ignored, so once a tag is set it cannot be cleared back to the title
     * fallback.
     */
    public void setMartTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            martTag = tag;
        }
    }

    /**
     * Returns the inherited items list itself, so a caller that changes it changes the list this
     * adapter holds.
     */
    public List<OverseaMartShow> getData() {
        return items;
    }

    @Override
    public ItemBinder getBinder(Object data) {
        MartShowFirstPageItem2 item = new MartShowFirstPageItem2();
        item.setType(MartShowFirstPageItem2.TYPE_LIST);
        // The tag is read each time a binder is made, so setMartTag affects binders made after it.
        // For example, tag "" with title "Shoes" gives tab "Shoes".
        item.setTabName(TextUtils.isEmpty(martTag) ? title : martTag);
        return item;
    }
}
