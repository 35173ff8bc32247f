/*
 * Lists age options as plain white text rows built in code rather than inflated, each showing the
 * option's value text.
 */
package com.valsaro.android.audio.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.audio.model.AgeMap;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class SelectBabyAgeAdapter extends BaseRecyclerViewAdapter<AgeMap> {

    /**
     * 12 dp converted to pixels once, used on the left, top and bottom, with no right padding.
     */
    private static final int paddingPx = DisplayUtils.dp2px(12);

    public SelectBabyAgeAdapter(final Fragment fragment, final List<AgeMap> list) {
        super(fragment, list);
    }

    @Override
    public final int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, final int viewType) {
        TextView view = new TextView(mContext);
        view.setTextColor(Color.WHITE);
        view.setTextSize(15);
        view.setPadding(paddingPx, paddingPx, 0, paddingPx);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AgeMap ageMap = mData.get(position);
        // The cast holds because every holder wraps the TextView built above.
        TextView itemView = (TextView) holder.itemView;
        itemView.setText(ageMap.value);
    }

    @Override
    public final int getDataItemCount() {
        return mData.size();
    }
}
