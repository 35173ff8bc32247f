/*
 * Shows a list of MartShow brand entries as cells, one per position, using the header/footer base
 * class that calls createItemViewHolder and bindItemViewHolder for data rows. Each bind sets the
 * cell's right divider colour from its position, loads the brand logo and sets the description
 * text. A cell with a logo is clickable: the click logs an analytics event, then either dispatches
 * the item's link as an ad target or opens the event by its mEId. A cell without a logo gets a
 * white divider, no click listener and an invisible logo.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.MartshowR;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大牌推荐的adapter，用来展示品牌的vh
 */
public class BrandCardAdapter extends BaseHeaderFooterAdapter<MartShow> {


    public BrandCardAdapter(Context context, List<MartShow> data) {
        super(context, data);

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View layout = LayoutInflater.from(parent.getContext()).inflate(MartshowR.Layout2.martshow_second_page_layout_big_brand, parent, false);
        return new BrandCardViewHolder(layout);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final BrandCardViewHolder holder = (BrandCardViewHolder) viewHolder;

        // Holders are recycled, so the default colour is set on every bind; otherwise a white
        // divider from an earlier position would carry over.
        holder.dividerRight.setBackgroundResource(MartshowR.Color2.bg_base);
        // Every third cell gets white: position 2 gives 3 % 3 == 0 and turns white, while position
        // 3 gives 4 % 3 == 1 and keeps bg_base.
        if ((position + 1) % 3 == 0) {
            holder.dividerRight.setBackgroundResource(MartshowR.Color2.white);
        }
        //品牌logo为空的时候不显示
        final MartShow item = data.get(position);
        if (!TextUtils.isEmpty(item.mLogo)) {
            holder.logo.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(item.mLogo)
                    .into(holder.logo);
            // A new listener is set on each bind and captures this position and item, replacing
            // whatever the recycled holder had.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, Object> properties = new HashMap<String, Object>();
                    properties.put("position", position);
                    properties.put("target", item.mLink);
                    properties.put("title", item.mBrand);
                    // The click is logged with position, link and brand title before any
                    // navigation happens.
                    AnalyseManager.getInstance().onClick(fragment, "大牌推荐_点击", properties);
                    // A non-empty link takes priority; only without one is the event opened by
                    // mEId, which needs context to be an Activity or the cast fails.
                    if (!TextUtils.isEmpty(item.mLink)) {
                        Ads ads = new Ads();
                        ads.target = item.mLink;
                        AdsDispatcher.handleClick(ads, context);
                    } else {
                        MartShowRouter.openEvent((Activity)context, item.mEId);
                    }
                }
            });
        } else {// 没有logo时隐藏logo且不响应点击
            // Clearing the listener stops a recycled holder from keeping an earlier item's click,
            // and INVISIBLE keeps the logo's space in the layout.
            holder.dividerRight.setBackgroundResource(MartshowR.Color2.white);
            holder.itemView.setOnClickListener(null);
            holder.logo.setVisibility(View.INVISIBLE);
        }
        // The description is set in both branches, so a cell without a logo still shows its text.
        holder.name.setText(item.mDesc);
    }

    @Override
    public int getDataItemViewType(int index) {
        // All data rows share one view type, so any holder can be reused for any position.
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    /**
     * Caches the cell's views, looked up once by id when the layout is inflated.
     */
    public class BrandCardViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView logo;
        private TextView name;
        private View dividerRight;
        private View dividerBottom;
        public BrandCardViewHolder(View itemView) {
            super(itemView);

            this.logo = (ImageView) itemView.findViewById(MartshowR.Id.iv_logo);
            this.name = (TextView) itemView.findViewById(MartshowR.Id.tv_name);
            this.dividerRight = itemView.findViewById(MartshowR.Id.divide_right);
            this.dividerBottom = itemView.findViewById(MartshowR.Id.divide_bottom);
            this.itemView = itemView;

        }
    }
}
