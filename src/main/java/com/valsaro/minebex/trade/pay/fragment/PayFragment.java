/*
 * Renders an order confirmation and payment page from state held by PayActivity and its payManager
 * (tradeInfo and payData), and writes the user's choices back into that state. Those choices are
 * the balance and point toggles, the bank type and the coupon; after most of them the activity is
 * asked to reload. onCreateView binds every view, wires the payment method panels and the order
 * button, then calls refreshPayInfo. That method fans out to the balance tip, address, order list,
 * oversea identity and price sections, and the activity can call it again later. Sub-screens are
 * started for result with request codes 1000 (address), 2001 (bank), 10001 (coupon) and 10002
 * (certificate), and onActivityResult routes their answers back into the activity. The fragment
 * registers on EventBus in onCreate so its two onEventMainThread handlers receive events.
 */
package com.valsaro.minebex.trade.pay.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ApiRequest;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.TradePresell;
import com.valsaro.minebex.trade.coupon.CouponActivity;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.activity.PayActivity;
import com.valsaro.minebex.trade.pay.payviews.PayMinebexMethodView;
import com.valsaro.minebex.trade.pay.payviews.PayCastDetailView;
import com.valsaro.minebex.trade.pay.payviews.PayOrderDetailView;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * Order confirmation and payment screen hosted by PayActivity. It reads order, address and payment
 * state from the activity and its payManager.tradeInfo, and writes user choices back into them. It
 * is registered on EventBus for the two onEventMainThread handlers at the bottom.
 */
@PageTrack
public class PayFragment extends BaseFragment {
    /**
     * Set once in onCreate by casting the host. Every refresh method reads through it, so the
     * views bound in onCreateView rely on onCreate having run first.
     */
    private PayActivity payActivity;

    //收货人信息
    private TextView customNameText;
    private TextView customAddressText;
    private View addressContainer;
    private View noAddressView;
    /**
     * Holds the last non-null address given to setAddress. A later setAddress(null) leaves it
     * unchanged, and the order button checks it before submitting.
     */
    private Address address;
    /**
     * Kept so that repeated setAddress(null) calls do not stack a second "no address" dialog while
     * one is still showing.
     */
    private com.minebex.android.hbview.dialog.CommonDialog addressDialog;

    //海淘清关，用于显示实名制信息
    private RelativeLayout overseaJumpLayout;
    private LinearLayout overseaLayout;
    private TextView overseaUserName;
    private EditText idNumberInput;
    private TextView idSubmitText;

    //实名认证页回传的姓名
    private String certificateName;

    //sku列表
    private PayOrderDetailView orderDetailView;

    //费用明细
    private PayCastDetailView castDetailView;

    //满返活动信息
    private LinearLayout manfanInfoLayout;
    private LinearLayout manfanInfoContainer;

    //应付总额
    private TextView totalMoneyText;

    //预售
    private LinearLayout presellLayout;
    private TextView presellStep1;
    private TextView presellStep2;
    private TextView presellFooter;
    private LinearLayout presellProtocolLayout;
    private ImageView presellQuestionIcon;
    private CheckBox presellCheck;

    //底下是收据信息部分
    private LinearLayout receiptLayout;
    private RadioButton personalInvoiceRadio;
    private RadioButton companyInvoiceRadio;
    private EditText receiptTitleInput;

    //促销/快递信息
    private TextView shippingInfoText;

    //收据内容展开/收起
    private View receiptToggle;
    private View receiptContent;
    private CustomImageView receiptArrowImage;
    private TextView overseaReceiptInfo;

