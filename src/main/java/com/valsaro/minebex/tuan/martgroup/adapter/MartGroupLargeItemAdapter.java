/*
 * Fills rows inflated from tuan_tab_large_item with MartGroupItemModel entries from the inherited
 * mData list, reusing a cached holder whenever getView is handed a recycled row. Each bind resets
 * every view from the current item: image, labelled title, icon promotions, sell-out state, up to
 * two description lines, prices, the promotion strip, and a sale count whose wording depends on
 * whether mGmtBegin is still in the future. A click listener installed on every bind opens either
 * the item's jump target or its product page. It then reports analytics that include the sourceTag
 * given at construction.
 */
package com.valsaro.minebex.tuan.martgroup.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MartGroupLargeItemAdapter extends BaseDataAdapter<MartGroupItemModel> {

    /**
     * Prefix for the kMartGroupProductClick event value, joined with the 1-based row number; for
     * example, a tag "home" on row index 2 gives "home-3".
     */
    private String sourceTag;

    public MartGroupLargeItemAdapter(Activity activity, List<MartGroupItemModel> list, String sourceTag) {
        super(activity, list);
        this.sourceTag = sourceTag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LargeItemViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so no parent layout params apply at inflation; the
            // holder is built once per new row and kept as the view's tag, so later binds skip
            // every findViewById.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tuan_tab_large_item, null);
            holder = new LargeItemViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_product_title);
            holder.descView1 = (TextView) convertView.findViewById(R.id.tv_product_desc1);
            holder.descView2 = (TextView) convertView.findViewById(R.id.tv_product_desc2);
            holder.priceView = (PriceTextView) convertView.findViewById(R.id.tv_price);
            holder.origPriceView = (PriceTextView) convertView.findViewById(R.id.tv_price_ori);
            holder.saleCountView = (TextView) convertView.findViewById(R.id.tv_sale_count);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_product_img);
            holder.labelContainer = (LinearLayout) convertView.findViewById(R.id.ll_label_container);
            holder.saleOutView = (SelloutImageView) convertView.findViewById(R.id.iv_sale_out);
            holder.promotionDescView = (TextView) convertView.findViewById(R.id.tv_promotion_desc);
            holder.promotionLayout = convertView.findViewById(R.id.large_promotion);

            convertView.setTag(holder);

        } else {
            // A recycled row is assumed to carry the LargeItemViewHolder tag set in the branch
            // above, so convertView must come from this adapter.
            holder = (LargeItemViewHolder) convertView.getTag();
        }

        // Every view below is set explicitly on each bind, because a recycled row still shows the
        // previous item's text and visibility until overwritten.
        final MartGroupItemModel item = mData.get(position);
        ImageLoader.with(mActivity).load(item.mImg).middle().placeholderMiddle().into(holder.imageView);
        LabelViews.showLabelText(item.mTagDesc, item.mTitle, holder.titleView);
        LabelViews.showIconPromotions(mActivity, item.mIconPromotions, holder.labelContainer);
        holder.saleOutView.setSellout(item.mSurplusStock, item.mGmtBegin);

        // Null or empty mDesc hides both lines, one entry shows only the first line, and two or
        // more show entries 0 and 1; a list of three never shows its third entry.
        if (item.mDesc != null && item.mDesc.size() > 0) {
            if (item.mDesc.size() == 1) {
                holder.descView1.setVisibility(View.VISIBLE);
                holder.descView2.setVisibility(View.GONE);
                holder.descView1.setText(item.mDesc.get(0));
            } else {
                holder.descView1.setVisibility(View.VISIBLE);
                holder.descView2.setVisibility(View.VISIBLE);
                holder.descView1.setText(item.mDesc.get(0));
                holder.descView2.setText(item.mDesc.get(1));
            }
        } else {
            holder.descView1.setVisibility(View.GONE);
            holder.descView2.setVisibility(View.GONE);
        }

        holder.priceView.setPrice(item.mPrice);
        holder.origPriceView.setOrigiPrice(item.mPriceOri);
        if (TextUtils.isEmpty(item.mPromotionDesc)) {
            // INVISIBLE rather than GONE keeps the strip's space, so row height does not depend on
            // whether a promotion text exists.
            holder.promotionLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.promotionLayout.setVisibility(View.VISIBLE);
            holder.promotionDescView.setText(item.mPromotionDesc);
        }

        //根据是否可买计算显示
        if (TimeUtils.isInFuture(item.mGmtBegin)) {
            holder.saleCountView.setText(item.mFollowedNum + "人想买");
        } else {
            // Once mGmtBegin is no longer in the future, the sale count replaces the follower
            // count, passed with the suffix and an ARGB colour literal to buildColoredSuffix.
            holder.saleCountView.setText(TuanUtils.buildColoredSuffix(item.mSaleNum + "人", "已抢", 0xfffe3824));
        }

        // A new listener replaces the old one on every bind and captures this bind's final item
        // and position, so a recycled row never acts on its previous item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty mJumpTarget falls back to the product page, opened with the item
                // id and sale count; any other value goes to showAd unchanged.
                if (TextUtils.isEmpty(item.mJumpTarget)) {
                    TuanRouter.openProductSoldNum(mActivity, item.mIid, item.mSaleNum);
                } else {
                    TuanRouter.showAd(mActivity, item.mJumpTarget);
                }

                // The position is 0-based, so adding 1 reports a 1-based row number.
                MobclickAgent.onEvent(mActivity, "kMartGroupProductClick",
                        sourceTag + "-" + (position + 1));
                MobclickAgent.onEvent(mActivity, "kProductDetailViews", "量贩团");
                // 数据分析
                Map<String, String> arg = new HashMap<>();
                arg.put("tab", "大包装");
                arg.put("item_id", item.mIid);
                // Goes to the inherited analyse with the row position, the event name and the
                // tab/item_id map built just above.
                analyse(position, "list_点击", arg);
            }
        });

        return convertView;
    }


    /**
     * Caches the row's child views once per inflated row; the fields are filled only in getView's
     * convertView == null branch.
     */
    private static class LargeItemViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView descView1;
        private TextView descView2;
        private PriceTextView priceView;
        private PriceTextView origPriceView;
        private TextView saleCountView;
        private LinearLayout labelContainer;
        private SelloutImageView saleOutView;
        private View promotionLayout;
        private TextView promotionDescView;
    }
}
