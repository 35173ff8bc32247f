/*
 * Shows a BizModel's iconModel items as a grid of icons inside a nested RecyclerView, in one or
 * two full rows of columnCount icons. The holder owns the list items, which its inner adapter
 * reads by position. bindViewHolder refills that list and calls notifyDataSetChanged. columnCount
 * is fixed at creation from the params map. It sets both the grid's span count and the row cutoff.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.IconModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图标运营位："type_icon_ad" 的图标每行 key_for_size 个（默认 4），最多两行，不满一行不显示
 */
public class IconHolder extends BaseBizHolder {

    private final Context context;
    private final int columnCount;
    /**
     * Written only by bindViewHolder and read by the inner adapter. Clearing it and adding to it
     * without notifying the adapter would leave the grid out of step.
     */
    private final List<Ads> items = new ArrayList<>();
    private final RecyclerView.Adapter<IconItemHolder> adapter;

    private IconHolder(Context context, View itemView, int columnCount) {
        super(itemView);
        this.context = context;
        this.columnCount = columnCount;
        RecyclerView recycler = (RecyclerView) itemView.findViewById(R.id.biz_icon_recyclerView);
        // The span count equals columnCount, so the size cap in bindViewHolder always yields
        // exactly one or two full rows.
        recycler.setLayoutManager(new GridLayoutManager(context, columnCount));
        adapter = new RecyclerView.Adapter<IconItemHolder>() {
            @Override
            public IconItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new IconItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_icon_item, parent, false));
            }

            @Override
            public void onBindViewHolder(IconItemHolder holder, int position) {
                // Final so that the click listener captures the ad for this position.
                final Ads ad = items.get(position);
                holder.title.setText(ad.title);
                ImageLoader.with(IconHolder.this.context).load(ad.img).into(holder.icon);
                // A recycled icon cell gets a new listener on each bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(ad, IconHolder.this.context);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        recycler.setAdapter(adapter);
    }

    /**
     * params 可为 null；"key_for_size" 为每行图标个数
     */
    public static IconHolder create(Context context, ViewGroup parent, Map<String, Object> params) {
        int columnCount = 4;
        // Falls back to 4 when params is null or lacks the key. The value is unboxed through an
        // Integer cast, so any other number type throws ClassCastException.
        if (params != null && params.get("key_for_size") != null) {
            columnCount = (int) params.get("key_for_size");
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.biz_icon_holder, parent, false);
        return new IconHolder(context, itemView, columnCount);
    }

    @Override
    public void bindViewHolder(BizModel2 model, int position) {
        IconModel iconModel = model instanceof BizModel ? ((BizModel) model).iconModel : null;
        // Fewer icons than one row hides the row. Example: with 4 columns, 3 icons hide it.
        if (iconModel == null || iconModel.items == null || iconModel.items.size() < columnCount) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // 满两行取两行，否则取一行
        int size = iconModel.items.size() >= columnCount * 2 ? columnCount * 2 : columnCount;
        items.clear();
        // addAll copies the subList view, so items does not stay tied to the model's list.
        items.addAll(iconModel.items.subList(0, size));
        adapter.notifyDataSetChanged();
    }

    /**
     * A cell of the inner grid; its icon and title views are looked up once, in the constructor.
     */
    static final class IconItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        IconItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.biz_icon_img);
            title = (TextView) itemView.findViewById(R.id.biz_icon_title);
        }
    }
}
