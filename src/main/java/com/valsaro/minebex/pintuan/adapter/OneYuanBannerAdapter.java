/*
 * Shows each Ads entry as a tappable image card in a RecyclerView, with the base
 * HeaderFooterAdapter calling the create, bind, type and count hooks here. Binding loads the ad
 * image into the card, gives the final card a fixed size and side margins, and wires a click that
 * logs the ad's rid, sid and position to page analytics and then opens the ad through AdRouter.
 * Every item uses one view type, and a null list counts as zero items.
 */
package com.valsaro.minebex.pintuan.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.List;

public class OneYuanBannerAdapter extends HeaderFooterAdapter<Ads> {

    public OneYuanBannerAdapter(Fragment fragment, List<Ads> datas) {
        super(fragment, datas);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.oneyuan_promote_item_products, parent, false);
        return new OneYuanBannerViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        OneYuanBannerViewHolder holder = (OneYuanBannerViewHolder) viewHolder;
        final Ads ads = mData.get(position);
        // Only the last position gets explicit layout params: a 270 by 160 dp box with 12 dp left
        // and right margins. With 5 ads, only position 4 takes this branch, and other positions
        // are not touched here.
        if (position == mData.size()-1){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(270.0F), DisplayUtils.dip2px(160.0F));
            params.rightMargin = DisplayUtils.dip2px(12.0F);
            params.leftMargin = DisplayUtils.dip2px(12.0F);
            holder.rootLayout.setLayoutParams(params);
        }
        ImageLoader.with(mContext).load(ads.img).into(holder.productImage);
        holder.productImage.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("rid", ads.rid);
                // position is the final parameter captured when this holder was bound, so the
                // logged index is the bind-time adapter position.
                data.put("position", position);
                data.put("sid", ads.sid);
                // Logging comes before AdRouter.openAd, so the event is sent ahead of any
                // navigation the router starts.
                PageAnalyseManager.getInstance().onClick(mFragment, "一元购_轮播_点击", data);
                AdRouter.openAd(ads, mContext);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Returns 0 for a null list; onBindBasicItemView itself reads mData without a null check.
        return mData == null ? 0 : mData.size();
    }

    class OneYuanBannerViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rootLayout;
        RoundedImageView productImage;

        /**
         * The inflated layout must hold rl_oneyuan_root_layout as a RelativeLayout and
         * iv_product_img as a RoundedImageView, or these casts throw ClassCastException.
         */
        public OneYuanBannerViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_oneyuan_root_layout);
            productImage = (RoundedImageView) itemView.findViewById(R.id.iv_product_img);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
