/*
 * Shows a list of Ads as image tiles with titles and opens the tapped ad through AdRouter.
 * updateAds swaps in a new list and refreshes the view. Each bind stores its Ads on the image view
 * as the tag, and one shared click listener reads that tag back, logs an optional Umeng event and
 * routes. gridMode picks the item layout when a holder is created and the image sizing at each
 * bind, so setGridMode should be called before the first holders are made.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AdsGridAdapter extends HeaderFooterAdapter<Ads> {

    private List<Ads> ads;
    private String eventName;
    private boolean gridMode;
    /**
     * One listener instance serves every tile; it relies on onBindBasicItemView having put the
     * bound Ads into the clicked view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            // The event is sent only when setEventName gave a non-empty name, with the ad's desc
            // as the event label.
            if (!TextUtils.isEmpty(eventName)) {
                MobclickAgent.onEvent(AppHelper.getApplication(), eventName, ads.desc);
            }
            AdRouter.openAd(ads, mContext);
        }
    };

    public AdsGridAdapter(Context context) {
        super(context, null);
    }

    /**
     * mData drives the counts and binding, so assigning it here is what changes the displayed
     * items; a null list shows zero items.
     */
    public void updateAds(List<Ads> adsList) {
        mData = adsList;
        ads = adsList;
        notifyDataSetChanged();
    }

    public void setGridMode(boolean mode) {
        gridMode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        AdsViewHolder viewHolder;

        // Holders are only ever created with the flag's value at that moment, so toggling it later
        // leaves existing holders in the old layout.
        if (gridMode) {
            viewHolder =
                    new AdsViewHolder(mLayoutInflater.inflate(R.layout.c2c_layout_item_category_grid, null));
        } else {

            viewHolder =
                    new AdsViewHolder(mLayoutInflater.inflate(R.layout.c2c_layout_classify_grid_item, null));
        }

        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        AdsViewHolder viewHolder = (AdsViewHolder) holder;
        ImageLoader.with(mContext).load(mData.get(position).img).into(viewHolder.imageView);
        viewHolder.titleView.setText(mData.get(position).title);
        if (gridMode) {
            // In grid mode the ad gets a 1-based slot, so the first item becomes position 1.
            mData.get(position).position = position + 1;
        }
        int width = CommonUtils.getScreenWidth(mContext);
        // Images take a third of the screen width with a 250:120 aspect, for example a 1080 px
        // screen gives 360 px wide and 360 * 120 / 250 = 172 px high after integer division.
        int imageWidth = width / 3;
        if (gridMode) {
            viewHolder.imageView.getLayoutParams().width = imageWidth;
            viewHolder.imageView.getLayoutParams().height =  imageWidth * 120 / 250;
        } else {
            // List mode resets both sizes so a recycled view does not keep grid dimensions.
            viewHolder.imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        viewHolder.imageView.setTag((Ads) mData.get(position));
        viewHolder.imageView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getBasicItemType(int position) {
        // Only one view type exists, which is why onCreateBasicItemViewHolder ignores viewType.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    class AdsViewHolder extends RecyclerView.ViewHolder {
        CustomImageView imageView;
        TextView titleView;
        View rootView;

        public AdsViewHolder(View rootView) {
            super(rootView);
            imageView = (CustomImageView) rootView.findViewById(R.id.item_img);
            titleView = (TextView) rootView.findViewById(R.id.item_title);
            this.rootView = rootView;
        }

    }
}