    //不支持余额支付的提示
    private RelativeLayout balanceTipLayout;
    private TextView balanceTipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = MineBexApplication.getInstance();
        // The host must be a PayActivity; any other activity makes this cast throw
        // ClassCastException.
        payActivity = (PayActivity) getActivity();
        // Registration lets the onEventMainThread methods below run on the main thread when
        // matching events are posted.
        EventBus.getDefault().register(this);
    }

    //恢复离开页面时的滚动位置
    private Runnable scrollRestoreTask;

    @Override
    public void onPause() {
        super.onPause();
        // The offset is captured when the page pauses, and the runnable replays it once on the
        // next resume. This puts the user back where they were after returning from the address,
        // coupon or bank screens.
        final int scrollY = scrollView.getScrollY();
        scrollRestoreTask = new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollY);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The task is cleared after one run so that a resume with no preceding pause does not
        // scroll again.
        if (scrollRestoreTask != null) {
            scrollRestoreTask.run();
            scrollRestoreTask = null;
        }
    }

    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is also stored in mFragmentView, which BaseFragment may use.
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        mFragmentView = view;

        scrollView = (ScrollView) view.findViewById(R.id.sv_pay);

        balanceTipLayout = (RelativeLayout) view.findViewById(R.id.rl_not_supportbalance);
        balanceTipText = (TextView) view.findViewById(R.id.tv_not_supportbalance);

        customNameText = (TextView) view.findViewById(R.id.tv_custom_name);
        customAddressText = (TextView) view.findViewById(R.id.tv_custom_address);
        addressContainer = view.findViewById(R.id.rl_address_container);
        noAddressView = view.findViewById(R.id.tv_no_address);

        overseaLayout = (LinearLayout) view.findViewById(R.id.layout_oversea);
        overseaJumpLayout = (RelativeLayout) view.findViewById(R.id.layout_oversea_jump);
        idNumberInput = (EditText) view.findViewById(R.id.et_id_number);
        overseaUserName = (TextView) view.findViewById(R.id.tv_user_name);
        idSubmitText = (TextView) view.findViewById(R.id.tv_id_submit);

        orderDetailView = (PayOrderDetailView) view.findViewById(R.id.ll_order_data_panel);

        // 自由行部分
        travelContainer = (LinearLayout) view.findViewById(R.id.ll_travel_container);
        travelCheck = (CheckBox) view.findViewById(R.id.cb_pay_travel);
        travelUrlText = (TextView) view.findViewById(R.id.tv_pay_travel_url);
        // The contract URL is appended unencoded to the webview route, and the click does nothing
        // while the activity has no contract.
        travelUrlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(payActivity.getTravelContract())) {
                    HBRouter.open(payActivity, "minebex://bb/base/webview?url=" + payActivity.getTravelContract());
                }
            }
        });

        //费用明细
        castDetailView = (PayCastDetailView) view.findViewById(R.id.ll_cast_panel);

        //满返活动视图
        manfanInfoLayout = (LinearLayout) view.findViewById(R.id.ll_manfan_info);
        manfanInfoContainer = (LinearLayout) view.findViewById(R.id.ll_manfan_info_container);

        totalMoneyText = (TextView) view.findViewById(R.id.tv_total_money);

        //底下收据部分
        personalInvoiceRadio = (RadioButton) view.findViewById(R.id.rb_invoice_personal);
        companyInvoiceRadio = (RadioButton) view.findViewById(R.id.rb_invoice_company);
        receiptTitleInput = (EditText) view.findViewById(R.id.edt_receipt_title);
        shippingInfoText = (TextView) view.findViewById(R.id.tv_shipping_info);
        receiptLayout = (LinearLayout) view.findViewById(R.id.ll_receipt_layout);
        //如果开关关闭，则隐藏收据抬头部分
        if (ConfigManager.getInstance().getReceiptOpen()) {
            receiptLayout.setVisibility(View.VISIBLE);
        } else {
            receiptLayout.setVisibility(View.GONE);
        }

        receiptToggle = view.findViewById(R.id.rl_require_receipt);
        overseaReceiptInfo = (TextView) view.findViewById(R.id.tv_oversea_receipt_info);
        receiptContent = view.findViewById(R.id.ll_receipt_content);
        receiptArrowImage = (CustomImageView) view.findViewById(R.id.img_show_receipt);
        receiptToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row toggles the content. When expanding, the scroll is posted so it
                // runs after the newly visible content is laid out, then moves down by 40dp
                // converted to pixels.
                if (receiptContent.getVisibility() == View.VISIBLE) {
                    receiptArrowImage.setImageResource(R.drawable.ic_arrow_mid);
                    receiptContent.setVisibility(View.GONE);
                } else {
                    receiptArrowImage.setImageResource(R.drawable.ic_order_arrow_down);
                    receiptContent.setVisibility(View.VISIBLE);
                    receiptContent.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(0,
                                    DisplayUtils.dip2px(PayFragment.this.getActivity(), 40.0F));
                        }
                    });
                }
            }
        });

        //预售部分
        presellLayout = (LinearLayout) view.findViewById(R.id.ll_presell);
        presellStep1 = (TextView) view.findViewById(R.id.tv_presell_step1);
        presellStep2 = (TextView) view.findViewById(R.id.tv_presell_step2);
        presellFooter = (TextView) view.findViewById(R.id.tv_presell_footer);
        presellProtocolLayout = (LinearLayout) view.findViewById(R.id.ll_presell_protocol);
        presellQuestionIcon = (ImageView) view.findViewById(R.id.iv_precell_question);
        presellCheck = (CheckBox) view.findViewById(R.id.cb_presell_check);

        //设置第三方支付和贝贝支付方式
        setupPayMethodViews(view);

        //设置提交按钮
        setupOrderButton(view);

        // The first full render happens here. The activity may call refreshPayInfo again after its
        // trade data reloads.
        refreshPayInfo();

        return view;
    }

    /**
     * These are package-private, so other classes in this package may reach the panels.
     * getThirdPayType returns 0 while thirdMethodView is still null.
     */
    PayThridMethodView thirdMethodView;
    PayMinebexMethodView minebexMethodView;

    private void setupPayMethodViews(View mainView) {
        thirdMethodView = (PayThridMethodView) mainView.findViewById(R.id.pay_thrid_method_container);
        // The third-party method list starts from the bank type already held in tradeInfo. A later
        // pick comes back through request 2001.
        thirdMethodView.init(payActivity.payManager.tradeInfo.bankType, true);
        thirdMethodView.setOnBankSelectListener(new PayThridMethodView.OnBankSelectListener() {
            @Override
            public void onBankSelect() {
                openBankSelector();
            }
        });

        minebexMethodView = (PayMinebexMethodView) mainView.findViewById(R.id.pay_minebex_method_container);
        // The second argument is payData.payMode. refreshPayInfo also treats a non-zero payMode as
        // the signal to show the presell row.
        minebexMethodView.init(true, payActivity.payManager.payData.payMode);
        minebexMethodView.setOnPanelClickListener(new PayMinebexMethodView.OnPanelClickListener() {
            @Override
            public void onCouponClick() {
                openCouponList();
            }

            @Override
            public void onBalanceClick() {
                // The balance flag flips only after checkPhoneVerified returns true. The reload
                // then recomputes the trade with the new flag, and refreshPayInfo later shows the
                // new state.
                if (payActivity.checkPhoneVerified()) {
                    payActivity.payManager.tradeInfo.useCashBalance = !payActivity.payManager.tradeInfo.useCashBalance;
                    payActivity.reloadTradeInfo();
                }
            }

            @Override
            public void onPointClick() {
                // Unlike the balance toggle, points flip without any verification step before the
                // reload.
                payActivity.payManager.tradeInfo.usePoint = !payActivity.payManager.tradeInfo.usePoint;
                payActivity.reloadTradeInfo();
            }

            @Override
            public void onPresellRuleClick() {
                //有预售规则，点击跳转展示规则
                Ads ads = new Ads();
                ads.target = payActivity.payManager.payData.presellUrl;
                AdsDispatcher.handleClick(ads, payActivity);
            }
        });
    }

    private void setupOrderButton(View mainView) {
        //提交订单按钮
        ((Button) mainView.findViewById(R.id.btn_pay_order)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(payActivity, "kCreateOrder");
                // The click is logged before any validation runs, so failed attempts are counted
                // too.
                Map<String, Object> analyseMap = new HashMap<>();
                analyseMap.put("e_name", "支付订单点击");
                if (payActivity.payManager.tradeInfo != null) {
                    analyseMap.put("cart_id", payActivity.payManager.tradeInfo.cartIds);
                }
                ArrayList<CartItem> mCartItems = payActivity.getCartItems();
                if (mCartItems != null && mCartItems.size() > 0) {
                    // Product ids from every cart item are joined with commas. Example: items with
                    // products [11, 12] and [13] give "11,12,13". An item whose product list is
                    // null still gets a trailing separator, so [11], null, [13] gives "11,,13".
                    StringBuilder iids = new StringBuilder();

                    for (int i = 0; i < mCartItems.size(); i++) {
                        CartItem item = mCartItems.get(i);
                        if (item != null && item.mProducts != null) {
                            for (int j = 0; j < item.mProducts.size(); j++) {
                                iids.append(item.mProducts.get(j).mIId);
                                if (j != item.mProducts.size() - 1) {
                                    iids.append(",");
                                }
                            }
                        }
                        if (i != mCartItems.size() - 1) {
                            iids.append(",");
                        }
                    }
                    analyseMap.put("buy_ids", iids.toString());
                }
                analyseMap.put("router", "bb/trade/pay");
                analyse("event_click", analyseMap);

                //预售协议、自由行合同未勾选时提示
                if (requiresIdentity() && !presellCheck.isChecked()) {
                    new com.minebex.android.hbview.dialog.CommonDialog.Builder(payActivity)
                            .setTitle("提示")
                            .setMessage("为了保证您的权益，阅读并勾选预售协议才能支付哦")
                            .setCancelable(true)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                } else if (isTravelOrder() && !travelCheck.isChecked()) {
                    new com.minebex.android.hbview.dialog.CommonDialog.Builder(payActivity)
                            .setTitle("提示")
                            .setMessage("为了保证您的权益，阅读并勾选预订须知、合同才能支付哦")
                            .setCancelable(true)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                } else if (payActivity.isAddressHidden() && (address == null || address.mId == 0)) {
                    com.minebex.android.hbview.dialog.CommonDialog.Builder builder = new com.minebex.android.hbview.dialog.CommonDialog.Builder(payActivity);
                    builder.setTitle(R.string.dialog_title_notice);
                    builder.setMessage(R.string.dialog_message_no_address);
                    builder.setNegativeButton(R.string.dialog_btn_cancel, null);
                    builder.setPositiveButton(R.string.dialog_button_new_address, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openNewAddress();
                        }
                    });
                    builder.show();
                    // The page scrolls back to the top while the dialog offers to create a new
                    // address.
                    scrollView.scrollTo(0, 0);
                } else if (overseaLayout.getVisibility() == View.VISIBLE || overseaJumpLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(certificateName) || TextUtils.equals(certificateName, address.mName)) {
                        ToastUtils.show(getString(R.string.erro_oversea_unkown_cardinfo));
                        scrollView.scrollTo(0, 0);
                    } else {
                        showIdentityDialog(getString(R.string.erro_oversea_unkown_name));
                    }
                } else {
                    payActivity.submitPay(false);
                }
            }
        });
    }

    /**
     * The positive button opens the certificate screen for request 10002, pre-filled with the
     * current address's name and card number plus the oversea status. The negative button opens
     * the address list for request 1000.
     */
    private void showIdentityDialog(String message) {
        new com.minebex.android.hbview.dialog.CommonDialog.Builder(payActivity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("补充身份信息", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = IntentHelper.getCertificateIntent();
                        CertificateInfo info = new CertificateInfo();
                        info.mNumber = payActivity.getAddress().mCardNumber;
                        info.mName = payActivity.getAddress().mName;
                        intent.putExtra("info", info);
                        intent.putExtra("oversea_status", payActivity.getOverseaStatus());
                        IntentUtils.startForResult(PayFragment.this, intent, 10002);
                    }
                })
                .setNegativeButton("修改收货人", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openAddressList();
                    }
                }).create().show();
    }


    /**
     * @return 是否是自由行的订单
     */
    private boolean isTravelOrder() {
        // A travel order is recognised only by the exact order type string "travel_order".
        String orderType = payActivity.getOrderType();
        if (TextUtils.equals(orderType, "travel_order")) return true;
        return false;
    }

    /**
     * @return 是否有预售信息
     */
    private boolean requiresIdentity() {
        //直接使用预售规则
        return payActivity.getPresellInfo() != null;
    }

    /**
     * Re-renders every section from the activity's current state in this order: balance tip,
     * payment panel, address, order items, oversea identity, price and travel contract.
     */
    public void refreshPayInfo() {
        //结算部分
        refreshBalanceTip();
        if (minebexMethodView != null) {
            // The balance row gets the display text and the current toggle. The last flag is true
            // only when the activity's balance is above zero.
            minebexMethodView.setBalanceInfo(payActivity.payManager.tradeInfo.cashBalanceText, payActivity.payManager.tradeInfo.useCashBalance, true, payActivity.getBalance() > 0);
            minebexMethodView.setBalanceHint(payActivity.payManager.payData.balanceHint, !TextUtils.isEmpty(payActivity.payManager.payData.balanceHint));
            minebexMethodView.setPointInfo(payActivity.payManager.tradeInfo.pointDiscountText, payActivity.payManager.tradeInfo.usePoint, !TextUtils.isEmpty(payActivity.payManager.tradeInfo.pointDiscountText));
            // The third flag is true when a presell rule URL exists, which lets the rule link
            // open. The last flag is true when payMode is non-zero.
            minebexMethodView.setPresellInfo(payActivity.payManager.payData.presellTitle, payActivity.payManager.payData.presellAmount,
                    !TextUtils.isEmpty(payActivity.payManager.payData.presellUrl), payActivity.payManager.payData.payMode != 0);
            minebexMethodView.refresh();
        }
        //地址
        if (payActivity.isAddressHidden()) {
            setAddress(payActivity.getAddress());
        } else {
            addressContainer.setVisibility(View.GONE);
            noAddressView.setVisibility(View.GONE);
        }

        customNameText.requestFocus();

        //选中的商品
        refreshOrderDetail();

        //海淘
        refreshOverseaInfo();

        //活动与价格
        refreshPriceInfo();

        //自由行合同部分是否隐藏
        if(TextUtils.isEmpty(payActivity.getTravelContract())) {
            travelContainer.setVisibility(View.GONE);
        } else {
            travelContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取商品列表文本
     */
    public String getOrderDetailText() {
        // getRemarks receives true only when the launching intent's "flag" extra equals 1. The
        // method returns an empty string before the order view exists.
        return orderDetailView != null ? orderDetailView.getRemarks(payActivity.getIntent().getIntExtra("flag", 0) == 1) : "";
    }

    public int getThirdPayType() {
        // Returns 0 until the third-party panel has been created.
        return thirdMethodView != null ? thirdMethodView.getThridPayType() : 0;
    }

    /**
     * Handles the reply to the ID number commit sent from idSubmitText. The result string is
     * parsed as CommonData and its message is shown as a toast, and the inline identity row is
     * hidden only on success. onFinish dismisses the loading dialog whether the call succeeded or
     * failed.
     */
    ActionCallback idCommitCallback = new ActionCallback() {

        @Override
        public void onSuccess(ApiRequest request, Object result) {
            String res = result.toString();
            CommonData data =JsonUtils.fromJsonClass(res, CommonData.class);
            ToastUtils.show(data.message.toString());
            if (data.success) {
                overseaLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(ApiRequest request, Throwable error) {

        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }
    };


    /**
     * 刷新不支持余额支付的提示
     */
    private void refreshBalanceTip() {
        // The tip row appears only when the activity supplies non-empty text.
        String tip = payActivity.getPayTip();
        if (TextUtils.isEmpty(tip)) {
            balanceTipLayout.setVisibility(View.GONE);
        } else {
            balanceTipLayout.setVisibility(View.VISIBLE);
            balanceTipText.setText(tip);
        }
    }

    /**
     * 海淘清关信息显示
     */
    private void refreshOverseaInfo() {
        //重置认证信息
        certificateName = "";

        final Address currentAddress = payActivity.getAddress();
        // Status 1 shows the inline ID number input and status 2 shows a row that jumps to the
        // credential edit page. Any other value hides both, and statuses 1 and 2 also need a
        // current address.
        if (payActivity.getNeedCardStatus() == 1) {
            overseaJumpLayout.setVisibility(View.GONE);
            if (currentAddress != null) {
                overseaLayout.setVisibility(View.VISIBLE);
                overseaUserName.setText(currentAddress.mName);
            } else {
                overseaLayout.setVisibility(View.GONE);
            }
        } else if (payActivity.getNeedCardStatus() == 2) {
            overseaLayout.setVisibility(View.GONE);
            if (currentAddress != null) {
                overseaJumpLayout.setVisibility(View.VISIBLE);
                // The jump uses the address field, not currentAddress. The name is URL-encoded as
                // UTF-8 and mCardId fills the cid placeholder; if the field is null the click does
                // nothing.
                overseaJumpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (address != null) {
                            String tempName = "";
                            if (address.mName != null) {
                                try {
                                    tempName = URLEncoder.encode(address.mName, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    // Every Java platform supports UTF-8, so this catch only
                                    // guards the checked exception, and the name would stay empty.
                                    e.printStackTrace();
                                }
                            }
                            HBRouter.open(payActivity, String.format("minebex://bb/user/edit_credential?cid=%d&username=%s", address.mCardId, tempName));
                        }
                    }
                });
            } else {
                overseaJumpLayout.setVisibility(View.GONE);
            }
        } else {
            overseaJumpLayout.setVisibility(View.GONE);
            overseaLayout.setVisibility(View.GONE);
        }

        // The oversea receipt note is shown whenever the oversea status is positive.
        if (payActivity.getOverseaStatus() > 0) {
            //海淘商品显示收据说明
            overseaReceiptInfo.setVisibility(View.VISIBLE);
        } else {
            overseaReceiptInfo.setVisibility(View.GONE);
        }

        //提交按钮的事件
        idSubmitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CertificateInfo info = new CertificateInfo();
                info.mName = currentAddress.mName;
                info.mNumber = idNumberInput.getText().toString();
                String content = String.format("beibeiaction://minebex/commit_id_info?content=%s", JsonUtils.toJsonString(info));
                ActionRouter.route(content, idCommitCallback);
            }
        });
    }

    //自由行部分
    private LinearLayout travelContainer;
    private CheckBox travelCheck;
    private TextView travelUrlText;

    /**
     * 根据传递过来的产品数据，显示商品列表
     */
    private void refreshOrderDetail() {
        // The view receives the travel flag, travel item, contract, cart items and remark
        // visibility together, so it can choose how to lay out the items.
        if (orderDetailView != null)
            orderDetailView.bindOrder(isTravelOrder(), payActivity.getTravelItem(), payActivity.getTravelContract(),
                    payActivity.getCartItems(), payActivity.isRemarkHidden());
    }

