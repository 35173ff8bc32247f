/*
 * Shows a list of discount packages in a RecyclerView in one of two modes picked by displayType.
 * Mode 0 is today's deals with a trailing see-all tile; any other value is the inserted-package
 * list. setDiscountList fills mData and, in mode 0, adds a blank placeholder at the end.
 * getItemViewType marks that last slot so onCreateViewHolder and onBindViewHolder build a
 * SeeAllViewHolder for it and a product ViewHolder for every other row. Exposure is logged once
 * per setDiscountList call. A click logs its own event through trackItemClick and opens the row's
 * target.
 */
package com.valsaro.minebex.life.module.home.adapter;

import android.content.Context;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.life.module.home.tab.LocalHomeFragment;
import com.valsaro.minebex.life.module.home.tab.model.dto.DiscountDTO;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;
import java.util.Map;

/**
 * 今日特惠、插入套餐
 */
public class DiscountPackageAdapter extends BaseRecyclerViewAdapter<DiscountDTO> {

    /**
     * View type for the see-all tile; -1 keeps it apart from the 0 that getItemViewType returns
     * for product rows.
     */
    private int seeAllViewType = -1;
    /**
     * 0 selects today's-deals mode, with original price, see-all tile and its event names; any
     * other value selects inserted-package mode, and only 1 shows the discount icon.
     */
    private int displayType;
    /**
     * Pixel size used for both sides of each product image and for the width of the see-all tile,
     * so the tile lines up with the product cards.
     */
    private int imageSize;
    /**
     * Target that the see-all tile hands to LifeViewUtils.openUrl when tapped; it stays null until
     * setTrackSource is called.
     */
    private String trackSource;

    /**
     * The base adapter gets no list here; rows come only from setDiscountList.
     */
    public DiscountPackageAdapter(Context context, int imageSize, int displayType) {
        super(context, null);
        this.imageSize = imageSize;
        this.displayType = displayType;
    }

    /**
     * Replaces the rows and returns this for chaining. Example: 3 discounts in mode 0 give 4 rows,
     * where row 3 is an empty DiscountDTO drawn as the see-all tile; in other modes the same input
     * gives 3 rows.
     */
    public DiscountPackageAdapter setDiscountList(List<DiscountDTO> discounts) {
        mData.clear();
        mData.addAll(discounts);
        // The placeholder is appended after the real items because getItemViewType treats the last
        // position as the see-all slot.
        if (displayType == 0) {
            mData.add(new DiscountDTO());
        }
        // Receives the caller's list, not mData, so the placeholder is never counted in the
        // exposure ids.
        trackExposure(displayType, discounts);
        return this;
    }

