/*
 * Renders search results held in the base adapter's data list. getDataItemViewType maps each
 * item's type string to one of four view types. createItemViewHolder inflates the matching holder,
 * and bindItemViewHolder fills it by the same mapping. Tip and title rows get only a line of text.
 * Shop rows get a filled shop card and a click handler that opens the shop's target and sends an
 * analytics click. That event carries the public keyword field, which the caller must set before
 * rows are tapped.
 */
package com.valsaro.minebex.life.module.search.view;

import android.app.Activity;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.life.common.ShopInfoDTO;
import com.valsaro.minebex.life.module.search.net.model.SearchResultDTO;
import com.valsaro.minebex.life.view.CommonShopView;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.location.CityLocationHelper;

import java.util.List;

public class SearchResultAdapter extends BaseRecyclerAdapter<SearchResultDTO.SearchResultItem> {

    /**
     * Item types outside these three map to 4, which createItemViewHolder serves with
     * DefaultViewHolder.
     */
    private static final int TYPE_TIP = 1;
    private static final int TYPE_RECOMMEND_TITLE = 2;
    private static final int TYPE_ITEM = 3;

    /**
     * Read only when a shop row is clicked, so the event carries the value at click time, not at
     * bind time.
     */
    public String keyword;

    public SearchResultAdapter(final Activity activity, final List<SearchResultDTO.SearchResultItem> items) {
        super(activity, items);
    }

    @Override
    public int getDataItemViewType(int position) {
        SearchResultDTO.SearchResultItem item = data.get(position);
        // TextUtils.equals accepts a null type, and such an item falls through to view type 4.
        if (TextUtils.equals(item.type, "none_result_tip")) {
            return TYPE_TIP;
        } else if (TextUtils.equals(item.type, "recommend_tip")) {
            return TYPE_RECOMMEND_TITLE;
        } else if (TextUtils.equals(item.type, "shop")) {
            return TYPE_ITEM;
        } else {
            return 4;
        }

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == TYPE_TIP) {
            return new SearchTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_search_tip, parent, false));
        } else if (viewType == TYPE_RECOMMEND_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_title, parent, false));
        } else if (viewType == TYPE_ITEM) {
            return new ItemViewHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_shop, parent, false)));
        }
        // Type 4 reuses the shop layout. bindItemViewHolder has no case for it, so its content
        // is never filled.
        return new DefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_shop, parent, false));
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SearchResultDTO.SearchResultItem item = data.get(position);
        // Switches on the same getDataItemViewType result that chose the holder in createItemViewHolder,
        // so each cast matches the holder's class.
        switch (getDataItemViewType(position)) {
            case TYPE_TIP:
                SearchTipViewHolder searchTipViewHolder = (SearchTipViewHolder) holder;
                LifeViewUtils.setText(searchTipViewHolder.tvTip, item.title);
                break;
            case TYPE_RECOMMEND_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                LifeViewUtils.setText(titleViewHolder.tvTitle, item.title);
                break;
            case TYPE_ITEM:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final ShopInfoDTO shopInfo = item.shopItem;
                // Dividing by 10f gives a float rating, so a stored 45 is shown as 4.5.
                float rating = shopInfo.rating / 10f;
                itemViewHolder.shopView.setBuilder(new CommonShopView.Builder()
                        .setAddress(shopInfo.address)
                        .setAveragePrice(shopInfo.averagePrice)
                        .setDistance(shopInfo.distance)
                        .setFeatureTag(shopInfo.featureTag)
                        .setServiceTag(shopInfo.serviceTag)
                        .setImageUrl(shopInfo.img)
                        .setUserTags(shopInfo.userTags)
                        .setTags(shopInfo.shopTags)
                        .setTitle(shopInfo.title)
                        .setRating(rating)
                        .setCommentCount(shopInfo.commentCount)
                        .setBadgeUrl(shopInfo.commentBadge));
                // Opens shopInfo.target through AdRouter, then records the click.
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        // Only target is set on this Ads object; its other fields keep their
                        // defaults before AdRouter.openAd uses it.
                        Ads ads = new Ads();
                        ads.target = shopInfo.target;
                        AdRouter.openAd(ads, v.getContext());
                        // position is the value captured when the row was bound, and that is what
                        // the event reports.
                        trackItemClick(position, item);
                    }
                });
                break;
        }
    }

    /**
     * Gathers the shop id, item and page tracking data, keyword, current city, router and position
     * into an ArrayMap. It then sends them as one click event under a fixed event name.
     * getPageTrackData comes from the base adapter.
     */
    private void trackItemClick(int position, SearchResultDTO.SearchResultItem item) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("shop_id", item.shopId);
        map.put("item_track_data", item.itemTrackData);
        map.put("keyword", keyword);
        map.put("city", CityLocationHelper.getInstance().getCity());
        // The router is a fixed string for this results screen and is not taken from the item.
        map.put("router", "bb/life/search_result");
        map.put("page_track_data", getPageTrackData(item));
        map.put("position", position);
        AnalyseManager.getInstance().clickEventWithData("商户列表", map);
    }

    public static class SearchTipViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView tvTip;

        public SearchTipViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * shopView is filled by ButterKnife.bind in the constructor, so it is set before
     * bindItemViewHolder uses it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView
        CommonShopView shopView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView tvTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for unknown item types. It declares no bound fields, and bindItemViewHolder has no
     * case that writes to it.
     */
    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