//**********************PRESELL**********************//

    public void updatePresell() {
        // The presell section is shown only when presell data exists and mShowProtocol equals 1.
        // Otherwise this method leaves the presell views unchanged.
        final TradePresell presell = payActivity.getTradePresell();
        if (presell != null && presell.mShowProtocol == 1) {
            presellLayout.setVisibility(View.VISIBLE);
            presellFooter.setVisibility(View.VISIBLE);
            presellProtocolLayout.setVisibility(View.VISIBLE);
            presellStep1.setText(presell.mDepositText);
            presellStep2.setText(presell.mDeductionText);
            presellFooter.setText(presell.mFinalText);
            // The deduction step is greyed, while the deposit step keeps its layout colour.
            setGrayTextColor(presellStep2);
            presellProtocolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the protocol row flips the checkbox that the order
                    // button checks before submitting.
                    presellCheck.setChecked(!presellCheck.isChecked());
                }
            });
            presellQuestionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyPolicyUtils.openUrl(payActivity, presell.mProtocolUrl);
                }
            });
        }
    }

    /**
     * Every view passed in gets the same grey colour resource.
     */
    private void setGrayTextColor(TextView... views) {
        for (TextView v : views) {
            v.setTextColor(getResources().getColor(R.color.text_main_99));
        }
    }


