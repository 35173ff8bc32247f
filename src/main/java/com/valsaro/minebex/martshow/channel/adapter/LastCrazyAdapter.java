/*
 * Shows a list of first-page floor items, choosing a view type from the class of the object each
 * item wraps. getView builds the matching holder only when no convertView is given, keeps it as
 * the row view's tag, and rebinds it on every call. Every holder gets the activity and the screen
 * width measured once in the constructor. appendData adds non-null batches to the end of the list.
 */
package com.valsaro.minebex.martshow.channel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.Compact1x2Holder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.CompactActivityHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.CompactBannerHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.CompactShowHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.FirstPageBaseHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.RecomBrandHolder;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactActItem;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactActShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactItemShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageRecomBrandShow;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日特卖最后疯狂列表：每个楼层按数据类型交给首页的楼层 holder 展示
 */
public class LastCrazyAdapter extends BaseDataAdapter<MartShowFirstPageItem> {

    /**
     * The five ids run from 0 to 4, matching getViewTypeCount. ListView requires every type that
     * getItemViewType returns to fall in that range.
     */
    private static final int TYPE_COMPACT_BANNER = 0;
    private static final int TYPE_COMPACT_ITEM = 1;
    private static final int TYPE_COMPACT_ACT_SHOW = 2;
    private static final int TYPE_COMPACT_ACT_ITEM = 3;
    private static final int TYPE_RECOM_BRAND = 4;

    private String mTabName;
    private int mScreenWidth;

    public LastCrazyAdapter(Activity activity, String tabName) {
        super(activity, new ArrayList<MartShowFirstPageItem>());
        mTabName = tabName;
        // Measured once, so every holder gets the width the screen had when the adapter was built.
        mScreenWidth = ScreenSizeUtil.getScreenWidth(activity);
    }

    public void appendData(List<MartShowFirstPageItem> data) {
        // A null batch is ignored and leaves the current list as it is.
        if (data != null) {
            appendAll(data);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * 类型与 holder 对应；其他类型交给 CompactBannerHolder，它对非本类型的数据隐藏整行
     */
    @Override
    public int getItemViewType(int position) {
        MartShowFirstPageItem item = getItem(position);
        // A null item, a null wrapped object, or any class not listed below falls through to
        // TYPE_COMPACT_BANNER.
        Object data = item == null ? null : item.getItem();
        if (data instanceof MartShowFirstPageCompactItemShow) {
            return TYPE_COMPACT_ITEM;
        } else if (data instanceof MartShowFirstPageCompactActShow) {
            return TYPE_COMPACT_ACT_SHOW;
        } else if (data instanceof MartShowFirstPageCompactActItem) {
            return TYPE_COMPACT_ACT_ITEM;
        } else if (data instanceof MartShowFirstPageRecomBrandShow) {
            return TYPE_RECOM_BRAND;
        }
        return TYPE_COMPACT_BANNER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FirstPageBaseHolder holder;
        // Reuse works because ListView passes back only views of the type chosen for this
        // position, so the holder in the tag always matches that type.
        if (convertView == null) {
            holder = createHolder(getItemViewType(position));
            convertView = holder.getView(parent);
            convertView.setTag(holder);
        } else {
            holder = (FirstPageBaseHolder) convertView.getTag();
        }
        holder.bind(getItem(position), position);
        return convertView;
    }

    private FirstPageBaseHolder createHolder(int type) {
        switch (type) {
            case TYPE_COMPACT_ITEM:
                return new Compact1x2Holder(mActivity, mScreenWidth);
            case TYPE_COMPACT_ACT_SHOW:
                return new CompactShowHolder(mActivity, mScreenWidth);
            case TYPE_COMPACT_ACT_ITEM:
                return new CompactActivityHolder(mActivity, mScreenWidth, null);
            case TYPE_RECOM_BRAND:
                return new RecomBrandHolder(mActivity, mScreenWidth);
            case TYPE_COMPACT_BANNER:
            // An unknown type also gets a banner holder, so getView never receives a null holder.
            default:
                return new CompactBannerHolder(mActivity, mScreenWidth);
        }
    }
}
