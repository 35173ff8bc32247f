/*
 * View holder for one product card in a two-column row. bind hides the card for a null item;
 * otherwise it calls the listener's onItemBind first, then fills the image, title, optional title
 * icon, price area and tag strip from a BB1X2Item, and wires a click that notifies the listener
 * and then opens the item's target. bindTitle and the icon step use the same 13dp-high icon
 * sizing, so the title width leaves room for the icon. The holder is built either standalone with
 * create or inside a parent slot with createAttached.
 */
package com.valsaro.minebex.cell.holder;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.cell.base.BaseItemCell;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 分类页商品item
 */
public final class BB1x2SubItemHolder extends RecyclerView.ViewHolder {

    /**
     * Set by the row holder and used for both onItemBind and onItemClick; each call is skipped
     * when null.
     */
    public BaseItemCell itemListener;

    /**
     * Used for inflating tag views, loading images and reading the screen width.
     */
    private Context context;

    private ImageView productImage;

    private IconPromotionView promotionView;

    private AdvancedTextView titleView;

    private PriceTextView priceView;

    private ImageView soldOutTag;

    private ViewGroup tagContainer;

    private TextView prePriceView;

    private TextView cmsPriceView;

    private AdvancedTextView similarView;

    /**
     * Same view as itemView; it carries the card's click listener.
     */
    public View rootView;

    private ImageView titleIconView;

    //普通价格
    private View normalPriceView;

    //VIP价格
    private VipPriceInfoView vipPriceView;