//**********************PRICE**********************//

    /**
     * 刷新促销和价格信息
     */
    public void refreshPriceInfo() {
        //满返活动
        List<TradeActivityInfo> activityInfos = payActivity.getActivityInfos();
        // The container is emptied before rebuilding so that repeated refreshes do not duplicate
        // rows. Entries that are null or have an empty description are skipped, yet the section
        // stays visible even if all of them are skipped.
        if (activityInfos != null && activityInfos.size() > 0) {
            manfanInfoLayout.setVisibility(View.VISIBLE);
            manfanInfoContainer.removeAllViews();
            for (TradeActivityInfo activityInfo : activityInfos) {
                if (activityInfo != null && !TextUtils.isEmpty(activityInfo.mDesc)) {
                    TextView textView = (TextView) payActivity.getLayoutInflater().inflate(R.layout.textview_activity_info, null);
                    textView.setText(activityInfo.mDesc);
                    manfanInfoContainer.addView(textView);
                }
            }
        } else {
            manfanInfoLayout.setVisibility(View.GONE);
        }


        // Presell orders show the presell steps instead of the expense breakdown, so only one of
        // the two is bound on each refresh.
        if (requiresIdentity()) {
            updatePresell();
        } else {
            showExpenses(payActivity.getExpenses());
        }

        //应付总额
        totalMoneyText.setText(payActivity.getTotalPaymentText());

        //快递信息
        shippingInfoText.setText(payActivity.getPaybarPromotionText());
    }

    /**
     * Binding is skipped if the cost panel was not found in the layout.
     */
    private void showExpenses(ArrayList<ExpensesInfo> expensesInfos) {
        if (castDetailView != null) {
            castDetailView.bindExpenses(expensesInfos);
        }
    }


