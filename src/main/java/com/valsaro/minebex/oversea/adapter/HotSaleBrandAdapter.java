/*
 * Shows brand entries, each with a square main image, a logo, a name and a description. Tapping an
 * entry builds analytics parameters, logs them through the inherited analyse method under a label
 * chosen by pageSource, and then opens the brand's target URL with HBRouter. The item count is the
 * plain data size. Every row uses one layout.
 */
package com.valsaro.minebex.oversea.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.HotSaleBrand;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专场特卖品牌画面adapter
 */
public class HotSaleBrandAdapter extends BaseHeaderFooterAdapter<HotSaleBrand> {

    /**
     * Side of the square main image. It is recomputed on every bind, so it only holds the latest
     * value.
     */
    private int itemSize;
    /**
     * Chooses which analytics label a tap is logged under.
     */
    private String pageSource ;

    public HotSaleBrandAdapter(Context context, List<HotSaleBrand> data, String pageSource) {
        super(context, data);
        this.pageSource = pageSource ;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root size attributes are not applied from one.
        // The main image gets explicit params during bind.
        View view = inflater.inflate(R.layout.oversea_layout_diaper_milk_hot_brand, null);
        BrandViewHolder holder = new BrandViewHolder(view);
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions index data directly, with no header offset. getDataItemViewType always returns 0, so
        // every row uses the same layout.
        final HotSaleBrand item = data.get(position);

        ImageView mainImage = ((BrandViewHolder) holder).mainImage;
        ImageView logo = ((BrandViewHolder) holder).logo;
        TextView brandName = ((BrandViewHolder) holder).brandName;
        TextView desc = ((BrandViewHolder) holder).desc;

        // Two columns of screen width minus a fixed gap: with a 1080-px screen and 81 px returned
        // by dip2px, each side is (1080 - 81) / 2 = 499.
        itemSize = (OverseaHelper.getScreenWidth(MineBexApplication.getInstance()) - OverseaHelper.dip2px(27.0F)) / 2;
        mainImage.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));

        ((BrandViewHolder) holder).itemPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Built fresh on each tap from the item captured at bind time.
                final Map<String, Object> params = new HashMap<>();
                params.put("title", item.mBrandName);
                // Uses eventId when present and falls back to backupEventId when it is empty.
                // mTargetInfo must be non-null or the tap throws.
                if (!TextUtils.isEmpty(item.mTargetInfo.eventId))
                    params.put("event_id", item.mTargetInfo.eventId);
                else
                    params.put("event_id", item.mTargetInfo.backupEventId);

                // Any other pageSource, null included, is logged under the milk-powder label,
                // since TextUtils.equals treats null as unequal here.
                if (TextUtils.equals(pageSource, "babythings_diaper")) {
                    analyse(position, " 今日特卖_纸尿裤页面_品牌list点击", params);
                }else {
                    analyse(position, " 今日特卖_奶粉页面_品牌list点击", params);
                }

                // Navigation runs after the analytics call, so the event is logged even if opening
                // the URL fails.
                HBRouter.open(context, item.mTargetUrl);
            }
        });

        // Clearing the drawable when there is no URL stops a recycled row from keeping the
        // previous brand's picture. The logo below is handled the same way.
        if (TextUtils.isEmpty(item.mImg)) {
            mainImage.setImageDrawable(null);
        } else {
            ImageLoader.with(context).load(item.mImg).into(mainImage);
        }

        if (TextUtils.isEmpty(item.mLogo)) {
            logo.setImageDrawable(null);
        } else {
            ImageLoader.with(context).load(item.mLogo).into(logo);
        }

        brandName.setText(item.mBrandName);
        desc.setText(item.mDesc);
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        // Counts only data rows; headers and footers are left to the base adapter.
        return data.size();
    }

    /**
     * Looks up every child view once when the row is created, so binding does no view searches.
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {
        ImageView mainImage;
        ImageView logo;
        TextView brandName;
        TextView desc;
        RelativeLayout logoPanel;
        RelativeLayout itemPanel;

        public BrandViewHolder(View itemView) {
            super(itemView);

            mainImage = (ImageView) itemView.findViewById(R.id.iv_main_img);
            logo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
            brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
            desc = (TextView) itemView.findViewById(R.id.tv_brand_desc);
            logoPanel = (RelativeLayout) itemView.findViewById(R.id.rl_logo);
            itemPanel = (RelativeLayout) itemView.findViewById(R.id.rl_item_panel);
        }
    }

}
