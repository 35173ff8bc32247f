/*
 * Builds a vertical stack of banner views from a Decoration's hot-spot entries. createViewHolder
 * inflates the container layout. bindViewHolder rebuilds the container's children on each bind and
 * sets the activity's decoration type to 1. Each banner click adds the activity's seller uid to
 * the banner's map and passes it to StoreTracker.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.store.home.StoreHomeActivity;
import com.valsaro.minebex.store.home.model.Decoration;
import com.valsaro.minebex.store.home.model.HotSpotList;
import com.valsaro.minebex.store.home.view.StoreHomeBannerView;
import com.valsaro.minebex.store.track.StoreTracker;

import java.util.Map;

public class HotSpotHolderWrapper {
    public static MyViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_layout_hotspot, parent, false));
    }

    public static void bindViewHolder(MyViewHolder holder, Decoration decoration, final StoreHomeActivity activity) {
        // For an invalid decoration nothing changes: the container keeps its old banners and
        // setDecorationType is not called.
        if (decoration.isValid()) {
            activity.setDecorationType(1);
            // Clearing first stops repeated binds of a recycled holder from stacking duplicate
            // banners.
            holder.mLlContanier.removeAllViews();
            for (HotSpotList bannerModel : decoration.hotSpotLists) {
                // Entries that are null, have an empty image or have a zero width or height are
                // skipped; for example, width 750 and height 0 is dropped.
                if (bannerModel == null || TextUtils.isEmpty(bannerModel.img) || bannerModel.width == 0 || bannerModel.height == 0)
                    continue;

                StoreHomeBannerView bannerView = new StoreHomeBannerView(activity, bannerModel);
                bannerView.setmListener(new StoreHomeBannerView.BannerClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(Map map) {
                        // The seller uid is written into the map the banner supplies, so that map
                        // is changed before tracking.
                        map.put("seller_uid", activity.getSellerUid());
                        StoreTracker.trackClick(map);
                    }
                });
                // Each banner fills the container's width and takes its height from its content.
                bannerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.mLlContanier.addView(bannerView);
            }
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_contanier)
        LinearLayout mLlContanier;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
