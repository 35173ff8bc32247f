/*
 * Shows a four-column grid of Ads entries, each with a title and an optional image. A click logs
 * an analytics event chosen by displayType and opens the entry through AdRouter.
 * setupRecyclerView2 must run before any view holder is created, because it stores the
 * RecyclerView, sets displayType and installs the grid layout manager. onCreateBasicItemViewHolder
 * throws IllegalStateException if it has not run. Items live in the inherited mData, and clear and
 * appendData change it without notifying the adapter.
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
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 我的贝贝
 * 管理创业赚钱、母婴百宝箱功能
 */
public class MineFunctionAdapter extends HeaderFooterAdapter<Ads> {
    /**
     * These fields are not final, and the click switch compares displayType with the literals 0
     * and 1, not with these fields.
     */
    public static int TYPE_MAKE_MONEY = 0;
    public static int TYPE_MOTHER_CHEST = 1;
    public static int TYPE_OTHER = 2;

    public int displayType = TYPE_MAKE_MONEY;

    public Activity activity;

    private RecyclerView recyclerView;

    public MineFunctionAdapter(Context cxt, List<Ads> list) {
        super(cxt, list);
        // The context must be an Activity, or this cast throws ClassCastException; the Activity is
        // later used for image loading.
        this.activity = (Activity) cxt;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // recyclerView is set only by setupRecyclerView2.
        if (recyclerView == null) {
            throw new IllegalStateException("必须调用 setupRecyclerView(RecyclerView recyclerView) 方法");
        }
        return new FunctionViewHolder(mLayoutInflater.inflate(R.layout.item_common_function, null));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        FunctionViewHolder functionViewHolder = (FunctionViewHolder) holder;
        final Ads item = mData.get(position);
        functionViewHolder.title.setText(item.title);
        // A null or empty img skips image loading for this item.
        if (!TextUtils.isEmpty(item.img))
            ImageLoader.with(activity).load(item.img).into(functionViewHolder.icon);

        functionViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (displayType) {
                    case 0:
                        // The label joins position and title with no separator; for example
                        // position 2 and title "Shop" give "2Shop".
                        AnalyticsUtils.onEventWithLabel("kMyhomeMakemoneyClicks", position + item.title);
                        break;
                    case 1:
                        AnalyticsUtils.onEventWithLabel("kMyhomeMotherChestClicks", position + item.title);
                        break;
                    // TYPE_OTHER or any other value logs nothing, but the entry is still opened
                    // below.
                    default:
                        break;
                }
                openAd(item);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // Every basic item uses the same view type, 0.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        LinearLayout container;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_item_common_function);
            title = (TextView) itemView.findViewById(R.id.tv_item_common_function);
            container = (LinearLayout) itemView.findViewById(R.id.rv_item_common_function);
        }
    }

    public void setupRecyclerView2(RecyclerView recyclerView, int type) {
        this.recyclerView = recyclerView;
        this.displayType = type;
        // Span count 4 gives four items in each grid row.
        UnLimitGridLayoutManager layoutManager = new UnLimitGridLayoutManager(mContext, 4);
        // vertical orientation
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void clear() {
        if (mData != null) mData.clear();
    }

    public void appendData(List<Ads> data) {
        // The call does nothing if either list is null.
        if (mData == null || data == null) return;
        mData.addAll(data);
    }

    private void openAd(Ads banner) {
        AdRouter.openAd(banner, mContext);
    }
}
