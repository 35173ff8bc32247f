/*
 * Shows a list of answer items, each as a product thumbnail, an avatar and a nickname, all using
 * one view type. Everything outside the item list comes from the constructor and is the same for
 * every row: the click target, the outer feed position, the type, the source and the buyWhat
 * model. A click on any row opens that shared target through AdRouter. It then reports a feed
 * click built from the type, buyWhat's track data, the outer position and the source.
 */
package com.valsaro.minebex.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleBuyWhat;
import com.valsaro.minebex.discovery.model.DiscoveryBuyWhatAnswerItem;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.util.List;

public class DiscoveryBuyTripleBuyWhatAdapter extends BaseRecyclerViewAdapter<DiscoveryBuyWhatAnswerItem> {
    /**
     * One target for the whole adapter, so a click on any answer row opens the same destination
     * whatever item was clicked.
     */
    private String target;
    private String itemId;
    /**
     * Position of the enclosing card in the outer feed, not a row index here; it is only used for
     * click tracking.
     */
    private int position;
    private String type;
    private String source;
    /**
     * Parent model whose track data is sent with every row click.
     */
    DiscoveryBuyTripleBuyWhat buyWhat;

    public DiscoveryBuyTripleBuyWhatAdapter(Context context, List<DiscoveryBuyWhatAnswerItem> items, String target, String
            itemId, int position, String type, String source, DiscoveryBuyTripleBuyWhat buyWhat) {
        super(context, items);
        this.target = target;
        this.itemId = itemId;
        this.position = position;
        this.type = type;
        this.source = source;
        this.buyWhat = buyWhat;
    }

    /**
     * Only one view type exists, so onCreateItemViewHolder ignores viewType and always inflates
     * the same item layout.
     */
    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.discovery_buytriple_buy_what_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DiscoveryBuyWhatAnswerItem item = getItem(position);
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // The product picture is requested as a thumbnail with image type 3, and the avatar with
        // image type 0 and the default avatar as placeholder.
        ImageRequest productRequest = ImageLoader.with(mContext).load(item.mProductImg);
        productRequest.imageType = 3;
        productRequest.thumbnail().into(viewHolder.productImage);
        ImageRequest avatarRequest = ImageLoader.with(mContext).load(item.mAvatar);
        avatarRequest.imageType = 0;
        avatarRequest.placeholderResId = R.drawable.avatar_default_boy;
        avatarRequest.into(viewHolder.avatarImage);

        // A null or empty nickname falls back to a fixed default nickname, so the label is never
        // left blank or showing a recycled row's name.
        if (TextUtils.isEmpty(item.mNick)) {
            viewHolder.nickText.setText("贝妈");
        } else {
            viewHolder.nickText.setText(item.mNick);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An Ads object is created only to carry the shared target into AdRouter.openAd.
                Ads ads = new Ads();
                ads.target = target;
                AdRouter.openAd(ads, mContext);
                String type = DiscoveryBuyTripleBuyWhatAdapter.this.type;
                buyWhat.analyseId();
                // The qualified this.position is needed because onBind's own position parameter,
                // the row index, shadows the field; the outer card position is what gets tracked.
                DiscoveryUtil.trackFeedItemClick(type, buyWhat.analyseIdTrackData(), DiscoveryBuyTripleBuyWhatAdapter.this.position, source);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        // A null data list counts as zero rows instead of throwing.
        if (mData == null) return 0;
        return mData.size();
    }

    /**
     * Caches the three views of the item layout, looked up once per inflated row.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        SquareRoundedImageView productImage;
        CircleImageView avatarImage;
        TextView nickText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            productImage = (SquareRoundedImageView) itemView.findViewById(R.id.iv_product);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            nickText = (TextView) itemView.findViewById(R.id.tv_nick);
        }
    }
}
