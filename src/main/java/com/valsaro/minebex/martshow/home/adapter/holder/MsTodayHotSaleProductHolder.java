/*
 * Shows a horizontally scrolling row of hot-sale products inside one outer list cell. The
 * constructor builds a nested RecyclerView with a horizontal LinearLayoutManager and an inner
 * Adapter, whose public items list callers fill with product beans. For each position,
 * onBindViewHolder sets the end margin, the click target, the image, a width-capped title with an
 * optional icon, the promotion tags, either the VIP price view or the normal price block, and
 * exposure data. The adapter and its item holders reach the outer context because they are
 * non-static inner classes.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.ViewTextUtils;
import com.valsaro.minebex.martshow.home.model.MsTodayHotSaleProductModel;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日热销
 * 此holder中含有一个RecyclerView, 用于横滑今日热销的商品
 */

public class MsTodayHotSaleProductHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;
    public Adapter adapter;
    /**
     * Package-private and read by the inner adapter for inflating items, loading images and
     * opening ads.
     */
    Context context;

    public static MsTodayHotSaleProductHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ms_home_category_today_hot_sale_product_holder, parent, false);
        return new MsTodayHotSaleProductHolder(itemView, context);
    }

    private MsTodayHotSaleProductHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        recyclerView = itemView.findViewById(R.id.hot_sale_product_rv);
        // The adapter keeps the outer item view so each product's exposure tag can be attached
        // under this cell's root.
        adapter = new Adapter(itemView);
        // A horizontal manager with reverseLayout false lays products out left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public final class Adapter extends RecyclerView.Adapter {
        /**
         * Index-aligned with adapter positions; getItemCount reads its size, so changing this list
         * changes what the row shows.
         */
        public List<MsTodayHotSaleProductModel.ItemsBean> items = new ArrayList<>();
        private View rootView;

        Adapter(View rootView) {
            this.rootView = rootView;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the outer context and attachToRoot false; the nested RecyclerView
            // attaches the view itself.
            return new ItemViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.ms_home_category_today_hot_sale_product_rv_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder baseVH, int position) {
            ItemViewHolder holder = (ItemViewHolder) baseVH;
            if (holder != null) {
                MsTodayHotSaleProductModel.ItemsBean bean = items.get(position);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Only the last item gets an 8dp right margin, giving the row trailing space. The
                // else branch resets the margin to 0 because a recycled view may have been the
                // last item before; with 5 items, only position 4 gets the margin.
                if (position == items.size() - 1) {
                    layoutParams.rightMargin = AppUtils3.dpToPx(8.0F);
                } else {
                    layoutParams.rightMargin = 0;
                }
                holder.itemView.setLayoutParams(layoutParams);

                // Clicks wrap the bean's target in a new Ads object for AdRouter. A null or empty
                // target clears the listener so a recycled view does not keep the previous
                // product's click.
                if (!TextUtils.isEmpty(bean.target)) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Ads ads = new Ads();
                            ads.target = bean.target;
                            AdRouter.openAd(ads, context);
                        }
                    });
                } else {
                    holder.itemView.setOnClickListener(null);
                }


                ImageLoader.with(context).load(bean.img).into(holder.productImage);

                // The title may use at most 104dp, and an optional title icon takes part of that
                // budget below.
                int widthMax = AppUtils3.dpToPx(104.0F);
                // All four checks must pass; the positive height also keeps the width division
                // below from dividing by zero.
                if (bean.titleIcon != null
                        && !TextUtils.isEmpty(bean.titleIcon.img)
                        && bean.titleIcon.height > 0
                        && bean.titleIcon.width > 0) {
                    holder.titleIcon.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams iconLp = holder.titleIcon.getLayoutParams();
                    iconLp.height = AppUtils3.dpToPx(context, 13.0F);
                    // Scales the icon to a fixed 13dp height, keeping its aspect ratio with
                    // integer division: a 60 by 20 icon at a 39 px height gets 60 * 39 / 20 = 117
                    // px wide.
                    iconLp.width = bean.titleIcon.width * iconLp.height / bean.titleIcon.height;
                    holder.titleIcon.setLayoutParams(iconLp);
                    ImageLoader.with(context).load(bean.titleIcon.img).into(holder.titleIcon);

                    // The budget drops by the icon width minus 2dp: with 312 px, a 117 px icon and
                    // 2dp as 6 px, widthMax becomes 312 - 111 = 201.
                    widthMax -= iconLp.width - AppUtils3.dpToPx(2.0F);
                } else {
                    holder.titleIcon.setVisibility(View.GONE);
                }
                // The same budget caps the view's width and drives the truncation of the title
                // text before it is set.
                holder.title.setMaxWidth(widthMax);
                String bindTitle = ViewTextUtils.truncateToWidth(bean.title, holder.title.getPaint(),
                        widthMax);
                ViewUtils.setTextOrHideWithVisibility(holder.title, bindTitle, View.GONE);

                // A null or empty tag list hides the container. Otherwise the container is cleared
                // first, since a recycled view would keep earlier products' tags and stack the new
                // ones after them.
                if (bean.promotionTag != null && !bean.promotionTag.isEmpty()) {
                    holder.tagContainer.setVisibility(View.VISIBLE);
                    holder.tagContainer.removeAllViews();
                    for (String tag : bean.promotionTag) {
                        // Inflated with attachToRoot false so the tag gets layout params from the
                        // container, then added explicitly; each tag's text is cut to fit 45dp.
                        AdvancedTextView tagView = (AdvancedTextView) LayoutInflater.from(context)
                                .inflate(R.layout.ms_home_tag_item_layout, holder.tagContainer, false);

                        int maxtagWidth = AppUtils3.dpToPx(45.0F);
                        tagView.setText(ViewTextUtils.truncateToWidth(tag, tagView.getPaint(),
                                maxtagWidth));

                        holder.tagContainer.addView(tagView);
                    }


                } else {
                    holder.tagContainer.setVisibility(View.GONE);
                }

                //切到VIP价格显示，则显示vip价格view，其他情况，显示原价
                if (bean.vipPriceInfo != null) {
                    holder.normalPrice.setVisibility(View.GONE);
                    holder.vipPriceInfo.setVisibility(View.VISIBLE);
                    holder.vipPriceInfo.bindInfo(bean.vipPriceInfo);
                } else {
                    // The price colour falls back to #FF1A1A, and both CMS texts share cmsColor
                    // with #FF666666 as the fallback.
                    holder.normalPrice.setVisibility(View.VISIBLE);
                    holder.vipPriceInfo.setVisibility(View.GONE);

                    holder.price.setPrice(bean.price);
                    ViewUtils.setTextColorOrFallback(holder.price, bean.temaiPriceColor, "#FF1A1A");
                    ViewUtils.setTextAndColorWithFallback(holder.cmsPrefix,
                            bean.captainCmsPrefix,
                            bean.cmsColor, "#FF666666");
                    ViewUtils.setTextAndColorWithFallback(holder.cmsDesc,
                            bean.captainCmsDesc,
                            bean.cmsColor, "#FF666666");
                }

                //设置曝光信息
                ViewBindHelper.setViewTag(rootView, holder.itemView, "今日爆款区域");
                // Runs after the tag call above, which ties the item to the outer cell's root
                // view, then binds the bean itself to the item view.
                ViewBindHelper.manualBindNezhaData(holder.itemView, bean);
            }
        }



        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Caches one product card's child views once per inflated item; owner points back at the
         * enclosing adapter.
         */
        final class ItemViewHolder extends RecyclerView.ViewHolder {
            private Adapter owner;
            private ImageView productImage;
            private TextView title;
            private ImageView titleIcon;
            private LinearLayout tagContainer;
            private PriceTextView price;
            private TextView cmsDesc;
            private TextView cmsPrefix;
            private View normalPrice;
            private VipPriceInfoView vipPriceInfo;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.owner = Adapter.this;
                productImage = itemView.findViewById(R.id.product_img);
                titleIcon = itemView.findViewById(R.id.title_icon);
                title = itemView.findViewById(R.id.title);
                tagContainer = itemView.findViewById(R.id.tag_container);
                price = itemView.findViewById(R.id.price);
                cmsPrefix = itemView.findViewById(R.id.cms_prefix);
                cmsDesc = itemView.findViewById(R.id.cms_desc);
                normalPrice = itemView.findViewById(R.id.normal_price);
                vipPriceInfo = itemView.findViewById(R.id.vip_price);
            }
        }
    }
}
