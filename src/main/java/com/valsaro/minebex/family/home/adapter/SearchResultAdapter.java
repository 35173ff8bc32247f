/*
 * Binds TravelListItem rows into the shared trip list layout. A click first reports an analytics
 * event and then opens the product page through HBRouter. Only the click uses the adapter's state:
 * cityId supplies the city name property, while mode and keyword choose the event name and the
 * property that carries the keyword. setBlockTitle and setSearchTitle always set mode and keyword
 * together, so those two never disagree. The page should call the setter for its own kind before
 * any row is clicked, since otherwise the block-page mode applies with a null keyword.
 */
package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.home.modle.TravelListItem;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.family.util.TagLayoutHelper;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product list of a block (栏目) page or a search result page: one row per travel list item (image,
 * title, price, sold count and tags). A click opens the product page and reports the block title or
 * the search title with the page's own event.
 */
public class SearchResultAdapter extends RecyclerListAdapter<Object> {

    private int cityId;
    /**
     * Block-page mode is the default, and keyword stays null until a setter runs.
     */
    private int mode = TripAdapter.MODE_CATEGORY;
    private String keyword;

    public SearchResultAdapter(Context context) {
        // The adapter starts with an empty list of its own and never takes a list from the caller.
        super(context, new ArrayList<Object>());
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setBlockTitle(String blockTitle) {
        mode = TripAdapter.MODE_CATEGORY;
        keyword = blockTitle;
    }

    public void setSearchTitle(String searchTitle) {
        mode = TripAdapter.MODE_SEARCH;
        keyword = searchTitle;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row has the same single view type.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(mContext).inflate(AppResources.layout2.family_trip_list_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // Every element must be a TravelListItem. The list is typed Object, so any other element
        // fails this cast.
        final TravelListItem item = (TravelListItem) mData.get(position);
        if (!TextUtils.isEmpty(item.mImg)) {
            ImageLoader.with(mContext).load(item.mImg).placeholderMiddle().into(itemHolder.imageView);
        }
        itemHolder.priceView.setPrice(item.mPrice);
        itemHolder.titleView.setText(item.mTitleMain);
        itemHolder.buyInfoView.setText(item.mSoldNumText);
        // Tags are collected in a fixed order, the image tag before the text tag, and empty ones
        // are skipped. An item with neither tag passes an empty list to fillTags.
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(item.mImgTags)) {
            tags.add(item.mImgTags);
        }
        if (!TextUtils.isEmpty(item.mTag)) {
            tags.add(item.mTag);
        }
        TagLayoutHelper.fillTags(mContext, tags, itemHolder.tagsLayout);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both events carry the item id and the city name, with stripCitySuffix applied to
                // the region name for cityId.
                Map props = new HashMap();
                props.put("item_id", item.mIid);
                props.put("city_name", FamilyViewUtils.stripCitySuffix(RegionDB.getRegionName(cityId)));
                // Block mode sends the keyword under title, and search mode sends it under
                // keyword, each with its own event name.
                if (mode == TripAdapter.MODE_CATEGORY) {
                    props.put("title", keyword);
                    // position is the final parameter captured at bind time, not a value read
                    // again when the click happens.
                    analyse(position, "亲子游_栏目页_商品list_点击", props);
                } else {
                    props.put("keyword", keyword);
                    analyse(position, "亲子游_搜索结果页_商品list_点击", props);
                }
                Bundle bundle = new Bundle();
                bundle.putString("iid", String.valueOf(item.mIid));
                // Along with the iid, the product page receives the sold number as a string.
                bundle.putString("family_sale_num", String.valueOf(item.mSoldNum));
                HBRouter.open(mContext, "minebex://bb/base/product", bundle);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final PriceTextView priceView;
        final ImageView imageView;
        final TextView titleView;
        final LinearLayout tagsLayout;
        final TextView buyInfoView;

        ItemHolder(View view) {
            super(view);
            priceView = (PriceTextView) view.findViewById(AppResources.id.tv_price);
            imageView = (ImageView) view.findViewById(AppResources.id.iv_main);
            titleView = (TextView) view.findViewById(AppResources.id.tv_title);
            tagsLayout = (LinearLayout) view.findViewById(AppResources.id.ll_tips);
            buyInfoView = (TextView) view.findViewById(AppResources.id.tv_buying_info);
        }
    }
}
