/*
 * Binds travel product items into cards with an image, price, title, purchase info and tags, and
 * opens the product page when a card is tapped. Callers set shared state on the adapter before or
 * between binds. setImageSize fixes the image height used by every card. Mode, city id and keyword
 * are read at tap time to choose the analytics event and its extra fields. The data list is typed
 * as Object, but each bound element is cast to TravelItem.
 */
package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.home.modle.TravelItem;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.family.util.TagLayoutHelper;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TripAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * These mode values choose which analytics event a tap records. Any value other than home or
     * category is treated like search.
     */
    public static int MODE_HOME = 0;
    public static int MODE_CATEGORY = 1;
    public static int MODE_SEARCH = 2;

    /**
     * imageWidth keeps the raw width passed in. imageHeight holds the scaled height applied to
     * every card image and stays 0 until setImageSize runs.
     */
    private int imageWidth;
    private int imageHeight;
    private int mode = MODE_HOME;

    private int cityId;
    private String keyword;

    public TripAdapter(Context context) {
        super(context,
                new ArrayList<Object>());
    }

    /**
     * @param height 主图高
     * @param width 主图宽
     */
    public void setImageSize(int height, int width) {
        imageHeight = height;
        imageWidth = width;

        // Scales the height to the screen width, keeping the given aspect ratio. Multiplying
        // before dividing keeps integer precision: 300 high by 600 wide on a 1080 screen gives
        // 1080*300/600 = 540.
        int realWidth = FamilyViewUtils.getScreenWidth(this.context);
        if (height != 0 && width != 0) {
            imageHeight = realWidth * imageHeight / imageWidth;
        } else {
            // If either side is 0, a 350:750 ratio is used instead, which also avoids dividing by
            // zero. On a 1080 screen that gives 504.
            imageHeight = realWidth * 350 / 750;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(AppResources.layout2.family_trip_list_item, parent, false);
        return new TripViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TripViewHolder tripViewHolder = (TripViewHolder) holder;
        // Each element at a bound position must be a TravelItem, or this cast throws
        // ClassCastException.
        final TravelItem item = (TravelItem) data.get(position);
        if (!TextUtils.isEmpty(item.mImg)) {
            ImageLoader.with(this.context).load(item.mImg).placeholderMiddle().into(tripViewHolder.imageView);
        }

        // The height is written on every bind, so recycled holders take the current imageHeight;
        // the width is left to the layout.
        tripViewHolder.imageView.getLayoutParams().height = imageHeight;

        // Bold is reset on every bind, so the price style does not depend on the holder's earlier
        // use.
        tripViewHolder.priceView.setTextBold(false);
        tripViewHolder.priceView.setPrice(item.mPrice);
        tripViewHolder.titleView.setText(item.mTitle);
        tripViewHolder.buyInfoView.setText(item.mBuyInfo);

        TagLayoutHelper.fillTags(this.context, item.mTags, tripViewHolder.tagsLayout);

        tripViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map props = new HashMap();
                props.put("item_id", item.mIid);
                props.put("city_name", FamilyViewUtils.stripCitySuffix(RegionDB.getRegionName(cityId)));
                // Home mode logs no extra field. Category mode adds the keyword under "title", and
                // every other mode adds it under "keyword".
                if (getMode() == MODE_HOME) {
                    analyse(position, "亲子游_频道首页_商品list_点击", props);
                } else if (getMode() == MODE_CATEGORY) {
                    props.put("title", keyword);
                    analyse(position, "亲子游_栏目页_商品list_点击", props);
                } else {
                    props.put("keyword", keyword);
                    analyse(position, "亲子游_搜索结果页_商品list_点击", props);
                }
                // The product page receives the item id and sold count, both converted to strings,
                // in a Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("iid", String.valueOf(item.mIid));
                bundle.putString("family_sale_num", String.valueOf(item.mSoldNum));
                HBRouter.open(context, "minebex://bb/base/product", bundle);
            }
        });
    }

    @Override
    public int getDataItemViewType(int position) {
        // All data rows share type 1, so each holder reaching bindItemViewHolder is a
        // TripViewHolder.
        return 1;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    class TripViewHolder extends RecyclerView.ViewHolder {

        private PriceTextView priceView;

        private ImageView imageView;

        private TextView titleView;

        private LinearLayout tagsLayout;

        private TextView buyInfoView;

        private View itemView;

        public TripViewHolder(View view) {
            super(view);
            priceView = (PriceTextView) view.findViewById(AppResources.id.tv_price);
            imageView = (ImageView) view.findViewById(AppResources.id.iv_main);
            titleView = (TextView) view.findViewById(AppResources.id.tv_title);
            tagsLayout = (LinearLayout) view.findViewById(AppResources.id.ll_tips);
            buyInfoView = (TextView) view.findViewById(AppResources.id.tv_buying_info);
            itemView = view;
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getMode() {
        return mode;
    }

    /**
     * 使用analyse要注意
     */
    public void setMode(int mode) {
        // Mode is read at tap time, so changing it alters the event sent by cards that are already
        // bound.
        this.mode = mode;
    }
}
