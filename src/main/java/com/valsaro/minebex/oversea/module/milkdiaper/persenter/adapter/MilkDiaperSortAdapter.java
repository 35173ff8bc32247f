/*
 * Renders a list of MilkDiaperSortItem labels in which the row at selectedPosition shows a mark
 * and red text, while every other row hides the mark and uses the main text colour. The selection
 * is read only during binding, so changing it has no visible effect until the affected rows are
 * bound again.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperSortItem;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.Conditions;

import java.util.List;

public class MilkDiaperSortAdapter extends BaseRecyclerViewAdapter<MilkDiaperSortItem> {
    /**
     * Starts at 0, so the first row is highlighted before any selection is made; a value outside
     * the list highlights no row.
     */
    private int selectedPosition = 0;

    public MilkDiaperSortAdapter(Context context, List<MilkDiaperSortItem> items) {
        super(context, items);
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MilkDiaperSortItem item = mList.get(position);

        ViewHolder vh = (ViewHolder) holder;
        // The mark drawable is set on every bind whatever the selection; only its visibility
        // depends on position.
        vh.mIvMark.setImageResource(R.drawable.oversea_ic_pitch_red);

        if (position == selectedPosition) {
            vh.mIvMark.setVisibility(View.VISIBLE);
            vh.mTvDesc.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
        } else {
            vh.mIvMark.setVisibility(View.GONE);
            vh.mTvDesc.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
        }

        vh.mTvDesc.setText(item.mDesc);
    }

    @Override
    public int getItemCount() {
        return Conditions.isEmpty(mList) ? 0 : mList.size();
    }

    /**
     * Only stores the index; the caller must notify the adapter, for example with
     * notifyDataSetChanged, so the old and new rows rebind.
     */
    public void setSelectedPosition(int smoothTo) {
        this.selectedPosition = smoothTo;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.v_bg_choosed)
        ImageView mIvMark;
        @BindView(R.id.tv_title)
        TextView mTvDesc;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
