/*
 * Shows a list of Ads as text rows in a RecyclerView, each row displaying the ad's title and
 * passing clicks to AdsDispatcher. createItemViewHolder inflates a row and looks up its views
 * once, and bindItemViewHolder fills them for each position. All items share view type 0, and the
 * count is the size of the inherited data list.
 */
package com.valsaro.minebex.tuan.tuan.limit;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.List;

public class AdsTextAdapter extends BaseHeaderFooterAdapter<Ads> {

    public AdsTextAdapter(Context context, List<Ads> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.tuan_limit_recyclerview_ads_item, parent, false);
        return new ViewHolder(root);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final Ads ads = this.data.get(position);
        viewHolder.adsText.setText(ads.title);
        // The listener is replaced on every bind and captures this position's final ads, so a
        // recycled row never dispatches an ad it showed earlier.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsDispatcher.handleClick(ads, context);
            }
        });
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return this.data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView adsText;
        LinearLayout container;

        public ViewHolder(View root) {
            super(root);
            adsText = (TextView) root.findViewById(R.id.recycle_ads_text);
            container = (LinearLayout) root.findViewById(R.id.ll_ads_container);
        }
    }

}
