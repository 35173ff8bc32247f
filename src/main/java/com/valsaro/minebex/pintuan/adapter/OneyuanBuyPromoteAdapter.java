/*
 * Shows a list of ad images as promotion cards, one ad per row, and opens the tapped ad. Each bind
 * loads the ad image, gives the last card its own size and side margins, and attaches a listener.
 * That listener records a click event with the ad's rid, sid and position, then routes through
 * AdRouter. The count comes from the backing list, with null treated as empty.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneyuanBuyPromoteAdapter extends BaseRecyclerViewAdapter<Ads> {

    public OneyuanBuyPromoteAdapter(Fragment fragment, List<Ads> datas) {
        super(fragment, datas);
    }

    @Override
    public int getDataViewType(int position) {
        // Every row uses the same view type, 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.oneyuan_promote_item_products, parent, false);
        PromoteViewHolder vh = new PromoteViewHolder(view);
        return vh;
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, final int position) {
        PromoteViewHolder itemHolder = (PromoteViewHolder) holder;
        final Ads item = (Ads) mData.get(position);

        // 为最尾部的图片设置左右间距
        if (position == mData.size() - 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils3.dpToPx(270.0F), AppUtils3.dpToPx(160.0F));
            params.rightMargin = AppUtils3.dpToPx(12.0F);
            params.leftMargin = AppUtils3.dpToPx(12.0F);
            itemHolder.rootLayout.setLayoutParams(params);
        }

        ImageLoader.with(mContext).load(item.img).into(itemHolder.productImage);

        itemHolder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is recorded before the ad opens, so it is sent even if opening
                // the ad leaves this screen.
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("rid", item.rid);
                eventParams.put("position", position);
                eventParams.put("sid", item.sid);
                EventTracker.getInstance().trackClick(mFragment, "一元购_轮播_点击", eventParams);

                AdRouter.openAd(item, mContext);
            }
        });
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows, so an adapter built without data shows nothing.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    final class PromoteViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        RoundedImageView productImage;

        public PromoteViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_oneyuan_root_layout);
            productImage = (RoundedImageView) itemView.findViewById(R.id.iv_product_img);
        }
    }
}
