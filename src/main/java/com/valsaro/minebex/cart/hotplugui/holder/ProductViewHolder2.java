/*
 * Renders one shopping-cart product row from a CartProductCell and turns taps on the row into
 * dispatched click events. The nested factory builds a holder, asks it for its view and tags that
 * view with the holder; bind then fills the row each time a cell is attached. bind picks one of
 * three layouts from the cell's edit mode: the two edit modes show a quantity picker and a SKU
 * button, while the normal mode shows labels, prices, scene text and a countdown. The ready flag
 * is shared between bind and the SKU button so that a second SKU sheet is not opened while one is
 * loading. The refreshScheduled flag keeps countdown expiry from posting more than one page
 * refresh at a time.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.valsaro.android.labels.LabelsView;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.view.CartCountDownView;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestClickEvent;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.pay.order.OrderHolder;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.trade.tradeutil.PriceSpanFormatter;
import com.valsaro.minebex.utils.LabelBitmapProvider;
import com.valsaro.minebex.utils.RapidClickGuard;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewTextUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.CustomImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Holder for a single cart product row. Views are looked up once in onCreateView and reused across
 * bind calls, so each bind has to set again the visibility and text of everything it shows or
 * hides, or state from the previous cell remains.
 */
public final class ProductViewHolder2 extends CellBackgroundHolder {

    private View checkboxContainer;
    private CheckBox checkbox;
    private CustomImageView productImage;
    private TextView imgTag;
    private TextView tips;
    private View editContainer;
    private LinearLayout numberPickerContainer;
    private ImageView minusButton;
    private ImageView plusButton;
    TextView editNum;
    private TextView deleteText;
    private TextView skuButton;
    private View normalContainer;
    private LabelsView titleLabels;
    private TextView sku;
    private LinearLayout priceContainer;
    private TextView price;
    private TextView oriPrice;
    private TextView num;
    private TextView priceReduceText;
    RelativeLayout countDownContainer;
    private CartCountDownView countDown;
    private TextView sceneText;
    private TextView backCash;
    private LinearLayout container;

    private TextView vipCmsDesc;

    /**
     * Cell bound most recently. The container and checkbox listeners read this field when they
     * fire, so they act on whichever cell is bound at tap time.
     */
    CartProductCell product;

    /**
     * False from the moment a SKU sheet is requested until the router reports it ready or changed;
     * the SKU button ignores taps while false. bind sets it back to true for every product cell.
     */
    boolean ready = true;
    /**
     * Set while a delayed refresh post is pending, so repeated onFinish calls on this holder
     * within the 100 ms delay post only one refresh.
     */
    boolean refreshScheduled;

