/*
 * Renders the checkout page inside PayActivity and gates the final submit. Every render step reads
 * its data from the host activity. refreshPage redraws the balance tip, the address, the order
 * lines (a travel package or per-seller carts), the presell steps, the overseas identity prompts
 * and the fee breakdown. onCreateView also calls it, so the activity must already hold its order
 * data when the view is built. Address, coupon and certificate screens are opened for a result and
 * answer through onActivityResult, and identity confirmations can also arrive as EventBus events.
 * The pay button runs a fixed chain of checks before calling submitTrade, and the public getters
 * here supply remarks, invoice type and receipt title.
 */
package com.valsaro.minebex.settlement.pay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.analyse.annotations.AnalysePage;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.Manfan;
import com.valsaro.minebex.model.PayPresellInfo;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.TravelItem;
import com.valsaro.minebex.settlement.pay.adapter.TravelPackageAdapter;
import com.valsaro.minebex.settlement.pay.activity.PayActivity;
import com.valsaro.minebex.utils.ImageSpanFactory;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

/**
 * 支付界面Fragment
 */
@AnalysePage
public class PayFragment extends BaseFragment {
    /**
     * Presell views: a deposit step, a final-payment step and a protocol checkbox that must be
     * ticked before a presell order can be paid.
     */
    private LinearLayout presellLayout;
    private LinearLayout presellProtocolLayout;
    private ImageView presellQuestionIcon;
    private TextView presellStep1Discount, presellStep2Discount, presellDeposit, presellPayment, presellFooter;
    private CheckBox presellCheck;
    private CustomImageView receiptArrow;
    private TextView presellStep2;
    private LinearLayout receiptLayout;
    private View receiptToggle;
    private View receiptContent;
    private TextView overseaReceiptInfo;

    private RelativeLayout balanceTipLayout;
    private TextView balanceTipText;
    private ScrollView scrollView;
    private View rootView;

    private TextView totalMoney;
    private TextView customNameView;
    private TextView customAddressView;
    private View addressContainer;
    private View noAddressView;
    /**
     * One remark field per rendered cart, filled by renderCartItems only when the activity enables
     * remarks. Each field is tagged with its cart's mEId so getRemarkJson can key remarks by cart.
     */
    private List<EditText> remarkEdits = new ArrayList<>();
    private ViewGroup orderDataPanel;

    /**
     * Extra fee rows taken from the activity and merged into the breakdown by updateExpenses. The
     * tax row among them may have its value rewritten there.
     */
    private ArrayList<ExpensesInfo> expenses = new ArrayList<>();
    /**
     * Address last shown by showAddress. The pay button treats null, or an mId of 0, as no
     * address.
     */
    private Address address;
    /**
     * Final presell payment in cents after deductions. updatePresellDiscount sets it, and a
     * presell order is only submitted when it is not negative.
     */
    private double remainingPayment;
    private LinearLayout overseaLayout;
    private RelativeLayout overseaJumpLayout;
    private EditText idNumberEdit;
    private TextView userNameView;
    private TextView idSubmitView;
    /**
     * Name returned by the certificate screen (request 10002). It is reset to empty on every
     * oversea refresh and compared with the address name when paying.
     */
    private String overseaName;
    /**
     * Counter that rotates three badge colors across carts. It is reset to 0 at the start of each
     * cart render.
     */
    private int colorIndex;
    private LinearLayout expensesPanel;
    private LinearLayout travelContainer;
    private CheckBox travelCheck;
    private TextView travelUrlView;

    /**
     * Host activity, cast in onCreate. Nearly all data shown here is read from it.
     */
    private PayActivity payActivity;
    private LinearLayout manfanLayout;
    private TextView manfanDesc;
    private TextView shippingInfoView;

    private RadioButton personalInvoiceRadio;
    private RadioButton companyInvoiceRadio;

