/*
 * ViewHolder for a dotted separator row; create builds it from its layout without attaching it to
 * the parent. The nested Dashed class adds no fields to MineBexBaseModel and only marks the type
 * as BizModel2.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.store.R;

public class DashedHolder extends RecyclerView.ViewHolder {

    private DashedHolder(View itemView) {
        super(itemView);
    }

    public static DashedHolder create(Context context, ViewGroup parent) {
        return new DashedHolder(LayoutInflater.from(context).inflate(R.layout.store_home_item_dotted, parent, false));
    }

    public static class Dashed extends MineBexBaseModel implements BizModel2 {

    }
}
