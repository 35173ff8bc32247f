/*
 * Fills a RecyclerView with assistance entries, each showing an avatar image and a price text.
 * createItemViewHolder inflates one row layout for the single data view type. bindItemViewHolder
 * passes the item at the position to the holder's matches method, which loads the avatar through
 * ImageLoader and sets the price.
 */
package com.valsaro.minebex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseRecyclerHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.model.OrderAssistanceItem;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class OrderDetailAssistanceAdapter extends BaseRecyclerViewAdapter<OrderAssistanceItem> {

    public OrderDetailAssistanceAdapter(Context context, List<OrderAssistanceItem> dataList) {
        super(context, dataList);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row layout params from the
        // RecyclerView while leaving the adding of the view to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.trade_order_assistance_item_layout, parent, false);
        return new OrderAssistanceItemViewHolder(view, mContext);
    }

    public static class OrderAssistanceItemViewHolder extends BaseRecyclerHolder<OrderAssistanceItem> {
        private ImageView avatarView;
        private TextView priceView;
        private Context context;

        public OrderAssistanceItemViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            avatarView = (ImageView) view.findViewById(R.id.assistance_avatar);
            priceView = (TextView) view.findViewById(R.id.assistance_price);
        }

        @Override
        protected final boolean matches(OrderAssistanceItem data) {
            // A null item leaves the previous avatar and price in place and reports false.
            if (data == null) {
                return false;
            }
            ImageLoader.with(context).load(data.mAvatar).into(avatarView);
            priceView.setText(data.mAssistancePrice);
            return true;
        }
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder commentViewHolder, int position) {
        // Holders of any other class are left unbound.
        if (commentViewHolder instanceof OrderAssistanceItemViewHolder) {
            ((OrderAssistanceItemViewHolder) commentViewHolder).matches(getItem(position));
        }
    }

    @Override
    public final int getDataCount() {
        // A null list counts as empty instead of throwing.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public final int getDataViewType(int position) {
        // All rows share type 0, so every holder comes from the one layout in
        // createItemViewHolder.
        return 0;
    }
}
