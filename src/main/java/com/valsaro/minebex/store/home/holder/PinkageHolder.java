/*
 * ViewHolder for a static row inflated from the pinkage layout, with no binding logic. create
 * inflates without attaching to the parent, which leaves attaching to RecyclerView. The nested
 * Pinkage class extends MineBexBaseModel, implements BizModel2 and declares no members of its own.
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

public class PinkageHolder extends RecyclerView.ViewHolder {
    private PinkageHolder(View itemView) {
        super(itemView);
    }

    public static PinkageHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new PinkageHolder(inflater.inflate(R.layout.store_home_item_pinkage, parent, false));
    }

    public static class Pinkage extends MineBexBaseModel implements BizModel2 {
    }
}
