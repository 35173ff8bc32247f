/*
 * Shows the first three of a BizModel's threeBlockAds in three fixed image slots, left to right,
 * and opens each ad through AdRouter on tap. Ads after the third are ignored. Fewer than three
 * hides the whole row.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 三格广告："type_three_block_ad" 的前三个广告各占一格，点击打开对应广告
 */
public class ThreeBlockAdHolder extends BaseBizHolder {

    private final Context context;
    /**
     * Index 0, 1 and 2 are the left, middle and right views, matching the order of the ads list.
     */
    private final ImageView[] blocks = new ImageView[3];

    private ThreeBlockAdHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        blocks[0] = (ImageView) itemView.findViewById(R.id.biz_block_left);
        blocks[1] = (ImageView) itemView.findViewById(R.id.biz_block_middle);
        blocks[2] = (ImageView) itemView.findViewById(R.id.biz_block_right);
    }

    public static ThreeBlockAdHolder create(Context context, ViewGroup parent) {
        return new ThreeBlockAdHolder(context, LayoutInflater.from(context).inflate(R.layout.biz_three_block_holder, parent, false));
    }

    /**
     * 不足三个广告时不显示
     */
    @Override
    public void bindViewHolder(BizModel2 model, int position) {
        List<Ads> ads = model instanceof BizModel ? ((BizModel) model).threeBlockAds : null;
        if (ads == null || ads.size() < 3) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        for (int i = 0; i < 3; i++) {
            // Final so each slot's listener captures its own ad; a rebind replaces all three
            // listeners.
            final Ads ad = ads.get(i);
            ImageLoader.with(context).load(ad.img).into(blocks[i]);
            blocks[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ad, context);
                }
            });
        }
    }
}
