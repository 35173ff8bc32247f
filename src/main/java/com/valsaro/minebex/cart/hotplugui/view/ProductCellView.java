/*
 * Binds one cart product row whose layout depends on the cell's edit mode. NORMAL shows the price
 * area, SKU text and title labels. Every other mode hides the price area, replaces the SKU text
 * with an edit button, and shows the quantity picker when picker data exists. EDIT and EDIT_ALL
 * also hide the title labels, and EDIT_ALL shows padding and hides delete. Each user action
 * becomes a click event sent to EventCenter. A SKU change first opens a picker through
 * ActionRouter and posts an update request once a size is chosen. canChangeSku blocks a second
 * picker until the first one reports back.
 */
package com.valsaro.minebex.cart.hotplugui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.valsaro.android.labels.LabelsView;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.sku.SkuNavigator;
import com.valsaro.minebex.utils.LoaderBitmapProvider;
import com.valsaro.minebex.utils.PriceFormatter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.HashMap;
import java.util.Map;

public class ProductCellView extends CellViewHolder<ItemCell> {

    // View
    LinearLayout rootContainer;
    private CheckBox checkBox;

    // Content
    private CustomImageView productImage;
    private TextView productImgTagView;
    RelativeLayout titleSkuContainer;
    LabelsView titleLabels;
    TextView skuText;
    TextView skuEditButton;
    LinearLayout numberPickerContainer;
    ImageView numMinusView;
    ImageView numPlusView;
    TextView editNumText;
    LinearLayout priceContainer;
    TextView priceText;
    TextView origPriceText;
    TextView numText;
    private TextView deleteText;
    private View paddingView;
    private TextView tipsText;

    /**
     * Most recent bound cell. Listeners that read this field act on whichever cell is bound at
     * click time. Values captured as finals inside bind, such as pickerData, value, deleteAction
     * and cartId, keep what they were at that bind.
     */
    CartProductCell productCell;
    private boolean canChangeSku = true;//是否能够改规格，防止快速点击多次弹出sku

