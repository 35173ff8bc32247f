/*
 * Shows channel title rows. Each FightTextPair in the inherited items list is drawn into a row
 * inflated from fight_item_channel_title, with its title in one TextView and its subtitle in
 * another. onCreateViewHolder builds the row and caches its two views in a holder.
 * onBindViewHolder then fills them for a position, using the context and items that
 * PintuanBaseAdapter keeps.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightTextPair;

import java.util.List;

public final class ChannelTitleAdapter extends PintuanBaseAdapter {
    final class ChannelTitleViewHolder extends RecyclerView.ViewHolder {
        TextView mainTitle;
        TextView subTitle;
        private ChannelTitleAdapter outer;

        public ChannelTitleViewHolder(View itemView) {
            super(itemView);
            outer = ChannelTitleAdapter.this;
            mainTitle = (TextView) itemView.findViewById(R.id.tv_main_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
        }
    }

    public ChannelTitleAdapter(Fragment fragment, List data) {
        super(fragment, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.fight_item_channel_title, viewGroup, false);
        ChannelTitleViewHolder holder = new ChannelTitleViewHolder(view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChannelTitleViewHolder holder = (ChannelTitleViewHolder) viewHolder;
        // The item at this position must be a FightTextPair, or the cast throws
        // ClassCastException.
        FightTextPair pair = (FightTextPair) items.get(position);

        // A null or empty title leaves the text the view already holds unchanged.
        if (!TextUtils.isEmpty(pair.title)) {
            holder.mainTitle.setText(pair.title);
        }

        if (!TextUtils.isEmpty(pair.subtitle)) {
            // The subtitle is prefixed with a middle-dot separator, so a subtitle "New" shows as "
            // · New".
            holder.subTitle.setText(" · " + pair.subtitle);
        }
    }

    @Override
    public final int getItemCount() {
        return 4;
    }
}
