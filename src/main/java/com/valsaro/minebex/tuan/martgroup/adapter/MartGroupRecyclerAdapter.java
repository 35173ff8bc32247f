/*
 * Feeds a RecyclerView from one Object list that mixes two kinds of entry: single products
 * (MartGroupItemModel) and brand blocks (GroupBrand), each block showing a brand header over three
 * product columns. The class of each entry picks the row type, and that type picks both the layout
 * and holder that get created and the bind method that runs. Product rows show title,
 * descriptions, prices, stock, promotion and a start-time buy state, and open a product page when
 * tapped. Brand rows open a web page at the brand URL. The column width is computed once from the
 * screen width and reused by every brand row.
 */
package com.valsaro.minebex.tuan.martgroup.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.martgroup.model.GroupBrand;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MartGroupRecyclerAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * Pixel width of one of the three product columns in a brand row. It sizes the column view,
     * its square image and its description text.
     */
    private int columnWidth;

    /**
     * Starts with an empty data list. Entries are added later through the base class.
     */
    public MartGroupRecyclerAdapter(Activity activity) {
        super(activity, new ArrayList<Object>());
        // Example: with a screenWidth of 1080 and a margin of 27, columnWidth = (1080 - 108) / 3 =
        // 324.
        int screenWidth = TextSpanUtils.getScreenWidth(activity);
        int margin = TextSpanUtils.dip2px(activity, 9.0F);
        // three columns separated by four margins
        columnWidth = (screenWidth - margin * 4) / 3;
    }

    /**
     * The viewType values match getDataItemViewType. Any value other than 1 gets the brand layout.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 1) { //普通item
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.tuan_item_mart_group, parent, false);
            holder = new ProductViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.tuan_item_new_martgroup, parent, false);
            holder = new BrandViewHolder(view);
        }
        return holder;
    }

    /**
     * The cast is safe only because the same getDataItemViewType result chose the holder class in
     * createItemViewHolder.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getDataItemViewType(position) == 1) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            bindProductHolder(viewHolder, position);
        } else {
            BrandViewHolder viewHolder = (BrandViewHolder) holder;
            bindBrandHolder(viewHolder, position);
        }

    }

    /**
     * Fills the brand header and rebuilds the three product columns from scratch on every bind.
     * Precondition: brand.mItems holds at least three entries, otherwise get(i) throws.
     */
    private void bindBrandHolder(BrandViewHolder holder, final int position) {

        final GroupBrand brand = (GroupBrand) data.get(position);

        holder.brandTitle.setText(brand.mBrandName);
        // The subtitle view shows mMj when it is non-empty, and falls back to mSubTitle otherwise.
        if (TextUtils.isEmpty(brand.mMj)) {
            holder.brandSubtitle.setText(brand.mSubTitle);
        } else {
            holder.brandSubtitle.setText(brand.mMj);
        }
        ImageLoader.with(context).load(brand.mBrandLogo).into(holder.brandLogo);

        // Recycled holders still hold the columns from their last bind. Without this clear, each
        // bind would append three more.
        holder.productContainer.removeAllViews();
        for (int i = 0; i < 3; i++) {
            final MartGroupItemModel model = brand.mItems.get(i);
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.tuan_item_new_single_martgroup, holder.productContainer, false);
            ImageView ivProduct = (ImageView) view.findViewById(R.id.iv_recommend_product);

            TextView tvProductDesc = (TextView) view.findViewById(R.id.tv_recomment_product_desc);
            PriceTextView tvPrice = (PriceTextView) view.findViewById(R.id.tv_product_price);
            PriceTextView tvOrioPrice = (PriceTextView) view.findViewById(R.id.tv_product_oriprice);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first column gets a left margin. With one right margin on each column, a
            // row totals three columns plus four margins, which matches the width split done in
            // the constructor.
            if (i == 0) {
                params.setMargins(TextSpanUtils.dip2px(context, 9.0F), 0, TextSpanUtils.dip2px(context, 9.0F), 0);
            } else {
                params.setMargins(0, 0, TextSpanUtils.dip2px(context, 9.0F), 0);
            }
            view.setLayoutParams(params);
            // Replaces the image's layout params so that it becomes a columnWidth-by-columnWidth
            // square.
            ivProduct.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));

            ImageLoader.with(context)
                    .withDefaultOptions()
                    .load(model.mImg)
                    .into(ivProduct);

            tvProductDesc.getLayoutParams().width = columnWidth;
            tvProductDesc.setText(model.mTitle);
            tvPrice.setPriceText(model.mPrice);
            tvOrioPrice.setOrigiPrice(model.mOriginPrice);
            holder.productContainer.addView(view);
        }

        // The whole brand block is one tap target that opens the brand URL in a web view, with
        // sharing off and the brand name as the title. The individual columns get no listeners of
        // their own.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = RouteNavigator.getWebviewIntent(context);
                intent.putExtra("url", brand.mUrl);
                intent.putExtra("display_share", false);
                intent.putExtra("title", brand.mBrandName);
                RouteNavigator.startActivityAnimated(((Activity) context), intent);
                // The click is reported twice: through the inherited analyse hook with a fixed
                // event label, and to TuanEventTracker with the position as a string.
                analyse(position, "超值量贩_超值推荐_专场_点击");
                TuanEventTracker.trackEventClick(position + "");
            }
        });

    }

    /**
     * Binds a product row. Every view whose state depends on the item is set on each bind, so a
     * recycled holder does not show the previous item's values.
     */
    private void bindProductHolder(ProductViewHolder holder, final int position) {
        final MartGroupItemModel item = (MartGroupItemModel) data.get(position);

        ImageLabelUtils.setLabelText(context, item.mTagDesc, item.mTitle, holder.title);

        // Clears both description lines before filling them. If mDesc is null, they stay empty.
        holder.desc1.setText("");
        holder.desc2.setText("");
        if (item.mDesc != null) {
            int size = item.mDesc.size();
            // Only the first two entries of mDesc are shown, each with a bullet prefix. Example: a
            // list of three fills desc1 and desc2, and the third entry is dropped.
            if (size == 0) {
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);
            } else if (size == 1) {
                holder.desc1.setText("• " + item.mDesc.get(0));
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc2.setVisibility(View.GONE);

            } else if (size == 2) {
                holder.desc1.setText("• " + item.mDesc.get(0));
                holder.desc2.setText("• " + item.mDesc.get(1));
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc2.setVisibility(View.VISIBLE);
            } else {
                holder.desc1.setText("• " + item.mDesc.get(0));
                holder.desc2.setText("• " + item.mDesc.get(1));
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc2.setVisibility(View.VISIBLE);
            }
        }
        holder.price.setPriceText(item.mPrice);
        holder.originalPrice.setOrigiPrice(item.mPriceOri);

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Precondition: mIid must parse as an int, or parseInt throws
                // NumberFormatException on tap. mSaleTotal is cast to int for the call.
                RouteNavigator.openProductWithSales((Activity) context,
                        Integer.parseInt(item.mIid),
                        0,
                       false,
                        (int) item.mSaleTotal, -1);

                MobclickAgent.onEvent(context, "kProductDetailViews", "量贩团");

                // The item id goes along as an event argument, so that product clicks can be told
                // apart in analytics.
                Map<String, String> args = new HashMap<>();
                args.put("item_id", item.mIid);
                analyseOnClick(position, "超值量贩_超值推荐_商品_点击", args);

            }
        });

        // Promotion icons take priority. When any are present, the icon container is filled and
        // the savings block is hidden.
        if (item.mIconPromotions != null && item.mIconPromotions.size() > 0) {
            holder.saveLayout.setVisibility(View.GONE);
            ImageLabelUtils.setPromotionIcons(context, item.mIconPromotions, holder.labelContainer);
        } else {
            holder.labelContainer.setVisibility(View.GONE);
            // The savings amount is computed only when the original price exceeds the current
            // price and stock remains. Example: mPriceOri 5000 and mPrice 3500 pass 1500 to
            // formatPrice with divisor 100.
            if (item.mPriceOri - item.mPrice > 0 && item.mStock > 0) {
                String price = TextSpanUtils.formatPrice(item.mPriceOri - item.mPrice, 100);
                holder.saveText.setText(price);
                holder.saveLayout.setVisibility(View.GONE);
            } else {
                holder.saveLayout.setVisibility(View.GONE);
            }
        }

        if (item.mStock > 0) {
            holder.saleOutIcon.setVisibility(View.GONE);
        } else {
            holder.saleOutIcon.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the promotion row's space, so row heights stay the
        // same. The icon loads only when a URL is present.
        if (TextUtils.isEmpty(item.mPromotionDesc)) {
            holder.promotionLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.promotionLayout.setVisibility(View.VISIBLE);
            holder.promotionDesc.setText(item.mPromotionDesc);
            if (!TextUtils.isEmpty(item.mPromotionIcon))
                ImageLoader.with(context).load(item.mPromotionIcon).into(holder.promotionIcon);
        }

        // mGmtBegin and mGmtEnd are in seconds, so they are multiplied by 1000 before they are
        // compared with the server clock in milliseconds. The L suffix keeps the product from
        // overflowing int.
        long now = TimeUtils.getServerTimeMillis();
        // Not started yet: shows a green reminder button labelled with the start hour and minute,
        // and the count reads as people wanting to buy.
        if (item.mGmtBegin * 1000L > now) {
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_green);

            holder.buyButton.setTypeface(FontManager.getTypeface(context.getResources(), 2));
            String remind = TimeUtils.formatHourMinute(item.mGmtBegin) + "提醒";
            holder.buyButton.setText(remind);
            holder.saleCount.setText(item.mSaleTotal + "人想买");

        } else if (item.mGmtEnd * 1000L < now) {
            holder.buyButton.setVisibility(View.INVISIBLE);
            holder.saleCount.setText(item.mSaleTotal + "人已购");
        } else {
            holder.saleCount.setText(item.mSaleTotal + "人已购");
            holder.buyButton.setVisibility(View.INVISIBLE);
        }

        ImageLoader.with(context)
                .load(item.mImg)
                .withDefaultOptions()
                .withListOptions()
                .into(holder.productImage);

    }

    /**
     * Every entry that is not a MartGroupItemModel maps to 2 and is later cast to GroupBrand, so
     * the list must hold only these two classes.
     */
    @Override
    public int getDataItemViewType(int position) {
        // The row type depends only on the entry's class and must match the checks in
        // createItemViewHolder and bindItemViewHolder.
        if (getItemAt(position) instanceof MartGroupItemModel) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * The data-entry count comes straight from the backing list.
     */
    @Override
    public int getDataCount() {
        return data.size();
    }

    /**
     * Caches the views of one product row, found once per inflated layout and reused on every
     * rebind.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc1;
        TextView desc2;
        PriceTextView price;
        PriceTextView originalPrice;
        TextView saleCount;
        TextView buyButton;
        ImageView productImage;


        TextView saveText;
        LinearLayout saveLayout;
        LinearLayout labelContainer;
        ImageView saleOutIcon;

        ImageView promotionIcon;
        TextView promotionDesc;
        LinearLayout promotionLayout;
        RelativeLayout containerLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_product_title);
            desc1 = (TextView) itemView.findViewById(R.id.tv_product_desc1);
            desc2 = (TextView) itemView.findViewById(R.id.tv_product_desc2);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originalPrice = (PriceTextView) itemView.findViewById(R.id.tv_price_ori);
            saleCount = (TextView) itemView.findViewById(R.id.tv_sale_count);
            buyButton = (TextView) itemView.findViewById(R.id.btn_buy);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);

            saveText = (TextView) itemView.findViewById(R.id.tv_save);
            saveLayout = (LinearLayout) itemView.findViewById(R.id.ll_save);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.ll_label_container);
            saleOutIcon = (ImageView) itemView.findViewById(R.id.iv_sale_out);
            promotionIcon = (ImageView) itemView.findViewById(R.id.iv_promotion_icon);
            promotionDesc = (TextView) itemView.findViewById(R.id.tv_promotion_desc);
            promotionLayout = (LinearLayout) itemView.findViewById(R.id.ll_promotion);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_container);
        }
    }

    /**
     * Caches the brand header views and the container that bindBrandHolder clears and refills with
     * three columns.
     */
    private static class BrandViewHolder extends RecyclerView.ViewHolder {
        ImageView brandLogo;
        TextView brandTitle;
        TextView brandSubtitle;
        LinearLayout moreLayout;
        LinearLayout productContainer;
        LinearLayout mainLayout;


        public BrandViewHolder(View itemView) {
            super(itemView);
            brandLogo = (ImageView) itemView.findViewById(R.id.iv_brand_recommend);
            brandTitle = (TextView) itemView.findViewById(R.id.tv_recommend_title);
            brandSubtitle = (TextView) itemView.findViewById(R.id.tv_recommend_mj);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);
            productContainer = (LinearLayout) itemView.findViewById(R.id.ll_recommend_product_container);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
        }
    }


}
