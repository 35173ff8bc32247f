/*
 * Shows the images of one followed content card. Each image is loaded large with image type 5 when
 * it is the only one, and as a thumbnail with image type 3 when there are several. An image gets a
 * dark mask and a "more pictures" label only when its model carries mHasMorePicDesc. The target,
 * id, type and outer position are all set once for the card. A click on any image opens that
 * target and logs a Follow-tab content click event with them.
 */
package com.valsaro.minebex.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleFollowImgModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryBuyTripleFollowItemImgAdapter extends BaseRecyclerViewAdapter<DiscoveryBuyTripleFollowImgModel> {
    /**
     * Card-level values, identical for every image row; the position is the card's place in the
     * outer feed.
     */
    private String target;
    private int itemId;
    private int position;
    private String type;

    public DiscoveryBuyTripleFollowItemImgAdapter(Context context, List<DiscoveryBuyTripleFollowImgModel> items,
                                                  String target, String type, int itemId, int position) {
        super(context, items);
        this.target = target;
        this.itemId = itemId;
        this.type = type;
        this.position = position;
    }

    /**
     * A single view type, so every row uses the same image layout.
     */
    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.discovery_buytriple_follow_img_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        DiscoveryBuyTripleFollowImgModel item = getItem(position);

        // Sizing depends on the list length, not the row: a one-image list loads that image large,
        // while a list of three loads all three as thumbnails.
        if (getItemCount2() == 1) {
            ImageRequest request = ImageLoader.with(mContext).load(item.mImg);
            request.imageType = 5;
            request.large().into(viewHolder.productImage);
        } else {
            ImageRequest request = ImageLoader.with(mContext).load(item.mImg);
            request.imageType = 3;
            request.thumbnail().into(viewHolder.productImage);
        }

        // An empty description makes the mask transparent and hides the label. Both branches set
        // the mask and the visibility, so a reused holder never keeps the previous row's overlay.
        if (TextUtils.isEmpty(item.mHasMorePicDesc)) {
            viewHolder.mask.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            viewHolder.hasMorePicDesc.setVisibility(View.GONE);
        } else {
            viewHolder.mask.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.discovery_buytriple_follow_mask_bg));
            viewHolder.hasMorePicDesc.setVisibility(View.VISIBLE);
            viewHolder.hasMorePicDesc.setText(item.mHasMorePicDesc);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card target is opened first, then the click event is logged.
                Ads ads = new Ads();
                ads.target = target;
                AdRouter.openAd(ads, mContext);
                // Event parameters are a fixed tab label, the card id, the content type and the
                // outer position. The field is qualified because onBind's position parameter, the
                // row index, shadows it.
                Map<String, Object> params = new HashMap<>();
                params.put("tab", "关注");
                params.put("id", itemId);
                params.put("type", type);
                params.put("position", DiscoveryBuyTripleFollowItemImgAdapter.this.position);
                EventTracker.getInstance().trackEvent(null, "关注tab_内容区点击", params);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        // A null data list counts as zero rows, which also sends a null list down the thumbnail
        // path in onBind.
        if (mData == null) return 0;
        return mData.size();
    }

    /**
     * Looks up the root container, image, label and mask once when the item layout is inflated.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout rootContainer;
        SelectableRoundedImageView productImage;
        TextView hasMorePicDesc;
        View mask;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootContainer = (FrameLayout) itemView.findViewById(R.id.fl_root_container);
            productImage = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_product);
            hasMorePicDesc = (TextView) itemView.findViewById(R.id.tv_has_more_pic_desc);
            mask = itemView.findViewById(R.id.v_mask);
        }
    }
}
