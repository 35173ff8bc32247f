/*
 * Divider row between items. It extends RecyclerView.ViewHolder directly, not BaseBizHolder, so it
 * has no bind path; create only inflates its layout.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.R;

/**
 * 商品之间的分隔线："type_item_line" 不带数据，只创建布局
 */
public class ItemLineHolder extends RecyclerView.ViewHolder {

    private ItemLineHolder(View itemView) {
        super(itemView);
    }

    public static ItemLineHolder create(Context context, ViewGroup parent) {
        return new ItemLineHolder(LayoutInflater.from(context).inflate(R.layout.biz_item_line, parent, false));
    }
}
