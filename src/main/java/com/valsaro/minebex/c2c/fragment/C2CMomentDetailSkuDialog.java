/*
 * Shows a bottom-anchored dialog where the user picks one SKU of a product and a quantity, then
 * hands off to the host activity's add-to-cart. The arguments carry the product as JSON, plus the
 * previously chosen SKU id and count. onCreateView parses them, builds a single row of SKU buttons
 * and re-selects the matching SKU. SKU clicks and the +/- buttons update the shared selection
 * fields (selectedSku, selectedSkuId, selectCount, maxStock). Each time the selection or count
 * changes, they post a SkuChangeEvent on the default EventBus. showSkuInfo redraws price, stock
 * and label, and it is the only place maxStock is set.
 */
package com.valsaro.minebex.c2c.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.c2c.event.SkuChangeEvent;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.SkuButtonFactory;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SkuPropertyViewGroup;
import com.valsaro.minebex.tuan.support.TuanNavigator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Sku 弹出框
 */
public class C2CMomentDetailSkuDialog extends BaseDialogFragment {

    private TextView minusText, plusText, countText, priceText, stockText, skuText;
    private Button buyNowButton;
    private ImageView closeImage;
    private ProductDetail productDetail;

    /**
     * Codes passed to adjustCount: 0 decrements, 1 increments.
     */
    private int minusOp = 0, plusOp = 1;
    private LinearLayout container;
    /**
     * Each inner list is one group of mutually exclusive SKU buttons, which onSkuClick searches to
     * find the clicked button's group; initSkuGroup adds exactly one.
     */
    private List<ArrayList<SkuButtonFactory.SkuButton>> skuRows = new ArrayList<ArrayList<SkuButtonFactory.SkuButton>>(3);
    /**
     * Inner button padding, given to SkuButtonFactory.init and reapplied to every button in the
     * row on each SKU click.
     */
    private Rect skuPadding;
    private List<CtcSKU> skus;

