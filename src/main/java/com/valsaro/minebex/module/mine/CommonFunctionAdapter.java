/*
 * Shows a list of Ads as a four-column vertical grid of icon-and-title cells. On a tap, a cell
 * logs an analytics event picked by sourceType and then hands the ad to AdsDispatcher.
 * setupRecyclerView3 must run before the first view holder is created, because it stores the
 * RecyclerView, sets the source type and installs the grid layout manager. The item list comes
 * from the base adapter and is shared by binding, clear2 and addItems, which change it in place.
 */
package com.valsaro.minebex.module.mine;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class CommonFunctionAdapter extends BaseHeaderFooterAdapter<Ads> {

    public static int TYPE_PRIMARY = 0;
    public static int TYPE_SECONDARY = 1;
    public static int TYPE_TERTIARY = 2;
    /**
     * Selects the click analytics event: 0 and 1 each map to an event name, and any other value
     * logs nothing.
     */
    public int sourceType = 0;

    /**
     * Set only by setupRecyclerView3; while it is null, createItemViewHolder throws.
     */
    private RecyclerView recyclerView3;

    public Activity activity;

    public CommonFunctionAdapter(Context context, List data) {
        super(context, data);
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // used for image loading.
        activity = (Activity) context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Fails fast so that no cell is built before the grid layout and source type are set.
        if (recyclerView3 == null) {
            throw new IllegalStateException("必须调用 setupRecyclerView(RecyclerView recyclerView) 方法");
        }
        View v = inflater.inflate(AppResources.LayoutRes.item_common_function, null);
        return new FunctionViewHolder(v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder _viewHolder, final int position) {

        FunctionViewHolder viewHolder = (FunctionViewHolder) _viewHolder;
        final Ads item = data.get(position);


        // Hides the divider on every fourth cell and on the last one; with ten items, positions 3,
        // 7 and 9 hide it.
        if ((position + 1) % 4 == 0 || (position == data.size() - 1))
            viewHolder.divider.setVisibility(View.INVISIBLE);
        else
            viewHolder.divider.setVisibility(View.VISIBLE);

        viewHolder.titleView.setText(item.title);
        if (!TextUtils.isEmpty(item.img)) {
            ImageLoader.with(activity).load(item.img).into(viewHolder.iconView);
        }

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                //统计相应位置的点击次数
                switch (sourceType) {
                    case 0:
                        // The label joins position and title with no separator, so position 2
                        // titled Tasks gives 2Tasks.
                        AnalyticsUtils.onEventWithLabel("kMyhomeMakemoneyClicks", position+item.title);
                        break;
                    case 1:
                        AnalyticsUtils.onEventWithLabel("kMyhomeMotherChestClicks",position+item.title);
                        break;
                }

                //具体跳转到
                openAd(item);
            }
        });
    }


    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }


    @Override
    public int getDataCount() {
        return data.size();
    }

    /**
     * 传入不同的数据源类型，在不同的位置展现不同的埋点计数
     *
     * @param recyclerView
     * @param type
     */
    public void setupRecyclerView3(RecyclerView recyclerView, int type) {
        recyclerView3 = recyclerView;
        sourceType = type;
        // Four columns; this must match the 4 in the divider rule in bindItemViewHolder.
        UnLimitGridLayoutManager gridLayoutManager = new UnLimitGridLayoutManager(context, 4);
        // 1 is the vertical orientation, so the four columns fill row by row downward.
        gridLayoutManager.setOrientation(1);
        recyclerView3.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void clear2() {
        if (data != null) {
            data.clear();
        }
    }

    public void addItems(List<Ads> l) {
        // Appends in place and does nothing when either the target list or the argument is null.
        if (data == null || l == null) return;
        data.addAll(l);
    }


    private void openAd(Ads ad) {
        AdsDispatcher.handleClick(ad, context);
    }


    /**
     * Caches the icon, title, clickable container and divider views of one cell.
     */
    class FunctionViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        LinearLayout container;
        View divider;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(AppResources.IdRes.iv_item_common_function);
            titleView = (TextView) itemView.findViewById(AppResources.IdRes.tv_item_common_function);
            container = (LinearLayout) itemView.findViewById(AppResources.IdRes.rv_item_common_function);
            divider = itemView.findViewById(AppResources.IdRes.recycler_divider);

        }
    }

}
