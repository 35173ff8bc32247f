/*
 * Builds and binds the main cart product row. onCreateView inflates the layout, looks up each view
 * once and arms the countdown listener; bind fills those views from a CartProductCellV2 and
 * attaches a new listener object per control. The listeners in this package share the holder's
 * cell, context, quantityText and the flags refreshScheduled and skuEnabled through
 * package-visible fields. When a countdown ends, onFinish posts RefreshRunnable, which asks for a
 * cart refresh and clears refreshScheduled. Factory creates the holder, has it create its view and
 * stores it as the view's tag.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaro.android.labels.LabelsView;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCellV2;
import com.valsaro.minebex.cart.view.CartCountDownView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.trade.tradeutil.PriceSpanFormatter;
import com.valsaro.minebex.utils.LabelBitmapProvider;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.utils.ViewTextUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.CustomImageView;

public final class ProductViewHolder3 extends CellBackgroundHolder {
    /**
     * Cell from the last bind that matched CartProductCellV2; listeners read it when tapped.
     */
    CartProductCellV2 cell;
    private LinearLayout productContainer;
    private View checkboxContainer;
    private CheckBox checkbox;
    private CustomImageView productImage;
    private TextView imageTag;
    private LabelsView titleLabels;
    private TextView skuText;
    private LinearLayout numberPickerContainer;
    private TextView minusButton;
    private TextView plusButton;
    private LinearLayout priceContainer;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView backCashText;
    /**
     * Also written by the minus and plus listeners, which show the new count right away, before
     * any later rebind.
     */
    TextView quantityText;
    private TextView priceReduceText;
    private TextView tipText;
    RelativeLayout countDownContainer;
    private CartCountDownView countDownView;
    private TextView sceneText;
    /**
     * True from the moment a refresh is posted until RefreshRunnable runs, so repeated onFinish
     * calls on this holder post a single refresh.
     */
    boolean refreshScheduled;
    private TextView vipCmsText;

    /**
     * Cleared by SkuClickListener while a sku picker it opened is pending, and set again by the
     * picker callbacks or by the next bind.
     */
    boolean skuEnabled = true;

    public ProductViewHolder3(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.trade_cart_ui_product_v2, parent, false);
        ButterKnife.bind(this, v);
        productContainer = (LinearLayout) v.findViewById(R.id.cart_ui_product_container);
        checkboxContainer = v.findViewById(R.id.cart_product_checkbox_container);
        checkbox = (CheckBox) v.findViewById(R.id.cart_product_checkbox);
        productImage = (CustomImageView) v.findViewById(R.id.cart_product_iv_product);
        imageTag = (TextView) v.findViewById(R.id.cart_product_tv_img_tag);
        tipText = (TextView) v.findViewById(R.id.cart_product_tv_tips);

        numberPickerContainer = (LinearLayout) v.findViewById(R.id.cart_ui_product_ll_number_picker_container);
        minusButton = (TextView) v.findViewById(R.id.cart_ui_product_tv_num_minus);
        plusButton = (TextView) v.findViewById(R.id.cart_ui_product_tv_num_plus);

        titleLabels = (LabelsView) v.findViewById(R.id.cart_ui_product_tv_product_title);
        skuText = (TextView) v.findViewById(R.id.cart_ui_product_tv_sku);
        priceContainer = (LinearLayout) v.findViewById(R.id.cart_ui_product_ll_price_container);
        priceText = (TextView) v.findViewById(R.id.cart_ui_product_tv_price);
        originalPriceText = (TextView) v.findViewById(R.id.cart_ui_product_tv_ori_price);
        // setFlags replaces the paint's flags, so the original price is always drawn struck
        // through and anti-aliased.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        backCashText = (TextView) v.findViewById(R.id.cart_ui_product_tv_backcash);
        quantityText = (TextView) v.findViewById(R.id.cart_ui_product_tv_num);
        priceReduceText = (TextView) v.findViewById(R.id.price_reduce_text);
        countDownContainer = (RelativeLayout) v.findViewById(R.id.rl_ctd_container);
        countDownView = (CartCountDownView) v.findViewById(R.id.ctd_view);
        sceneText = (TextView) v.findViewById(R.id.ctd_desc);

        // 倒计时结束后延迟刷新购物车，只调度一次
        final ProductViewHolder3 holder = this;
        countDownView.setCountDownListener(new CartCountDownView.CountDownListener() {
            @Override
            public void onFinish() {
                if (!holder.refreshScheduled) {
                    // The refresh is posted 100 ms after the countdown ends; the flag is set right
                    // after posting, and only RefreshRunnable clears it.
                    countDownContainer.postDelayed(new RefreshRunnable(holder), 100);
                    holder.refreshScheduled = true;
                }
            }
        });
        vipCmsText = (TextView) v.findViewById(R.id.show_vip_cms_desc);
        return v;
    }

    @Override
    public final boolean bind(ItemCell data) {
        ItemCell viewCell = (ItemCell) data;
        // For any other cell type, bind returns true without touching the views, which keep the
        // previous cell's content.
        if (!(viewCell instanceof CartProductCellV2)) {
            return true;
        }
        // Re-enables the sku tap on every bind, so a false flag left by an earlier sku tap does
        // not carry over to this cell.
        this.skuEnabled = true;
        this.cell = (CartProductCellV2) viewCell;

        // 如果整个mProduct外面的layout可以被点击，那么点击的时候应该做什么用这个点击事件
        productContainer.setOnClickListener(new ProductContainerClickListener(this));
        // 是否显示checkbox
        if (cell.mCheckboxActionData != null) {
            checkboxContainer.setVisibility(View.VISIBLE);
            // The box shows mIsSelected; taps go to the container, whose listener dispatches the
            // action without toggling the box, so its state changes only on the next bind.
            checkbox.setChecked(cell.mIsSelected);
            checkboxContainer.setOnClickListener(new CheckboxClickListener(this));
        } else {
            checkboxContainer.setVisibility(View.GONE);
        }

        // 产品图
        if (!TextUtils.isEmpty(cell.mProductImgUrl)) {
            // Runs only for a non-empty URL; otherwise productImage is left as it was.
            ImageRequest request = ImageLoader.with(context).load(cell.mProductImgUrl);
            request.loadMode = 2;
            request.build().into(productImage);
        }
        // 产品图的tag
        TextViewHelper.setTextOrHide(imageTag, cell.mProductImgTag);
        // 底部提示
        TextViewHelper.setTextOrHide(tipText, cell.mBottomTip);
        // 背景选择器
        productContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_product_selector));

        // 标题
        titleLabels.label(new LabelBitmapProvider(), cell.mLabelTags);

        // sku文字
        TextViewHelper.setTextOrHide(skuText, cell.mSku);

        // 价格
        priceContainer.setVisibility(View.VISIBLE);
        priceText.setText(PriceSpanFormatter.formatPriceSpan("¥", cell.mPrice, 14f));

        if (!TextUtils.isEmpty(cell.mProductBackCash)) {
            // Back cash and original price exclude each other: a non-empty mProductBackCash is
            // shown and the original price gets an empty string, otherwise the reverse.
            TextViewHelper.setHtmlTextOrHide(backCashText, cell.mProductBackCash);
            TextViewHelper.setHtmlTextOrHide(originalPriceText, "");
        } else {
            TextViewHelper.setHtmlTextOrHide(backCashText, "");
            TextViewHelper.setHtmlTextOrHide(originalPriceText, cell.mOrigPrice);
        }

        // 会员cms文案
        CartProductCellV2 product = cell;
        String vipCmsResult = "";
        // Joins the description and then the price, skipping either one that is empty or is the
        // text null in any case. For example, a description of Save and a price of NULL give Save;
        // if nothing is left, the view is hidden.
        if (!TextUtils.isEmpty(product.showVipCmsDesc) && !product.showVipCmsDesc.equalsIgnoreCase("null")) {
            vipCmsResult = vipCmsResult + product.showVipCmsDesc;
        }
        if (!TextUtils.isEmpty(product.showVipCmsPrice) && !product.showVipCmsPrice.equalsIgnoreCase("null")) {
            vipCmsResult = vipCmsResult + product.showVipCmsPrice;
        }
        if (TextUtils.isEmpty(vipCmsResult)) {
            vipCmsText.setVisibility(View.GONE);
        } else {
            ViewUtils.setTextOrHideWithVisibility(vipCmsText, vipCmsResult, View.GONE);
            // A fixed hex color is passed as the fallback for showVipCmsColor.
            ViewUtils.setTextColorOrFallback(vipCmsText, product.showVipCmsColor, "#D5904E");
            vipCmsText.setVisibility(View.VISIBLE);
        }

        // 数量
        TextViewHelper.setHtmlTextOrHide(quantityText, cell.mProductNum);

        // 场景文案
        if (!TextUtils.isEmpty(cell.mSceneText)) {
            ViewTextUtils.setText(sceneText, cell.mSceneText);
            sceneText.setVisibility(View.VISIBLE);
        } else {
            sceneText.setVisibility(View.GONE);
        }

        //场景计时器
        if (cell.mSceneTime > 0) {
            // mSceneTime is multiplied by 1000 before the countdown starts, so 30 becomes 30000;
            // zero or a negative value hides the timer.
            countDownView.startCountDown(cell.mSceneTime * 1000);
            countDownView.setVisibility(View.VISIBLE);
        } else {
            countDownView.setVisibility(View.GONE);
        }

        // The container is hidden only when both the scene text and the timer are hidden; for
        // example, a scene text with mSceneTime 0 still shows it.
        if (sceneText.getVisibility() == View.GONE && countDownView.getVisibility() == View.GONE) {
            countDownContainer.setVisibility(View.GONE);
        } else {
            countDownContainer.setVisibility(View.VISIBLE);
        }

        // 降价文案
        TextViewHelper.setTextOrHide(priceReduceText, cell.mPriceReduceText);

        // 当前购物车mSku是否可以点击
        TextViewHelper.setClickableTextOrHide(skuText, cell.mSku, new SkuClickListener(this));

        // 数目
        if (cell.mNumPickerActionData == null) {
            numberPickerContainer.setVisibility(View.GONE);
        } else {
            numberPickerContainer.setVisibility(View.VISIBLE);
            // i is the quantity at bind time; both listeners keep this value, so each tap is
            // checked against it and not against the current text.
            int i = cell.mNumPickerActionData.mValue;
            quantityText.setText(String.valueOf(i));

            // The minus sign is drawn in a translucent light grey at quantity 1, where
            // MinusClickListener refuses to go lower, and in dark grey otherwise.
            minusButton.setTextColor(Color.parseColor(i == 1 ? "#A6E4E4E4"
                    : "#333333"));
            minusButton.setOnClickListener(new MinusClickListener(this, i, cell.mNumPickerActionData));

            plusButton.setText("+");
            plusButton.setOnClickListener(new PlusClickListener(this, i, cell.mNumPickerActionData));
        }

        return true;
    }

    public static final class Factory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ProductViewHolder3 holder = new ProductViewHolder3(context);
            View convertView = holder.createView(parent);
            // Storing the holder as the tag lets code that has only the view reach its holder.
            convertView.setTag(holder);
            return convertView;
        }
    }
}