    /**
     * 0 means nothing is selected; the buy-now handler refuses to proceed while it is 0.
     */
    private int selectedSkuId = 0;
    private CtcSKU selectedSku;
    private int selectCount = 1; // 选中的个数
    /**
     * Taken from the selected SKU's mStock in showSkuInfo; updateCount rejects any count above it,
     * and it keeps its last value when the selection is cleared.
     */
    private int maxStock; // 当前支持的最大库存数


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.c2c_sku_dialog_v, container, false);
        // Bundle.getInt returns 0 for an absent key, so a missing "moment_detail_sku_id" reads as
        // no selection and a missing count as 0.
        String productDetailString = getArguments().getString("moment_detail");
        productDetail = JsonUtils.fromJsonClass(productDetailString, ProductDetail.class);
        selectedSkuId = getArguments().getInt("moment_detail_sku_id");
        selectCount = getArguments().getInt("moment_detail_select_count");
        this.container = (LinearLayout) rootView.findViewById(R.id.ll_container);
        minusText = (TextView) rootView.findViewById(R.id.tv_num_minus);
        plusText = (TextView) rootView.findViewById(R.id.tv_num_plus);
        countText = (TextView) rootView.findViewById(R.id.tv_num);
        priceText = (TextView) rootView.findViewById(R.id.tv_ctc_price);
        stockText = (TextView) rootView.findViewById(R.id.tv_stock);
        skuText = (TextView) rootView.findViewById(R.id.tv_sku);
        buyNowButton = (Button) rootView.findViewById(R.id.buy_now);
        closeImage = (ImageView) rootView.findViewById(R.id.iv_close_pop);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_seller_img);

        // Only the first product image is shown, so mImgs must hold at least one entry.
        ImageLoader.with(this).load(productDetail.mProduct.mImgs.get(0).mUrl).centerCrop().into(imageView);

        // Must run after container is looked up, because initSkuGroup adds the SKU section into
        // it.
        initSkuGroup();

        //关闭
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                dismiss();
            }
        });

        minusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                adjustCount(minusOp);
            }
        });

        plusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                adjustCount(plusOp);
            }
        });

        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // When a login redirect is started the click stops here.
                if (TuanNavigator.redirectToLoginIfNeeded(getActivity())) return;
                // The dialog is dismissed before addToCart is called, and the host activity must
                // be a C2CMomentDetailActivity for the cast to succeed.
                if (selectedSkuId != 0) { //已选了规格
                    dismiss();
                    ((C2CMomentDetailActivity) getActivity()).addToCart();
                } else
                    ToastUtils.show("请先选择规格");
            }
        });
        return rootView;
    }

    /**
     * Window attributes are applied here, once the dialog's window exists. Example height: a
     * 1920px screen at density 3 gives 1920 - 519 = 1401px.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 调整 dialog 的位置和大小
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //弹窗的高为屏幕高度减去固定高度
        params.height = DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dp2px(getActivity(), 173.0F);
        params.gravity = Gravity.BOTTOM;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.y = 0;

        window.setAttributes(params);
        window.setWindowAnimations(R.style.WindowDialogAnimation);
    }

    private void initSkuGroup() {
        // Horizontal 8dp and vertical 6dp padding for each SKU button.
        skuPadding = new Rect(DisplayUtils.dip2px(8.0F), DisplayUtils.dip2px(6.0F), DisplayUtils.dip2px(8.0F), DisplayUtils.dip2px(6.0F));
        skus = productDetail.mProduct.mSkus;
        // With no SKU list nothing is built and the final showSkuInfo is never posted, so the
        // labels keep their layout defaults.
        if (skus == null)
            return;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_sku_dialog_layout, null);

        TextView categoryNameText = (TextView) view.findViewById(R.id.sku_property_tips);
        categoryNameText.setText("规格");
        categoryNameText.setTextColor(getResources().getColor(R.color.text_main_33));
        categoryNameText.setTextSize(16.0F);

        final SkuPropertyViewGroup propertyViewGroup = (SkuPropertyViewGroup) view.findViewById(R.id.sku_property);
        // The factory is configured once for the whole process, with usable width = screen width
        // minus the property group's left and right padding. Later dialogs reuse that setup.
        if (!SkuButtonFactory.isInitialized()) {
            int width = DisplayUtils.getScreenWidth(getActivity()) - propertyViewGroup.getPaddingLeft() - propertyViewGroup.getPaddingRight();
            int margin = DisplayUtils.dip2px(8.0f);
            SkuButtonFactory.init(getActivity(), width, margin, skuPadding, 14.0F);
        }

        ArrayList<SkuButtonFactory.SkuButton> buttons = new ArrayList<SkuButtonFactory.SkuButton>();
        SkuButtonFactory skuFactory = SkuButtonFactory.create(skus, "c2c");

        for (final CtcSKU sku : skus) {
            SkuButtonFactory.SkuButton skuView = createSkuView(skuFactory, sku);
            skuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    // The SKU is attached as the tag at click time, and onSkuClick reads it back
                    // from the tag.
                    v.setTag(sku);
                    onSkuClick(v);
                }
            });
            buttons.add(skuView);
            propertyViewGroup.addView(skuView);
            // Restores the selection passed in the arguments; with id 0 nothing matches unless
            // some SKU has id 0.
            if (sku.mSkuId == selectedSkuId) {
                selectedSku = sku;
                skuView.setSelected(true);
            }
        }
        skuRows.add(buttons);
        container.addView(view);

        // Runs after every button exists, so zero-stock SKUs are disabled before the user can tap
        // them.
        disableEmptySkus();

        // Posted to run after layout. It shows the restored SKU's details, or the product-wide
        // price and total stock when selectedSku is still null.
        propertyViewGroup.post(new Runnable() {
            @Override
            public void run() {
                showSkuInfo(selectedSku);
            }
        });
    }

    // 数量 +-
    private void adjustCount(int op) {
        // 尚未选择规格
        if (TextUtils.equals(skuText.getText(), "请选择规格")) {
            ToastUtils.show("请先选择规格!");
            return;
        }
        // The count is read back from the displayed text rather than from selectCount.
        int count = Integer.valueOf(countText.getText().toString());
        if (op == minusOp) {
            // Decrement stops at 1, so the quantity never drops below one.
            if (count > 1) {
                count--;
                updateCount(count);
            }
        } else if (op == plusOp) {
            count++;
            updateCount(count);
        }
    }

    /**
     * Example: with maxStock 3 and count 3, a plus tap asks for 4, which shows the limit toast and
     * leaves text, selectCount and listeners unchanged.
     */
    private void updateCount(int count) {
        if (count > maxStock) {
            ToastUtils.show("已经达到库存上限了哦");
            return;
        }
        countText.setText(String.valueOf(count));
        selectCount = count;

        EventBus.getDefault().post(new SkuChangeEvent(selectedSku, selectCount));
    }

    protected SkuButtonFactory.SkuButton createSkuView(SkuButtonFactory skuFactory, CtcSKU sku) {
        return skuFactory.createButton(getActivity(), sku, R.color.text_color_sku_button, R.drawable.bg_sku_button_new);
    }

    protected void onSkuClick(View v) {
        // Buttons disabled by disableEmptySkus land here, so sold-out SKUs can never be selected.
        if (!v.isEnabled()) {
            ToastUtils.show("该类别已售完");
            return;
        }

        ArrayList<SkuButtonFactory.SkuButton> row = null;
        for (ArrayList<SkuButtonFactory.SkuButton> tempRow : skuRows) {
            if (tempRow.contains(v)) {
                row = tempRow;
                break;
            }
        }

        // Only the clicked button reaches the toggle. Tapping a selected SKU deselects it, and
        // tapping another clears the rest of the row, so at most one stays selected and one event
        // is posted per click.
        for (SkuButtonFactory.SkuButton button : row) {
            button.setPadding(skuPadding.left, skuPadding.top, skuPadding.right, skuPadding.bottom);
            if (!button.isEnabled())
                continue;
            if (v != button) {
                button.setSelected(false);
                continue;
            }
            button.setSelected(!button.isSelected());

            if (button.isSelected()) {
                selectedSku = (CtcSKU) v.getTag();
                selectedSkuId = selectedSku.mSkuId;
                // Any selection change resets the quantity to 1.
                selectCount = 1;
                showSkuInfo(selectedSku);
            } else {
                selectedSkuId = 0;
                selectedSku = null;
                selectCount = 1;
                showSkuInfo((CtcSKU) null);
            }
            EventBus.getDefault().post(new SkuChangeEvent(selectedSku, selectCount));
        }
    }

    private void showSkuInfo(CtcSKU ctcSKU) {
        countText.setText(String.valueOf(selectCount));
        // With no SKU, the product's display price and the summed stock are shown, and the label
        // becomes the prompt text that adjustCount checks.
        if (ctcSKU == null) {
            priceText.setText(productDetail.mProduct.mShowPrice);
            skuText.setText("请选择规格");
            int totalStock = getTotalStock();
            stockText.setText(String.format("库存%d件", totalStock));
        } else {
            maxStock = ctcSKU.mStock;
            // The price is run through DisplayUtils.formatPrice with a divisor of 100 before it is
            // shown.
            priceText.setText(String.format("￥%s", DisplayUtils.formatPrice(ctcSKU.mPrice, 100)));
            skuText.setText(String.format("已选 \"%s\"", ctcSKU.mProps));
            stockText.setText(String.format("库存%d件", ctcSKU.mStock));
        }
    }

    private int getTotalStock() {
        // Sums mStock over all SKUs, giving 0 for a null or empty list; e.g. stocks 2, 0 and 5
        // give 7.
        int total = 0;
        if (skus != null) {
            for (int i = 0; i < skus.size(); i++) {
                CtcSKU sku = skus.get(i);
                total += sku.mStock;
            }
        }
        return total;
    }

    /**
     * 库存为 0 的 SKU 不可选
     */
    private void disableEmptySkus() {
        if (skus != null) {
            for (ArrayList<SkuButtonFactory.SkuButton> row : skuRows) {
                for (SkuButtonFactory.SkuButton button : row) {
                    // The SKU is read from each button's tag, and only a stock of exactly 0
                    // disables a button.
                    CtcSKU skuModel = (CtcSKU) button.getTag();
                    if (skuModel.mStock == 0) {
                        button.setEnabled(false);
                    }
                }
            }
        }
    }
}
