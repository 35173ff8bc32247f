/*
 * Recycler adapter for one autumn list page; its item view types, view holders and binding all
 * come from BizHolderFactory. The only state it adds is holderParams, which lets factory-created
 * AutumnHolder instances receive the AutumnManager passed to the constructor.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AutumnListBoxAdapter extends PageRecyclerViewAdapter<BizModel> {
    /**
     * Keyed by holder class, and the whole map is passed to BizHolderFactory on every
     * createItemViewHolder call.
     */
    private final Map<Class, Map<String, Object>> holderParams = new HashMap<>();

    public AutumnListBoxAdapter(Context context, AutumnManager autumnManager) {
        super(context, new ArrayList());
        // AutumnHolder 通过参数拿到 autumn 实例
        Map<String, Object> autumnParams = new HashMap<>();
        autumnParams.put("key_autumn_instance", autumnManager);
        holderParams.put(AutumnHolder.class, autumnParams);
    }

    @Override
    public final int getItemViewType2(int pos) {
        // The view type is derived from the BizModel at pos, and RecyclerView passes that same
        // number back to createItemViewHolder.
        return BizHolderFactory.getViewType(getItem(pos));
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return BizHolderFactory.createViewHolder(parent, viewType, holderParams);
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        BizHolderFactory.bindViewHolder(holder, getItem(pos), pos);
    }
}