    /**
     * Inflates without attaching, so the caller must add itemView to a parent itself.
     */
    public static BB1x2SubItemHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbsdk_recomd_item_1x2_sub, parent, false);
        return new BB1x2SubItemHolder(view, context);
    }

    /**
     * With attachToRoot true, inflate returns the parent, so itemView and rootView are the slot
     * FrameLayout rather than the sub layout's root.
     */
    public static BB1x2SubItemHolder createAttached(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbsdk_recomd_item_1x2_sub, parent, true);
        return new BB1x2SubItemHolder(view, context);
    }

    private BB1x2SubItemHolder(View view, Context context) {
        super(view);
        this.context = context;
        rootView = view;
        productImage = view.findViewById(R.id.ms_home_category_product_iv_product);
        promotionView = view.findViewById(R.id.ms_home_category_product_ipv);
        titleView = view.findViewById(R.id.ms_home_category_product_tv_title);
        priceView = view.findViewById(R.id.ms_home_category_banner_ptv_price);
        soldOutTag = view.findViewById(R.id.ms_home_iv_sold_out_tag);
        tagContainer = view.findViewById(R.id.ms_home_category_product_tag_container);
        prePriceView = view.findViewById(R.id.ms_home_category_product_price_pre);
        cmsPriceView = view.findViewById(R.id.ms_home_category_product_price_cms);
        similarView = view.findViewById(R.id.ms_home_category_product_similar);
        titleIconView = view.findViewById(R.id.ms_home_category_product_tv_icon);

        normalPriceView = view.findViewById(R.id.ms_product_normal_price);
        vipPriceView = view.findViewById(R.id.ms_product_vip_price);
    }

    public final void bind(int position, BB1X2Item item) {
        // A null item hides the card and skips the listener and click wiring, so the previous
        // click listener stays attached.
        if (item == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // 数据绑定
        if (itemListener != null) {
            // The listener runs before any view is filled or made visible.
            itemListener.onItemBind(position, item);
        }
        itemView.setVisibility(View.VISIBLE);
        // A fresh listener is set on every bind, capturing this bind's position and item, so a
        // recycled card reports its latest data.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击回调
                if (itemListener != null) {
                    itemListener.onItemClick(position, item);
                }
                // The target opens after the callback, whether or not a listener is set.
                PrivacyPolicyUtils.openUrl(v.getContext(), item.mTarget);
            }
        });
        if (item.isSoldOut()) {
            soldOutTag.setVisibility(View.VISIBLE);
        } else {
            soldOutTag.setVisibility(View.GONE);
        }

        promotionView.disableFastLoad();
        promotionView.setIconPromotionList(item.mIconPromotion);

        //商品图片
        ImageRequest imageRequest = ImageLoader.with(context).load(item.mImg);
        imageRequest.loadType = 3;
        imageRequest.build().into(productImage);

        // 商品标题
        bindTitle(item, titleView);

        // 标题Icon
        if (item.titleIcon != null && item.titleIcon.height > 0 && item.titleIcon.width > 0 && !TextUtils.isEmpty(item.titleIcon.img)) {
            // The icon is shown only for positive width and height and a non-empty image; the
            // positive height also guards the division below.
            titleIconView.setVisibility(View.VISIBLE);
            int viewHeight = AppUtils3.dpToPx(13);
            // The width keeps the icon's aspect ratio at a 13dp height. For example, if dpToPx(13)
            // is 39 and the icon is 40x20, the width is 39*40/20 = 78px, with integer division
            // truncating.
            int viewWidth = (viewHeight * item.titleIcon.width) / item.titleIcon.height;

            // The sizes are written into the view's existing layout params, so the icon view must
            // already have params from the layout.
            titleIconView.getLayoutParams().height = viewHeight;
            titleIconView.getLayoutParams().width = viewWidth;
            ImageLoader.with(context).load(item.titleIcon.img).into(titleIconView);
        } else {
            titleIconView.setVisibility(View.GONE);
        }
        bindPrice(item);

        bindTags(item);

    }

    /**
     * 绑定价格
     */
    private void bindPrice(BB1X2Item item) {
        // A non-null vipPriceInfo switches to the VIP view and skips every normal-price field,
        // including the find-similar click.
        if (item.vipPriceInfo != null) {
            normalPriceView.setVisibility(View.GONE);
            vipPriceView.setVisibility(View.VISIBLE);
            vipPriceView.bindInfo(item.vipPriceInfo);
        } else {
            normalPriceView.setVisibility(View.VISIBLE);
            vipPriceView.setVisibility(View.GONE);

            // The fallback string is the fully transparent ARGB color.
            priceView.setTextColor(ColorParser.parseColorOrDefault(item.mTemaiPriceColor, "#00000000"));
            //商品最终展示价格
            priceView.setPrice(item.mPrice);

            //没有前价情况下加粗显示
            TextPaint textPaint = priceView.getPaint();
            // The price is drawn fake-bold only when the commission description is empty.
            textPaint.setFakeBoldText(TextUtils.isEmpty(item.mCommissionDesc));

            //前价
            ViewUtils.setTextOrHideWithVisibility(prePriceView, item.mCommissionDesc, View.GONE);

            //cms前价
            ViewUtils.setTextOrHideWithVisibility(cmsPriceView, item.mCommissionValue, View.GONE);

            //找相似
            ViewUtils.setTextOrHideWithVisibility(similarView, item.ext, View.GONE);
            // The listener is set even when similarView is hidden for an empty ext; a tap opens
            // extTarget.
            similarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyPolicyUtils.openUrl(v.getContext(), item.extTarget);
                }
            });
        }
    }

    /**
     * 绑定tag
     */
    private void bindTags(BB1X2Item item) {
        // Tags from the previous bind are cleared first, because the holder is reused.
        tagContainer.removeAllViews();
        // 商品品牌
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.bbsdk_recmd_layout_pdt_brand, tagContainer, false);
        // The brand cap is a quarter of the screen minus 1.75 x 8dp. On a 1080px screen with
        // dpToPx(8) = 24 this gives 270 - 42 = 228px, and the text is truncated to 6dp less than
        // that.
        int maxWidth = (int) (AppUtils3.getScreenWidth(context) * 0.25 - AppUtils3.dpToPx(8) * 1.75);
        tv.setMaxWidth(maxWidth);
        ViewUtils.setTextOrHideWithVisibility(tv, ViewUtils.truncateToWidth(item.brandName, tv.getPaint(), maxWidth - AppUtils3.dpToPx(6)), View.GONE);
        // The brand view is always added first; the helper is given GONE for the hide case.
        tagContainer.addView(tv);
        // 促销标签
        if (item.promotionTag != null) {
            // One view is added per promotion tag, in list order; a null list adds none.
            for (int index = 0; index < item.promotionTag.size(); index++) {
                String tagData = item.promotionTag.get(index);
                tv = (TextView) LayoutInflater.from(context).inflate(R.layout.bbsdk_recomd_layout_pdt_promotion_tag, tagContainer, false);
                ViewUtils.setTextOrHideWithVisibility(tv, tagData, View.GONE);
                tagContainer.addView(tv);
            }
        }
    }

    /**
     * 绑定title
     */
    private void bindTitle(BB1X2Item item, TextView textView) {
        // One column's width is the screen minus three 8dp gaps, halved. With 1080px and 24px per
        // 8dp, that is (1080 - 72) / 2 = 504px.
        int screenWidth = (AppUtils3.getScreenWidth(context) - AppUtils3.dpToPx(8) * 3) / 2;
        if (item.titleIcon != null && item.titleIcon.height > 0
                && item.titleIcon.width > 0
                && !TextUtils.isEmpty(item.titleIcon.img)) {
            int viewHeight = AppUtils3.dpToPx(13);
            // The icon width, computed with the same formula as in bind, and a 2dp gap are taken
            // off so the title sits beside the icon.
            screenWidth = screenWidth - (viewHeight * item.titleIcon.width) / item.titleIcon.height - AppUtils3.dpToPx(2);
        }
        // A further 8dp comes off each side: 504 - 48 = 456px when there is no icon.
        int titleWidth = screenWidth - AppUtils3.dpToPx(8) * 2;

        // The title is truncated by measuring with the text view's own paint against titleWidth.
        CharSequence title = ViewUtils.truncateToWidth(item.mTitle, textView.getPaint(), titleWidth);
        textView.setText(title);
    }

}
