/*
 * Shows buy-list entries as tiles, each with an image, a title and a buy-count line. createHolder
 * inflates one layout into an ItemViewHolder, and bindHolder fills that holder from the item at
 * the given position. A tap first sends a tracking event through EventTracker, using the fragment
 * field, the item's list id and the row position. It then wraps the item's target in a new Ads
 * object and hands it to AdRouter. Every row reports view type 0, so one holder type serves the
 * whole list.
 */
package com.valsaro.minebex.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryBuyListItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class BuyListItemAdapter extends BaseRecyclerViewAdapter<DiscoveryBuyListItem> {

    private Fragment fragment;

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // parent but leaves attaching the row to the RecyclerView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.discovery_buy_list_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(v);
        return holder;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final DiscoveryBuyListItem item = getItem(position);

        ImageRequest imageRequest = ImageLoader.with(mContext).load(item.mImg);
        // The scale mode is set on the request before autoFit().into(...), so the request already
        // carries it when it is handed to the image view.
        imageRequest.scaleType = 3;
        imageRequest.autoFit().into(itemHolder.image);

        itemHolder.title.setText(item.mTitle);
        itemHolder.desc.setText(item.mBuyCntDesc);
        // The listener captures the final item and position from this bind, so a tap reports the
        // position the row had when it was last bound.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                Map<String, Object> data = new HashMap<>();
                data.put("tab", "\u7cbe\u9009\u63a8\u8350");
                data.put("id", item.mListId);
                data.put("position", position);
                EventTracker.getInstance().track(fragment, "\u5fc5\u4e70\u6e05\u5355_\u63a8\u8350\u6e05\u5355", data);

                // Only the target is copied onto the fresh Ads object, so AdRouter gets no image
                // or other ad fields for this entry.
                Ads ads = new Ads();
                ads.target = item.mTarget;
                AdRouter.openAd(ads, mContext);

            }
        });
    }

    @Override
    public int getDataCount() {
        // A null data list counts as zero rows instead of throwing.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * Protected, so the adapter can be created only from this package or through a subclass.
     */
    protected BuyListItemAdapter() {
        super((Context) null, null);
    }

    /**
     * Looks up the image and both text views once when the holder is created, so rebinding a
     * recycled row needs no further findViewById calls.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        SquareRoundedImageView image;
        TextView desc;
        TextView title;

        public ItemViewHolder(View v) {
            super(v);
            image = (SquareRoundedImageView) v.findViewById(R.id.iv_buy_list_img);
            desc = (TextView) v.findViewById(R.id.tv_item_desc);
            title = (TextView) v.findViewById(R.id.tv_item_title);
        }
    }
}
