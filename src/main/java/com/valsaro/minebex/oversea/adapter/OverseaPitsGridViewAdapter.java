/*
 * Shows a grid of ad images, one per cell, where spanCount is the column count used to size each
 * cell. bindItemViewHolder derives each image's height from the screen width divided by spanCount
 * and the ad's own aspect ratio. It then loads the image and routes clicks to AdRouter.
 * getRealItemCount keeps only an even number of ads.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class OverseaPitsGridViewAdapter extends BaseRecyclerViewAdapter<Ads> {

    /**
     * Divides the screen width, so it must be non-zero.
     */
    private int spanCount;
    public String title;

    public OverseaPitsGridViewAdapter(Activity activity, List data, int spanCount) {
        super(activity, data);
        this.spanCount = spanCount;
    }

    @Override
    public final int getRealItemViewType(int position) {
        return 0;
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Ads ads = mData.get(position);
        int width = OverseaUiUtils.getScreenWidth(AppGlobals.getApplication()) / spanCount;
        int height;
        // The height keeps the ad's ratio. With a 1080px screen and a span of 2, width is 540, and
        // a 750x400 ad gives 540*400/750 = 288. Without sizes, two columns fall back to a 200/375
        // ratio (also 288 here), and any other span uses 230/187. Integer division truncates.
        if (ads.height > 0 && ads.width > 0) {
            height = width * ads.height / ads.width;
        } else {
            if (spanCount == 2) {
                height = width * 200 / 375;
            } else {
                height = width * 230 / 187;
            }
        }

        // The width fills the cell and only the height is fixed. New params are applied on every
        // bind.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

        OverseaPitsGridViewAdapter.MyViewHolder vh = ((OverseaPitsGridViewAdapter.MyViewHolder) holder);
        vh.image.setLayoutParams(layoutParams);
        if (ads != null) {
            ImageRequest request = ImageLoader.with(mContext).load(ads.img);
            request.withDefaultOptions().into(vh.image);
            vh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ads, OverseaPitsGridViewAdapter.this.mContext);
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the per-bind layout params on the image decide its size.
        return new OverseaPitsGridViewAdapter.MyViewHolder(mInflater.inflate(R.layout.oversea_item_grid_theme, null));
    }

    @Override
    public final int getRealItemCount() {
        // An odd count drops the last ad: 5 ads show 4.
        if (mData == null) {
            return 0;
        } else if (mData.size() % 2 != 0) {
            return mData.size() - 1;
        } else {
            return mData.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public MyViewHolder(View root) {
            super(root);
            image = (ImageView) root.findViewById(R.id.img_item_theme);
        }
    }
}
