/*
 * Builds the order confirmation screen inside PayActivity. It reads the address, the chosen carts
 * or the single C2C product, the fees and the coupon from the activity and turns them into views.
 * It also collects the remarks, invoice type and receipt title, which are read back through public
 * getters. The "flag" intent extra picks between C2C and cart mode, and most methods branch on it.
 * Address, coupon and certificate screens return through onActivityResult with request codes 1000,
 * 10001 and 10002. Money values are integers in hundredths, divided by 100 for display.
 */
package com.valsaro.minebex.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.AddAndModifyCertificateActivity;
import com.valsaro.minebex.activity.AddressActivity;
import com.valsaro.minebex.activity.AddressItemActivity;
import com.valsaro.minebex.activity.PayActivity;
import com.valsaro.minebex.event.TradeEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.Manfan;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.module.c2c.bean.ProductItem;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.activity.PayMethodHelper;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * Every method reads its data from the hosting PayActivity, so the fragment only works when
 * attached to that activity. It renders an address section, the order panels and a price list,
 * then hands control back to the activity to pay.
 */
public class PayFragment extends BaseMinebexFragment {
    /**
     * Scrolled back to the top when the pay button rejects the order, and scrolled down a little
     * when the receipt section expands.
     */
    ScrollView scrollView;
    private TextView customNameView;
    private TextView customPhoneView;
    private TextView customAddressView;

    /**
     * 地址区域层
     */
    private View addressContainer;
    /**
     * Shown in place of addressContainer when the activity has no address; tapping it opens the
     * new-address editor.
     */
    private View noAddressView;

    /**
     * Visible when the address's certificate status is below what the order needs. While it is
     * visible, the pay button refuses to pay.
     */
    RelativeLayout overseaLayout;

    /**
     * Holds one inflated panel per cart in cart mode; bindMartOrders empties it before adding
     * panels again.
     */
    private ViewGroup orderDataPanel;
    /**
     * Holds the rows of the price breakdown; showExpenses empties and refills it each time
     * updatePriceDetails runs.
     */
    private LinearLayout castPanel;


    /**
     * 满反描述信息
     */
    private LinearLayout manfanInfoPanel;
    /**
     * Shows the description of the first Manfan entry whose condition the pay amount meets.
     */
    private TextView manfanDescView;

    /**
     * Seller row, shown only in C2C mode, together with the C2C product panel and remark box.
     */
    private RelativeLayout msgRlLayout;
    private CircleImageView salerAvatar;
    private TextView salerNameView;
    private RelativeLayout msgLayout;
    /**
     * Single-product panel used in C2C mode instead of the per-cart panels in orderDataPanel.
     */
    private RelativeLayout c2cProductPanel;
    private CustomImageView c2cProductImage;
    private TextView c2cProductDesc;
    private TextView skuInfoView;
    private TextView c2cProductPrice;
    //购买数量
    private TextView c2cProductCount;
    //运费
    private TextView shippingPriceView;
    //优惠券金额
    private TextView couponView;
    //商品总额
    private TextView priceSubView;
    /**
     * Shows "including shipping X" or "free shipping" next to the total in both modes.
     */
    private TextView shippingInfoView;

    //购买商品的备注
    private EditText c2cRemarkEdit;

    /**
     * Amount due, computed in updatePriceDetails as pay amount plus shipping fee.
     */
    private TextView totalMoneyView;

    /**
     * The two invoice radio buttons map to the codes returned by getInvoiceType: company gives 2,
     * personal gives 1, and neither checked gives 0.
     */
    private RadioButton invoicePersonalRadio;
    private RadioButton invoiceCompanyRadio;
    private EditText receiptTitleEdit;

    /**
     * Shown or hidden once in onCreateView, based on the receipt switch in ConfigManager.
     */
    private LinearLayout receiptLayout;

    /**
     * Tap target that toggles receiptContentView and swaps the arrow icon.
     */
    private View requireReceiptLayout;

    /**
     * Collapsible receipt details. Its visibility is the state the toggle checks.
     */
    View receiptContentView;

    /**
     * Shown whenever the activity reports an oversea status above zero.
     */
    private TextView overseaReceiptInfoView;

    /**
     * Points right when the receipt section is collapsed and down when it is expanded.
     */
    CustomImageView receiptArrowImage;

    /**
     * The fragment's inflated root. The keyboard listener compares its height with the window root
     * to decide whether the soft keyboard is open.
     */
    View rootView;

    //保留所有的商品备注项
    private List<EditText> remarkEdits = new ArrayList<EditText>();
    /**
     * Set in onCreate by casting getActivity(), so attaching to any other activity throws
     * ClassCastException.
     */
    PayActivity payActivity;
    private MineBexApplication mineBexApp;
    Address address;
    /**
     * Released in onDetach only when it is not null.
     */
    private PayMethodHelper asyncHelper;
    /**
     * Counter used while binding carts to cycle the badge color. It is reset to 0 at the start of
     * each bindMartOrders call.
     */
    private int martIndex;
    /**
     * Replaced on every updatePriceDetails call by the activity's extra expense rows, which are
     * shown between the fixed rows.
     */
    private ArrayList<ExpensesInfo> expensesList = new ArrayList<ExpensesInfo>();

