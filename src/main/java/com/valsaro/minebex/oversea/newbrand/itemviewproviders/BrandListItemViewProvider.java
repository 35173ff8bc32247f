/*
 * Renders one OverseaMartShow product as a card in a multi-type RecyclerView list. Each view
 * holder is inflated from a layout and makes the product image a square half the screen width.
 * bindViewHolder fills in the image, country, price block, promotions, title, sold-out badge and
 * start-time tip. It then attaches a click handler that logs an event and opens the item's jump
 * target or its product detail page. The presenter given to the constructor supplies the Activity
 * used for image loading and navigation, and the page title sent with click events.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.recyclerview.mutiltype.ItemBinder;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.R2;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.module.selfproduct.ViewUtils;
import com.valsaro.minebex.oversea.newbrand.NewBrandContract;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class BrandListItemViewProvider extends ItemBinder<OverseaMartShow, BrandListItemViewProvider.BrandListViewHolder> {

    Activity activity;
    NewBrandContract.NewBrandView presenter;

    /**
     * Half the application's screen width: a 1080 px wide screen gives 540 px. It is static, so it
     * is computed once when the class is first loaded and every holder uses that same value.
     */
    private static int itemSize = OverseaUiUtils.getScreenWidth(com.valsaro.minebex.AppGlobals.getApplication()) / 2;

    public BrandListItemViewProvider(NewBrandContract.NewBrandView presenter) {
        this.presenter = presenter;
        // The Activity is read from the presenter only once, here, so the presenter must already
        // return it at construction time.
        this.activity = presenter.getActivity();
    }

    @Override
    public void bindViewHolder(@NonNull BrandListViewHolder holder, @NonNull final OverseaMartShow show) {
        ImageRequest request = ImageLoader.with(activity);
        request.placeholderType = 3;
        request.load(show.mImg).into(holder.mIvPdt);
        ImageLoader.with(activity).newRequest().load(show.mCountryCircleIcon).into(holder.mIvCountryIcon);
        // An item with VIP price info shows the VIP view and hides the regular price row.
        // Otherwise the VIP view is hidden and the regular row shown.
        if (show.vipPriceInfo != null) {
            holder.mVipPriceInfoView.bindInfo(show.vipPriceInfo);
            holder.mLlPrice.setVisibility(View.GONE);
        } else {
            holder.mVipPriceInfoView.setVisibility(View.GONE);
            holder.mLlPrice.setVisibility(View.VISIBLE);
            // With CMS text, the prefix and description replace the discount label and the
            // original price is hidden. Without it, the discount label and the original price are
            // shown.
            boolean haveCms = show.haveCms();
            ViewUtils.setVisible(haveCms, holder.mCmsPrefix, holder.mCmsDesc);
            ViewUtils.setVisible(!haveCms, holder.mTvDiscout);
            if (haveCms) {
                holder.mCmsPrefix.setText(show.mCmsPrefix);
                holder.mCmsDesc.setText(show.mCmsDesc);
                holder.mPvOriginPrice.setVisibility(View.GONE);
            } else {
                holder.mPvOriginPrice.setVisibility(View.VISIBLE);
            }
            // Both prices are set in either case, even when the original-price view is hidden.
            holder.mPvPrice.setPrice(show.mPrice);
            holder.mPvOriginPrice.setOrigiPrice(show.mPriceOri);
            // A non-empty unit price is used as the label. Otherwise the discount, passed through
            // formatPrice with 10, is shown with the "折" suffix.
            if (!TextUtils.isEmpty(show.mUnitPrice)) {
                holder.mTvDiscout.setText(show.mUnitPrice);
            } else {
                holder.mTvDiscout.setText(OverseaUiUtils.formatPrice(show.mDiscount, 10) + "折");
            }
        }

        holder.mIconPromotionView.setIconPromotionList(show.mIconPromotions);

        holder.mTvTitle.setText(show.mTitle);
        holder.mTvCountryDesc.setText(show.mCountryName + "直采");
        // The sold-out badge shows only when stock is exactly zero.
        if (show.mStock == 0) {
            holder.mIvSellout.setVisibility(View.VISIBLE);
        } else {
            holder.mIvSellout.setVisibility(View.GONE);
        }
        // This sets the title text again, together with the product's self icon, after the plain
        // text set above.
        LabelIconUtils.setIconText(activity, holder.mTvTitle, show.mProductSelfIcon, show.mTitle);
        // The tip shows only while the begin time is still ahead and the item is not sold out.
        // mBeginTime is in seconds and is multiplied by 1000 for Date: 3600 becomes 3,600,000 ms,
        // then it is formatted as month-day hour:minute and followed by "开抢".
        if (TimeUtils.elapsedSince(show.mBeginTime) < 0 && show.mStock != 0) {
            holder.mTipLayout.setVisibility(View.VISIBLE);
            holder.mTipLayout.setBackgroundColor(Color.parseColor("#ccbadc84"));
            holder.mTipText.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(show.mBeginTime * 1000)) + "开抢");
        } else {
            holder.mTipLayout.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so the click always acts on the item bound most recently.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cat is overwritten with the title before tracking, so the event's "cat" value
                // always equals the title.
                show.cat = show.mTitle;
                //商品点击埋点
                Map<String, Object> map = new HashMap<>();
                map.put("item_id", show.mIId);
                map.put("tab_name", presenter.getPageTitle());
                map.put("cat", show.cat);
                EventTracker.getInstance().track(null, "商品点击", map);
                // A non-empty jump target is opened through the router, and the product detail
                // page is skipped.
                if (!TextUtils.isEmpty(show.mJumpTarget)) {
                    HBRouter.open(activity, show.mJumpTarget);
                    return;
                }
                OverseaNavigator.openProductDetail(activity, show.mIId, show.mVid, null, true, null, null, -1, -1);
            }
        });
    }

    @NonNull
    @Override
    public BrandListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        View root = inflater.inflate(R.layout.oversea_new_brand_item, parent, false);
        return new BrandListViewHolder(root);
    }

    static class BrandListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.iv_image)
        ImageView mIvPdt;
        @BindView(R2.id.oversea_icon)
        ImageView mIvCountryIcon;
        @BindView(R2.id.iv_sold_out)
        ImageView mIvSellout;
        @BindView(R2.id.tv_oversea_title)
        TextView mTvCountryDesc;
        @BindView(R2.id.tv_title)
        TextView mTvTitle;
        @BindView(R2.id.tv_discount)
        TextView mTvDiscout;
        @BindView(R2.id.tv_collection_tip)
        TextView mTipText;
        @BindView(R2.id.tv_origin_price)
        PriceTextView mPvOriginPrice;
        @BindView(R2.id.tv_price)
        PriceTextView mPvPrice;
        @BindView(R2.id.iconpromotion)
        IconPromotionView mIconPromotionView;
        @BindView(R2.id.rl_collection_tip)
        View mTipLayout;

        @BindView(R2.id.tv_cms_prefix)
        TextView mCmsPrefix;
        @BindView(R2.id.tv_cms_desc)
        TextView mCmsDesc;

        @BindView(R2.id.ll_price)
        LinearLayout mLlPrice;

        @BindView(R2.id.vip_price_info)
        VipPriceInfoView mVipPriceInfoView;

        private View rootView;

        public BrandListViewHolder(View itemView) {
            super(itemView);
            // The bind must run before the image's layout params are read below, because the
            // @BindView fields are unset until then.
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;

            // Width and height both get itemSize, which makes the product image square regardless
            // of the layout's own size.
            ViewGroup.LayoutParams params = mIvPdt.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;
            mIvPdt.setLayoutParams(params);
        }
    }
}
