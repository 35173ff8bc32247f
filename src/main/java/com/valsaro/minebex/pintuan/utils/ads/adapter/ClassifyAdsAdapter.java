/*
 * Lists classify entry ads in a RecyclerView. Each item shows an ad's title and centre-cropped
 * image, and tapping it opens that ad through AdRouter. The list is held by reference, so changes
 * to it appear only after the adapter is notified.
 */
package com.valsaro.minebex.pintuan.utils.ads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class ClassifyAdsAdapter extends RecyclerView.Adapter {
    Context context;
    private List<Ads> adsList;

    /**
     * Looks up the icon, title and tappable container once per inflated view, so binding does no
     * view searches.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.ll_classify_container);
        }
    }

    public ClassifyAdsAdapter(Context context,List<Ads> objects) {
        this.adsList = objects;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return adsList == null ? 0 : adsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so the layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fight_item_classify_icon, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        Ads shortcut = adsList.get(position);
        viewHolder.title.setText(shortcut.title);

        ImageLoader.with(context).load(shortcut.img).centerCrop().into(viewHolder.icon);

        // The ad is stored on the container and read back on click, so a recycled view opens the
        // ad it was last bound to.
        viewHolder.container.setTag(shortcut);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd((Ads) v.getTag(),context);
            }
        });
    }
}