    /**
     * Sets the see-all target and returns this for chaining, e.g.
     * adapter.setTrackSource(url).setDiscountList(list).
     */
    public DiscountPackageAdapter setTrackSource(String trackSource) {
        this.trackSource = trackSource;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The see-all type inflates its own layout; every other type, including 0, inflates the
        // discount package card.
        return viewType == seeAllViewType ? new SeeAllViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.life_tempate_see_all, viewGroup, false))
                :
                new DiscountPackageAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.life_tempate_discount_package, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int p = position;
        // Checks the row type again, using the same rule as getItemViewType, before casting the
        // holder.
        if (getItemViewType(p) == seeAllViewType) {
            SeeAllViewHolder itemViewHolder = (SeeAllViewHolder) holder;
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("xlog event:" + v);
                    // The see-all tap opens trackSource and logs with package and shop ids of 0,
                    // since the placeholder has no real ids.
                    LifeViewUtils.openUrl(v, trackSource);
                    trackItemClick(displayType, 0, 0);
                }
            });
            // Width is set on the layout params directly and takes effect when the view is next
            // laid out.
            itemViewHolder.flSeeAll.getLayoutParams().width = imageSize;
        } else {
            // Only product rows reach here, so mData.get(p) is a real discount rather than the
            // placeholder.
            final DiscountDTO discount = mData.get(p);
            final DiscountPackageAdapter.ViewHolder viewholder = (DiscountPackageAdapter.ViewHolder) holder;
            // Width and height both come from imageSize, which makes the product image a square
            // that the center crop fills.
            viewholder.ivProduct.getLayoutParams().width = imageSize;
            viewholder.ivProduct.getLayoutParams().height = imageSize;
            ImageLoader.with(mContext).load(discount.getImg()).centerCrop().into(((ViewHolder) holder).ivProduct);

            LifeViewUtils.setText(viewholder.tvDiscountTag, discount.getTag());
            LifeViewUtils.setText(viewholder.tvTitle, discount.getTitle());

            // The sale price is shown in both modes; the original price depends on displayType
            // below.
            viewholder.tvDiscountPrice.setPrice(discount.getPrice());
            if (displayType == 0) {
                viewholder.tvDiscountOriPrice.setVisibility(View.VISIBLE);
                viewholder.tvDiscountOriPrice.setOrigiPrice(discount.getPriceOrig());
            } else {
                //插入套餐不显示原价
                viewholder.tvDiscountOriPrice.setVisibility(View.GONE);
            }
            // The image's width and height are given in dp and converted to pixels. For example,
            // 20 by 12 becomes dp2px(20) by dp2px(12) before the icon loads.
            if (discount.getImage() != null) {
                viewholder.ivNone.getLayoutParams().width = DisplayUtils.dp2px(discount.getImage().getWidth());
                viewholder.ivNone.getLayoutParams().height = DisplayUtils.dp2px(discount.getImage().getHeight());
                ImageLoader.with(mContext).load(discount.getImage().getIcon()).centerCrop().into(viewholder.ivNone);
            }
            // Both the icon object and its image must be present. If either is missing, or the
            // mode is not 1, the view is hidden, so a recycled holder never shows an old icon.
            if (discount.getIcon() != null && discount.getIcon().getImg() != null) {
                if (displayType == 1) {
                    viewholder.ivDiscounImg.setVisibility(View.VISIBLE);
                    viewholder.ivDiscounImg.getLayoutParams().width = DisplayUtils.dp2px(discount.getIcon().getWidth());
                    viewholder.ivDiscounImg.getLayoutParams().height = DisplayUtils.dp2px(discount.getIcon().getHeight());
                    ImageLoader.with(mContext).load(discount.getIcon().getImg()).into(viewholder.ivDiscounImg);
                } else {
                    viewholder.ivDiscounImg.setVisibility(View.GONE);
                }
            } else {
                viewholder.ivDiscounImg.setVisibility(View.GONE);
            }

            // The listener captures this row's discount, so a tap opens its own target and logs
            // its own package and shop ids.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("xlog event:" + v);
                    LifeViewUtils.openUrl(v, discount.getTarget());
                    trackItemClick(displayType, discount.getPackageId(), discount.getShopId());
                }
            });
        }
    }

    /**
     * Sends one click event with city, route, package id and shop id. Mode 0 uses the
     * today's-deals click name; any other mode adds the current home tab and uses the
     * inserted-package click name.
     */
    private void trackItemClick(int displayType, int packageId, int shopId) {
        Map<String, Object> eventParams = new ArrayMap<>();
        CityLocationHelper helper = CityLocationHelper.getInstance();
        eventParams.put("city", helper.getCity());
        eventParams.put("router", "bb/life/home");
        // For the see-all tile, both this id and shop_id are 0.
        eventParams.put("iid", packageId);
        eventParams.put("shop_id", shopId);
        if (displayType == 0) {
            AnalyseManager.getInstance().clickEventWithData("首页_今日特惠点击", eventParams);
        } else {
            eventParams.put("tab", LocalHomeFragment.Companion.getCurrentTab());
            AnalyseManager.getInstance().clickEventWithData("首页_插入套餐点击", eventParams);
        }
    }

    /**
     * Logs one exposure event for a whole list. Package ids and shop ids are each joined with
     * commas, in list order. A null or empty list sends nothing.
     */
    private void trackExposure(int displayType, List<DiscountDTO> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        StringBuilder packageIds = new StringBuilder();
        StringBuilder shopIds = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            DiscountDTO discount = list.get(i);
            // A comma goes in only after the builder holds text, so there is no leading comma. For
            // example, package ids 12 and 34 build "12" and then "12,34"; shop ids are joined the
            // same way in their own builder.
            if (!TextUtils.isEmpty(packageIds)) {
                packageIds.append(",");
            }
            if (!TextUtils.isEmpty(shopIds)) {
                shopIds.append(",");
            }
            packageIds.append(discount.getPackageId());
            shopIds.append(discount.getShopId());
        }
        // The same city and route keys as the click events, plus the joined id strings.
        Map<String, Object> eventParams = new ArrayMap<>();
        CityLocationHelper helper = CityLocationHelper.getInstance();
        eventParams.put("city", helper.getCity());
        eventParams.put("router", "bb/life/home");
        eventParams.put("iids", packageIds.toString());
        eventParams.put("shop_ids", shopIds.toString());
        // The event name goes in the e_name parameter rather than the event name, because every
        // exposure is sent under float_start.
        if (displayType == 0) {
            eventParams.put("e_name", "首页_今日特惠曝光");
        } else {
            eventParams.put("tab", LocalHomeFragment.Companion.getCurrentTab());
            eventParams.put("e_name", "首页_插入套餐曝光");
        }

        AnalyseManager.getInstance().trackEvent("float_start", eventParams);

    }

    @Override
    public int getItemViewType(int position) {
        // In mode 0 the last position, which is the placeholder added by setDiscountList, is the
        // see-all slot. Every other position, and every position in other modes, is 0. Example: 4
        // rows in mode 0 give 0, 0, 0, -1.
        return displayType == 0 && position == mData.size() - 1 ? seeAllViewType : 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_product)
        ImageView ivProduct;
        @BindView(R.id.tv_discount_tag)
        TextView tvDiscountTag;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_discount_price)
        PriceTextView tvDiscountPrice;
        @BindView(R.id.tv_discount_ori_price)
        PriceTextView tvDiscountOriPrice;
        @BindView(R.id.iv_discount_img)
        ImageView ivDiscounImg;
        @BindView(R.id.iv_none)
        ImageView ivNone;

        /**
         * ButterKnife.bind fills the annotated fields, so they can be used as soon as the
         * constructor returns.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the frame of the see-all tile, whose width onBindViewHolder sets to imageSize.
     */
    public static class SeeAllViewHolder extends
            RecyclerView.ViewHolder {
        @BindView(R.id.fl_see_all)
        FrameLayout flSeeAll;

        public SeeAllViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
