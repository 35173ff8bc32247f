/*
 * Adapter that turns each BargainItem into a product row. getView inflates the row once and stores
 * its views in an ItemViewHolder tag. bindItem then fills every view for the current position:
 * image, sold-out and promotion overlays, stock tip, up to three tags, sale count, prices, and a
 * buy button whose color and text depend on whether the sale has started and on remaining stock.
 * Tapping the row opens the product page and logs the tap.
 */
package com.valsaro.minebex.tuan.bargain.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.bargain.model.BargainItem;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.tuan.views.SimpleLabelImage;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

public class BargainItemAdapter extends BaseDataAdapter<BargainItem> {

    public BargainItemAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        // Child views are inflated and looked up only when no recycled row is given; a recycled
        // row brings its holder back through the tag.
        if (view == null) {
            holder = new ItemViewHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.bargain_page_item_product, parent, false);
            holder.itemContainer = view.findViewById(R.id.item_container);
            holder.productImage = (ImageView) view.findViewById(R.id.iv_product_img);
            holder.labelImage = (SimpleLabelImage) view.findViewById(R.id.label_image);
            holder.selloutImage = (SelloutImageView) view.findViewById(R.id.iv_sale_out);
            holder.stockLimitText = (TextView) view.findViewById(R.id.bargain_item_stock_limit);

            holder.titleText = (TextView) view.findViewById(R.id.tv_product_title);
            holder.descText1 = (TextView) view.findViewById(R.id.tv_product_desc1);
            holder.descText2 = (TextView) view.findViewById(R.id.tv_product_desc2);
            holder.descText3 = (TextView) view.findViewById(R.id.tv_product_desc3);
            holder.saleCountText = (TextView) view.findViewById(R.id.tv_sale_count);

            holder.priceView = (PriceTextView) view.findViewById(R.id.tv_price);
            holder.oriPriceView = (PriceTextView) view.findViewById(R.id.tv_price_ori);

            holder.buyButton = (TextView) view.findViewById(R.id.btn_buy);


            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        bindItem(holder, position);
        return view;
    }

    private void bindItem(ItemViewHolder holder, final int position) {

        final BargainItem item = mData.get(position);

        ImageLoader.with(mActivity).load(item.img).middle()
                .placeholderMiddle().into(holder.productImage);
        // On every bind, the sold-out overlay receives both remaining stock and start time, and
        // the label image receives the promotion icons.
        holder.selloutImage.setSellout(item.mSurplusStock, item.mGmtBegin);
        holder.labelImage.setLabel(item.mIconPromotions);
        // The stock tip is hidden when stock is exactly 0 or the tip text is null or empty; both
        // branches set visibility because rows are reused.
        if (item.mSurplusStock == 0 || TextUtils.isEmpty(item.stock_tips)) {
            holder.stockLimitText.setVisibility(View.GONE);
        } else {
            holder.stockLimitText.setVisibility(View.VISIBLE);
            holder.stockLimitText.setText(item.stock_tips);
        }


        holder.titleText.setText(item.title);

        // Shows as many tag views as there are tags, up to three. Null or empty hides all three,
        // and one or two tags hide the rest. Three or more show the first three, so five tags show
        // tags[0] to tags[2].
        if (item.tags == null || item.tags.length <= 0) {
            holder.descText1.setVisibility(View.GONE);
            holder.descText2.setVisibility(View.GONE);
            holder.descText3.setVisibility(View.GONE);
        } else {
            if (item.tags.length == 1) {
                holder.descText1.setVisibility(View.VISIBLE);
                holder.descText2.setVisibility(View.GONE);
                holder.descText3.setVisibility(View.GONE);
                holder.descText1.setText(item.tags[0]);
            } else if (item.tags.length == 2) {
                holder.descText1.setVisibility(View.VISIBLE);
                holder.descText2.setVisibility(View.VISIBLE);
                holder.descText3.setVisibility(View.GONE);
                holder.descText1.setText(item.tags[0]);
                holder.descText2.setText(item.tags[1]);
            } else {
                holder.descText1.setVisibility(View.VISIBLE);
                holder.descText2.setVisibility(View.VISIBLE);
                holder.descText3.setVisibility(View.VISIBLE);
                holder.descText1.setText(item.tags[0]);
                holder.descText2.setText(item.tags[1]);
                holder.descText3.setText(item.tags[2]);
            }
        }


        holder.saleCountText.setText(TuanUtils.formatGrabbedCount(item.mSaleNum));


        // A negative time since mGmtBegin means the start lies in the future, so the price turns
        // green and the button invites an early look.
        if (TimeUtils.elapsedSince(item.mGmtBegin) < 0) {
            //未开始
            holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_2ccc8c));

            holder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_green);
            holder.buyButton.setText("抢先看");
        }else{
            // Once started, the price is red and the button depends on stock: zero or below shows
            // the grey sold-out state, and anything above shows the red buy state.
            holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_ff4965));

            if (item.mSurplusStock <= 0) {
                holder.buyButton.setBackgroundResource(R.drawable.tuan_shape_limit_grey);
                holder.buyButton.setText("已抢光");
            } else {
                holder.buyButton.setBackgroundResource(R.drawable.tuan_shape_limit_red_ff4965);
                holder.buyButton.setText("立即抢");
            }
        }



        holder.priceView.setPrice(item.mPrice);
        holder.oriPriceView.setOrigiPrice(item.mPriceOri);

        // The listener is replaced on every bind so it captures this row's item and position.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product page with its id, sale count and total stock, then logs the
                // item id through analyse.
                TuanRouter.openProductSoldTotal(mActivity, item.mIid, item.mSaleNum, item.mTotalStock);

                Map<String, Object> eData = new HashMap<String, Object>();
                eData.put("item_id", item.mIid);
                analyse(position, "清仓_爆款捡漏tab_商品点击", eData);
            }
        });
    }

    /**
     * Holds the row's views found once at inflation, reused by bindItem for every later item shown
     * in that row.
     */
    private static class ItemViewHolder {
        private View itemContainer;
        private ImageView productImage;
        private SimpleLabelImage labelImage;
        private SelloutImageView selloutImage;
        private TextView stockLimitText;

        private TextView titleText;
        private TextView descText1;
        private TextView descText2;
        private TextView descText3;
        private TextView saleCountText;
        private PriceTextView priceView;
        private PriceTextView oriPriceView;
        private TextView buyButton;
    }

}
