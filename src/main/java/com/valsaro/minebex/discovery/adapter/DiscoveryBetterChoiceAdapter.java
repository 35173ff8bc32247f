/*
 * Shows a paged list of products. bindHolder sets the title, the price through
 * PriceTextView.setPrice and the buying-info text, and loads the product image through the
 * fragment. A tap records a tracking event with the item id, the position and the public tab
 * field, then opens the product page by item id through RouterUtils. The tab field is read when
 * the row is tapped, so a value set after binding still reaches the event. The holder is inflated
 * from the parent's context, and the adapter's context is used for tracking and routing.
 */
package com.valsaro.minebex.discovery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryBetterChoiceModel;
import com.valsaro.minebex.discovery.util.RouterUtils;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryBetterChoiceAdapter extends PageRecyclerViewAdapter<DiscoveryBetterChoiceModel.Item> {

    /**
     * Set by the caller and read only inside the click handler, so each event carries the value at
     * tap time; it is null if never set.
     */
    public String tab;

    public DiscoveryBetterChoiceAdapter(Fragment fragment, List<DiscoveryBetterChoiceModel.Item> data) {
        super(fragment, data);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context rather than from mContext.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_better_choice_item, parent, false);
        BetterChoiceItemViewHolder holder = new BetterChoiceItemViewHolder(v);
        return holder;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        final DiscoveryBetterChoiceModel.Item item = getItem(position);
        System.out.println(mData);
        BetterChoiceItemViewHolder itemHolder = (BetterChoiceItemViewHolder) holder;
        itemHolder.title.setText(item.mTitle);
        itemHolder.price.setPrice(item.mPrice);
        itemHolder.buyCount.setText(item.mBuyingInfo);

        // The image request is started from the fragment, not from a context as in the other
        // adapters here.
        ImageRequest request = ImageLoader.with(mFragment).load(item.mImg);
        // The scale mode is set before into(...), so the request carries it when it is handed to
        // the image view.
        request.scaleType = 3;
        request.into(itemHolder.image);

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                Map<String, Object> data = new HashMap<>();
                data.put("item_id", item.mIid);
                data.put("position", position);
                data.put("tab", tab);
                EventTracker.getInstance().track(mContext, "\u7cbe\u9009\u63a8\u8350_\u5546\u54c1\u5217\u8868", data);

                // Tracking runs first, so the event is recorded before navigation to the product
                // page.
                RouterUtils.openProduct(mContext, item.mIid);
            }
        });
    }

    /**
     * The fields are private, but the enclosing adapter can still read them because this class is
     * nested inside it.
     */
    static final class BetterChoiceItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private PriceTextView price;
        private TextView buyCount;

        public BetterChoiceItemViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.better_choice_item_img);
            title = (TextView) v.findViewById(R.id.better_choice_item_title);
            price = (PriceTextView) v.findViewById(R.id.better_choice_item_price);
            buyCount = (TextView) v.findViewById(R.id.better_choice_item_buy_count);
        }
    }

}