    public ProductCellView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_product, root, false);
        ButterKnife.bind(this, view);
        // Every view field used by the bind helpers is assigned below, so bind assumes
        // onCreateView has already run.
        rootContainer = (LinearLayout) view.findViewById(R.id.cart_ui_product_container);
        checkBox = (CheckBox) view.findViewById(R.id.cart_product_checkbox);
        productImage = (CustomImageView) view.findViewById(R.id.cart_product_iv_product);
        productImgTagView = (TextView) view.findViewById(R.id.cart_product_tv_img_tag);
        titleSkuContainer = (RelativeLayout) view.findViewById(R.id.cart_ui_title_sku_container);
        titleLabels = (LabelsView) view.findViewById(R.id.cart_ui_product_tv_product_title);
        skuText = (TextView) view.findViewById(R.id.cart_ui_product_tv_sku);
        skuEditButton = (TextView) view.findViewById(R.id.cart_ui_product_btn_sku);
        numberPickerContainer = (LinearLayout) view.findViewById(R.id.cart_ui_product_ll_number_picker_container);
        numMinusView = (ImageView) view.findViewById(R.id.cart_ui_product_tv_num_minus);
        numPlusView = (ImageView) view.findViewById(R.id.cart_ui_product_tv_num_plus);
        editNumText = (TextView) view.findViewById(R.id.cart_ui_product_tv_edit_num);
        priceContainer = (LinearLayout) view.findViewById(R.id.cart_ui_product_ll_price_container);
        priceText = (TextView) view.findViewById(R.id.cart_ui_product_tv_price);
        origPriceText = (TextView) view.findViewById(R.id.cart_ui_product_tv_ori_price);
        // setFlags replaces the whole flag set, so anti-aliasing is set again together with the
        // strike-through that marks the original price.
        origPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        numText = (TextView) view.findViewById(R.id.cart_ui_product_tv_num);
        deleteText = (TextView) view.findViewById(R.id.cart_product_tv_delete);
        paddingView = view.findViewById(R.id.cart_product_view_padding);
        tipsText = (TextView) view.findViewById(R.id.cart_product_tv_tips);
        return view;
    }

    @Override
    protected boolean bind(ItemCell view) {
        if (view instanceof CartProductCell) {
            // Reset on every bind, so a reused view whose earlier picker never called back does
            // not stay locked for the new cell.
            canChangeSku = true;
            productCell = (CartProductCell) view;

            // Click on root view of this product cell
            rootContainer.setOnClickListener(new View.OnClickListener() {

                // A tap anywhere on the row sends the checkbox's event, so it toggles selection
                // just as the checkbox does.
                @Override
                public void onClick(View v) {
                    // Toggle the selection state
                    EventCenter.dispatch(context, productCell.mCheckboxActionData.getClickEvent());
                }
            });

            // Checkbox
            bindCheckbox();
            // Product image and image tag
            bindImage();
            // Title tags
            bindTitleLabels();
            // 数量编辑框
            bindNumPicker();
            // Sku
            bindSku();
            // 商品 价格区域
            bindPrice();
            // 删除按钮
            bindDelete();
            // EDIT_ALL 模式下的间距
            bindPadding();
            // 底部提示
            ViewUtils.setTextOrHide(tipsText, productCell.mBottomTip);
        }

        // Returns true for every cell type, even when nothing was bound.
        return true;
    }

    /**
     * 绑定sku相关
     */
    private void bindSku() {
        // Plain SKU text and the edit button both show the same mSku. The mode check at the end of
        // this method decides which of them stays visible.
        ViewUtils.setTextOrHide(skuText, productCell.mSku);
        TextViewHelper.setClickableTextOrHide(skuEditButton, productCell.mSku, new TextViewHelper.ClickAction() {
            @Override
            public void perform() {
                // Ignores taps while a picker opened from this row is still pending. Only the
                // picker callbacks or the next bind set the flag back to true.
                if (!canChangeSku) return;
                if (productCell.mSkuActionData == null) return;
                //进入手动选择sku
                if (productCell.mSkuActionData.getClickEvent() instanceof TypeClickEvent) {
                    // The ids and quantity come from the click event's parameters. cartId is final
                    // because the picker callback needs it later to build the update request.
                    final int iid = productCell.mSkuActionData.getClickEvent().getInt("iid");
                    final int skuId = productCell.mSkuActionData.getClickEvent().getInt("sku_id");
                    final int cartId = productCell.mSkuActionData.getClickEvent().getInt("cart_id");
                    int num = productCell.mSkuActionData.getClickEvent().getInt("num");
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("e_name", "重选sku_点击");
                    eventMap.put("sku_id", String.valueOf(skuId));
                    // Reports the reselect click, with the current sku id, to page analytics
                    // before navigating.
                    PageAnalyseManager.getInstance().onClick(null, null, eventMap);
                    String url = SkuNavigator.SkuUrls.buildSkuUrl(iid, 0, skuId, num, true, false);
                    // Locked before routing, so taps during navigation are ignored.
                    canChangeSku = false;
                    SkuNavigator sku = (SkuNavigator) ActionRouter.route(url);
                    // When route gives no navigator, no callback is set and canChangeSku stays
                    // false until bind runs again.
                    if (sku != null) {
                        sku.setCallback(new SkuNavigator.SkuCallback() {

                            @Override
                            public void onSizeChanged(int newSkuId, int size) {
                                // A chosen size unlocks the button and posts a request named
                                // cart_update_sku. Its parameters carry the cart id, the new sku
                                // id, the new quantity and the action sku_update. For example,
                                // cart 7 switched to sku 42 with 2 pieces gives cart_id 7, sku_id
                                // 42 and num 2.
                                canChangeSku = true;

                                JsonObject uiEvent = new JsonObject();
                                uiEvent.addProperty("type", "post");
                                uiEvent.addProperty("name", "cart_update_sku");

                                JsonObject param = new JsonObject();
                                param.addProperty("method", "minebex.cart.update");
                                param.addProperty("cart_id", cartId);
                                param.addProperty("sku_id", newSkuId);
                                param.addProperty("num", size);
                                param.addProperty("action", "sku_update");

                                uiEvent.add("parameters", param);

                                // The request JSON is wrapped in a RequestClickEvent and
                                // dispatched like any other cell action.
                                EventCenter.dispatch(context, new RequestClickEvent(uiEvent, 1));
                            }

                            @Override
                            public void onMessage(String s) {
                                // A message from the picker also unlocks the button, so the row
                                // can be edited again.
                                canChangeSku = true;
                            }
                        });
                    }
                }
            }
        });
        //如果是非编辑模式
        if (productCell.getEditMode() == EditMode.NORMAL) {
            // Runs after both setters and overrides their visibility. NORMAL shows only the plain
            // SKU text, and every other mode shows only the edit button.
            skuText.setVisibility(View.VISIBLE);
            skuEditButton.setVisibility(View.GONE);
        } else {
            skuText.setVisibility(View.GONE);
            skuEditButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定价格相关
     */
    private void bindPrice() {
        // In NORMAL mode the area shows the price with the ￥ prefix, the original price struck
        // through by onCreateView, and the item count as HTML text. Other modes hide the whole
        // area.
        if (productCell.getEditMode() == EditMode.NORMAL) {//默认模式
            priceContainer.setVisibility(View.VISIBLE);
            //绑定价格文字
            priceText.setText(PriceFormatter.formatPrice("￥", productCell.mPrice, 14.0F));
            //绑定原价
            TextViewHelper.setHtmlTextOrHide(origPriceText, productCell.mOrigPrice);
            //绑定数量
            TextViewHelper.setHtmlTextOrHide(numText, productCell.mProductNum);
        } else {
            priceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定数量加减
     */
    private void bindNumPicker() {
        //数量修改view
        if (productCell.getEditMode() == EditMode.NORMAL) {
            // Quantity can be edited only outside NORMAL mode, and only when the cell carries
            // picker data.
            numberPickerContainer.setVisibility(View.GONE);
        } else {
            final NumPickerCtrlData pickerData = productCell.mNumPickerActionData;
            if (pickerData == null) {
                numberPickerContainer.setVisibility(View.GONE);
            } else {
                numberPickerContainer.setVisibility(View.VISIBLE);
                // Captured at bind time. Both buttons compare against this value, not the shown
                // text, so repeated taps before a rebind start from the same number. With value 3,
                // each minus tap shows 2 and dispatches the minus action again.
                final int value = pickerData.mValue;
                editNumText.setText(String.valueOf(value));

                // The lower limit is 1. At 1 the minus icon is drawn disabled and a tap only shows
                // a toast.
                numMinusView.setImageResource(value == 1 ? R.drawable.ic_funline_minus_disable : R.drawable.ic_funline_minus);
                numMinusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (value == 1) {
                            ToastUtils.showToast("亲，至少留下一件吧！");
                            return;
                        }
                        // The text changes at once for feedback. The stored quantity changes only
                        // through the dispatched minus action.
                        editNumText.setText(String.valueOf(value - 1));
                        // 通知更新
                        EventCenter.dispatch(context, pickerData.getMinusClickAction());
                    }
                });

                // Plus is blocked when value equals the cell's max or the app-wide maximum from
                // ConfigManager. With a cell max of 5 and a config limit of 99, value 5 gives the
                // disabled icon and a toast on tap, while value 4 shows 5 and dispatches the plus
                // action.
                numPlusView.setImageResource(value == pickerData.mMaxValue
                        || value == ConfigManager.getInstance().getMaxProductNumber() ?
                        R.drawable.ic_funline_plus_disable : R.drawable.ic_funline_plus);
                numPlusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (value == pickerData.mMaxValue
                                || value == ConfigManager.getInstance().getMaxProductNumber()) {
                            ToastUtils.showToast("已经达到购买限制");
                            return;
                        }
                        editNumText.setText(String.valueOf(value + 1));
                        // 通知更新
                        EventCenter.dispatch(context, pickerData.getPlusClickAction());
                    }
                });
            }
        }
    }

    /**
     * 商品图
     */
    private void bindImage() {
        // No load starts for an empty URL, so the image keeps whatever it showed before.
        if (!TextUtils.isEmpty(productCell.mProductImgUrl)) {
            ImageLoader.with(context)
                    .load(productCell.mProductImgUrl)
                    .small()
                    .placeholderMiddle()
                    .into(productImage);
        }
        // An image tap sends the cell's own click event, not the selection event that a row tap
        // sends.
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCenter.dispatch(context, productCell.getClickEvent());
            }
        });
        ViewUtils.setTextOrHide(productImgTagView, productCell.mProductImgTag);
    }

    /**
     * 删除按钮
     */
    private void bindDelete() {
        // Delete shows only in modes other than NORMAL and EDIT_ALL. When the cell has no delete
        // data, the view's visibility and listener are left unchanged.
        if (productCell.getEditMode() != EditMode.NORMAL
                && productCell.getEditMode() != EditMode.EDIT_ALL) {
            final ClickableText deleteAction = productCell.mDeleteActionData;
            if (deleteAction != null) {
                ViewUtils.setTextOrHide(deleteText, deleteAction.text);
                deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, deleteAction.getClickEvent());
                    }
                });
            }
        } else {
            deleteText.setVisibility(View.GONE);
        }
    }

    /**
     * EDIT_ALL 模式下显示间距
     */
    private void bindPadding() {
        // EDIT_ALL is the only mode that shows this spacing, which takes the place of the hidden
        // delete button.
        if (productCell.getEditMode() == EditMode.EDIT_ALL) {

            paddingView.setVisibility(View.VISIBLE);

        } else {
            paddingView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定多选框
     */
    private void bindCheckbox() {
        //checkbox
        if (productCell.mCheckboxActionData != null) {
            // The listener is removed before setChecked, so restoring the bound state on a reused
            // view does not fire the old listener and dispatch a toggle.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(productCell.mIsSelected);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Every checked change dispatches the same toggle event, and the new state b
                    // is not used.
                    EventCenter.dispatch(context, productCell.mCheckboxActionData.getClickEvent());
                }
            });
        }
    }

    /**
     * 绑定title texts
     */
    private void bindTitleLabels() {

        // A tap on the title and SKU area sends the product click event in every mode.
        titleSkuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCenter.dispatch(context, productCell.getClickEvent());
            }
        });

        // 标题
        if (productCell.getEditMode() == EditMode.EDIT
                || productCell.getEditMode() == EditMode.EDIT_ALL) {
            // Labels are hidden in EDIT and EDIT_ALL. Every other mode draws mLabelTags through
            // LabelsView with a LoaderBitmapProvider.
            titleLabels.setVisibility(View.GONE);
        } else {
            titleLabels.setVisibility(View.VISIBLE);
            titleLabels.label(new LoaderBitmapProvider(), productCell.mLabelTags);
        }
    }

    public static class ProductCellViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            final ProductCellView cellView = new ProductCellView(context);
            View view = cellView.createView(parent);
            // The view is tagged with its holder so the holder can be reached again from the view.
            view.setTag(cellView);

            return view;
        }

    }
}
