/*
 * Shows a list of Ads as image tiles in a RecyclerView with one view type. Each bind sizes the
 * image from the ad's width and height scaled to the screen, or else to default dimensions. It
 * then loads ad.img into the image and makes a tap open the ad through AdRouter.
 */
package com.valsaro.minebex.oversea.module.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class HomeDailyShoppingAdapter extends BaseRecyclerViewAdapter<Ads> {

    /**
     * Fallback size used when an ad lacks a width or a height.
     */
    private int defaultWidth;
    private int defaultHeight;

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_home_item_daily_shopping, null));
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final Ads ad = getItem(position);

        int parentWidth = OverseaUiUtils.getScreenWidth(mContext);
        // Both dimensions must be non-zero; if either is 0, the defaults are used instead.
        if (ad.width != 0 && ad.height != 0) {
            // ad sizes are given relative to a 750-wide design
            int height = ad.height * parentWidth / 750;
            // Multiplying before dividing keeps precision, and integer division truncates: a
            // 375x200 ad on a 1080-pixel screen becomes 375*1080/750 = 540 wide and 200*1080/750 =
            // 288 high.
            int width = ad.width * parentWidth / 750;
            viewHolder.ivProductImg.getLayoutParams().height = height;
            viewHolder.ivProductImg.getLayoutParams().width = width;
        } else {
            viewHolder.ivProductImg.getLayoutParams().height = defaultHeight;
            viewHolder.ivProductImg.getLayoutParams().width = defaultWidth;
        }
        ImageLoader.with(mContext).load(ad.img).into(viewHolder.ivProductImg);

        // The listener captures this row's ad, and rebinding a recycled row replaces it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad, mContext);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivProductImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public final int getDataCount() {
        // Counts items only when Conditions.isNonEmpty accepts mData; otherwise it reports 0.
        if (Conditions.isNonEmpty(mData)) {
            return mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public final int getDataViewType(int position) {
        // Every row uses type 0, so onCreateItemViewHolder ignores viewType.
        return 0;
    }

    protected HomeDailyShoppingAdapter() {
        super((Context) null, (List) null);
    }

    public HomeDailyShoppingAdapter(Context context, List<Ads> data) {
        super(context, data);
    }

}
