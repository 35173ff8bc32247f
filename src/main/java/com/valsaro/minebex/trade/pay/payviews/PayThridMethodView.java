/*
 * Builds one row per third-party payment method from the names ConfigManager supplies, and tracks
 * which method the user picks. showPayMethods drops a stale choice, moves the earlier and the
 * default method to the front, falls back to the first entry, and then inflates a layout for each
 * known name, each with a radio button tagged with its PAY_TYPE constant. The change listener on
 * radioManager copies the checked button's tag into selectedPayType. The numbered companion click
 * handlers check the button and pass the method name to payMethodListener. getPayTypeByName and
 * getPayMethodName convert between names and constants, and both fall back to type 2. Promotion
 * and sub-tip texts come from the map given to setPayMethodDesc, so that map must be set before
 * inflation for them to show.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.PayMethodDesc;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.utils.RadioGroupManager;

import java.util.List;
import java.util.Map;

public class PayThridMethodView extends LinearLayout {

    /**
     * Holds the radio buttons of the current rows. showPayMethods clears it and installs the
     * listener that copies a checked button's tag into selectedPayType.
     */
    private RadioGroupManager radioManager = new RadioGroupManager();

    /**
     * Holds one of the PAY_TYPE constants. It is PAY_TYPE_NONE until a row is chosen or a default
     * is picked, and it is reset to PAY_TYPE_NONE when its type is missing from the config list.
     */
    private int selectedPayType = PAY_TYPE_NONE;

    /**
     * Holds the name of the method selected when showPayMethods last ran, or whatever
     * setLastThridPayMethod stored; refreshPayMethods leaves it unchanged.
     */
    private String lastPayMethod = null;

    /**
     * Package-private so the click handlers can reach it. It may be null, in which case a click
     * only checks the radio button.
     */
    OnPaySelectListener payMethodListener;

    /**
     * Read by the tenpay_bank row handler to decide whether a click is reported. It is null when
     * no bank type has been given.
     */
    BankType bankType;

    /**
     * The bank label of the tenpay_bank row. It stays null until that row is inflated, which is
     * why setBankType tests it before use.
     */
    private TextView bankNameView;

    /**
     * Made visible once a bank type is known, either by setBankType or during inflation.
     */
    private Button changeBankButton;

    /**
     * Keyed by method name, for example "alipay". It supplies promotion and sub-tip texts and may
     * be null.
     */
    private Map<String, PayMethodDesc> payMethodDescs;

    /**
     * Consulted by the bdpay row handler on each click; while it is null, bdpay clicks are
     * ignored.
     */
    OnBeiDaiSelectListener beiDaiSelectListener;


    public PayThridMethodView(Context context) {
        super(context);
    }

    public PayThridMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayThridMethodView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the raw constant. It stays PAY_TYPE_NONE until a non-empty config list has been
     * shown.
     */
    public int getThridPayType() {
        return selectedPayType;
    }

    /**
     * Goes through getPayMethodName, so PAY_TYPE_NONE yields "alipay" rather than null.
     */
    public String getThirdPayMethod() {
        return getPayMethodName(selectedPayType);
    }

    public String getLastThridPayMethod() {
        return lastPayMethod;
    }

    public void setLastThridPayMethod(String method) {
        lastPayMethod = method;
    }

    /**
     * Rebuilds the selection state and appends the rows. When ConfigManager returns no list it
     * stops early, after clearing radioManager and installing the listener, and leaves bankType
     * and the views untouched.
     */
    public final void showPayMethods(BankType bankType) {
        radioManager.clearButtons();
        // The cast requires every button in radioManager to carry an Integer tag, which
        // inflatePayMethods sets from the PAY_TYPE constants.
        radioManager.changeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                selectedPayType = (Integer) buttonView.getTag();
            }
        };


        List<String> payments = ConfigManager.getInstance().getPayMethods();
        if (payments == null) {
            return;
        }

        // This runs before inflation so the tenpay_bank row can show bankType.mDesc; a row already
        // inflated gets its label updated right away.
        setBankType(bankType);// 记住用户选择的银行类型
        // A choice that is no longer offered is dropped before the defaults are applied, so
        // applyDefaultPayMethod only moves a type that is present.
        checkSelectedPayType(payments);

        // 首选默认支付方式
        applyDefaultPayMethod(payments);

        // Falls back to the first entry after reordering; for example, [weixin, alipay] with
        // nothing chosen gives 3. An empty list keeps PAY_TYPE_NONE.
        if (selectedPayType == PAY_TYPE_NONE) {
            if (payments.size() > 0) {
                selectedPayType = getPayTypeByName(payments.get(0));
            }
        }

        int selectPayType = selectedPayType;
        // Records the type that is about to be shown checked, before any user click.
        lastPayMethod = getPayMethodName(selectPayType);
        inflatePayMethods(payments, PayThridMethodView.this, selectPayType);
    }

    /**
     * Rebuilds the rows from the current config list and keeps the current choice if it is still
     * offered. Unlike showPayMethods, it does not clear radioManager, reapply the earlier or
     * default ordering, or update lastPayMethod.
     */
    public final void refreshPayMethods() {
        List<String> payments = ConfigManager.getInstance().getPayMethods();
        if (payments == null) {
            return;
        }

        // Rows are removed only after a null list has been ruled out, so a missing config keeps
        // the old rows on screen.
        removeAllViews();

        checkSelectedPayType(payments);

        if (selectedPayType == PAY_TYPE_NONE) {
            if (payments.size() > 0) {
                selectedPayType = getPayTypeByName(payments.get(0));
            }
        }
        int selectPayType = selectedPayType;
        inflatePayMethods(payments, PayThridMethodView.this, selectPayType);
    }

    /**
     * Restores a pay type chosen earlier and shows the rows with it as showPayMethods does, so the
     * row the user then checks becomes the selection; a type no longer offered is reset.
     */
    public final void checkSelectedPayType(int payType) {
        selectedPayType = payType;
        // Needed because showPayMethods only appends rows and never removes them.
        removeAllViews();
        // showPayMethods checks the restored type against the list overload, and an offered
        // default method from the config then replaces it.
        showPayMethods(bankType);
    }

    /**
     * 判断已经选择的支付类型是否可用，不可用时重置为未选择
     */
    private int checkSelectedPayType(List<String> payments) {
        boolean isSelectedPayTypeAvailable = false;
        for (String payment : payments) {
            if (selectedPayType == getPayTypeByName(payment)) {
                isSelectedPayTypeAvailable = true;
            }
        }
        if (!isSelectedPayTypeAvailable) {
            selectedPayType = PAY_TYPE_NONE;
        }
        return selectedPayType;
    }

    /**
     * 按照 优先级 优先显示默认的支付方式
     */
    private void applyDefaultPayMethod(List<String> payments) {

        // 首先显示上一次支付方式
        if (selectedPayType != PAY_TYPE_NONE) {
            // The earlier choice goes to index 0 first, so if the default is also moved, the
            // earlier choice ends up second.
            bringPayMethodToFront(payments, selectedPayType);
        }

        // 然后 根据config表中返回的默认结果显示
        String defaultMethod = ConfigManager.getInstance().getDefaultPayMethod();
        if (TextUtils.isEmpty(defaultMethod)) {
            return;
        }

        // Example: with [alipay, weixin, tenpay], an earlier choice of 4 and default "weixin", the
        // call above gives [tenpay, alipay, weixin], this call gives [weixin, tenpay, alipay], and
        // the loop below selects 3. An unrecognized default name maps to 2 and moves the first
        // entry of type 2 instead.
        bringPayMethodToFront(payments, getPayTypeByName(defaultMethod));

        // 默认设置选择第一种支付方式
        for (String payment : payments) {
            if (TextUtils.equals(defaultMethod, payment)) {
                selectedPayType = getPayTypeByName(defaultMethod);
            }
        }
    }

    /**
     * Moves the first entry whose type equals payType to index 0 and shifts the entries before it
     * one place right, keeping their order. The list is changed in place through set. Example:
     * [alipay, weixin, tenpay] with type 4 finds pos 2 and becomes [tenpay, alipay, weixin].
     */
    private static void bringPayMethodToFront(List<String> payments, int payType) {
        int pos = -1;
        for (int i = 0; i < payments.size(); i++) {
            if (getPayTypeByName(payments.get(i)) == payType) {
                pos = i;
                break;
            }
        }

        // A pos of -1 means no match and 0 means already first; in both cases the list is left as
        // it is.
        if (pos <= 0) {
            return;
        }

        String temp = payments.get(pos);
        while (pos > 0) {
            payments.set(pos, payments.get(pos - 1));
            pos--;
        }

        payments.set(0, temp);
    }

    /**
     * Compares names exactly, case included. Null, unknown names and "alipay" all give 2, and no
     * name gives PAY_TYPE_NONE. These literals must match the PAY_TYPE constants and the names in
     * getPayMethodName.
     */
    public static int getPayTypeByName(String payName) {
        if (TextUtils.equals(payName, "alipay"))
            return 2;
        if (TextUtils.equals(payName, "weixin"))
            return 3;
        if (TextUtils.equals(payName, "tenpay"))
            return 4;
        if (TextUtils.equals(payName, "tenpay_bank"))
            return 5;
        if (TextUtils.equals(payName, "alipay_wap"))
            return 6;
        if (TextUtils.equals(payName, "alipay_web_bank"))
            return 7;
        if (TextUtils.equals(payName, "weixin_daifu"))
            return 8;
        if (TextUtils.equals(payName, "huabei"))
            return 10;
        if (TextUtils.equals(payName, "bdpay"))
            return 11;

        // 默认支付宝支付
        return 2;
    }

    public void setOnPaySelectListener(OnPaySelectListener listener) {
        payMethodListener = listener;
    }

    /**
     * Receives the method name, such as "tenpay_bank", rather than a number, whatever the
     * parameter is called. Only the row and button click handlers call it; the radio change
     * listener does not.
     */
    public interface OnPaySelectListener {
        void onPayMethodSelected(String payType);
    }

    /**
     * Updates the label and shows the change-bank button only if the tenpay_bank row is already
     * inflated; otherwise inflation applies bankType later. A null type changes the field but not
     * the views.
     */
    public void setBankType(BankType type) {
        this.bankType = type;
        if (bankType != null && bankNameView != null && changeBankButton != null) {
            bankNameView.setText(bankType.mDesc);
            changeBankButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns an empty string when the map is null or empty, has no entry for the method, or that
     * entry has no promotion text, so callers need only TextUtils.isEmpty.
     */
    private String getPromotionText(String payMethod) {
        if (payMethodDescs == null || payMethodDescs.size() == 0) {
            return "";
        }
        PayMethodDesc desc = payMethodDescs.get(payMethod);
        if (desc != null && !TextUtils.isEmpty(desc.getPromotionText())) {
            return desc.getPromotionText();
        }
        return "";
    }

    /**
     * @param count        要显示的支付方式个数
     */
    private void inflatePayMethods(List<String> payments, ViewGroup root,
                                   int selectedType, int count) {
        // Example: with five payments, count 2 builds the first two rows, while count 0, a
        // negative count or 7 builds all five.
        if (count >= payments.size() || count <= 0) {
            count = payments.size();
        }
        // A name that matches none of the branches below gets no row.
        for (int i = 0; i < count; i++) {
            String payment = payments.get(i);
            if (TextUtils.equals(payment, "alipay")) {// 支付宝支付
                String promotionText = getPromotionText(payment);
                // 支付宝支付方式
                View aliView = View.inflate(getContext(), R.layout.layout_pay_method_alipay, root);
                // View.inflate with a non-null root attaches the layout to root and returns root
                // itself, so these lookups search every row built so far. They depend on each
                // layout's ids occurring only once in this view.
                final RadioButton chooseAlipayWapWeb = (RadioButton) aliView.findViewById(R.id.cb_pay_with_alipay_client);
                // The whole row is the click target, not just the radio button.
                aliView.findViewById(R.id.rl_pay_with_alipay_client).setOnClickListener(new PayThridMethodView$4(this, chooseAlipayWapWeb));
                TextView tv_pro = (TextView) aliView.findViewById(R.id.tv_pay_with_promotion_alipay);
                // The promotion label is shown only when the desc map has text for this method,
                // and hidden otherwise.
                if (TextUtils.isEmpty(promotionText)) {
                    tv_pro.setVisibility(View.GONE);
                } else {
                    tv_pro.setVisibility(View.VISIBLE);
                    tv_pro.setText(promotionText);
                }

                String subTips = getPayMethodSubTips("alipay");
                // Without sub tips, the layout keeps its own text.
                if (!TextUtils.isEmpty(subTips)) {
                    TextView aliPayTips = ((TextView) aliView.findViewById(R.id.tv_pay_with_alipay_client_sub_tips));
                    aliPayTips.setText(subTips);
                }

                // The tag is what the radioManager change listener copies into selectedPayType.
                chooseAlipayWapWeb.setTag(PAY_TYPE_ALIPAY);
                if (PAY_TYPE_ALIPAY == selectedType) {
                    // Only the row whose constant equals selectedType starts checked, because each
                    // constant belongs to one branch.
                    chooseAlipayWapWeb.setChecked(true);
                }

                radioManager.addButton(chooseAlipayWapWeb);
            } else if (TextUtils.equals(payment, "weixin")) {// 微信支付
                String promotionText = getPromotionText(payment);
                // 微信支付方式
                View wechatView = View.inflate(getContext(), R.layout.layout_pay_method_weixin, root);
                final RadioButton chooseWechat = (RadioButton) wechatView.findViewById(R.id.cb_pay_with_wechat);
                // Follows the same steps as the alipay row; the handler reports "weixin".
                wechatView.findViewById(R.id.rl_pay_with_wechat).setOnClickListener(new PayThridMethodView$9(this, chooseWechat));
                TextView tv_pro = (TextView) wechatView.findViewById(R.id.tv_pay_with_promotion_weixin);
                if (TextUtils.isEmpty(promotionText)) {
                    tv_pro.setVisibility(View.GONE);
                } else {
                    tv_pro.setVisibility(View.VISIBLE);
                    tv_pro.setText(promotionText);
                }

                String subTips = getPayMethodSubTips("weixin");
                if (!TextUtils.isEmpty(subTips)) {
                    TextView wxPayTips = ((TextView) wechatView.findViewById(R.id.tv_pay_with_wechat_sub_tips));
                    wxPayTips.setText(subTips);
                }

                chooseWechat.setTag(PAY_TYPE_WEIXIN);
                if (PAY_TYPE_WEIXIN == selectedType) {
                    chooseWechat.setChecked(true);
                }

                radioManager.addButton(chooseWechat);
            } else if (TextUtils.equals(payment, "tenpay")) {// 财付通
                String promotionText = getPromotionText(payment);
                // 财付通支付方式
                View tenpayView = View.inflate(getContext(), R.layout.layout_pay_method_tenpay, root);
                final RadioButton chooseTenpay = (RadioButton) tenpayView.findViewById(R.id.cb_pay_with_tenpay);
                // The handler reports "tenpay" and, like the others, checks the radio button
                // first.
                tenpayView.findViewById(R.id.rl_pay_with_tenpay).setOnClickListener(new PayThridMethodView$10(this, chooseTenpay));
                TextView tv_pro = (TextView) tenpayView.findViewById(R.id.tv_pay_with_promotion_tenpay);
                if (TextUtils.isEmpty(promotionText)) {
                    tv_pro.setVisibility(View.GONE);
                } else {
                    tv_pro.setVisibility(View.VISIBLE);
                    tv_pro.setText(promotionText);
                }

                String subTips = getPayMethodSubTips("tenpay");
                if (!TextUtils.isEmpty(subTips)) {
                    TextView tvPayWithTenpay = ((TextView) tenpayView.findViewById(R.id.tv_pay_with_tenpay_sub_tips));
                    tvPayWithTenpay.setText(subTips);
                }

                chooseTenpay.setTag(PAY_TYPE_TENPAY);
                if (PAY_TYPE_TENPAY == selectedType) {
                    chooseTenpay.setChecked(true);
                }
                radioManager.addButton(chooseTenpay);
            } else if (TextUtils.equals(payment, "tenpay_bank")) {// 财付通银行卡
                String promotionText = getPromotionText(payment);
                View tenpayBankView = View.inflate(getContext(), R.layout.layout_pay_method_tenpay_bank, root);
                final RadioButton chooseTenpayBank = (RadioButton) tenpayBankView.findViewById(R.id.cb_pay_with_tenpay_bank);

                // This handler reports "tenpay_bank" only when bankType is null or its mBankType
                // is "0" and the button is enabled, but it checks the button in every case.
                tenpayBankView.findViewById(R.id.rl_pay_with_tenpay_bank).setOnClickListener(new PayThridMethodView$5(this, chooseTenpayBank));
                TextView tv_pro = (TextView) tenpayBankView.findViewById(R.id.tv_pay_with_promotion_tenpay_bank);
                if (TextUtils.isEmpty(promotionText)) {
                    tv_pro.setVisibility(View.GONE);
                } else {
                    tv_pro.setVisibility(View.VISIBLE);
                    tv_pro.setText(promotionText);
                }

                chooseTenpayBank.setTag(PAY_TYPE_TENPAY_BANK);
                if (PAY_TYPE_TENPAY_BANK == selectedType) {
                    chooseTenpayBank.setChecked(true);
                }
                radioManager.addButton(chooseTenpayBank);

                // Kept in fields so setBankType can relabel the row after inflation. After
                // repeated inflations they refer to the latest tenpay_bank row.
                bankNameView = (TextView) tenpayBankView.findViewById(R.id.tv_pay_with_tenpay_bank_name);
                String subTips = getPayMethodSubTips("tenpay_bank");
                if (!TextUtils.isEmpty(subTips)) {
                    // The sub tips go into the bank label, and a known bankType below replaces
                    // them with its mDesc.
                    bankNameView.setText(subTips);
                }
                changeBankButton = ((Button) tenpayBankView.findViewById(R.id.btn_change_bank));
                // Checks the same radio button and reports "tenpay_bank" when it is enabled,
                // without the bank-type test that the row click applies.
                changeBankButton.setOnClickListener(new PayThridMethodView$6(this, chooseTenpayBank));
                if (bankType != null) {
                    bankNameView.setText(bankType.mDesc);
                    changeBankButton.setVisibility(View.VISIBLE);
                }


            } else if (TextUtils.equals(payment, "alipay_wap")) {// 支付宝手机快捷支付
                String promotionText = getPromotionText(payment);
                // 支付宝手机快捷支付
                View alipayWapView = View.inflate(getContext(), R.layout.layout_pay_method_alipay_wap, root);
                final RadioButton chooseAlipayWap = (RadioButton) alipayWapView.findViewById(R.id.cb_pay_with_alipay_wap_client);
                // The handler reports "alipay_wap".
                alipayWapView.findViewById(R.id.rl_pay_with_alipay_wap_client).setOnClickListener(new PayThridMethodView$8(this, chooseAlipayWap));
                TextView tv_pro = (TextView) alipayWapView.findViewById(R.id.tv_pay_with_promotion_alipay_wap);
                if (TextUtils.isEmpty(promotionText)) {
                    tv_pro.setVisibility(View.GONE);
                } else {
                    tv_pro.setVisibility(View.VISIBLE);
                    tv_pro.setText(promotionText);
                }

                String subTips = getPayMethodSubTips("alipay_wap");
                if (!TextUtils.isEmpty(subTips)) {
                    TextView tvPayWithWap = ((TextView) alipayWapView.findViewById(R.id.tv_pay_with_alipay_wap_client_sub_tips));
                    tvPayWithWap.setText(subTips);
                }

                chooseAlipayWap.setTag(PAY_TYPE_ALIPAY_WAP);
                if (PAY_TYPE_ALIPAY_WAP == selectedType) {
                    chooseAlipayWap.setChecked(true);
                }
                radioManager.addButton(chooseAlipayWap);
            } else if (TextUtils.equals(payment, "alipay_web_bank")) {// 支付宝网银支付
                String promotionText = getPromotionText(payment);
                View alipayBankView = View.inflate(getContext(), R.layout.layout_pay_method_alipay_web_bank, root);
                final RadioButton chooseAlipayBank = (RadioButton) alipayBankView.findViewById(R.id.cb_pay_with_alipay_web_bank);
                // The handler reports "alipay_web_bank"; note that this row's constant is 7 while
                // alipay_wap's is 6.
                alipayBankView.findViewById(R.id.rl_pay_with_alipay_web_bank).setOnClickListener(new PayThridMethodView$7(this, chooseAlipayBank));
                TextView tv_pro = (TextView) alipayBankView.findViewById(R.id.tv_pay_with_promotion_alipay_web_bank);
                if (TextUtils.isEmpty(promotionText)) {
                    tv_pro.setVisibility(View.GONE);
                } else {
                    tv_pro.setVisibility(View.VISIBLE);
                    tv_pro.setText(promotionText);
                }
                String subTips = getPayMethodSubTips("alipay_web_bank");
                if (!TextUtils.isEmpty(subTips)) {
                    TextView tvPayBank = ((TextView) alipayBankView.findViewById(R.id.tv_pay_with_alipay_web_bank_sub_tips));
                    tvPayBank.setText(subTips);
                }

                chooseAlipayBank.setTag(PAY_TYPE_ALIPAY_BANK);
                if (PAY_TYPE_ALIPAY_BANK == selectedType) {
                    chooseAlipayBank.setChecked(true);
                }
                radioManager.addButton(chooseAlipayBank);
            } else if (TextUtils.equals(payment, "weixin_daifu")) {// 微信代理支付
                String promotionText = getPromotionText(payment);
                View otherWxView = View.inflate(getContext(), R.layout.layout_pay_method_weixin_other_pay, root);
                TextView tv_pro = (TextView) otherWxView.findViewById(R.id.tv_pay_with_promotion_weixin_other);
                if (TextUtils.isEmpty(promotionText)) {
                    tv_pro.setVisibility(View.GONE);
                } else {
                    tv_pro.setVisibility(View.VISIBLE);
                    tv_pro.setText(promotionText);
                }

                String subTips = getPayMethodSubTips("weixin_daifu");
                if (!TextUtils.isEmpty(subTips)) {
                    TextView tvOtherWxView = ((TextView) otherWxView.findViewById(R.id.tv_pay_with_weixin_other_client_sub_tips));
                    tvOtherWxView.setText(subTips);
                }

                // The radio button is looked up after the texts are set; nothing in between reads
                // it.
                final RadioButton chooseWxDaifu = (RadioButton) otherWxView.findViewById(R.id.cb_pay_with_weixin_other_client);
                // The handler reports "weixin_daifu".
                otherWxView.findViewById(R.id.rl_pay_with_weixin_other).setOnClickListener(new PayThridMethodView$11(this, chooseWxDaifu));

                chooseWxDaifu.setTag(PAY_TYPE_WEIXINDAIFU);
                if (PAY_TYPE_WEIXINDAIFU == selectedType) {
                    chooseWxDaifu.setChecked(true);
                }
                radioManager.addButton(chooseWxDaifu);

            } else if (TextUtils.equals(payment, "huabei")) {// 花呗专享支付
                String promotionText = getPromotionText(payment);
                View otherHbView = View.inflate(getContext(), R.layout.layout_pay_method_huabei_pay, root);
                TextView tv_pro = (TextView) otherHbView.findViewById(R.id.tv_pay_with_promotion_huabei_other);
                if (TextUtils.isEmpty(promotionText)) {
                    tv_pro.setVisibility(View.GONE);
                } else {
                    tv_pro.setVisibility(View.VISIBLE);
                    tv_pro.setText(promotionText);
                }

                String subTips = getPayMethodSubTips("huabei");
                if (!TextUtils.isEmpty(subTips)) {
                    TextView tvOtherHbView = ((TextView) otherHbView.findViewById(R.id.tv_pay_with_huabei_sub_tips));
                    tvOtherHbView.setText(subTips);
                }

                final RadioButton chooseHBDaifu = (RadioButton) otherHbView.findViewById(R.id.cb_pay_with_huabei);
                // The handler reports "huabei".
                otherHbView.findViewById(R.id.rl_pay_with_huabei).setOnClickListener(new PayThridMethodView$2(this, chooseHBDaifu));

                chooseHBDaifu.setTag(PAY_TYPE_HUABEI);
                if (PAY_TYPE_HUABEI == selectedType) {
                    chooseHBDaifu.setChecked(true);
                }
                radioManager.addButton(chooseHBDaifu);

            } else if (TextUtils.equals(payment, "bdpay")) {// 贝贷支付
                String promotionText = getPromotionText(payment);
                View otherBDView = View.inflate(getContext(), R.layout.layout_pay_method_beidai_pay, root);
                TextView tv_pro = (TextView) otherBDView.findViewById(R.id.tv_pay_with_promotion_beidai_other);
                if (TextUtils.isEmpty(promotionText)) {
                    tv_pro.setVisibility(View.GONE);
                } else {
                    tv_pro.setVisibility(View.VISIBLE);
                    tv_pro.setText(promotionText);
                }

                String subTips = getPayMethodSubTips("bdpay");
                if (!TextUtils.isEmpty(subTips)) {
                    TextView tvOtherBDView = ((TextView) otherBDView.findViewById(R.id.tv_pay_with_beidai_sub_tips));
                    tvOtherBDView.setText(subTips);
                }

                final RadioButton chooseBDDaifu = (RadioButton) otherBDView.findViewById(R.id.cb_pay_with_beidai);
                // This handler checks the button and reports "bdpay" only when an
                // OnBeiDaiSelectListener is set and returns true; otherwise the click does
                // nothing.
                otherBDView.findViewById(R.id.rl_pay_with_beidai).setOnClickListener(new PayThridMethodView$3(this, chooseBDDaifu));

                chooseBDDaifu.setTag(PAY_TYPE_BEIDAI);
                // This initial check is not gated by the bdpay listener, so the row can start
                // checked when it is the chosen type.
                if (PAY_TYPE_BEIDAI == selectedType) {
                    chooseBDDaifu.setChecked(true);
                }
                radioManager.addButton(chooseBDDaifu);

            }


        }
    }

    private void inflatePayMethods(List<String> payments, ViewGroup root,
                                   int selectedType) {
        // Passes payments.size() as count, so a row is built for every known name.
        inflatePayMethods(payments, root, selectedType, payments.size());
    }

    /**
     * Returns null where getPromotionText returns an empty string: no map, no entry or no desc.
     * Both are tested with TextUtils.isEmpty, so callers behave the same.
     */
    private String getPayMethodSubTips(String payType) {
        if (payMethodDescs == null || payMethodDescs.size() == 0) {
            return null;
        }
        PayMethodDesc desc = payMethodDescs.get(payType);
        String subTips = null;
        if (desc != null) {
            subTips = desc.getDesc();
        }
        return subTips;
    }

    /**
     * These values are stored in selectedPayType and in the radio button tags. 1 and 9 are not
     * used, and getPayTypeByName and getPayMethodName repeat these numbers, so a change must be
     * made in all three places.
     */
    public static final int PAY_TYPE_NONE = 0; // 未选择支付方式
    public static final int PAY_TYPE_ALIPAY = 2; // 阿里
    public static final int PAY_TYPE_WEIXIN = 3; // 微信
    public static final int PAY_TYPE_TENPAY = 4; // 财付通
    public static final int PAY_TYPE_TENPAY_BANK = 5; // 财付通银行卡
    public static final int PAY_TYPE_ALIPAY_BANK = 7; // 支付宝网银
    public static final int PAY_TYPE_ALIPAY_WAP = 6; // 支付宝网页
    public static final int PAY_TYPE_WEIXINDAIFU = 8; // 微信代付
    public static final int PAY_TYPE_HUABEI = 10; // 花呗专享支付
    public static final int PAY_TYPE_BEIDAI = 11; // 贝贷

    /**
     * The map is read only while rows are inflated, so a map set later takes effect at the next
     * showPayMethods or refreshPayMethods.
     */
    public void setPayMethodDesc(Map<String, PayMethodDesc> descMap) {
        payMethodDescs = descMap;
    }

    public void setOnBeiDaiSelectListener(OnBeiDaiSelectListener listener) {
        beiDaiSelectListener = listener;
    }

    /**
     * Asked on every bdpay row click; a false answer leaves the radio button and the pay-method
     * listener untouched.
     */
    public interface OnBeiDaiSelectListener {
        boolean isBeiDaiSelectable();
    }

    /**
     * Reverses getPayTypeByName for the known constants. PAY_TYPE_NONE and any other value give
     * "alipay", so converting 0 to a name and back yields 2.
     */
    private static String getPayMethodName(int payType) {
        if (payType == PAY_TYPE_ALIPAY) {
            return "alipay";
        }
        if (payType == PAY_TYPE_WEIXIN) {
            return "weixin";
        }
        if (payType == PAY_TYPE_TENPAY) {
            return "tenpay";
        }
        if (payType == PAY_TYPE_TENPAY_BANK) {
            return "tenpay_bank";
        }
        if (payType == PAY_TYPE_ALIPAY_WAP) {
            return "alipay_wap";
        }
        if (payType == PAY_TYPE_ALIPAY_BANK) {
            return "alipay_web_bank";
        }
        if (payType == PAY_TYPE_WEIXINDAIFU) {
            return "weixin_daifu";
        }
        if (payType == PAY_TYPE_HUABEI) {
            return "huabei";
        }
        if (payType == PAY_TYPE_BEIDAI) {
            return "bdpay";
        }
        return "alipay";
    }
}