//**********************ADDRESS**********************//

    public void setAddress(Address address) {
        // A null address switches to the no-address prompt and, unless one is already showing,
        // pops a dialog offering to create an address.
        if (address == null) {
            showAddressPanel(false);
            //没有地址的情况下先弹窗
            if (addressDialog == null || !addressDialog.isShowing()) {
                com.minebex.android.hbview.dialog.CommonDialog.Builder builder = new com.minebex.android.hbview.dialog.CommonDialog.Builder(payActivity);
                builder.setTitle(R.string.dialog_title_notice);
                builder.setMessage(R.string.first_dialog_message_no_address);
                builder.setNegativeButton(R.string.dialog_btn_cancel, null);
                builder.setPositiveButton(R.string.dialog_button_new_address, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openNewAddress();
                    }
                });
                addressDialog = builder.create();
                // A failure to show the dialog is swallowed. The dialog stays referenced but is
                // not showing, so the next null address builds a fresh one.
                try {
                    addressDialog.show();
                } catch (Exception e) {
                    //弹窗显示失败时忽略
                }
            }
        } else {
            showAddressPanel(true);
            // Only a non-null address is stored, and it is what the order button and the oversea
            // jump row read.
            this.address = address;
            // The name line joins the consignee name and phone, and the second line joins the
            // region text with the detail address.
            customNameText.setText("收货人: " + address.mName + " " + address.mPhone);
            customAddressText.setText(address.getRegion() + address.mDetail);
        }
    }

    /**
     * The visible card opens the address list, while the no-address prompt opens the new-address
     * screen.
     */
    private void showAddressPanel(boolean isShow) {
        if (isShow) {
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
        // An address_type of 0 is passed to the address list, and its result returns through
        // request 1000.
        Intent intent = IntentHelper.getAddressIntent(getActivity());
        intent.putExtra("address_type", 0);
        IntentUtils.startForResult(this, intent, 1000);
    }

    private void openNewAddress() {
        // The new-address screen shares request 1000 with the list, so both results go through the
        // same changeAddress path.
        Intent newAddressIntent = IntentHelper.getAddressNewIntent();
        IntentUtils.startForResult(this, newAddressIntent, 1000);
    }


//**********************RECEIPT**********************//

    public int getInvoiceType() {
        // The company option maps to 2 and the personal option to 1. With neither checked the type
        // stays 0, and company is tested first.
        int invoiceType = 0;
        if (companyInvoiceRadio.isChecked()) {
            invoiceType = 2;
        } else if (personalInvoiceRadio.isChecked()) {
            invoiceType = 1;
        }
        return invoiceType;
    }

    public String getReceiptTitle() {
        return receiptTitleInput.getText().toString();
    }


//**********************OTHERS**********************//

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched only by request code. Codes that are not listed are passed to super
        // and otherwise ignored.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // The address change is posted rather than run inline, and the activity is
                    // fetched again and null-checked when it runs, so a detached fragment skips
                    // the update.
                    final Address selectedAddress = data.getParcelableExtra("address");
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            PayActivity activity = (PayActivity) getActivity();
                            if (activity != null) {
                                activity.changeAddress(selectedAddress);
                            }
                        }
                    });
                }
                break;

            case 2001:
                if (resultCode == Activity.RESULT_OK && thirdMethodView != null) {
                    // A returned bank type is written into tradeInfo and into the panel, so later
                    // submissions and a later re-init both see the new choice.
                    BankType bankType = data.getParcelableExtra("bank_type");
                    if (bankType != null) {
                        payActivity.payManager.tradeInfo.bankType = bankType;
                        thirdMethodView.setBankType(bankType);
                    }
                }
                break;

            case 10002:
                // The certificate name is stored for the submit check. If it equals the current
                // address name, the inline identity row is hidden as well.
                if (resultCode == Activity.RESULT_OK) {
                    CertificateInfo info = data.getParcelableExtra("info");
                    if (info != null) {
                        certificateName = info.mName;
                    }
                    if (info != null && payActivity.getAddress() != null) {
                        if (TextUtils.equals(info.mName, payActivity.getAddress().mName)) {
                            //姓名一致时隐藏实名信息栏
                            overseaLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;

            case 10001:
                if (resultCode == Activity.RESULT_OK && thirdMethodView != null) {
                    // An activated coupon is put at the front of the activity's coupon list, so
                    // the next openCouponList passes it back in. setCoupon is called even when no
                    // coupon was returned, then a trade reload is posted.
                    final Coupon coupon = (Coupon) data.getParcelableExtra("coupon");
                    boolean activate = data.getBooleanExtra("activate", false);
                    if (coupon != null && activate/*是否有效激活码*/) {
                        payActivity.getCoupons().add(0, coupon);
                    }
                    payActivity.setCoupon(coupon);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            PayActivity activity = (PayActivity) getActivity();
                            if (activity != null) {
                                activity.reloadTradeInfo();
                            }
                        }
                    });
                }
                break;
        }
    }


    private void openBankSelector() {
        // The bank choice comes back in onActivityResult under request 2001.
        Intent intent = new Intent(getContext(), BankTypeSelectorActivity.class);
        IntentUtils.startForResult(this, intent, 2001);
    }

    public void openCouponList() {//选择优惠券
        Intent intent = new Intent(getActivity(), CouponActivity.class);
        // The coupon screen gets the trade's total fee, coupon brand ids, C2C coupon brand ids,
        // cart ids and current coupon list. Its result returns through request 10001.
        intent.putExtra("fragment_key", 0);
        intent.putExtra("total_fee", payActivity.payManager.tradeInfo.totalFee);
        intent.putExtra("coupon_brand_ids", payActivity.payManager.tradeInfo.couponIds);
        intent.putExtra("c2c_coupon_brand_ids", payActivity.payManager.tradeInfo.c2cCouponIds);
        intent.putExtra("cart_ids", payActivity.payManager.tradeInfo.cartIds);
        intent.putParcelableArrayListExtra("coupons", payActivity.getCoupons());
        IntentUtils.startForResult(this, intent, 10001);
    }

//**********************COMMON FUNCTIONS**********************//

    public void onEventMainThread(CertificateNotify message) {
        // A successful certificate notification hides the credential jump row, while a failure
        // leaves it visible.
        if (message.success) {
            overseaJumpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 身份证信息提交成功后刷新订单信息
     */
    public void onEventMainThread(com.valsaro.minebex.hbhotplugui.event.HotPlugEvents.CellUpdateEvent message) {
        // The trade is reloaded only for successful "pay_id_card_number" cell updates and only
        // while memberEnterType is -1.
        if (message != null && message.success && payActivity != null) {
            if (TextUtils.equals("pay_id_card_number", message.type)) {
                if (payActivity.memberEnterType == -1) {
                    payActivity.reloadTradeInfo();
                }
            }
        }
    }
}