    @Override
    public final boolean bind(ItemCell data) {
        ItemCell cell = (ItemCell) data;
        // Cells of other types leave the row untouched, yet bind still returns true.
        if(cell instanceof CartProductCell) {
            ready = true;
            product = (CartProductCell) cell;

            // click event
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event is read from the field at tap time, so a recycled row dispatches
                    // the event of the cell it currently shows.
                    EventCenter.dispatch(context, product.getClickEvent());
                }
            });

            // checkbox
            if(product.mCheckboxActionData != null) {
                // The checkbox appears only when the cell carries a checkbox action. The listener
                // sits on the container and only dispatches that action; the checked state shown
                // comes from mIsSelected on each bind.
                checkboxContainer.setVisibility(View.VISIBLE);
                checkbox.setChecked(product.mIsSelected);
                checkboxContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, ClickEvent.parse(product.mCheckboxActionData.action));
                    }
                });
            } else {
                checkboxContainer.setVisibility(View.GONE);
            }

            // product image
            if (!TextUtils.isEmpty(product.mProductImgUrl)) {
                // With no URL the image view is not touched by this bind.
                ImageRequest request = ImageLoader.with(context).load(product.mProductImgUrl);
                request.imageType = 2;
                request.prepare().into(productImage);
            }

            TextViewHelper.setTextOrHide(imgTag, product.mProductImgTag);
            TextViewHelper.setTextOrHide(tips, product.mBottomTip);

            // edit related
            if(product.getEditMode() == EditMode.EDIT_ALL) {
                // EDIT_ALL and EDIT share the picker, the SKU button and the flat background. They
                // differ in the delete text: EDIT_ALL always keeps it invisible, while EDIT shows
                // it when a delete action exists.
                normalContainer.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
                // The flat colour takes the place of the selector drawable that the normal branch
                // sets, since the same container is reused across modes.
                container.setBackgroundColor(0xFFF9FAFB);
                // INVISIBLE keeps the delete text's space in the layout, unlike GONE, so the edit
                // row keeps the same shape as in EDIT mode.
                deleteText.setVisibility(View.INVISIBLE);
                bindNumPicker();
                bindSkuButton();
            } else if(product.getEditMode() == EditMode.EDIT) {
                normalContainer.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
                container.setBackgroundColor(0xFFF9FAFB);

                // Held in a final local, so the listener dispatches the delete action of the cell
                // bound at this moment rather than reading the field later.
                final ClickableText deleteAction = product.mDeleteActionData;
                deleteText.setVisibility(View.VISIBLE);
                if(deleteAction != null) {
                    deleteText.setVisibility(View.VISIBLE);
                    TextViewHelper.setTextOrHide(deleteText, deleteAction.text);
                    deleteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventCenter.dispatch(context, ClickEvent.parse(deleteAction.action));
                        }
                    });
                } else {
                    deleteText.setVisibility(View.INVISIBLE);
                }
                bindNumPicker();
                bindSkuButton();
            } else {
                // Normal mode shows the read-only summary: title labels, SKU, price, rebate or
                // original price, member text, count, scene text and countdown.
                normalContainer.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.GONE);
                // Restores the selector background, which a row previously bound in edit mode
                // replaced with a flat colour.
                container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_product_selector));
                titleLabels.label(new LabelBitmapProvider(), product.mLabelTags);
                TextViewHelper.setTextOrHide(sku, product.mSku);
                priceContainer.setVisibility(View.VISIBLE);
                // The price text gets a yuan sign prefix and is formatted as a span.
                price.setText(PriceSpanFormatter.formatPriceSpan("¥", product.mPrice, 14.0F));

                if (!TextUtils.isEmpty(product.mProductBackCash)) {   //有返利，就不显示原价
                    TextViewHelper.setTextOrHide(backCash, product.mProductBackCash);
                    // The empty string hides whichever of the two views does not apply.
                    TextViewHelper.setTextOrHide(oriPrice, "");
                } else {
                    TextViewHelper.setTextOrHide(backCash, "");
                    TextViewHelper.setTextOrHide(oriPrice, product.mOrigPrice);
                }

                // Joins description and price, skipping either part when it is empty or the
                // literal text null in any case. For example, desc "VIP " and price "9.9" give
                // "VIP 9.9", while desc "NULL" and price "9.9" give just "9.9".
                String vipCmsText = "";
                if (!TextUtils.isEmpty(product.showVipCmsDesc)
                        && !"null".equalsIgnoreCase(product.showVipCmsDesc)) {
                    vipCmsText = "" + product.showVipCmsDesc;
                }
                if (!TextUtils.isEmpty(product.showVipCmsPrice)
                        && !"null".equalsIgnoreCase(product.showVipCmsPrice)) {
                    vipCmsText = vipCmsText + product.showVipCmsPrice;
                }
                // When both parts are absent, the view is hidden outright. Otherwise the text and
                // colour are applied, with "#D5904E" passed as the fallback colour, and the view
                // is forced visible afterwards.
                if (TextUtils.isEmpty(vipCmsText)) {
                    vipCmsDesc.setVisibility(View.GONE);
                } else {
                    ViewUtils.setTextOrHideWithVisibility(vipCmsDesc, vipCmsText, View.GONE);
                    ViewUtils.setTextColorOrFallback(vipCmsDesc, product.showVipCmsColor, "#D5904E");
                    vipCmsDesc.setVisibility(View.VISIBLE);
                }

                TextViewHelper.setTextOrHide(num, product.mProductNum);

                if (!TextUtils.isEmpty(product.mSceneText)) {
                    ViewTextUtils.setText(sceneText, product.mSceneText);
                    sceneText.setVisibility(View.VISIBLE);
                } else {
                    sceneText.setVisibility(View.GONE);
                }

                // A zero or negative time hides the countdown. The value is scaled by 1000 in long
                // arithmetic, so 3000000 gives 3000000000 instead of overflowing int.
                if (product.mSceneTime > 0) {
                    countDown.startCountDown(product.mSceneTime * 1000L);
                    countDown.setVisibility(View.VISIBLE);
                } else {
                    countDown.setVisibility(View.GONE);
                }

                // This check runs after both children are set, so the container collapses only
                // when neither the scene text nor the countdown is shown.
                if (sceneText.getVisibility() == View.GONE
                        && countDown.getVisibility() == View.GONE) {
                    countDownContainer.setVisibility(View.GONE);
                } else {
                    countDownContainer.setVisibility(View.VISIBLE);
                }
                TextViewHelper.setTextOrHide(priceReduceText, product.mPriceReduceText);
            }
        }
        // True for every cell, including non-product cells that were not bound.
        return true;
    }

    public ProductViewHolder2(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.cart_ui_product, parent, false);
        ButterKnife.bind(this, contentView);

        container = (LinearLayout) contentView.findViewById(R.id.cart_ui_product_container);
        checkboxContainer = contentView.findViewById(R.id.cart_product_checkbox_container);
        checkbox = (CheckBox) contentView.findViewById(R.id.cart_product_checkbox);
        productImage = (CustomImageView) contentView.findViewById(R.id.cart_product_iv_product);
        imgTag = (TextView) contentView.findViewById(R.id.cart_product_tv_img_tag);
        tips = (TextView) contentView.findViewById(R.id.cart_product_tv_tips);

        // initialize edit ui
        editContainer = contentView.findViewById(R.id.cart_ui_product_edit_container);
        numberPickerContainer = (LinearLayout) contentView.findViewById(R.id.cart_ui_product_ll_number_picker_container);
        minusButton = (ImageView) contentView.findViewById(R.id.cart_ui_product_tv_num_minus);
        plusButton = (ImageView) contentView.findViewById(R.id.cart_ui_product_tv_num_plus);
        editNum = (TextView) contentView.findViewById(R.id.cart_ui_product_tv_edit_num);
        deleteText = (TextView) contentView.findViewById(R.id.cart_product_tv_delete);
        skuButton = (TextView) contentView.findViewById(R.id.cart_ui_product_btn_sku);

        // initialize normal ui
        normalContainer = contentView.findViewById(R.id.cart_ui_product_normal_container);
        titleLabels = (LabelsView) contentView.findViewById(R.id.cart_ui_product_tv_product_title);
        sku = (TextView) contentView.findViewById(R.id.cart_ui_product_tv_sku);
        priceContainer = (LinearLayout) contentView.findViewById(R.id.cart_ui_product_ll_price_container);
        price = (TextView) contentView.findViewById(R.id.cart_ui_product_tv_price);
        oriPrice = (TextView) contentView.findViewById(R.id.cart_ui_product_tv_ori_price);
        backCash = (TextView) contentView.findViewById(R.id.cart_ui_product_tv_backcash);

        // Strike-through is set once on the original price view's paint, since bind only changes
        // that view's text. setFlags replaces all existing flags, so anti-aliasing is set again
        // alongside strike-through.
        oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        num = (TextView) contentView.findViewById(R.id.cart_ui_product_tv_num);
        priceReduceText = (TextView) contentView.findViewById(R.id.price_reduce_text);
        countDownContainer = (RelativeLayout) contentView.findViewById(R.id.rl_ctd_container);
        countDown = (CartCountDownView) contentView.findViewById(R.id.ctd_view);
        sceneText = (TextView) contentView.findViewById(R.id.ctd_desc);
        // When a countdown ends, a cart refresh is posted on the default EventBus 100 ms later.
        // The flag is set right after scheduling and cleared inside the runnable, so further
        // onFinish calls within that delay are ignored.
        countDown.setCountDownListener(new CartCountDownView.CountDownListener() {
            @Override
            public void onFinish() {
                if (!refreshScheduled) {
                    countDownContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new OrderHolder("kCartRefreshPage"));
                            refreshScheduled = false;
                        }
                    }, 100);
                    refreshScheduled = true;
                }
            }
        });

        vipCmsDesc = (TextView) contentView.findViewById(R.id.show_vip_cms_desc);

        return contentView;
    }

    /**
     * Shows the SKU text as a clickable button. On tap, it reads item, SKU, cart, quantity and
     * moment values from the SKU action and logs a click. It then opens a SKU selection sheet
     * through the router and, on confirmation, dispatches a cart update request built from those
     * values.
     */
    private void bindSkuButton() {
        TextViewHelper.setClickableTextOrHide(skuButton, product.mSku, new TextViewHelper.ClickAction() {
            @Override
            public void perform() {
                // Ignores taps while a previous SKU sheet is still loading.
                if(!ready) return;

                // The action must parse to a TypeClickEvent before any field is read from it,
                // so a missing or differently typed SKU action makes the button do nothing.
                if (product.mSkuActionData == null || !(ClickEvent.parse(product.mSkuActionData.action) instanceof TypeClickEvent)) {
                    return;
                }

                // Each value is read by name from the parsed action's parameters. cartId is
                // captured here and later used in the update request sent after the sheet closes.
                final int iid = ClickEvent.parse(product.mSkuActionData.action).getInt("iid");
                final int skuId = ClickEvent.parse(product.mSkuActionData.action).getInt("sku_id");
                final int cartId = ClickEvent.parse(product.mSkuActionData.action).getInt("cart_id");
                final int cartNum = ClickEvent.parse(product.mSkuActionData.action).getInt("num");
                final int momentId = ClickEvent.parse(product.mSkuActionData.action).getInt("moment_id");
                final int isPintuanCart = ClickEvent.parse(product.mSkuActionData.action).getInt("is_pintuan_cart");

                // Defaults to "a" when the action parameters carry no abtest key. The value is
                // sent with both the click event and the exposure event.
                String abtest = "a";
                JsonObject parameters = ClickEvent.parse(product.mSkuActionData.action).parameters;
                if (parameters != null && parameters.has("abtest")) {
                    abtest = parameters.get("abtest").getAsString();
                }
                Map params = new HashMap<>();
                params.put("e_name", "重选sku_点击");
                params.put("sku_id", String.valueOf(skuId));
                params.put("abtest", abtest);
                EventTracker.getInstance().trackClick(null, null, params);

                // The integer is_pintuan_cart flag becomes the boolean argument by comparison with
                // 1, so any other value passes false.
                String url = SkuRouter.SkuUrls.buildMomentSkuUrl(iid, momentId, 0, skuId, cartNum, true, false, isPintuanCart == 1);
                // Cleared before the sheet is requested. Only the listener's callbacks or the next
                // bind set it back to true.
                ready = false;
                SkuRouter router = (SkuRouter) ActionRouter.resolve(url);
                if(router != null) {
                    router.loadSku(new SkuRouter.SkuStatusListener() {
                        @Override
                        public void onSkuReady() {
                            ready = true;
                        }

                        @Override
                        public void onSkuChanged(int skuId, int num) {
                            // Re-enables the button, then builds a post request named
                            // cart_update_sku. Its parameters object holds the cart.update method,
                            // the cart id captured at tap time, and the SKU and quantity chosen in
                            // the sheet; the SKU parameter shadows the one read at tap time.
                            ready = true;

                            JsonObject data = new JsonObject();
                            data.addProperty("type", "post");
                            data.addProperty("name", "cart_update_sku");

                            JsonObject parameters = new JsonObject();
                            parameters.addProperty("method", "minebex.cart.update");
                            parameters.addProperty("cart_id", cartId);
                            parameters.addProperty("sku_id", skuId);
                            parameters.addProperty("num", num);
                            parameters.addProperty("action", "sku_update");

                            data.add("parameters", parameters);
                            RequestClickEvent clickEvent = new RequestClickEvent(data, 1);

                            // The update goes through the same EventCenter dispatch as the row's
                            // other actions, so the cart's request handling applies it.
                            EventCenter.dispatch(context, clickEvent);

                            Map<String, Object> params = new HashMap<>();
                            params.put("e_name", "贝贝购物车_选择sku浮层_确定按钮_点击");
                            params.put("router", "bb/trade/home_cart");
                            params.put("tab", "购物车");
                            params.put("id", iid);
                            params.put("sku_id", skuId);
                            EventTracker.getInstance().track("event_click", params);
                        }
                    });
                }

                // The exposure event is tracked right after the sheet is requested, whether or not
                // a router was resolved.
                Map<String, Object> exposeParams = new HashMap<>();
                exposeParams.put("e_name", "贝贝购物车_选择sku浮层_曝光");
                exposeParams.put("router", "bb/trade/home_cart");
                exposeParams.put("tab", "购物车");
                exposeParams.put("id", iid);
                exposeParams.put("abtest", abtest);
                EventTracker.getInstance().track("float_start", exposeParams);

            }
        });
    }

    /**
     * Shows the quantity picker only when the cell has picker data. Each tap updates the displayed
     * number at once and dispatches the cell's minus or plus action, so the stored count changes
     * only through that action and the next bind.
     */
    private void bindNumPicker() {
        // 编辑按钮
        final NumPickerCtrlData numPickerActionData = product.mNumPickerActionData;
        if (numPickerActionData == null) {
            numberPickerContainer.setVisibility(View.GONE);
        } else {
            numberPickerContainer.setVisibility(View.VISIBLE);
            // Both listeners compare against this captured value rather than the text on screen,
            // so the displayed number moves only one step from it until the next bind.
            final int value = numPickerActionData.mValue;
            editNum.setText(String.valueOf(value));
            // At 1, the minus icon switches to its disabled drawable and the button is marked
            // selected. Tapping it still runs the listener, which shows a toast.
            if (value == 1) {// 禁用
                minusButton.setImageResource(R.drawable.ic_funline_minus_disable);
                minusButton.setSelected(true);
            } else {
                minusButton.setImageResource(R.drawable.ic_funline_minus);
                minusButton.setSelected(false);
            }
            minusButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Taps that the guard reports as too rapid are dropped before any other check.
                    if (RapidClickGuard.isRapidClick()) {
                        return;
                    }
                    // At the minimum a toast is shown instead of a dispatch, so this button never
                    // takes the count below 1.
                    if (value == 1) {
                        ToastUtils.showShortToast("亲，至少留下一件吧！");
                        return;
                    } else {
                        editNum.setText(String.valueOf(value - 1));
                        EventCenter.dispatch(context, numPickerActionData.getMinusClickAction());
                    }
                }
            });
            plusButton.setImageResource(R.drawable.ic_funline_plus);
            plusButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (RapidClickGuard.isRapidClick()) {
                        return;
                    }
                    // The limit comes from the cell when mMaxValue is positive, and otherwise from
                    // the global config. For example, mMaxValue 0 with a configured maximum of 99
                    // makes 99 the limit.
                    final int threshold;
                    if (numPickerActionData.mMaxValue > 0) {
                        threshold = numPickerActionData.mMaxValue;
                    } else {
                        threshold = ConfigManager.getInstance().getMaxProductNumber();
                    }
                    if (value == threshold) {
                        // The toast quotes value, which equals the limit at this point.
                        ToastUtils.showShortToast("每人最多只能购买" + value + "件");
                    } else {
                        // The displayed count moves first, then the plus action is dispatched for
                        // the real update.
                        editNum.setText(String.valueOf(value + 1));
                        EventCenter.dispatch(context, numPickerActionData.getPlusClickAction());
                    }
                }
            });
        }
    }

    /**
     * Creates a holder for each new row view and stores it as the view's tag, so the holder can be
     * fetched from the view later.
     */
    public static final class ProductViewHolderFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ProductViewHolder2 holder = new ProductViewHolder2(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