    /**
     * Caches the application and the host activity before onCreateView, which relies on
     * payActivity being set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mineBexApp = MineBexApplication.getInstance();
        payActivity = (PayActivity) getActivity();
    }

    /**
     * Dialog shown when the certificate name differs from the address name. One button opens the
     * certificate editor prefilled from the activity's current address (result code 10002). The
     * other opens the address list (result code 1000). Both results come back to onActivityResult.
     */
    private void showAlert(String message) {
        new AlertDialog.Builder(payActivity).setTitle(
                getString(R.string.title_hint)).setMessage(
                message).setPositiveButton(
                getString(R.string.insert_certificate_info), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(getActivity(), AddAndModifyCertificateActivity.class);
                        CertificateInfo ci = new CertificateInfo();
                        ci.mNumber = payActivity.getAddress().mCardNumber;
                        ci.mName = payActivity.getAddress().mName;
                        intent.putExtra("info", ci);
                        intent.putExtra("oversea_status", payActivity.getOverseaStatus());
                        IntentUtils.startActivityForResult(PayFragment.this, intent, 10002);
                    }
                }
        ).setNeutralButton(
                getString(R.string.modify_address), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("address_type", 0);
                IntentUtils.startActivityForResult(PayFragment.this, intent, 1000);
            }
        }
        ).create().show();
    }

    /**
     * C2C mode means the activity was started with the "flag" extra set to 1. When the extra is
     * missing, the default 0 selects cart mode.
     */
    private boolean isC2cMode() {
        return payActivity.getIntent().getIntExtra("flag", 0) == 1;
    }

    /**
     * Looks up every view, wires the receipt toggle and the pay button, then binds data through
     * clearInjectedFields. Views must be assigned before that call, because it writes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // The local rootView hides the field of the same name, so the next line copies it into the
        // field for the keyboard listener.
        View rootView = inflater.inflate(R.layout.fragment_pay, container, false);
        this.rootView = rootView;
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_pay);
        customNameView = (TextView) rootView.findViewById(R.id.tv_custom_name);
        customPhoneView = (TextView) rootView.findViewById(R.id.tv_custom_phone);
        customAddressView = (TextView) rootView.findViewById(R.id.tv_custom_address);
        addressContainer = rootView.findViewById(R.id.rl_address_container);
        // The edit icon is made visible here because the address row is tappable on this screen.
        addressContainer.findViewById(R.id.img_edit_address).setVisibility(View.VISIBLE);
        noAddressView = rootView.findViewById(R.id.tv_no_address);
        overseaLayout = (RelativeLayout) rootView.findViewById(R.id.layout_oversea);
        orderDataPanel = (ViewGroup) rootView.findViewById(R.id.ll_order_data_panel);
        castPanel = (LinearLayout) rootView.findViewById(R.id.ll_cast_panel);
        manfanInfoPanel = (LinearLayout) rootView.findViewById(R.id.ll_manfan_info);
        manfanDescView = (TextView) rootView.findViewById(R.id.tv_manfan_desc);
        msgRlLayout = (RelativeLayout) rootView.findViewById(R.id.rl_msg_rl);
        salerAvatar = (CircleImageView) rootView.findViewById(R.id.saler_avatar);
        salerNameView = (TextView) rootView.findViewById(R.id.saler_name);
        msgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_msg);
        c2cProductPanel = (RelativeLayout) rootView.findViewById(R.id.c2c_product_panel);
        c2cProductImage = (CustomImageView) rootView.findViewById(R.id.c2c_product_img);
        c2cProductDesc = (TextView) rootView.findViewById(R.id.c2c_product_desc);
        c2cProductPrice = (TextView) rootView.findViewById(R.id.c2c_product_price);
        c2cProductCount = (TextView) rootView.findViewById(R.id.c2c_product_count);
        c2cRemarkEdit = (EditText) rootView.findViewById(R.id.c2c_et_remark);
        skuInfoView = (TextView) rootView.findViewById(R.id.sku_info);
        shippingPriceView = (TextView) rootView.findViewById(R.id.tv_c2c_product_shipping);
        couponView = (TextView) rootView.findViewById(R.id.tv_c2c_product_coupon);
        priceSubView = (TextView) rootView.findViewById(R.id.tv_c2c_product_price_sub);
        totalMoneyView = (TextView) rootView.findViewById(R.id.tv_total_money);
        invoicePersonalRadio = (RadioButton) rootView.findViewById(R.id.rb_invoice_personal);
        invoiceCompanyRadio = (RadioButton) rootView.findViewById(R.id.rb_invoice_company);
        receiptTitleEdit = (EditText) rootView.findViewById(R.id.edt_receipt_title);
        shippingInfoView = (TextView) rootView.findViewById(R.id.tv_shipping_info);
        receiptLayout = (LinearLayout) rootView.findViewById(R.id.ll_receipt_layout);
        // Receipt section visibility is set once, from remote or local config, and does not change
        // while the view exists.
        if (ConfigManager.getInstance().getReceiptOpen()) {
            receiptLayout.setVisibility(View.VISIBLE);
        } else {
            receiptLayout.setVisibility(View.GONE);
        }
        requireReceiptLayout = rootView.findViewById(R.id.rl_require_receipt);
        overseaReceiptInfoView = (TextView) rootView.findViewById(R.id.tv_oversea_receipt_info);
        receiptContentView = rootView.findViewById(R.id.ll_receipt_content);
        receiptArrowImage = (CustomImageView) rootView.findViewById(R.id.img_show_receipt);
        //展开或收起发票信息
        requireReceiptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptContentView.getVisibility() == View.VISIBLE) {
                    receiptArrowImage.setImageResource(R.drawable.ic_order_arrow_right);
                    receiptContentView.setVisibility(View.GONE);
                } else {
                    receiptArrowImage.setImageResource(R.drawable.ic_order_arrow_down);
                    receiptContentView.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the newly visible content has been
                    // laid out. This lets the extra 40dp of scroll reveal it.
                    receiptContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(0, DisplayUtils.dpToPx(getActivity(), 40.0F));
                        }
                    });
                }
            }
        });

        // The activity inserts its payment method choices into this container. The second argument
        // is passed through unchanged.
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.ll_pay_method_container);
        payActivity.addPayMethodsWith(group, true);

        ((Button) rootView.findViewById(R.id.btn_pay_order)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click first logs an analytics event. It then rejects a missing address, then
                // a failed oversea check, and only then starts payment.
                MobclickAgent.onEvent(payActivity, "kCreateOrder");
                //检查地址信息
                if (address == null || address.mId == 0) {
                    //跳转地址选择界面
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(payActivity);
                    alertDialog.setTitle(R.string.dialog_title_notice);
                    alertDialog.setMessage(R.string.dialog_message_no_address);
                    alertDialog.setNegativeButton(R.string.dialog_btn_cancel, null);
                    alertDialog.setPositiveButton(R.string.dialog_button_new_address,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //跳转新建地址
                                    Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                                    IntentUtils.startActivityForResult(PayFragment.this, intent, 1000);
                                }
                            });
                    alertDialog.show();
                    // Scrolls to the top, where the address section is, so the user sees what is
                    // missing.
                    scrollView.scrollTo(0, 0);
                    return;
                }
                //安检失败,海淘
                if (overseaLayout.getVisibility() == View.VISIBLE) {
                    // An empty certificate name, or one equal to the address name, leads only to a
                    // toast. Any other name means the two differ, so the certificate/address
                    // dialog is shown instead.
                    if (TextUtils.isEmpty(certificateName) || TextUtils.equals(certificateName, address.mName)) {
                        ToastUtils.showToast(getString(R.string.erro_oversea_unkown_cardinfo));
                        scrollView.scrollTo(0, 0);
                    } else
                        showAlert(getString(R.string.erro_oversea_unkown_name));
                } else {
                    //确认付款
                    if (payActivity.getIntent().getIntExtra("flag", 0) == 1) {
                        // C2C orders confirm through the activity. Cart orders call payNow. The
                        // mode test is the same "flag" check that isC2cMode performs.
                        payActivity.confirmPayment();
                    } else {
                        payActivity.payNow();
                    }
                }

            }
        });

        // Binding happens before the EventBus registration. onDestroyView undoes the registration,
        // so the two stay paired for each view instance.
        clearInjectedFields();
        de.greenrobot.event.EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Despite its name, this fills the views. The order is: address first, then the product or
     * cart panels, then the oversea panel, and last the price breakdown, which reads the
     * activity's amounts and coupon.
     */
    public void clearInjectedFields() {
        setAddress(payActivity.getAddress());

        // Focus is placed on a plain text view, so no remark field takes focus and opens the
        // keyboard when the screen appears.
        customNameView.requestFocus();

        if (isC2cMode()) {
            msgRlLayout.setVisibility(View.VISIBLE);
            c2cProductPanel.setVisibility(View.VISIBLE);
            c2cRemarkEdit.setVisibility(View.VISIBLE);
            bindC2cProduct();
            // C2C subtotal is pay amount plus shipping. For example, 9000 plus 1000 shows
            // "￥100.00".
            double d = (double) (payActivity.getPayAmount() + payActivity.getShippingFee()) / 100;
            priceSubView.setText(String.format("￥%.2f", d));
        } else {
            bindMartOrders();
        }

        updateOverseaPanel();
        updatePriceDetails();
    }

    /**
     * Name from the certificate editor result. It is reset to empty by updateOverseaPanel and
     * compared with the address name when the pay button is tapped.
     */
    String certificateName = "";

    /**
     * Shows the oversea warning when the activity's required status is greater than the address's
     * card status. For example, required 2 against card status 1 shows it. The panel opens the
     * certificate editor for the address captured at this call.
     */
    private void updateOverseaPanel() {
        // Clearing the name means a fresh bind needs a new certificate result before the pay
        // button shows the name-mismatch dialog.
        certificateName = "";
        final Address address = payActivity.getAddress();

        // When there is no address, the panel stays hidden and the pay button's address check
        // handles the case.
        if (address != null && payActivity.getOverseaStatus() > address.mCardStatus) {
            overseaLayout.setVisibility(View.VISIBLE);
        } else {
            overseaLayout.setVisibility(View.GONE);
        }
        if (payActivity.getOverseaStatus() > 0) {
            overseaReceiptInfoView.setVisibility(View.VISIBLE);
        } else {
            overseaReceiptInfoView.setVisibility(View.GONE);
        }
        // The listener captures the address read above, so a later address change needs another
        // updateOverseaPanel call before the editor gets new values.
        overseaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddAndModifyCertificateActivity.class);
                CertificateInfo ci = new CertificateInfo();
                ci.mNumber = address.mCardNumber;
                ci.mName = address.mName;
                intent.putExtra("info", ci);
                intent.putExtra("oversea_status", payActivity.getOverseaStatus());
                IntentUtils.startActivityForResult(PayFragment.this, intent, 10002);
            }
        });
    }

    /**
     * Keeps "null" out of the shipping labels built with String.format.
     */
    public String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * Fills the C2C panel from the activity's product item and seller info. Tapping the seller row
     * opens chat with that seller's nick, avatar and uid. The remark box is appended to
     * remarkEdits, and getRemarks reads entry 0 in C2C mode.
     */
    public void bindC2cProduct() {
        ProductItem pi = payActivity.getProductItem();
        ImageLoader.with(this).load(pi.mImg).applyDefaults()
                .into(c2cProductImage);
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                C2CIMParams params = new C2CIMParams();
                params.setmNick(payActivity.getSalerInfo().mNick);
                params.setmAvater(payActivity.getSalerInfo().mAvatar);
                params.setmUid(payActivity.getSalerInfo().mUid);
                IntentHelper.jumpToIM(getActivity(), params);
            }
        });

        // The seller avatar uses the activity context and the avatar style. The product image
        // above uses the fragment.
        ImageLoader.withContext(payActivity).load(payActivity.getSalerInfo().mAvatar).applyDefaults().asAvatar().into(salerAvatar);
        salerNameView.setText(payActivity.getSalerInfo().mNick);
        c2cProductDesc.setText(payActivity.getProductItem().mTitle);
        skuInfoView.setText(payActivity.getProductItem().mSkuInfo);

        // Shows the quantity, for example "x 3".
        c2cProductCount.setText("x " + payActivity.getNums());

        //商品单价
        double damal = payActivity.getPrice() / payActivity.getNums() / 100.0D;
        // Unit price is the activity's total price divided by the count and then by 100. For
        // example, 3000 over 3 items shows "￥10.00".
        c2cProductPrice.setText(String.format("￥%.2f", damal));

        // The list is not cleared here, so entry 0 is the C2C box only when this is the first add
        // since the list was created.
        remarkEdits.add(c2cRemarkEdit);
    }

    /**
     * Rebuilds one panel per chosen cart with its product rows, promotion line, subtotal and
     * remark field. When getChosenCarts returns null, the panel is left empty. Each remark field
     * is tagged with the cart's mEId, which getRemarks uses as the map key.
     */
    public void bindMartOrders() {
        ArrayList<CartItem> martOrders = payActivity.getChosenCarts();
        // Clearing remarkEdits together with the views keeps the list matched to the panels that
        // are currently shown.
        remarkEdits.clear();
        orderDataPanel.removeAllViewsInLayout();
        // Restarting at 0 gives the first cart the first badge color on every rebuild.
        martIndex = 0;
        if (martOrders != null) {
            LayoutInflater inflater = LayoutInflater.from(payActivity);
            for (CartItem martOrder : martOrders) {
                // Inflated with orderDataPanel as the parent for layout params but not attached.
                // It is added at the end of the loop.
                ViewGroup martPanel = (ViewGroup) inflater.inflate(R.layout.item_order_mart, orderDataPanel, false);
                final TextView orderSubtotalLabelView = (TextView) martPanel.findViewById(R.id.tv_order_subtotal_label);
                TextView martLabelView = (TextView) martPanel.findViewById(R.id.tv_mart_label);
                ImageView overseaFlagView = (ImageView) martPanel.findViewById(R.id.iv_oversea_logo);
                TextView ralTv = (TextView) martPanel.findViewById(R.id.tv_ral);
                //圆形背景
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(getActivity(), 5.0F));
                gradientDrawable.setShape(GradientDrawable.OVAL);
                //三种颜色切换
                int color = 0;
                // Colors cycle by cart position: indexes 0, 3, 6 get the first color, 1 and 4 the
                // second, 2 and 5 the third.
                if (martIndex % 3 == 0) {
                    color = Color.parseColor("#ff8095");
                } else if (martIndex % 3 == 1) {
                    color = Color.parseColor("#81bcff");
                } else {
                    color = Color.parseColor("#badc85");
                }
                // Incremented before the color is applied, so the next cart takes the next slot.
                martIndex++;
                gradientDrawable.setColor(color);
                ralTv.setBackgroundDrawable(gradientDrawable);

                // Oversea carts show the flag icon and name both brand and ship city.
                if (TextUtils.equals("oversea", martOrder.mEventType)) {
                    overseaFlagView.setVisibility(View.VISIBLE);
                    overseaFlagView.setImageResource(R.drawable.ic_form);
                    martLabelView.setText(String.format("由 %s 从%s发货",
                            emptyIfNull(martOrder.mBrand),
                            emptyIfNull(martOrder.mShipCity)));
                } else if (TextUtils.equals("c2c", martOrder.mEventType)) {
                    // C2C carts name only the brand and use a different badge image.
                    martLabelView.setText(String.format("由 %s 发货",
                            emptyIfNull(martOrder.mBrand)));
                    overseaFlagView.setVisibility(View.VISIBLE);
                    overseaFlagView.setImageResource(R.drawable.img_c2c_settlement_quaner);
                } else {
                    // Every other event type names brand and city and hides the flag.
                    martLabelView.setText(String.format("由 %s 从%s发货",
                            emptyIfNull(martOrder.mBrand),
                            emptyIfNull(martOrder.mShipCity)));
                    overseaFlagView.setVisibility(View.GONE);
                }

                ViewGroup productPanel = (ViewGroup) martPanel.findViewById(R.id.ll_product_panel);
                // One row per product, showing image, title, SKU text, unit price and quantity.
                // The promotion text is shown only when it is non-empty.
                for (Product product : martOrder.mProducts) {
                    View productItemView = inflater.inflate(R.layout.item_order_confirm, productPanel, false);
                    CustomImageView productItemImage = (CustomImageView) productItemView.findViewById(R.id.img_product_icon);
                    ImageLoader.with(this).load(product.mImage).applyDefaults()
                            .into(productItemImage);

                    TextView productItemTitle = (TextView) productItemView.findViewById(R.id.tv_product_title);
                    TextView promotionTv = (TextView) productItemView.findViewById(R.id.promotion_text);
                    TextView productItemTips = (TextView) productItemView.findViewById(R.id.tv_product_tips);
                    TextView productItemPrice = (TextView) productItemView.findViewById(R.id.tv_product_price);
                    TextView productItemNum = (TextView) productItemView.findViewById(R.id.tv_product_num);
                    productItemTitle.setText(product.mTitle);

                    // Falls back to the plain description when the SKU description is empty.
                    productItemTips.setText(TextUtils.isEmpty(product.mSkUDes) ? product.mSDescription : product.mSkUDes);
                    productItemPrice.setText("￥" + DisplayUtils.formatPrice(product.mPrice, 100));
                    productItemNum.setText(String.format("x %d", product.mNum));
                    // No else branch here: the promotion view keeps its layout default when there
                    // is no text.
                    if (!(TextUtils.isEmpty(product.promotion_text))) {
                        promotionTv.setVisibility(View.VISIBLE);
                        promotionTv.setText(product.promotion_text);
                    }
                    productPanel.addView(productItemView);
                }

                TextView mjMoneyView = (TextView) martPanel.findViewById(R.id.tv_order_mj_money);
                View mjPromotionPanel = martPanel.findViewById(R.id.rl_mj_promotion_panel);
                // The reduction row appears only for a positive discount. For example, 500 shows
                // "-￥5.00" when formatDecimal divides by 100 to two places.
                if (martOrder.mDiscountFee > 0) {
                    mjPromotionPanel.setVisibility(View.VISIBLE);
                    mjMoneyView.setText("-￥" + ToastUtils.formatDecimal(martOrder.mDiscountFee, 100, 2));
                } else {
                    mjPromotionPanel.setVisibility(View.GONE);
                }
                final TextView subtotalMoneyView = (TextView) martPanel.findViewById(R.id.tv_order_subtotal_money);
                subtotalMoneyView.setText(String.format("￥%.2f", (double) martOrder.price / 100));
                // The map is keyed by cart mEId. A missing map or entry leaves the plain subtotal,
                // and only a positive fee changes the label and amount.
                if (payActivity.getShippingFeeMap() != null && payActivity.getShippingFeeMap().get(martOrder.mEId) != null) {
                    if (payActivity.getShippingFeeMap().get(martOrder.mEId) > 0) {
                        int fee = payActivity.getShippingFeeMap().get(martOrder.mEId);
                        // The fee in the label uses integer division, so 1250 shows as 12. The
                        // subtotal on the next line keeps cents: price 5000 plus fee 1250 shows
                        // "￥62.50".
                        orderSubtotalLabelView.setText("小计（含运费" + String.format("%d", (int) fee / 100) + "）:");
                        subtotalMoneyView.setText(String.format("￥%.2f", (double) (fee + martOrder.price) / 100));
                    }
                }

                // Tagged with mEId so getRemarks can key each cart's remark in its JSON map.
                final EditText remarkEditText = (EditText) martPanel.findViewById(R.id.et_remark);
                remarkEditText.setTag(martOrder.mEId);

                // Hidden field that takes focus when the keyboard is seen to close, so the remark
                // box loses focus.
                final EditText hideEditText = (EditText) martPanel.findViewById(R.id.et_hide);
                //键盘手动切换，失去焦点可隐藏
                remarkEditText.getViewTreeObserver().addOnGlobalLayoutListener(new
                        ViewTreeObserver.OnGlobalLayoutListener() {

                            // These flags persist between callbacks of this one listener, so a
                            // shown-to-hidden change can be noticed.
                            private boolean wasKeyboardShown = false;
                            private boolean isKeyboardShown = false;

                            @Override
                            public void onGlobalLayout() {
                                wasKeyboardShown = isKeyboardShown;
                                // Treats the keyboard as open when the window root is more than
                                // 300 pixels taller than the fragment root.
                                isKeyboardShown = ((remarkEditText.getRootView().getHeight() - rootView.getHeight()) > 300);
                                // Only a change from open to closed moves focus to the hidden
                                // field.
                                if (wasKeyboardShown && !isKeyboardShown) {
                                    hideEditText.requestFocus();
                                }
                                // Unregisters after its first callback, using the method name that
                                // exists on the running API level: the newer name from API 16 up,
                                // the older one below it.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    remarkEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    remarkEditText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        });

                // Added in the same order as the panels.
                remarkEdits.add(remarkEditText);
                orderDataPanel.addView(martPanel);
            }
        }

    }

    /**
     * Recomputes the total, picks the Manfan promotion, and builds the price rows. It runs on bind
     * and again after a coupon result. The rows are, in order: goods total, coupon (cart mode),
     * the activity's extra expenses, shell discount, shipping (cart mode), and a final order
     * total.
     */
    public void updatePriceDetails() {
        ExpensesInfo info = null;
        expensesList = payActivity.getExpenses();
        ArrayList<ExpensesInfo> data = new ArrayList<ExpensesInfo>();
        //应付款总额
        double d = (double) (payActivity.getPayAmount() + payActivity.getShippingFee()) / 100;
        // Amount due is pay amount plus shipping fee. For example, 9000 plus 1000 shows "￥100.00".
        totalMoneyView.setText(String.format("￥%.2f", d));

        //满反
        String promotionDesc = null;
        // List order matters: the first entry whose condition is at most the pay amount wins and
        // is stored on the activity. If none matches, the activity's Manfan is cleared.
        List<Manfan> manfans = payActivity.getManfans();
        if (manfans != null && manfans.size() > 0) {
            for (Manfan item : manfans) {
                // With pay amount 8000 and conditions 10000 then 5000, the second entry is chosen.
                if (item.condition <= payActivity.getPayAmount()) {
                    promotionDesc = item.desc;
                    payActivity.setManfan(item);
                    break;
                }
            }
        }
        // Also covers a match whose description is empty: the activity's Manfan is then set to
        // null.
        if (TextUtils.isEmpty(promotionDesc)) {
            payActivity.setManfan(null);
            manfanInfoPanel.setVisibility(View.GONE);
        } else {
            manfanInfoPanel.setVisibility(View.VISIBLE);
            manfanDescView.setText(promotionDesc);
        }

        //信息列表
        int couponDenomination = payActivity.getCouponDenomination();//优惠券价格
        // In C2C mode the coupon goes to its own view rather than a row. The goods total there
        // equals the amount due.
        if (isC2cMode()) {
            info = new ExpensesInfo();
            info.mKey = "商品总额:";
            info.mValue = String.format("￥%.2f", (double) (payActivity.getPayAmount() + payActivity.getShippingFee()) / 100);
            data.add(info);
            if (couponDenomination > 0) {
                ((View) (couponView.getParent())).setVisibility(View.VISIBLE);
                couponView.setText(String.format("￥-%.2f", (double) couponDenomination / 100));
            } else {
                ((View) (couponView.getParent())).setVisibility(View.GONE);//优惠券隐藏
            }
        } else {
            // The cart-mode goods total is the price before reductions: pay amount plus shipping,
            // discount, points and coupon are added back.
            info = new ExpensesInfo();
            info.mKey = "商品总额:";
            // For example, with pay 9000, shipping 1000, discount 500, points 200 and coupon 300,
            // the total is 11000, shown as "￥110.00".
            info.mValue = String.format("￥%.2f", (double) (payActivity.getPayAmount() +
                    payActivity.getShippingFee() + payActivity.getTotalDiscountFee() + payActivity.getPointFee() + couponDenomination) / 100);
            data.add(info);
            if (couponDenomination > 0) {
                info = new ExpensesInfo();
                info.mKey = "现金券优惠:";
                info.mValue = String.format("￥-%.2f", (double) couponDenomination / 100);
                data.add(info);
            }
        }

        // Activity-supplied rows are shown as they are, after the goods total and coupon.
        if (expensesList != null && !expensesList.isEmpty()) {
            data.addAll(expensesList);
        }

        //贝壳优惠
        int integration = payActivity.getPointFee();
        // Points reduction row, shown only when the value is positive. For example, 200 shows
        // "￥-2.00".
        if (integration > 0) {
            info = new ExpensesInfo();
            info.mKey = "贝壳优惠:";
            info.mValue = String.format("￥-%.2f", (double) integration / 100);
            data.add(info);
        }

        //运费
        if (isC2cMode()) {
            // C2C shows shipping in a dedicated view whose parent is hidden when the fee is not
            // positive.
            if (payActivity.getShippingFee() > 0) {
                ((View) shippingPriceView.getParent()).setVisibility(View.VISIBLE);
                shippingPriceView.setText(String.format("￥%.2f", (double) payActivity.getShippingFee() / 100));
                shippingInfoView.setText(String.format("（含运费%.2f）", (double) payActivity.getShippingFee() / 100));
            } else {
                ((View) shippingPriceView.getParent()).setVisibility(View.GONE);
                shippingInfoView.setText("（免运费）");
            }
        } else {
            // In cart mode, shipping becomes a row only when positive. The label next to the total
            // shows it either way.
            if (payActivity.getShippingFee() > 0) {
                info = new ExpensesInfo();
                info.mKey = "运费:";
                info.mValue = String.format("￥%.2f", (double) payActivity.getShippingFee() / 100);
                data.add(info);
                shippingInfoView.setText(String.format("（含运费%.2f）", (double) payActivity.getShippingFee() / 100));
            } else {
                shippingInfoView.setText("（免运费）");
            }
        }
        // A closing total is added only in cart mode, and only when some row besides the goods
        // total exists. It repeats the amount due, formatted through float.
        if (data.size() > 1 && !isC2cMode()) {
            info = new ExpensesInfo();
            info.mKey = "订单总计:";
            info.mValue = String.format("￥%.2f", (float) (payActivity.getPayAmount() + payActivity.getShippingFee()) / 100);
            data.add(info);
        }

        showExpenses(data);
    }

    /**
     * Replaces all rows in castPanel. Any row whose key starts with the order-total label gets the
     * red value color.
     */
    private void showExpenses(ArrayList<ExpensesInfo> list) {
        // Removing first keeps repeated updatePriceDetails calls from stacking rows.
        castPanel.removeAllViews();
        for (ExpensesInfo info : list) {
            View view = LayoutInflater.from(payActivity).inflate(R.layout.layout_promotion_item, null);
            TextView key = (TextView) view.findViewById(R.id.tv_promotion_key);
            TextView value = (TextView) view.findViewById(R.id.tv_promotion_value);
            key.setText(info.mKey);
            value.setText(info.mValue);
            // Matches by label prefix, so this coloring depends on the key text set in
            // updatePriceDetails.
            if (info.mKey.startsWith("订单总计")) {
                value.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
            }
            castPanel.addView(view);
        }

    }


    /**
     * 显示或隐藏地址面板
     */
    private void showAddressPanel(boolean isToShow) {
        // Each branch sets the click listener only on the view it shows. The address row opens the
        // list; the empty view opens the new-address editor. Both use request code 1000.
        if (isToShow) {
            addressContainer.setVisibility(View.VISIBLE);
            noAddressView.setVisibility(View.GONE);
            addressContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddressList();
                }
            });
        } else {
            addressContainer.setVisibility(View.GONE);
            noAddressView.setVisibility(View.VISIBLE);
            noAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                    IntentUtils.startActivityForResult(PayFragment.this, intent, 1000);
                }
            });
        }
    }

    /**
     * Opens the address list with address_type 0. The chosen address returns under request code
     * 1000.
     */
    public void openAddressList() {
        //跳转地址列表
        Intent intent = new Intent(getActivity(), AddressActivity.class);
        intent.putExtra("address_type", 0);
        IntentUtils.startActivityForResult(this, intent, 1000);
    }

    /**
     * A null address shows the empty view and a prompt to create one, and leaves the address field
     * as it was. A non-null address is stored and shown as name, phone, and region followed by
     * detail.
     */
    public void setAddress(Address item) {
        // This path runs from clearInjectedFields during onCreateView, so the prompt appears as
        // the screen opens.
        if (item == null) {
            showAddressPanel(false);
            //跳转地址选择界面
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(payActivity);
            alertDialog.setTitle(R.string.dialog_title_notice);
            alertDialog.setMessage(R.string.first_dialog_message_no_address);
            alertDialog.setNegativeButton(R.string.dialog_btn_cancel, null);
            alertDialog.setPositiveButton(R.string.dialog_button_new_address,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //跳转新建地址
                            Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                            IntentUtils.startActivityForResult(PayFragment.this, intent, 1000);
                        }
                    });
            alertDialog.show();
        } else {
            // The stored field is what the pay button checks for null or an id of 0.
            showAddressPanel(true);
            address = item;
            customNameView.setText("收货人 : " + address.mName);
            customPhoneView.setText(address.mPhone);
            customAddressView.setText(address.getRegion() + address.mDetail);
        }

    }

    /**
     * In C2C mode, returns the trimmed text of the first remark field. In cart mode, returns a
     * JSON object mapping each cart's mEId tag to its non-empty trimmed remark. Returns an empty
     * string when no remark has text.
     */
    public String getRemarks() {
        String remarks = "";
        // Reads entry 0, so the list must already hold the C2C box from bindC2cProduct.
        if (payActivity.getIntent().getIntExtra("flag", 0) == 1) {
            remarks = remarkEdits.get(0).getText().toString().trim();
        } else {
            // A HashMap, so key order in the JSON is not the panel order. A repeated tag keeps the
            // last value.
            Map<String, String> remarksMap = new HashMap<String, String>();
            for (EditText remarkEdit : remarkEdits) {
                // String.valueOf turns the tag, set to the cart's mEId, into the map key.
                String key = String.valueOf(remarkEdit.getTag());
                String value = remarkEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(value)) {
                    remarksMap.put(key, value);
                }
            }

            // The TypeToken gives the serializer the full generic map type.
            if (remarksMap.size() > 0) {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                remarks = JsonUtils.toJsonStringWithType(remarksMap, type);
            }
        }

        return remarks;
    }

    /**
     * Returns 2 for company, 1 for personal, and 0 when neither radio is checked.
     */
    public int getInvoiceType() {
        int invoiceType = 0;
        if (invoiceCompanyRadio.isChecked()) {
            invoiceType = 2;
        } else if (invoicePersonalRadio.isChecked()) {
            invoiceType = 1;
        }
        return invoiceType;
    }

    /**
     * Returned untrimmed, possibly empty.
     */
    public String getReceiptTitle() {
        return receiptTitleEdit.getText().toString();
    }

    /**
     * Routes results by request code: 1000 for address, 10001 for coupon, 10002 for certificate.
     * Each handler acts only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // The address result calls changeAddress and does not rebind here. The coupon result
        // stores the coupon and recomputes prices.
        switch (requestCode) {
            // Both the address list and the new-address editor return under this code. The chosen
            // address is passed to the activity as the "address" extra.
            case 1000:
                if (responseCode == Activity.RESULT_OK) {
                    Address address = data.getParcelableExtra("address");
                    PayActivity payActivity = (PayActivity) getActivity();
                    payActivity.changeAddress(address);
                    // In C2C mode, tells the user the order details may change with the new
                    // address.
                    if (isC2cMode()) {
                        new AlertDialog.Builder(getActivity()).setMessage(
                                " 您更换了收货地址，请注意订单信息变化。").setNegativeButton(
                                R.string.btn_ok, null).show();
                    }
                }
                break;
            // Stores the returned coupon and refreshes the price rows, so the coupon amount takes
            // effect in the totals.
            case 10001:
                if (responseCode == Activity.RESULT_OK) {
                    Coupon coupon = data.getParcelableExtra("coupon");
                    payActivity.setCoupon(coupon);
                    updatePriceDetails();
                }
                break;
            // Keeps the returned certificate name for the pay-button check. The oversea warning is
            // hidden only when that name equals the current address name.
            case 10002:
                if (responseCode == Activity.RESULT_OK) {
                    CertificateInfo ci = data.getParcelableExtra("info");
                    // A missing "info" extra leaves the previous name in place.
                    if (ci != null) certificateName = ci.mName;
                    // Names are compared exactly, through TextUtils.equals.
                    if (ci != null && payActivity.getAddress() != null && TextUtils.equals(ci.mName, payActivity.getAddress().mName))
                        overseaLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void onEventMainThread(TradeEvent updateAddressEvent) {
    }

    /**
     * Unregisters from EventBus before the view is torn down, matching the registration made in
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Releases the helper only when one was set.
     */
    @Override
    public void onDetach() {
        if (null != asyncHelper) {
            asyncHelper.release();
        }

        super.onDetach();
    }
}
