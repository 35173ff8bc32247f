/*
 * Supplies a fixed pair of divider rows inflated from a header layout; binding writes nothing, so
 * both rows show the layout exactly as inflated.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.pintuan.R;

import java.util.List;

public final class FightDividerAdapter extends PintuanBaseAdapter {

    public FightDividerAdapter(Fragment fragment, List items) {
        super(fragment, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.fight_item_fight_divder, parent, false);
        return new DividerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


    }

    @Override
    public int getItemCount() {
        // Fixed at two rows, independent of the size of items.
        return 2;//FIXME 写死了
    }

    /**
     * Holds the header title view, looked up once when the holder is built.
     */
    final class DividerViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public DividerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_header_titile);
        }
    }
}