    private EditText receiptTitleEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = MineBexApplication.getInstance();
        // The cast throws ClassCastException if any activity other than PayActivity hosts this
        // fragment. Every later method depends on this reference.
        payActivity = (PayActivity)getActivity();
        // Registered so that onEventMainThread receives CertificateNotify posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutRes.fragment_pay, container, false);
        scrollView = (ScrollView) rootView.findViewById(AppResources.IdRes.sv_pay);
        balanceTipLayout = (RelativeLayout) rootView.findViewById(AppResources.IdRes.rl_not_supportbalance);
        balanceTipText = (TextView) rootView.findViewById(AppResources.IdRes.tv_not_supportbalance);
        customNameView = (TextView) rootView.findViewById(AppResources.IdRes.tv_custom_name);
        customAddressView = (TextView) rootView.findViewById(AppResources.IdRes.tv_custom_address);
        addressContainer = rootView.findViewById(AppResources.IdRes.rl_address_container);
        noAddressView = rootView.findViewById(AppResources.IdRes.tv_no_address);
        overseaLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.layout_oversea);
        overseaJumpLayout = (RelativeLayout) rootView.findViewById(AppResources.IdRes.layout_oversea_jump);
        idNumberEdit = (EditText) rootView.findViewById(AppResources.IdRes.et_id_number);
        userNameView = (TextView) rootView.findViewById(AppResources.IdRes.tv_user_name);
        idSubmitView = (TextView) rootView.findViewById(AppResources.IdRes.tv_id_submit);
        orderDataPanel = (ViewGroup) rootView.findViewById(AppResources.IdRes.ll_order_data_panel);
        travelContainer = (LinearLayout) rootView.findViewById(AppResources.IdRes.ll_travel_container);
        travelCheck = (CheckBox) rootView.findViewById(AppResources.IdRes.cb_pay_travel);
        travelUrlView = (TextView) rootView.findViewById(AppResources.IdRes.tv_pay_travel_url);
        travelUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the travel contract through the router's webview route. Nothing happens
                // while the activity has no contract text.
                if (!TextUtils.isEmpty(payActivity.getTravelContract())) {
                    HBRouter.open(payActivity, "minebex://bb/base/webview?url=" + payActivity.getTravelContract());
                }
            }
        });
        expensesPanel = (LinearLayout) rootView.findViewById(AppResources.IdRes.ll_cast_panel);
        manfanLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.ll_manfan_info);
        manfanDesc = (TextView) rootView.findViewById(AppResources.IdRes.tv_manfan_desc);
        totalMoney = (TextView) rootView.findViewById(AppResources.IdRes.tv_total_money);

        personalInvoiceRadio = (RadioButton) rootView.findViewById(AppResources.IdRes.rb_invoice_personal);
        companyInvoiceRadio = (RadioButton) rootView.findViewById(AppResources.IdRes.rb_invoice_company);
        receiptTitleEdit = (EditText) rootView.findViewById(AppResources.IdRes.edt_receipt_title);
        shippingInfoView = (TextView) rootView.findViewById(AppResources.IdRes.tv_shipping_info);
        receiptLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.ll_receipt_layout);
        // The invoice section is shown or hidden once, from remote config, when the view is
        // created.
        if (ConfigManager.getInstance().getReceiptOpen()) {
            receiptLayout.setVisibility(View.VISIBLE);
        } else {
            receiptLayout.setVisibility(View.GONE);
        }
        receiptToggle = rootView.findViewById(AppResources.IdRes.rl_require_receipt);
        overseaReceiptInfo = (TextView) rootView.findViewById(AppResources.IdRes.tv_oversea_receipt_info);
        receiptContent = rootView.findViewById(AppResources.IdRes.ll_receipt_content);
        receiptArrow = (CustomImageView) rootView.findViewById(AppResources.IdRes.img_show_receipt);

        // Toggles the invoice details, swapping the arrow icon to match the state.
        receiptToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptContent.getVisibility() == View.VISIBLE) {
                    receiptArrow.setImageResource(AppResources.DrawableRes.ic_arrow_mid);
                    receiptContent.setVisibility(View.GONE);
                } else {
                    receiptArrow.setImageResource(AppResources.DrawableRes.ic_order_arrow_down);
                    receiptContent.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the newly visible content is laid out.
                    // It moves the page down by 40dp so the opened section comes into view.
                    receiptContent.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(0, DisplayUtils.dip2px(getActivity(), 40.0F));
                        }
                    });
                }
            }
        });

        presellLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.ll_presell);
        presellStep1Discount = (TextView) rootView.findViewById(AppResources.IdRes.tv_presell_step1_discount);
        presellStep2Discount = (TextView) rootView.findViewById(AppResources.IdRes.tv_presell_step2_discount);
        presellStep2 = (TextView) rootView.findViewById(AppResources.IdRes.tv_presell_step2);
        presellDeposit = (TextView) rootView.findViewById(AppResources.IdRes.tv_presell_deposit);
        presellPayment = (TextView) rootView.findViewById(AppResources.IdRes.tv_presell_payment);
        presellFooter = (TextView) rootView.findViewById(AppResources.IdRes.tv_presell_footer);
        presellProtocolLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.ll_presell_protocol);
        presellQuestionIcon = (ImageView) rootView.findViewById(AppResources.IdRes.iv_precell_question);
        presellCheck = (CheckBox) rootView.findViewById(AppResources.IdRes.cb_presell_check);

        final ViewGroup payMethodContainer = (ViewGroup) rootView.findViewById(AppResources.IdRes.ll_pay_method_container);
        // The activity builds the pay method rows into this container itself.
        payActivity.addPayMethodsWithExtras(payMethodContainer, true);

        Button payButton = (Button) rootView.findViewById(AppResources.IdRes.btn_pay_order);
        // Pay click. It logs an analytics event, then runs the checks in a fixed order: presell
        // protocol, travel terms, missing address, pending overseas identity, then a non-negative
        // amount. It calls submitTrade only when all of them pass; the first failing check shows
        // its prompt and ends the click.
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The Umeng event is counted before any validation, so rejected attempts are
                // counted too.
                MobclickAgent.onEvent(payActivity, "kCreateOrder");
                Map<String, String> data = new HashMap<>();
                // 跟踪用户操作
                data.put("e_name", "支付订单点击");
                if (payActivity.tradeInfo != null)
                    data.put("cart_id", payActivity.tradeInfo.shopId);
                // buy_ids joins the product ids of every chosen cart with commas. For example,
                // carts holding products {11, 12} and {13} give "11,12,13": inner commas separate
                // products and outer ones separate carts.
                ArrayList<CartItem> list = payActivity.getChosenCarts();
                if (list != null && list.size() > 0) {
                    StringBuilder buyIds = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        CartItem item = list.get(i);
                        if (item != null && item.mProducts != null) {
                            for (int j = 0; j < item.mProducts.size(); j++) {
                                buyIds.append(item.mProducts.get(j).mIId);
                                if (j != item.mProducts.size() - 1)
                                    buyIds.append(",");
                            }
                        }
                        if (i != list.size() - 1)
                            buyIds.append(",");
                    }
                    data.put("buy_ids", buyIds.toString());
                }
                // The router key identifies this page in the click event.
                data.put("router", "bb/trade/pay");
                analyse("event_click", data);
                // A presell order cannot be paid until the protocol box is ticked; the dialog only
                // explains this.
                if (isPresell() && !presellCheck.isChecked()) {
                    new AlertDialog.Builder(payActivity)
                            .setTitle("提示")
                            .setMessage("为了保证您的权益，阅读并勾选预售协议才能支付哦")
                            .setCancelable(true)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                } else if (isTravelOrder() && !travelCheck.isChecked()) {
                    // Travel orders need the booking-terms and contract box ticked in the same
                    // way.
                    new AlertDialog.Builder(payActivity)
                            .setTitle("提示")
                            .setMessage("为了保证您的权益，阅读并勾选预订须知、合同才能支付哦")
                            .setCancelable(true)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                } else if (payActivity.showAddress && (address == null || address.mId == 0)) {
                    // Applies only when the page shows an address section. A null address or one
                    // with mId 0 counts as missing, and the dialog offers to create one.
                    AlertDialog.Builder builder = new AlertDialog.Builder(payActivity);
                    builder.setTitle(AppResources.StringRes.dialog_title_notice);
                    builder.setMessage(AppResources.StringRes.dialog_message_no_address);
                    builder.setNegativeButton(AppResources.StringRes.dialog_btn_cancel, null);
                    builder.setPositiveButton(AppResources.StringRes.dialog_button_new_address, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openNewAddress();
                        }
                    });
                    builder.show();
                    scrollView.scrollTo(0, 0);
                } else if (overseaLayout.getVisibility() == View.VISIBLE || overseaJumpLayout.getVisibility() == View.VISIBLE) {
                    // Either identity prompt still being visible blocks payment. If a certificate
                    // came back for a name other than the recipient's, the user can add identity
                    // details or change the recipient. Otherwise a toast asks for card info.
                    if (!TextUtils.isEmpty(overseaName) && !TextUtils.equals(overseaName, address.mName)) {
                        showCertificateDialog(getString(AppResources.StringRes.erro_oversea_unkown_name));
                    } else {
                        ToastUtils.showToast(getString(AppResources.StringRes.erro_oversea_unkown_cardinfo));
                        scrollView.scrollTo(0, 0);
                    }
                } else {
                    // Presell orders check the computed final payment, while other orders check
                    // the activity's getDiscount() value. For example, -100 stops the click with a
                    // toast.
                    if (isPresell()) {
                        if (remainingPayment < 0) {
                            ToastUtils.showToast("尾款金额不能小于0");
                            return;
                        }
                    } else if (payActivity.getDiscount() < 0) {
                        ToastUtils.showToast("支付金额不能小于0");
                        return;
                    }
                    payActivity.submitTrade();
                }
            }
        });

        refreshPage();
        return rootView;
    }

    /**
     * Lets the user resolve a name mismatch. One button opens the certificate editor and waits on
     * request 10002; the other opens the address list on request 1000.
     */
    private void showCertificateDialog(String hint) {
        new AlertDialog.Builder(payActivity).setTitle("提示")
                .setMessage(hint)
                .setPositiveButton("补充身份信息", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The certificate screen is prefilled with the card number and name of the
                        // activity's current address, and the activity's required oversea status
                        // is passed along.
                        Intent intent = RouteNavigator.getCertificateIntent();
                        CertificateInfo info = new CertificateInfo();
                        info.mNumber = payActivity.getAddress().mCardNumber;
                        info.mName = payActivity.getAddress().mName;
                        intent.putExtra("info", info);
                        intent.putExtra("oversea_status", payActivity.getOverseaStatus());
                        RouteNavigator.startFragmentActivityForResult(PayFragment.this, intent, 10002);
                    }
                })
                .setNegativeButton("修改收货人", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAddressList();
                    }
                })
                .create().show();
    }

    private boolean isTravelOrder() {
        // True only for the exact order type travel_order. It switches product rendering and adds
        // the travel-terms check at pay time.
        return TextUtils.equals(payActivity.getOrderType(), "travel_order");
    }

    private boolean isPresell() {
        // Presell is decided solely by whether presell info exists, independent of whether its
        // protocol section is displayed.
        return payActivity.getPresellInfo() != null;
    }

    public void refreshPage() {
        // Redraws every section from the activity's current data. updateExpenses runs last because
        // it reads the manfan, coupon, point and shipping values. For presell orders it also
        // overwrites the final-payment label that updatePresellInfo first filled.
        updateBalanceTip();
        if (payActivity.showAddress) {
            // 若显示收货地址栏目
            showAddress(payActivity.getAddress());
        } else {
            // With the address section disabled, both the address card and its empty placeholder
            // are hidden.
            addressContainer.setVisibility(View.GONE);
            noAddressView.setVisibility(View.GONE);
        }
        customNameView.requestFocus();
        updateProductList();
        updatePresellInfo();
        updateOverseaStatus();
        updateExpenses();
    }

    private void updateBalanceTip() {
        // The tip banner appears only when the activity returns non-empty tip text.
        String text = payActivity.getPayTip();
        if (TextUtils.isEmpty(text)) {
            balanceTipLayout.setVisibility(View.GONE);
        } else {
            balanceTipLayout.setVisibility(View.VISIBLE);
            balanceTipText.setText(text);
        }
    }

    private void updateOverseaStatus() {
        // Chooses how to ask for overseas identity. Clearing overseaName first means a name from
        // an earlier certificate result no longer counts at pay time.
        overseaName = "";
        final Address address = payActivity.getAddress();
        if(payActivity.getNeedCardImage() == 0) {
            // When getNeedCardImage() is 0, the inline ID entry appears only if the required
            // oversea status exceeds the address's card status. For example, required 2 with card
            // status 1 shows it.
            if (address != null && payActivity.getOverseaStatus() > address.mCardStatus) {
                //用户没有身份信息，需要用户补充
                overseaJumpLayout.setVisibility(View.GONE);
                overseaLayout.setVisibility(View.VISIBLE);
                userNameView.setText(address.mName);
            } else {
                //不需要用户补充
                overseaJumpLayout.setVisibility(View.GONE);
                overseaLayout.setVisibility(View.GONE);
            }
        } else {
            // In this branch a card status of 2 or more counts as identity already on file. Below
            // 2, a jump row leads to the credential editor.
            if (address.mCardStatus < 2) {
                overseaJumpLayout.setVisibility(View.VISIBLE);
                overseaJumpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The jump row reads the fragment's address field set by showAddress, not
                        // the local value, and does nothing while that field is null.
                        if (PayFragment.this.address != null) {
                            String name = "";
                            if (PayFragment.this.address.mName != null) {
                                // The name is URL-encoded as UTF-8 so spaces and non-ASCII
                                // characters survive as a query parameter. If encoding fails, it
                                // stays empty.
                                try {
                                    name = URLEncoder.encode(PayFragment.this.address.mName, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            String url = String.format("minebex://bb/user/edit_credential?cid=%d&username=%s", PayFragment.this.address.mCardId, name);
                            HBRouter.open(payActivity, url);
                        }
                    }
                });
            } else {
                //有身份信息的情况，则不显示
                overseaJumpLayout.setVisibility(View.GONE);
            }
            overseaLayout.setVisibility(View.GONE);
        }
        // The overseas receipt note shows whenever the required oversea status is positive.
        if (payActivity.getOverseaStatus() > 0) {
            overseaReceiptInfo.setVisibility(View.VISIBLE);
        } else {
            overseaReceiptInfo.setVisibility(View.GONE);
        }
        // Submits the typed ID number together with the address name through ActionRouter; the
        // result arrives in callback below.
        idSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificateInfo info = new CertificateInfo();
                info.mName = address.mName;
                info.mNumber = idNumberEdit.getText().toString();
                // The info object is serialized to JSON and placed into the action URL's content
                // parameter without further encoding.
                ActionRouter.dispatch(String.format("beibeiaction://minebex/commit_id_info?content=%s",
                        JsonUtils.toJsonString(info)), callback);
            }
        });
    }
    /**
     * Result handler for the ID submission. onSuccess reads its second argument through toString()
     * as CommonData JSON and always toasts the message. It hides the inline ID block only when
     * success is true, and onComplete closes the loading dialog.
     */
    ActionCallback callback = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult actionResult, Object callingActivity) {
            CommonData data = JsonUtils.fromJsonClass(callingActivity.toString(), CommonData.class);
            ToastUtils.showToast(data.message.toString());
            if (data.success) {
                overseaLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(ActionResult actionResult, Throwable throwable) {

        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    public String nullToEmpty(String args) {
        // Used by the seller labels so that a missing brand or city prints as nothing instead of
        // the word null, which String.format would otherwise insert.
        return args == null ? "" : args;
    }

    private void updateProductList() {
        // Travel orders show one package card; all other orders show seller carts.
        if (isTravelOrder()) {
            renderTravelItem();
        } else {
            renderCartItems();
        }
    }

    private void renderTravelItem() {
        TravelItem item = payActivity.getTravelItem();
        // Replaces the order panel with a single package card built from the activity's travel
        // item. The travel-terms container is shown afterwards even when no item exists.
        orderDataPanel.removeAllViewsInLayout();
        if (item != null) {
            // Inflated against the panel without attaching, so the panel's layout params apply
            // once addView runs.
            View contentView = LayoutInflater.from(payActivity).inflate(AppResources.LayoutRes.layout_pay_travel, orderDataPanel, false);
            TextView orderFamilyTitleText = (TextView) contentView.findViewById(AppResources.IdRes.tv_order_family_title);
            TextView orderFamilyPriceText = (TextView) contentView.findViewById(AppResources.IdRes.tv_order_family_price);
            TextView orderFamilyDescText = (TextView) contentView.findViewById(AppResources.IdRes.tv_order_family_desc);
            TextView orderFamilyNumDescText = (TextView) contentView.findViewById(AppResources.IdRes.tv_order_family_num_desc);
            TextView orderFamilyNumText = (TextView) contentView.findViewById(AppResources.IdRes.tv_order_family_num);
            RelativeLayout orderFamilyTimeLayout = (RelativeLayout) contentView.findViewById(AppResources.IdRes.ll_order_family_time);
            TextView orderFamilyTimeKeyText = (TextView) contentView.findViewById(AppResources.IdRes.tv_order_family_time_tip);
            TextView orderFamilyTimeValueText = (TextView) contentView.findViewById(AppResources.IdRes.tv_order_family_time);
            NoScrollRecyclerView familyListView = (NoScrollRecyclerView) contentView.findViewById(AppResources.IdRes.tv_order_family_list);
            orderFamilyTitleText.setText(item.mTitle);
            orderFamilyPriceText.setText("￥" + DisplayUtils.formatPrice(item.mTravelPrice, 100));
            orderFamilyDescText.setText(item.mPackageDesc);
            orderFamilyNumDescText.setText(item.mTravelPersonnelInfo);
            // A count of zero or less leaves the layout's own count text in place.
            if (item.mTravelNum > 0) {
                orderFamilyNumText.setText(String.format("x%d", item.mTravelNum));
            }
            // The time row requires a key; a key with a missing value still shows the row.
            if (item.mTravelTime != null && item.mTravelTime.mTravelTimeKey != null) {
                orderFamilyTimeLayout.setVisibility(View.VISIBLE);
                orderFamilyTimeKeyText.setText(item.mTravelTime.mTravelTimeKey);
                orderFamilyTimeValueText.setText(item.mTravelTime.mTravelTimeValue);
            } else {
                orderFamilyTimeLayout.setVisibility(View.GONE);
            }
            // The package list gets an adapter only when details exist; otherwise it stays empty.
            if (item.mTravelPackageDetail != null && item.mTravelPackageDetail.size() > 0) {
                LinearLayoutManager manager = new LinearLayoutManager(payActivity);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                familyListView.setLayoutManager(manager);
                familyListView.setAdapter(new TravelPackageAdapter(payActivity, item.mTravelPackageDetail));
            }
            orderDataPanel.addView(contentView);
        }
        travelContainer.setVisibility(View.VISIBLE);
    }

    private void renderCartItems() {
        // Rebuilds one card per chosen cart, with product rows, fee lines, a subtotal and an
        // optional remark field. remarkEdits and colorIndex are reset first so repeated refreshes
        // keep no stale fields and start colors over. A null cart list leaves the panel empty.
        ArrayList<CartItem> list = payActivity.getChosenCarts();
        remarkEdits.clear();
        orderDataPanel.removeAllViewsInLayout();
        colorIndex = 0;
        if (list == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(payActivity);
        for (final CartItem item : list) {
            final ViewGroup contentView = (ViewGroup) inflater.inflate(AppResources.LayoutRes.item_order_mart, orderDataPanel, false);
            TextView martLabelTextView = (TextView) contentView.findViewById(AppResources.IdRes.tv_mart_label);
            ImageView logoImage = (ImageView) contentView.findViewById(AppResources.IdRes.iv_oversea_logo);
            TextView tvRal = (TextView) contentView.findViewById(AppResources.IdRes.tv_ral);

            // The badge background cycles three colors by cart position. With four carts,
            // colorIndex runs 0, 1, 2, 3 and picks the first, second, third and then the first
            // color again.
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(DisplayUtils.dip2px(getActivity(), 5.0F));
            bgDrawable.setShape(GradientDrawable.OVAL);
            int bgColor;
            if (colorIndex % 3 == 0) {
                bgColor = Color.parseColor("#ff8095");
            } else if (colorIndex % 3 == 1) {
                bgColor = Color.parseColor("#81bcff");
            } else {
                bgColor = Color.parseColor("#badc85");
            }
            colorIndex++;
            bgDrawable.setColor(bgColor);
            tvRal.setBackgroundDrawable(bgDrawable);

            // Overseas and C2C carts get a logo and a seller label, with the C2C label omitting
            // the ship city. Any other event type hides the logo.
            if ("oversea".equals(item.mEventType)) {
                // 海淘的label
                logoImage.setVisibility(View.VISIBLE);
                logoImage.setImageResource(AppResources.DrawableRes.ic_form);
                martLabelTextView.setText(String.format("由 %s 从%s发货", nullToEmpty(item.mBrand), nullToEmpty(item.mShipCity)));
            } else if ("c2c".equals(item.mEventType)) {
                // C2C的label
                martLabelTextView.setText(String.format("由 %s 发货", nullToEmpty(item.mBrand)));
                logoImage.setVisibility(View.VISIBLE);
                logoImage.setImageResource(AppResources.DrawableRes.img_c2c_settlement_quaner);
            } else {
                martLabelTextView.setText(String.format("由 %s 从%s发货", nullToEmpty(item.mBrand), nullToEmpty(item.mShipCity)));
                logoImage.setVisibility(View.GONE);
            }
            ViewGroup productPanel = (ViewGroup) contentView.findViewById(AppResources.IdRes.ll_product_panel);
            // Each product row shows the image, the title, the SKU description (falling back to
            // the plain description), the unit price and the quantity.
            for (Product product : item.mProducts) {
                View view = inflater.inflate(AppResources.LayoutRes.item_common_product, productPanel, false);

                ImageView icon = (ImageView) view.findViewById(AppResources.IdRes.img_product_icon);
                ImageLoader.with(PayFragment.this).load(product.mImage).applyDefaults().into(icon);

                ColorTextView titleView = (ColorTextView) view.findViewById(AppResources.IdRes.tv_title);
                TextView promotionText = (TextView) view.findViewById(AppResources.IdRes.promotion_text);
                TextView descView = (TextView) view.findViewById(AppResources.IdRes.tv_desc);
                TextView priceView = (TextView) view.findViewById(AppResources.IdRes.tv_order_fee);
                TextView numView = (TextView) view.findViewById(AppResources.IdRes.tv_total_num);

                titleView.setText(product.mTitle);
                // setColorText decorates the plain title with activity icons passed as JSON, or
                // with null when the product has none.
                titleView.setColorText(new ImageSpanFactory(getActivity()), product.mActivityIcons == null ? null : JsonUtils.toJsonString(product.mActivityIcons), product.mTitle);
                descView.setText(TextUtils.isEmpty(product.mSkUDes) ? product.mSDescription : product.mSkUDes);
                priceView.setText("￥" + DisplayUtils.formatPrice(product.mPrice, 100));
                numView.setText(String.format("x %d", product.mNum));
                if (!TextUtils.isEmpty(product.promotion_text)) {
                    promotionText.setVisibility(View.VISIBLE);
                    promotionText.setText(product.promotion_text);
                }
                productPanel.addView(view);
            }

            // Fee labels and amounts are built as two parallel columns. Every append ends in a
            // newline that is cut off before display, so a cart with a discount and shipping shows
            // two label lines beside two amount lines.
            StringBuilder priceLabel = new StringBuilder();
            StringBuilder price = new StringBuilder();
            if (item.mDiscountFee > 0) {
                priceLabel.append("优惠：\n");
                price.append("￥-" + DisplayUtils.centsToYuan(item.mDiscountFee) + "\n");
            }
            int shippingFee = 0;
            // Per-cart shipping comes from the activity's map keyed by the cart's mEId; a missing
            // key means zero.
            if (payActivity.getShippingFeeMap() != null && payActivity.getShippingFeeMap().containsKey(item.mEId))
                shippingFee = (Integer) payActivity.getShippingFeeMap().get(item.mEId);
            if (shippingFee > 0) {
                priceLabel.append("运费：\n");
                price.append("￥" + DisplayUtils.centsToYuan(shippingFee) + "\n");
            }
            int totalTaxShippingFee = 0;
            // The tax line adds the cart's tax price to the shipping tax from the tax map, e.g.
            // 1200 plus 300 shows the yuan amount of 1500 cents. The map is read only when the
            // cart has tax, so otherwise totalTaxShippingFee stays 0.
            if (item.mTaxesPrice > 0) {
                priceLabel.append("进口税：\n");
                if (payActivity.getShippingTaxesMap() != null && payActivity.getShippingTaxesMap().containsKey(item.mEId) )
                    totalTaxShippingFee = (Integer) payActivity.getShippingTaxesMap().get(item.mEId);
                price.append("￥" + DisplayUtils.centsToYuan(item.mTaxesPrice + totalTaxShippingFee) + "\n");
            }
            // The label block is shown only when at least one fee line exists.
            if (priceLabel.length() > 0) {
                contentView.findViewById(AppResources.IdRes.ll_price_label).setVisibility(View.VISIBLE);
                ((TextView)contentView.findViewById(AppResources.IdRes.tv_prices)).setText(price.substring(0,price.length()-1));
                ((TextView)contentView.findViewById(AppResources.IdRes.tv_labels)).setText(priceLabel.substring(0, priceLabel.length()-1));
            } else
                contentView.findViewById(AppResources.IdRes.ll_price_label).setVisibility(View.GONE);
            TextView subTotalMoney = (TextView) contentView.findViewById(AppResources.IdRes.tv_order_subtotal_money);
            // Presell carts show the order's deposit. Other carts show cart price plus shipping
            // plus shipping tax, e.g. 9900 + 800 + 0 cents shows ￥107.00.
            if (isPresell()) {
                subTotalMoney.setText(String.format("￥%.2f", payActivity.getPresellInfo().mPresellDeposit / 100d));
            } else {
                subTotalMoney.setText(String.format("￥%.2f", (item.price + shippingFee + totalTaxShippingFee) / 100d));
            }
            final EditText remarkEdit = (EditText) contentView.findViewById(AppResources.IdRes.et_remark);
            // With remarks enabled, the field is tagged with its cart id and watched for the soft
            // keyboard.
            if (payActivity.showRemark) {
                remarkEdit.setTag(item.mEId);
                final EditText hideEdit = (EditText) contentView.findViewById(AppResources.IdRes.et_hide);
                // Treats the keyboard as shown when the window root is more than 300 px taller
                // than this fragment's root. When it goes from shown to hidden, focus moves to the
                // hidden edit field. The listener detaches itself on its first layout pass.
                ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    // true if softKeyboard was shown in previous time
                    private boolean wasKeyboardShown = false;
                    // true if softKeyboard is being shown
                    private boolean isKeyboardShown = false;

                    @Override
                    public void onGlobalLayout() {
                        wasKeyboardShown = isKeyboardShown;
                        isKeyboardShown = remarkEdit.getRootView().getHeight() - rootView.getHeight() > 300;

                        if(wasKeyboardShown && !isKeyboardShown) {
                            hideEdit.requestFocus();
                        }
                        // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so
                        // older devices need the deprecated spelling.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            remarkEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            remarkEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                };
                remarkEdit.getViewTreeObserver()
                        .addOnGlobalLayoutListener(layoutListener);
                remarkEdits.add(remarkEdit);
            } else {
                remarkEdit.setVisibility(View.GONE);
            }

            orderDataPanel.addView(contentView);
        }
    }

    public void updatePresellInfo() {
        final PayPresellInfo presellInfo = payActivity.getPresellInfo();
        // Fills the presell section only when presell info exists and its protocol flag is 1;
        // otherwise the section keeps its current visibility. Amounts are cents shown as yuan with
        // two decimals.
        if (presellInfo != null && presellInfo.mShowPresellProtocol == 1) {
            presellLayout.setVisibility(View.VISIBLE);
            presellFooter.setVisibility(View.VISIBLE);
            presellProtocolLayout.setVisibility(View.VISIBLE);

            // The step-one discount is deduction minus deposit; for example, a deduction of 5000
            // and a deposit of 2000 cents show 30.00.
            presellStep1Discount.setText(String.format("优惠：￥%.2f", (presellInfo.mPresellDeduction - presellInfo.mPresellDeposit) / 100d));
            presellDeposit.setText(String.format("小计：￥%.2f", presellInfo.mPresellDeposit / 100d));
            presellPayment.setText(String.format("小计：￥%.2f", presellInfo.mPresellPayment / 100d));
            // The pay-start time is scaled by 1000 in long arithmetic, so the product cannot
            // overflow int.
            presellFooter.setText(String.format("%s 开始支付尾款", TimeUtils.formatDateMinute(presellInfo.mPreSellPayTimeBegin * 1000L)));

            applyGrayColor(presellStep2, presellStep2Discount, presellPayment);

            // Tapping anywhere on the protocol row flips the checkbox that the pay button checks.
            presellProtocolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presellCheck.setChecked(!presellCheck.isChecked());
                }
            });

            // The question icon opens the protocol page through the router.
            presellQuestionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(payActivity, presellInfo.mPresellProtocolUrl);
                }
            });
        }
    }

    private void applyGrayColor(TextView... textViews) {
        for (TextView view : textViews)
            view.setTextColor(getResources().getColor(AppResources.ColorRes.text_main_99));
    }

    public void updatePresellDiscount(int discount) {
        // Recomputes the final presell payment after a deduction and shows it. Shipping is added
        // only to the displayed subtotal, not to remainingPayment. For example, payment 8000,
        // discount 500 and shipping 1000 give remainingPayment 7500 and a subtotal of 85.00 that
        // includes 10.00 shipping.
        remainingPayment = payActivity.getPresellInfo().mPresellPayment - discount;
        presellStep2Discount.setText(String.format("优惠：￥%.2f", discount / 100f));
        if (payActivity.getShippingFee() > 0) {
            presellPayment.setText(String.format("小计：￥%.2f（含运费%.2f）", (payActivity.getPresellInfo().mPresellPayment - discount + payActivity.getShippingFee()) / 100d, payActivity.getShippingFee() / 100d));
        } else {
            presellPayment.setText(String.format("小计：￥%.2f", (payActivity.getPresellInfo().mPresellPayment - discount) / 100d));
        }
    }
    public void updateExpenses() {
        // Recomputes the total, the best manfan and the fee breakdown. Rows go product total,
        // coupon, the activity's extra rows, point deduction and shipping, then an order total
        // when more than one row exists. Presell orders skip the panel and feed points plus coupon
        // into the final-payment text instead.
        expenses = payActivity.getExpenses();
        updateTotalMoney();

        // 查找合适的满返
        String desc = null;
        // The first manfan in list order whose condition fits is taken and stored on the activity.
        // Conditions are compared with getDiscount() minus total taxes, e.g. 10000 - 1500 = 8500
        // matches a condition of 8000. No match clears the stored manfan.
        List<Manfan> manfans = payActivity.getManfans();
        if (manfans != null && manfans.size() > 0) {
            for (Manfan manfan : manfans) {
                // 满返使用费用，不包含运费和税费。
                if (manfan.condition <= (payActivity.getDiscount() - payActivity.getTotalTaxes())) {
                    desc = manfan.desc;
                    payActivity.setManfan(manfan);
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(desc)) {
            payActivity.setManfan(null);
            manfanLayout.setVisibility(View.GONE);
        } else {
            manfanLayout.setVisibility(View.VISIBLE);
            manfanDesc.setText(desc);
        }

        int couponDeduction = payActivity.getCouponDeduction();
        ArrayList<ExpensesInfo> expensesDetails = new ArrayList<>();

        // 计算商品总额
        ExpensesInfo productTotalFee = new ExpensesInfo();
        productTotalFee.mKey = "商品总额:";
        // The product total adds the discount fee, points and coupon back to getDiscount() and
        // then removes taxes. For example, 9000 + 500 + 300 + 200 - 0 = 10000 cents shows ￥100.00.
        productTotalFee.mValue = String.format("￥%.2f", (payActivity.getDiscount() + payActivity.getTotalDiscountFee() + payActivity.getPointFee() + couponDeduction - payActivity.getTotalTaxes()) / 100d);
        expensesDetails.add(productTotalFee);
        if (couponDeduction > 0) {
            ExpensesInfo couponDeductionInfo = new ExpensesInfo();
            couponDeductionInfo.mKey = "现金券优惠:";
            couponDeductionInfo.mValue = String.format("￥-%.2f", couponDeduction / 100d);
            expensesDetails.add(couponDeductionInfo);
        }

        // 其他费用明细
        if (this.expenses != null && !this.expenses.isEmpty()) {
            expensesDetails.addAll(this.expenses);
        }

        // 贝壳优惠信息
        int bbDeduction = payActivity.getPointFee();
        if (bbDeduction > 0) {
            ExpensesInfo bbDeductionInfo = new ExpensesInfo();
            bbDeductionInfo.mKey = "贝壳优惠:";
            bbDeductionInfo.mValue = String.format("￥-%.2f", bbDeduction / 100d);
            expensesDetails.add(bbDeductionInfo);
        }

        // Presell shows a deposit-only note and adds no shipping row. Otherwise a positive fee
        // adds a row and puts the fee in the note, while a zero fee shows a free-shipping note.
        if (isPresell()) {
            // 预售分2次支付
            shippingInfoView.setVisibility(View.VISIBLE);
            shippingInfoView.setText("只含定金");
        } else {
            // 运费，定金支付时不收取运费
            if (payActivity.getShippingFee() > 0) {
                ExpensesInfo shippingFeeInfo = new ExpensesInfo();
                shippingFeeInfo.mKey = "运费:";
                shippingFeeInfo.mValue = String.format("￥%.2f", payActivity.getShippingFee() / 100d);
                expensesDetails.add(shippingFeeInfo);
                shippingInfoView.setText(String.format("（含运费%.2f）", payActivity.getShippingFee() / 100d));
            } else {
                shippingInfoView.setText("（免运费）");
            }
        }

        // When taxes exist, the first extra row whose key contains the character 税 gets shipping
        // tax plus total taxes, e.g. 300 + 1200 shows ￥15.00. The same row objects were added to
        // expensesDetails above, so the change appears in the rendered list. Any exception here,
        // such as a null list or key, is logged and the rows keep their values.
        int shippingTaxesFee = payActivity.getShippingTaxTotal();
        try{
            int taxCondRm =  shippingTaxesFee + payActivity.getTotalTaxes();
            if (taxCondRm != 0 ) {
                for(ExpensesInfo expensesInfo : expenses) {
                    if (expensesInfo.mKey.contains("税")) {
                        expensesInfo.mValue = String.format("￥%.2f", taxCondRm/ 100d);
                        break;
                    }
                }
            }
        } catch(Exception ee) {
            ee.printStackTrace();
        }
        // 合计费用
        if (expensesDetails.size() > 1) {
            // The order total is getDiscount() plus shipping plus shipping taxes, formatted
            // through float division.
            int shippingFee = payActivity.getShippingFee();
            ExpensesInfo totalInfo = new ExpensesInfo();
            totalInfo.mKey = "订单总计:";
            totalInfo.mValue = String.format("￥%.2f", (payActivity.getDiscount() + shippingFee + shippingTaxesFee) / 100f);
            expensesDetails.add(totalInfo);
        }
        // Presell passes the combined deduction to updatePresellDiscount instead of rendering
        // rows.
        if (isPresell()) {
            // 预售底部优惠金额要减积分和优惠券
            updatePresellDiscount(bbDeduction + couponDeduction);
        } else {
            renderExpenses(expensesDetails);
        }
    }

    private void updateTotalMoney() {
        // Bottom total. For presell it is the deposit as a plain double string, so 2000 cents
        // shows 20.0 without a currency sign. Otherwise it is getDiscount() plus shipping and
        // shipping tax, to two decimals. Positive taxes switch the label to the tax-inclusive
        // wording.
        if (isPresell()) {
            totalMoney.setText(String.valueOf(payActivity.getPresellInfo().mPresellDeposit / 100d));
        } else {
            if (payActivity.getTotalTaxes() > 0) {
                TextView totalTips = (TextView) rootView.findViewById(AppResources.IdRes.tv_total_tips);
                totalTips.setText("总计（含进口税）：");
            }
            totalMoney.setText(String.format("￥%.2f", (payActivity.getDiscount() + payActivity.getShippingFee() + payActivity.getShippingTaxTotal()) / 100d));
        }
    }

    private void renderExpenses(ArrayList<ExpensesInfo> expensesDetails) {
        // Hides the panel's parent when there are no rows; otherwise draws each row as a key and a
        // value.
        if (expensesDetails.isEmpty()) {
            ((ViewGroup)expensesPanel.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup)expensesPanel.getParent()).setVisibility(View.VISIBLE);
            // Old rows are removed first so repeated calls do not stack them.
            expensesPanel.removeAllViews();
            for (ExpensesInfo info : expensesDetails) {
                // Inflated with a null parent, so the layout root's own params are not applied.
                View view = LayoutInflater.from(payActivity).inflate(AppResources.LayoutRes.layout_promotion_item, null);
                TextView key = (TextView) view.findViewById(AppResources.IdRes.tv_promotion_key);
                TextView value = (TextView) view.findViewById(AppResources.IdRes.tv_promotion_value);
                key.setText(info.mKey);
                value.setText(info.mValue);
                // Rows with detail text get an arrow and a tap area that toggles the detail. The
                // arrow sits at 180 degrees while collapsed and at 0 while open.
                if (!TextUtils.isEmpty(info.mDetail)) {
                    final TextView moreDesc = (TextView) view.findViewById(AppResources.IdRes.tv_more_desc);
                    moreDesc.setText(info.mDetail);
                    final ImageView moreImg = (ImageView) view.findViewById(AppResources.IdRes.ib_show_more);
                    moreImg.setVisibility(View.VISIBLE);
                    moreImg.setRotation(180l);
                    RelativeLayout moreBtn = (RelativeLayout) view.findViewById(AppResources.IdRes.tax_more_btn);
                    moreBtn.setClickable(true);
                    moreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreDesc.getVisibility() == View.GONE) {
                                moreImg.setRotation(0l);
                                moreDesc.setVisibility(View.VISIBLE);
                            } else {
                                moreImg.setRotation(180l);
                                moreDesc.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                // The row whose key starts with the order-total prefix gets its value drawn in
                // red.
                if (info.mKey.startsWith("订单总计")) {
                    value.setTextColor(getResources().getColor(AppResources.ColorRes.bg_red_ff4965));
                }
                expensesPanel.addView(view);
            }
        }
    }

    private void updateAddressView(boolean hasAddress) {
        // Shows either the address card, whose tap opens the address list, or the empty
        // placeholder, whose tap opens the new-address form.
        if (hasAddress) {
            addressContainer.setVisibility(View.VISIBLE);
            noAddressView.setVisibility(View.GONE);
            addressContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddressList();
                }
            });
        } else {
            addressContainer.setVisibility(View.GONE);
            noAddressView.setVisibility(View.VISIBLE);
            noAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNewAddress();
                }
            });
        }
    }

    public void openAddressList() {
        // Both address screens share request code 1000, so onActivityResult handles their results
        // in one case.
        Intent i = RouteNavigator.getAddressIntent(getActivity());
        i.putExtra("address_type", 0);
        RouteNavigator.startFragmentActivityForResult(this, i, 1000);
    }

    private void openNewAddress() {
        Intent i = RouteNavigator.getAddressNewIntent();
        RouteNavigator.startFragmentActivityForResult(this, i, 1000);
    }

    /**
     * 显示地址
     */
    public void showAddress(Address a) {
        // A null address shows the placeholder and a prompt to create one, leaving the address
        // field unchanged. A non-null address is stored for the pay checks and printed as name,
        // phone, region and detail.
        if (a == null) {
            updateAddressView(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(payActivity);
            builder.setTitle(AppResources.StringRes.dialog_title_notice);
            builder.setMessage(AppResources.StringRes.first_dialog_message_no_address);
            builder.setNegativeButton(AppResources.StringRes.dialog_btn_cancel, null);
            builder.setPositiveButton(AppResources.StringRes.dialog_button_new_address, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openNewAddress();
                }
            });
            builder.show();
        } else {
            updateAddressView(true);
            this.address = a;
            customNameView.setText("收货人: " + a.mName + " " + a.mPhone);
            customAddressView.setText(a.getRegion() + a.mDetail);
        }
    }

    public String getRemarkJson() {
        // Builds the remarks for submit. If the activity's intent carries flag 1, it returns only
        // the first field's trimmed text, so at least one field must exist. Otherwise non-empty
        // remarks are collected as cart id to text and returned as JSON, or as an empty string
        // when there are none; a duplicate id keeps the later remark.
        if (payActivity.getIntent().getIntExtra("flag", 0) == 1) {
            return remarkEdits.get(0).getText().toString().trim();
        }
        Map<String, String> map = new HashMap<>();
        for (EditText editText : remarkEdits) {
            String id = String.valueOf(editText.getTag());
            String remark = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(remark))
                map.put(id, remark);
        }
        if (map.size() > 0)
            return JsonUtils.toJsonStringWithType(map, new TypeToken<HashMap<String, String>>(){}.getType());
        else
            return "";
    }

    public int getInvoiceType(){
        // Maps the invoice radios to a code: 2 for company, 1 for personal, 0 for neither. Company
        // wins if both read as checked.
        return companyInvoiceRadio.isChecked() ? 2 : (personalInvoiceRadio.isChecked() ? 1 : 0);
    }

    public String getReceiptTitle() {
        // Returns the raw title text, untrimmed.
        return receiptTitleEdit.getText().toString();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the coupon screen (10001), the certificate editor (10002) and both
        // address screens (1000). Only RESULT_OK results are used.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    // A new coupon changes the coupon deduction, so the breakdown and total are
                    // recomputed.
                    Coupon coupon = data.getParcelableExtra("coupon");
                    payActivity.setCoupon(coupon);
                    updateExpenses();
                }
                break;
            case 10002: {
                if (resultCode == Activity.RESULT_OK) {
                    // The returned name is kept for the pay-time check. If it matches the current
                    // address name, the inline ID block is also hidden.
                    CertificateInfo info = data.getParcelableExtra("info");
                    if (info != null) {
                        overseaName = info.mName;
                    }
                    if (info != null && payActivity.getAddress() != null && TextUtils.equals(info.mName, payActivity.getAddress().mName)) {
                        overseaLayout.setVisibility(View.GONE);
                    }
                }
                }
                break;
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen address is handed to the activity rather than passed to
                    // showAddress directly.
                    Address address = data.getParcelableExtra("address");
                    ((PayActivity) getActivity()).setShippingAddress(address);
                    break;
                }
        }
    }

    public void onEventMainThread(CertificateNotify notify) {
        // EventBus delivers this on the main thread because of the onEventMainThread name. A
        // successful identity notice hides the jump row.
        if (notify.success) {
            overseaJumpLayout.setVisibility(View.GONE);
        }
    }
}
