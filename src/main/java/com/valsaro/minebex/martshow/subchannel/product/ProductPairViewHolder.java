/*
 * Renders one brand row that shows two products side by side in a cell list. onCreateView inflates
 * the layout and caches each child view in a field, so it must run before bind. bind casts its
 * argument to ItemShowModel and fills the brand header, country flag, promotion icon, corner tag
 * and the first two entries of items. A click on the row or on its root container opens the
 * brand's target. Each product half gets its own listener, which opens that product's target with
 * the holder's context.
 */
package com.valsaro.minebex.martshow.subchannel.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.PriceViewUtils;
import com.valsaro.minebex.martshow.subpage.model.ItemShowModel;
import com.valsaro.minebex.martshow.subpage.model.ProductItemModel;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ViewShadowHelper;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 商品对视图组合，用于子频道活动。
 * <p/>
 * 注：该视图是集合视图，该视图中包含两个商品组件。
 *
 * @see CellViewHolder
 */
public final class ProductPairViewHolder extends CellViewHolder {

    /**
     * Stroke backgrounds and text colors for the corner tag. The colors are resolved once, when
     * the class loads, from the application context, so AppGlobals must already hold the
     * application the first time this class is used.
     */
    private static final int strokeRedRes = R.drawable.martshow_ctroke_red;
    private static final int strokePurpleRes = R.drawable.martshow_ctroke_purple2;
    private static final int overseaTagColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.base_oversea_color);
    private static final int redTagColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.bg_red_ff4965);

    // 根布局
    private RelativeLayout rootContainer;
    // 左部容器
    private LinearLayout leftContainer;
    // 左部商品图片
    private ImageView leftImage;
    // 左部商品优惠信息视图
    private IconPromotionView leftPromotion;
    // 左侧商品标题
    private TextView leftTitle;
    // 左侧商品价格
    private PriceTextView leftPrice;
    // 左侧商品划线价
    private TextView leftOriPrice;
    // 右部容器
    private LinearLayout rightContainer;
    // 右部商品图片
    private ImageView rightImage;
    // 右部商品优惠信息视图
    private IconPromotionView rightPromotion;
    // 右部商品标题
    private TextView rightTitle;
    // 右部商品价格
    private PriceTextView rightPrice;
    // 右部商品划线价格
    private TextView rightOriPrice;
    // 品牌 Logo
    private ImageView brandLogo;
    // 品牌名称
    private TextView brandName;
    // 标题
    private TextView title;
    // 活动标记
    private ImageView promotionIcon;
    // 国家旗帜
    private ImageView countryFlag;
    // 角标
    private TextView newInfo;

    // 最外层布局，用于作为该条目的总根布局
    private View itemView;


    public ProductPairViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // Kept in a field because bindItem shows or hides the whole item view and attaches a click
        // listener to it.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_sub_channel_item, parent, false);

        rootContainer = itemView.findViewById(R.id.rl_container_root);

        leftContainer = itemView.findViewById(R.id.ll_left_container);
        leftImage = itemView.findViewById(R.id.iv_product_img_left);
        leftPromotion = itemView.findViewById(R.id.ipv_product_left);
        leftTitle = itemView.findViewById(R.id.tv_title_left);
        leftPrice = itemView.findViewById(R.id.tv_price_left);
        leftOriPrice = itemView.findViewById(R.id.tv_ori_price_left);

        rightContainer = itemView.findViewById(R.id.ll_right_container);
        rightImage = itemView.findViewById(R.id.iv_product_img_right);
        rightPromotion = itemView.findViewById(R.id.ipv_product_right);
        rightTitle = itemView.findViewById(R.id.tv_title_right);
        rightPrice = itemView.findViewById(R.id.tv_price_right);
        rightOriPrice = itemView.findViewById(R.id.tv_ori_price_right);

        brandLogo = itemView.findViewById(R.id.iv_brand_logo);
        brandName = itemView.findViewById(R.id.tv_brand_name);
        title = itemView.findViewById(R.id.tv_title);

        promotionIcon = itemView.findViewById(R.id.iv_promotion_icon);
        countryFlag = itemView.findViewById(R.id.iv_country_flag);
        newInfo = itemView.findViewById(R.id.tv_item_newinfo);

        // Adds a shadow to the frame that wraps the card; this is done once per created view, not
        // on each bind.
        ViewShadowHelper.applyShadow(itemView.findViewById(R.id.fl_shadow_container), 3F);

        return itemView;
    }

    @Override
    public final boolean bind(Object item) {
        // An object that is not an ItemShowModel throws ClassCastException here. A null passes the
        // cast and is handled in bindItem.
        return bindItem((ItemShowModel) item);
    }

    private boolean bindItem(final ItemShowModel item) {
        // With fewer than two products, both halves can't be filled, so the whole row is hidden
        // and false is returned. For example, a list with one product never reaches items.get(1)
        // below.
        if (!Conditions.isNotNull(item) || !Conditions.isListValid(item.items) || item.items.size() < 2) {
            itemView.setVisibility(View.GONE);
            return false;
        }
        itemView.setVisibility(View.VISIBLE);

        // Both this listener and the itemView listener below open item.target, but only the
        // itemView one checks first that the target is not empty.
        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HBRouter.open(context, item.target);
            }
        });

        ImageLoader.with(context).load(item.brandLogo).into(brandLogo);
        brandName.setText(item.brandName);
        title.setText(item.title);
        // Scales the icon by 88 out of 750 units of screen width. On a 1080-pixel screen that is
        // 1080*88/750 = 126 pixels per side, because integer division drops the .72.
        int iconWidth = DeviceInfo2.getScreenWidth(context) * 88 / 750;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        promotionIcon.setLayoutParams(layoutParams);

        if (TextUtils.isEmpty(item.countryIcon)) {
            countryFlag.setVisibility(View.GONE);
        } else {
            ImageLoader.with(context).load(item.countryIcon).into(countryFlag);
            countryFlag.setVisibility(View.VISIBLE);
        }

        if (item.promotionInfo != null && item.promotionInfo.isShowPromotion()) {
            promotionIcon.setVisibility(View.VISIBLE);
            ImageRequest iconRequest = ImageLoader.with(context);
            iconRequest.placeholderResId = Integer.MIN_VALUE;
            iconRequest.load(item.promotionInfo.mIcon).into(promotionIcon);

        } else {
            promotionIcon.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.target)) {
                    HBRouter.open(context, item.target);
                }
            }
        });

        if (TextUtils.isEmpty(item.itemNewInfo)) {
            newInfo.setVisibility(View.GONE);
        } else {
            int bgColor;
            int strokeRes;
            // Only a subType of exactly "oversea" selects the purple stroke and the oversea color.
            // Any other value, including null, gets the red pair.
            if (TextUtils.equals(item.subType, "oversea")) {
                bgColor = overseaTagColor;
                strokeRes = strokePurpleRes;
            } else {
                bgColor = redTagColor;
                strokeRes = strokeRedRes;
            }
            // The chosen bgColor is applied as the text color, while the background comes from the
            // stroke drawable.
            newInfo.setTextColor(bgColor);
            newInfo.setBackgroundResource(strokeRes);
            newInfo.setVisibility(View.VISIBLE);
            newInfo.setText(item.itemNewInfo);
        }

        // The left half shows items[0] and the right half shows items[1]; any further entries are
        // not displayed.
        ProductItemModel leftProduct = item.items.get(0);
        ImageRequest leftRequest = ImageLoader.with(context).load(leftProduct.img);
        leftRequest.placeholderType = 3;
        leftRequest.into(leftImage);
        leftPromotion.disableFastLoad();
        leftPromotion.setIconPromotionList(leftProduct.iconPromotion);
        leftTitle.setText(leftProduct.title);
        leftPrice.setPrice(leftProduct.price);
        PriceViewUtils.setStrikePrice(leftProduct.oriPrice, leftOriPrice);
        // A new listener is built on every bind, so a reused row opens the product it currently
        // shows rather than one bound earlier.
        leftContainer.setOnClickListener(new LeftProductClickListener(this, leftProduct));

        ProductItemModel rightProduct = item.items.get(1);
        ImageRequest rightRequest = ImageLoader.with(context).load(rightProduct.img);
        rightRequest.placeholderType = 3;
        rightRequest.into(rightImage);
        rightPromotion.disableFastLoad();
        rightPromotion.setIconPromotionList(rightProduct.iconPromotion);
        rightTitle.setText(rightProduct.title);
        rightPrice.setPrice(rightProduct.price);
        PriceViewUtils.setStrikePrice(rightProduct.oriPrice, rightOriPrice);
        // Same wiring as the left half, but for items[1] and its own listener.
        rightContainer.setOnClickListener(new RightProductClickListener(this, rightProduct));

        return true;
    }
}
