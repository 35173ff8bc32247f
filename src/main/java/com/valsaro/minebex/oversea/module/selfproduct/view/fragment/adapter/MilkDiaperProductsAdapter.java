/*
 * Shows a list of product cards, each half the screen wide so two fit side by side, from
 * MilkDiaperProductItem data held by the paging base adapter. The constructor computes the half
 * width once. Each new ViewHolder applies it to the card and to its image and sell-out views.
 * onBindItemViewHolder fills every view from the item at that position and sets each visibility on
 * every bind, because holders are reused. A card click opens the item's target through HBRouter
 * and reports an analytics event that carries the tab field.
 */
package com.valsaro.minebex.oversea.module.selfproduct.view.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.selfproduct.ViewUtils;
import com.valsaro.minebex.oversea.module.selfproduct.dto.MilkDiaperProductItem;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MilkDiaperProductsAdapter extends PageRecyclerViewAdapter<MilkDiaperProductItem> {
    /**
     * Computed once at construction; for example, a 1080 px wide screen gives 540.
     */
    private final int halfScreenWidth;
    /**
     * Set by whoever owns the adapter and read only in the click handler, where it is sent under
     * the key "tab"; it stays null if never set.
     */
    public String tab;

    public MilkDiaperProductsAdapter(Context context) {
        super(context, new ArrayList<>());
        halfScreenWidth = OverseaUiUtils.getScreenWidth(context) / 2;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching still gives the root view layout params,
        // which the ViewHolder constructor then changes.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_milk_diaper_ptd, parent, false));
    }

    @Override
    public final int getItemDataViewType(int position) {
        // Only one item layout exists, so every position reports the same type.
        return 0;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MilkDiaperProductItem item = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // A CMS entry replaces the discount text: with one, the prefix and description show, the
        // discount hides and the price is not bold; without one, the reverse.
        boolean haveCms = item.haveCms();
        ViewUtils.setVisible(!haveCms, viewHolder.mTvDiscount);
        ViewUtils.setVisible(haveCms, viewHolder.mTvCmsPrefix, viewHolder.mTvCmsDesc);
        // Uses the item's price colour, with #FF1A1A as the default.
        viewHolder.mTvPrice.setTextColor(ColorParser.parseColorOrDefault(item.mPriceColor, "#FF1A1A"));
        viewHolder.mTvPrice.setTagSize(16);
        if (haveCms) {
            viewHolder.mTvPrice.setTextBold(false);
            viewHolder.mTvCmsPrefix.getPaint().setFakeBoldText(true);
            viewHolder.mTvCmsPrefix.setTextColor(ColorParser.parseColorOrDefault(item.mCmsColor, "#666666"));
            viewHolder.mTvCmsPrefix.setText(item.cmsPrefix);
            viewHolder.mTvCmsDesc.getPaint().setFakeBoldText(true);
            viewHolder.mTvCmsDesc.setTextColor(ColorParser.parseColorOrDefault(item.mCmsColor, "#666666"));
            viewHolder.mTvCmsDesc.setText(item.cmsDesc);
        } else {
            viewHolder.mTvPrice.setTextBold(true);
        }
        ImageRequest request = ImageLoader.with(mContext).load(item.mImg);
        request.displayMode = 3;
        request.prepare().into(viewHolder.mIvProductImg);
        LabelIconUtils.showIconPromotions(mContext, item.mIconPromotions, viewHolder.mLlPromotionsContaner);
        LabelIconUtils.setTextWithSelfIcon(viewHolder.mTvProductDes, item.mDesc, item.mProductIcon);
        viewHolder.mTvPrice.setPrice(item.mPrice);
        viewHolder.mTvDiscount.setText(item.mPromotionInfo);
        // The delivery row shows only when both the tip text and the country icon are non-empty;
        // otherwise both views become INVISIBLE, which keeps their layout space.
        if (!TextUtils.isEmpty(item.mDeliveryTip) && !TextUtils.isEmpty(item.mCountryIcon)) {
            viewHolder.mTvDeliveryTip.setVisibility(View.VISIBLE);
            viewHolder.mIvDeliveryIcon.setVisibility(View.VISIBLE);
            viewHolder.mTvDeliveryTip.setText(item.mDeliveryTip);
            ImageLoader.with(mContext).load(item.mCountryIcon).into(viewHolder.mIvDeliveryIcon);
        } else {
            viewHolder.mTvDeliveryTip.setVisibility(View.INVISIBLE);
            viewHolder.mIvDeliveryIcon.setVisibility(View.INVISIBLE);
        }

        // Only a stock of exactly zero shows the sell-out overlay; any other value, negative
        // included, hides it with GONE.
        if (item.mStock == 0) {
            viewHolder.mIvSellOut.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvSellOut.setVisibility(View.GONE);
        }

        // The lambda captures this bind's item and position; a later bind of the same holder
        // replaces the listener with new ones.
        viewHolder.itemView.setOnClickListener(v -> {
            HBRouter.open(mContext, item.mTarget);
            Map<String, Object> map = new HashMap<>();
            map.put("tab", tab);
            map.put("item_id", item.mIid);
            MilkDiaperProductsAdapter.super.analyse(position, "单品列表", map);
        });
    }

    @Override
    public final int getItemDataCount() {
        // A null data list is reported as zero items.
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_product_img)
        ImageView mIvProductImg;
        @BindView(R.id.lv_promotions_container)
        LinearLayout mLlPromotionsContaner;
        @BindView(R.id.iv_delivery_icon)
        ImageView mIvDeliveryIcon;
        @BindView(R.id.tv_delivery_tip)
        TextView mTvDeliveryTip;
        @BindView(R.id.tv_product_desc)
        TextView mTvProductDes;
        @BindView(R.id.tv_price)
        PriceTextView mTvPrice;
        @BindView(R.id.tv_discount)
        TextView mTvDiscount;
        @BindView(R.id.iv_sellout)
        ImageView mIvSellOut;
        @BindView(R.id.tv_cms_prefix)
        TextView mTvCmsPrefix;
        @BindView(R.id.tv_cms_desc)
        TextView mTvCmsDesc;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Runs after ButterKnife.bind so the fields are set; card width and image height both
            // equal half the screen, which makes the image square, e.g. 540 by 540.
            view.getLayoutParams().width = halfScreenWidth;
            mIvProductImg.getLayoutParams().height = halfScreenWidth;
            mIvSellOut.getLayoutParams().height = halfScreenWidth;
        }
    }
}
