/*
 * Displays brand Ads as RecyclerView rows with one view type. Each row shows a background image
 * sized from the ad's dimensions scaled to the screen width, or else to a square default size. It
 * also shows the brand logo and description text, and a tap opens the ad through AdRouter.
 */
package com.valsaro.minebex.oversea.module.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class HomeTodayBrandAdapter extends BaseRecyclerViewAdapter<Ads> {

    /**
     * Square fallback side, used for both width and height when an ad lacks either dimension.
     */
    private int defaultSize;

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_home_item_today_brand, null));
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final Ads ad = getItem(position);

        int parentWidth = OverseaUiUtils.getScreenWidth(mContext);
        // Either dimension being 0 selects the square default.
        if (ad.width != 0 && ad.height != 0) {
            // ad sizes are given relative to a 750-wide design
            int height = ad.height * parentWidth / 750;
            // Sizes scale from a 750 design width with truncation: a 750x300 ad on a 720-pixel
            // screen gives 750*720/750 = 720 wide and 300*720/750 = 288 high.
            int width = ad.width * parentWidth / 750;
            viewHolder.ivProductImg.getLayoutParams().height = height;
            viewHolder.ivProductImg.getLayoutParams().width = width;
        } else {
            viewHolder.ivProductImg.getLayoutParams().height = defaultSize;
            viewHolder.ivProductImg.getLayoutParams().width = defaultSize;
        }

        // mBgImg goes into the resized view with center crop, so it fills the box while keeping
        // its aspect ratio; ad.img goes into the logo view without cropping.
        ImageLoader.with(mContext).load(ad.mBgImg).centerCrop().into(viewHolder.ivProductImg);
        ImageLoader.with(mContext).load(ad.img).into(viewHolder.ivBrandLogo);
        viewHolder.tvBrandDesc.setText(ad.desc);
        // The click listener captures this row's ad.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad, mContext);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_product_img)
        ImageView ivProductImg;
        @BindView(R.id.iv_brand_logo)
        ImageView ivBrandLogo;
        @BindView(R.id.tv_brand_desc)
        TextView tvBrandDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public final int getDataCount() {
        // Reports the list size only when Conditions.isNonEmpty accepts mData, else 0.
        if (Conditions.isNonEmpty(mData)) {
            return mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public final int getDataViewType(int position) {
        // There is a single view type 0, so viewType is ignored when holders are created.
        return 0;
    }

    protected HomeTodayBrandAdapter() {
        super((Context) null, (List) null);
    }

    public HomeTodayBrandAdapter(Context context, List<Ads> data) {
        super(context, data);
    }
}
