/*
 * Shows category ads in a RecyclerView in one of two layouts, chosen by the grid flag, and in grid
 * mode can cut the list down to its first nine ads. setAds keeps the full list in allAds and
 * points data at either that list or a nine-item view of it through applyLimit. toggleExpanded
 * flips between the two. Because setAds reads grid, setGrid must be called before setAds for the
 * limit to apply on load. Each image carries its Ads in its tag, which the shared click listener
 * reads to log an event and dispatch the ad.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 分类中 广告adapter
 */
public class CategoryGridAdapter extends BaseHeaderFooterAdapter<Ads> {
    private boolean grid;
    private String eventId;
    private List<Ads> allAds;
    private boolean expanded;

    public CategoryGridAdapter(Context context) {
        super(context, null);
        Class<Hack> c = Hack.class;
    }

    public void setAds(List<Ads> ads) {
        this.data = ads;
        // A list longer than nine starts with expanded set to true, which applyLimit treats as
        // showing only the first nine; a shorter list leaves the flag as it was.
        allAds = ads;
        if (allAds != null && allAds.size() > 9) {
            expanded = true;
        }
        if (grid)
            applyLimit();

        notifyDataSetChanged();
    }

    /**
     * 切换是否只显示前 9 个条目
     */
    public void toggleExpanded() {
        // Acts only in grid mode with more than nine ads, since otherwise the shown list cannot
        // change; allAds must already be set because its size is read.
        if (grid && allAds.size() > 9) {
            expanded = !expanded;
            applyLimit();
            notifyDataSetChanged();
        }
    }

    /**
     * With expanded true and over nine ads, data becomes subList(0, 9), a view over allAds rather
     * than a copy; with expanded false it is allAds; with expanded true and nine or fewer ads,
     * data is left unchanged.
     */
    private void applyLimit() {
        if (expanded && allAds.size() > 9) {
            data = allAds.subList(0, 9);
        } else if (!expanded) {
            data = allAds;
        }

    }

    public void setGrid(boolean grid) {
        this.grid = grid;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        {
            Class<Hack> c = Hack.class;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            Ads ads = (Ads) v.getTag();
            // The analytics event is logged only when an event id was set; the ad click is
            // dispatched either way.
            if (!TextUtils.isEmpty(eventId)) {
                MobclickAgent.onEvent(MineBexApplication.getInstance(), eventId, ads.desc);
            }
            AdsDispatcher.handleClick(ads, context);
        }
    };

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Both layouts share GridHolder, so each must contain item_img and item_title.
        return grid ? new GridHolder(inflater.inflate(R.layout.c2c_layout_item_category_grid, null)) : new GridHolder(inflater.inflate(R.layout.c2c_layout_classify_grid_item, null));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridHolder gridHolder = (GridHolder) holder;
        ImageLoader.with(context).load(data.get(position).img).into(gridHolder.image);
        gridHolder.title.setText(data.get(position).title);
        if (grid) {
            // In grid mode each ad records its 1-based place in the shown list, e.g. position 0
            // stores 1.
            data.get(position).position = position + 1;
        }
        // itemClickListener reads this tag to find the tapped ad.
        gridHolder.image.setTag(data.get(position));
        gridHolder.image.setOnClickListener(itemClickListener);
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        // The constructor passes null data, so the count is 0 until setAds supplies a list.
        return data == null ? 0 : data.size();
    }

    class GridHolder extends RecyclerView.ViewHolder {
        CustomImageView image;
        TextView title;
        View view;

        public GridHolder(View view) {
            super(view);
            image = (CustomImageView) view.findViewById(R.id.item_img);
            title = (TextView) view.findViewById(R.id.item_title);
            this.view = view;
            Class<Hack> c = Hack.class;
        }
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
