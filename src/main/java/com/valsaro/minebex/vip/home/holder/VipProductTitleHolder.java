/*
 * Binds a section header from an ItemHeaderBean into the views gathered by VipTitleViews: optional
 * icon, title, label and a click target. The whole header is hidden when the title is empty.
 */
package com.valsaro.minebex.vip.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.vip.util.VipTextUtils;
import com.valsaro.minebex.vip.home.model.VipDoubleItemModel;

public class VipProductTitleHolder extends BaseVipProductRecyclerHolder<VipDoubleItemModel.ItemHeaderBean> {

    Context context;
    private VipTitleViews titleViews;

    public VipProductTitleHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleViews = new VipTitleViews(itemView);
    }

    @Override
    protected final boolean bindItemData(final VipDoubleItemModel.ItemHeaderBean bean) {
        if (bean == null) {
            return false;
        }

        // 图标
        if (TextUtils.isEmpty(bean.titleIcon)) {
            titleViews.icon.setVisibility(View.GONE);
        } else {
            titleViews.icon.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(bean.titleIcon).into(titleViews.icon);
        }

        // 大标题
        VipTextUtils.setTextOrHide(titleViews.title, bean.title);
        // 标签
        VipTextUtils.setTextOrHide(titleViews.label, bean.label);
        // 跳转链接
        if (!TextUtils.isEmpty(bean.target)) {
            titleViews.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipTextUtils.openAd(context, bean.target);
                }
            });
        } else {
            titleViews.header.setOnClickListener(null);
        }

        // Header visibility depends on the title alone and is set after the children are bound.
        if (TextUtils.isEmpty(bean.title)) {
            titleViews.header.setVisibility(View.GONE);
        } else {
            titleViews.header.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
