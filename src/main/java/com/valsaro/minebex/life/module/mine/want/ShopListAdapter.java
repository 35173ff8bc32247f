/*
 * Binds rows of the want list, each a CommonShopView filled from one MineCommonDTO.ShopList
 * through a CommonShopBuilder. The fragment supplies rows through append. Each bind builds a fresh
 * builder and click listener that capture the row's shop and position. A click passes shop.target
 * to LifeViewUtils.bind, then sends a tracked event with the shop id.
 */
package com.valsaro.minebex.life.module.mine.want;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.life.module.mine.MineCommonDTO;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.life.view.CommonShopView;

import java.util.List;

public class ShopListAdapter extends BaseRecyclerAdapter<MineCommonDTO.ShopList> {
    public ShopListAdapter(Context context) {
        // This constructor takes a Context and passes a null list; the fragment uses the Fragment
        // constructor instead.
        super(context, null);
    }

    public ShopListAdapter(Fragment fragment, List<MineCommonDTO.ShopList> data) {
        super(fragment, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.life_mine_item_want, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final MineCommonDTO.ShopList shop = data.get(position);
        // rating is divided by 10 as a float, so a stored 45 shows as 4.5.
        float rating = shop.rating / 10f;
        viewHolder.shopView.setBuilder(new CommonShopView.CommonShopBuilder()
                .setAddress(shop.address)
                .setAveragePrice(shop.averagePrice)
                .setDistance(shop.distance)
                .setServiceTag(shop.serviceTag)
                .setFeatureTag(shop.featureTag)
                .setImageUrl(shop.img)
                .setTitle(shop.title)
                .setRating(rating)
                .setUserTags(shop.userTags)
                .setTags(shop.shopTags)
                .setBadgeUrl(shop.commentBadge));
        // The listener sits on shopView, the row's only bound view, and is replaced on every bind.
        viewHolder.shopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                LifeViewUtils.bind(v, shop.target);
                trackShopClick(position, shop);
            }
        });

    }

    /**
     * The event carries place_id set to the shop id, not the footprint_id used by the pending
     * list, along with the row position.
     */
    private void trackShopClick(int position, MineCommonDTO.ShopList shopList) {
        androidx.collection.ArrayMap<String, Object> map = new androidx.collection.ArrayMap<>();
        map.put("place_id", shopList.shopId);
        analyse(position, "我的_想去列表_点击", map);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        CommonShopView shopView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
