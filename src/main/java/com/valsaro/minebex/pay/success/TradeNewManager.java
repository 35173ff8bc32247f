/*
 * Runs a checkout's server round trips and the payment that follows. confirmTrade fetches order
 * details and pay methods. createTrade registers the order, or calls updateTrade when a trade id
 * already exists. processTrade refreshes the sign and timestamp, and pay hands off to a pay
 * handler chosen by payBank. Every request reads from the shared tradeInfo, and the listeners
 * write server replies back into it. Each listener folds its reply into a TradeResult whose type
 * names the step: 10 confirm, 1 create, 2 update, 8 process, 3 handler result, 4 status poll.
 * After a handler reports success, a countdown timer polls trade status until the server answers
 * DONE or 60 seconds pass.
 */
package com.valsaro.minebex.pay.success;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.util.ShareUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.cart.utils.CartFragmentRegistry;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.PayMethodDesc;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.model.PayListModel;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.request.ProcTradeNewRequest;
import com.valsaro.minebex.pay.request.TradeConfirmNewRequest;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.ProcessResult;
import com.valsaro.minebex.trade.pay.TradeResult;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.payapi.BasePayHandler;
import com.valsaro.minebex.trade.payapi.PayHandlerFactory;
import com.valsaro.minebex.trade.request.CreateTradeRequest;
import com.valsaro.minebex.trade.request.GetTradeStatusRequest;
import com.valsaro.minebex.trade.request.UpdTradeRequest;
import com.valsaro.minebex.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class TradeNewManager {
    /**
     * Replaced by the pay method map from each successful confirm or process reply, and may be
     * null until one arrives.
     */
    public Map<String, PayMethodDesc> payMethods;

    /**
     * Receives every TradeResult this manager produces; when it is null, the confirm listener
     * re-sends the confirmation instead of reporting.
     */
    public TradeCallback callback;

    /**
     * Holds the latest create request so that the next send can finish it if it is still running;
     * the three request fields below follow the same pattern.
     */
    public CreateTradeRequest createTradeRequest;

    public ProcTradeNewRequest procTradeRequest;

    public UpdTradeRequest updTradeRequest;

    public TradeConfirmNewRequest confirmRequest;

    /**
     * The latest status poll; each timer tick replaces it, and onFinish and cancelTimer clear it
     * only when it was still unfinished.
     */
    private GetTradeStatusRequest tradeStatusRequest;//pay-status

    /**
     * Created by startStatusTimer; the pay-result listener cancels it directly once the trade is
     * DONE.
     */
    public TradeStatusTimer statusTimer;//pay-timer

    /**
     * True only until the first confirmTrade call, so only that request is flagged as first.
     */
    private boolean firstRequest = true;

    /**
     * 1 asks adjustNum to decrease the single item's count and 2 to increase it; any other value
     * changes nothing. It is reset to 0 once applied.
     */
    public int quantityAdjust = 0;

    /**
     * Shared state for the whole flow: requests read their parameters from it, and listeners write
     * back the trade id, sign, timestamp, status, counts and wait count.
     */
    public TradeInfo tradeInfo = new TradeInfo();

    /**
     * Maps payBank codes to the pay_method name sent by the confirm, create, process and update
     * requests; a code missing here, such as 9, yields null.
     */
    private static Map<Integer, String> payChannelNames = new HashMap<>();

    static {
        payChannelNames.put(2, "alipay");
        payChannelNames.put(3, "weixin");

        payChannelNames.put(4, "tenpay");
        payChannelNames.put(5, "tenpay");
        payChannelNames.put(6, "alipay");
        payChannelNames.put(7, "alipay");

        payChannelNames.put(8, "weixin_daifu");

        payChannelNames.put(10, "huabei");

        payChannelNames.put(11, "bdpay");
    }

    /**
     * 确认交易
     */
    public void confirmTrade() {
        // An unfinished earlier confirmation is finished before the field is pointed at the new
        // request.
        if (confirmRequest != null && !confirmRequest.isFinished) {
            confirmRequest.finish();
        }

        confirmRequest = new TradeConfirmNewRequest();
        // Only the first confirmation of this manager's life is sent as first; every later one
        // sends false.
        if (firstRequest) {
            confirmRequest.setFirstRequest(true);
            firstRequest = false;
        } else {
            confirmRequest.setFirstRequest(false);
        }
        // On a retry, the count is adjusted before nums is copied into the request, so the
        // adjusted value is what the server sees.
        if (tradeInfo.isRetry) {
            confirmRequest.setRetry();
            adjustNum();
        }
        confirmRequest.setRequestListener(confirmListener);
        confirmRequest.setItemIds(tradeInfo.cartIds);
        confirmRequest.setNums(tradeInfo.nums);
        confirmRequest.setShippingType(tradeInfo.shippingType);
        confirmRequest.setSourceType(tradeInfo.sourceType);
        confirmRequest.setAddressId(tradeInfo.addressId);
        confirmRequest.setGroupBuy(tradeInfo.groupBuy);
        confirmRequest.setFromCart(tradeInfo.fromCart ? 1 : 0);
        confirmRequest.setCheckoutScene(tradeInfo.checkoutScene);
        confirmRequest.setActivityId(tradeInfo.activityId);
        confirmRequest.setTermNum(tradeInfo.termNum);
        confirmRequest.setWeixinParam(tradeInfo.weixinParam);
        confirmRequest.setAlipayParam(tradeInfo.alipayParam);
        // payBank codes 2, 6 and 7 all map to alipay, and 4 and 5 both map to tenpay.
        confirmRequest.setPayMethod(payChannelNames.get(tradeInfo.payBank));
        confirmRequest.setAddressCheck(tradeInfo.addressCheck);

        // Without a specified balance, the confirmation still sends an explicit 0 rather than
        // leaving the balance unset.
        if (tradeInfo.useSpecifiedBalance) {
            confirmRequest.setBalance(tradeInfo.specifiedBalance);
        } else {
            confirmRequest.setBalance(0);
        }
        if (!TextUtils.isEmpty(tradeInfo.couponCode)) {
            confirmRequest.setCouponCode(tradeInfo.couponCode);
        }
        confirmRequest.setLuckyNums(tradeInfo.luckyNums);
        if (tradeInfo.payAdditionalParams != null) {
            confirmRequest.setPayDirectType(tradeInfo.payAdditionalParams.payDirectType);
            if (!TextUtils.isEmpty(tradeInfo.payAdditionalParams.groupCode)) {
                confirmRequest.setGroupCode(tradeInfo.payAdditionalParams.groupCode);
            }
        }
        // A phone number for a top-up is forwarded only when additionalInfo exists and the number
        // is non-empty.
        if (tradeInfo.additionalInfo != null && !TextUtils.isEmpty(tradeInfo.additionalInfo.phone_charged)) { //是否为话费充值
            confirmRequest.setPhoneCharged(tradeInfo.additionalInfo.phone_charged);
        }
        confirmRequest.setExtraParams(tradeInfo.extraParams);
        confirmRequest.setRequestListener(confirmListener);
        // The reply goes to confirmListener, which may call confirmTrade again after a shipping or
        // overseas-price denial.
        RequestSender.send(confirmRequest);
    }

    /**
     * 调整商品数目
     */
    private void adjustNum() {
        // nums holds one count per item, separated by commas, and only a single-item order is
        // adjusted; for "3,1" the method returns at once, leaving quantityAdjust set.
        String[] items = tradeInfo.nums.split(",");
        if (items == null || items.length != 1) {
            return;
        }
        int num;
        // A non-numeric count is logged and left as is, and quantityAdjust is not reset.
        try {
            num = Integer.parseInt(items[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // With nums "3", a value of 1 gives "2" and a value of 2 gives "4", if 4 does not exceed
        // the configured maximum. A count of 1 is never decreased, and a count at the maximum is
        // never increased.
        if (quantityAdjust == 1 && num > 1) {
            num--;
        } else if (quantityAdjust == 2
                && num < ConfigManager.getInstance().getMaxProductNumber()) {
            num++;
        }

        // The count is written back even when it is unchanged, and the flag is cleared so that one
        // adjustment is applied only once.
        tradeInfo.nums = String.valueOf(num);
        quantityAdjust = 0;
    }

    /**
     * 创建交易
     */
    public void createTrade() {
        // Once a trade id exists, a second create call becomes an update that carries the stored
        // sign, timestamp, balance and price.
        if (!TextUtils.isEmpty(tradeInfo.tradeId)) {
            Logger.warn("TradeNewManager", "create trade, but trade id is aready exist!" + tradeInfo.tradeId);
            updateTrade();
            return;
        }
        if (createTradeRequest != null && !createTradeRequest.isFinished) {
            createTradeRequest.finish();
        }
        createTradeRequest = new CreateTradeRequest();
        createTradeRequest.setItemIds(tradeInfo.cartIds);
        createTradeRequest.setNums(tradeInfo.nums);
        // waitCount is raised by the create listener on each WAIT: reply, so a re-sent create
        // tells the server how many times it has already waited.
        createTradeRequest.setSourceType(tradeInfo.sourceType).setPlatform(tradeInfo.platform)
                .setPayMethod(payChannelNames.get(tradeInfo.payBank))
                .setPrice(tradeInfo.price).setShippingFee(tradeInfo.shippingFee)
                .setAdditionalInfo(tradeInfo.additionalInfo).setTs(tradeInfo.timestamp)
                .setSign(tradeInfo.sign).setWaitCount(tradeInfo.waitCount)
                .setFromCart(tradeInfo.fromCart ? 1 : 0)
                .setCoupons(tradeInfo.coupons)
                .setActivityId(tradeInfo.activityId).setWeixinParam(tradeInfo.weixinParam)
                .setAlipayParam(tradeInfo.alipayParam).setAlipayExtra(tradeInfo.alipayExtra);
        if (!TextUtils.isEmpty(tradeInfo.shareId)) {
            createTradeRequest.setShareId(tradeInfo.shareId);
        }
        createTradeRequest.setInvoice(tradeInfo.invoice);
        // Unlike confirmTrade, the group code is sent here even when it is empty.
        if (tradeInfo.payAdditionalParams != null) {
            createTradeRequest.setPayDirectType(tradeInfo.payAdditionalParams.payDirectType);
            createTradeRequest.setGroupCode(tradeInfo.payAdditionalParams.groupCode);
        }
        if (tradeInfo.isRetry) {
            createTradeRequest.setRetry();
        }
        if (!TextUtils.isEmpty(tradeInfo.remark)) {
            createTradeRequest.setRemark(tradeInfo.remark);
        }
        createTradeRequest.setShippingType(tradeInfo.shippingType);
        if (!TextUtils.isEmpty(tradeInfo.couponCode)) {
            createTradeRequest.setCouponCode(tradeInfo.couponCode);
        }
        if (!TextUtils.isEmpty(tradeInfo.addressId)) {
            createTradeRequest.setAddressId(tradeInfo.addressId);
        }
        createTradeRequest.setBalance(tradeInfo.balance);
        // The coupon id and amount are sent only as a pair: a nonzero amount and a non-empty id.
        if (tradeInfo.couponAmount != 0 && !TextUtils.isEmpty(tradeInfo.couponId)) {
            createTradeRequest.setCouponId(tradeInfo.couponId).setCouponAmount(tradeInfo.couponAmount);
        }
        // The app-wide channel, when set, is attached so the order is tied to that channel.
        String channelBd = AppGlobals.channel;
        if (!TextUtils.isEmpty(channelBd)) {
            createTradeRequest.setChannel(channelBd);
        }
        createTradeRequest.setRequestListener(createListener);
        RequestSender.send(createTradeRequest);
        // Called right after sending, without waiting for the create reply.
        CartFragmentRegistry.getInstance().checkAll();
    }

    /**
     * 处理交易
     */
    public void processTrade(boolean open_pop) {
        // Finishes any unfinished earlier process request before replacing it.
        if (procTradeRequest != null && !procTradeRequest.isFinished) {
            procTradeRequest.finish();
        }
        procTradeRequest = new ProcTradeNewRequest();
        procTradeRequest.setRequestListener(processListener);
        // Uses the trade id stored by the create listener, so this is meant to run after a
        // successful create. Its reply refreshes the sign and timestamp in tradeInfo.
        procTradeRequest.setTid(tradeInfo.tradeId);
        procTradeRequest.setTermNum(tradeInfo.termNum);
        procTradeRequest.setGroupBuy(tradeInfo.groupBuy);
        procTradeRequest.setOpenPop(open_pop);
        procTradeRequest.setPayMethod(payChannelNames.get(tradeInfo.payBank));
        RequestSender.send(procTradeRequest);
    }

    /**
     * 更新交易
     */
    private void updateTrade() {
        // Reached only from createTrade when a trade id already exists. An unfinished earlier
        // update is finished first.
        if (updTradeRequest != null && !updTradeRequest.isFinished) {
            updTradeRequest.finish();
        }
        updTradeRequest = new UpdTradeRequest();
        updTradeRequest.setTid(tradeInfo.tradeId);
        updTradeRequest.setTs(tradeInfo.timestamp);
        updTradeRequest.setSign(tradeInfo.sign);
        updTradeRequest.setBalance(tradeInfo.balance);
        updTradeRequest.setTermNum(tradeInfo.termNum);
        updTradeRequest.setPrice(tradeInfo.price);
        updTradeRequest.setPayMethod(payChannelNames.get(tradeInfo.payBank));
        updTradeRequest.setRequestListener(updateListener);
        RequestSender.send(updTradeRequest);
    }

    /**
     * 执行支付
     */
    public void pay(Activity activity) {
        // A payment needs a created trade and a non-negative price. Otherwise it is logged and
        // dropped, and no callback fires.
        if (TextUtils.isEmpty(tradeInfo.tradeId)
                || tradeInfo.price < 0) {
            Logger.error("TradeNewManager", "pay trade failed, tradeId is Empty");
            return;
        }

        // Analytics are recorded only when paying from PayNewActivity, and a null activity fails
        // this test.
        if (activity != null && activity instanceof PayNewActivity) {
            Map<String, Object> map = new HashMap<>();
            map.put("tradeId", tradeInfo.tradeId);
            map.put("price", tradeInfo.price);
            map.put("payBank", tradeInfo.payBank);
            map.put("balance", tradeInfo.balance);
            AnalyseManager.getAnalyser().trackEvent("pay_trade", map);
        }
        // A totalFee of 0 means the balance covers everything, so the balance handler (factory
        // code 9) is used instead of a third-party channel.
        if (tradeInfo.totalFee == 0) {//余额支付
            payByBalance(activity);
        } else {
            payByThirdParty(activity);
        }
    }

    /**
     * Shared by both payment paths: success starts status polling and failure is reported at once.
     */
    private BasePayHandler.PayCallback payCallback = new BasePayHandler.PayCallback() {
        @Override
        public void onSuccess(String message) {
            // A handler success is not final. It reports type 3 status 0 now, and the confirmed
            // result arrives later as type 4 from the status poll or the timeout.
            startStatusTimer();
            TradeResult result = new TradeResult();
            result.type = 3;
            result.status = 0;
            if (callback != null) {
                callback.onResult(result);
            }
        }

        @Override
        public void onFailure(String message) {
            // A failure reports type 3 status 1 with the handler's message and does not start
            // polling.
            TradeResult result = new TradeResult();
            result.type = 3;
            result.status = 1;
            result.message = message;
            if (callback != null) {
                callback.onResult(result);
            }
        }
    };

    /**
     * 第三方支付
     */
    private void payByThirdParty(Activity activity) {
        // Passes the stored trade fields to the static doPay with this manager's payCallback.
        doPay(activity, tradeInfo.status, tradeInfo.tradeId, tradeInfo.totalFee, tradeInfo.balance,
                tradeInfo.timestamp, tradeInfo.createTime, tradeInfo.payBank, tradeInfo.termNum,
                tradeInfo.bdCouponId, payCallback, tradeInfo.bankType, tradeInfo.token);
    }

    /**
     * Static, so a payment can be started from a caller's own values without a manager. payment
     * and balance are amounts in cents.
     */
    public static void doPay(Activity activity, int status, String tradeId,
                             int payment, int balance, int timestamp, long createdTime,
                             int payBank, int termNum, long bd_coupon_id, BasePayHandler.PayCallback mCallback,  BankType mBankType, String token) {
        // Status 2 is what the pay-result listener sets once the server reports DONE, so a
        // finished trade is not paid again.
        if (status == 2) {
            return;
        }

        BasePayHandler payHandler = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("out_trade_no", tradeId);
        params.put("subject", "示例商城-买母婴上示例商城");
        params.put("body", String.format("支付共%d笔订单", 1));
        params.put("sub_type", "UC");
        params.put("token", token);
        // Cents become a two-decimal string: a payment of 1999 becomes "19.99" and a balance of
        // 500 becomes "5.00".
        params.put("total_fee", String.format("%.2f", (double) payment / 100));
        params.put("cash_balance_cost", String.format("%.2f", (double) balance / 100));
        params.put("ts", String.valueOf(timestamp));
        // The expiry is the trade's creation time plus the configured pay duration, added in
        // whatever unit both use.
        params.put("expired_time", String.valueOf(createdTime + ConfigManager.getInstance().getPayDuration()));
        // Codes 4 and 5 both use handler 4. Code 4 sends bank_type "0", and code 5 sends the
        // chosen bank type when one is given. Codes 6, 7 and 8 add no pay_method or source. Any
        // other code leaves payHandler null, so nothing is paid and the callback is never called.
        switch (payBank) {
            case 2:
                payHandler = PayHandlerFactory.create(2);
                params.put("pay_method", "alipay");
                params.put("source", "app");
                break;
            case 3:
                payHandler = PayHandlerFactory.create(3);
                params.put("pay_method", "weixin");
                params.put("source", "app");
                break;
            case 6:
                payHandler = PayHandlerFactory.create(6);
                break;
            case 7:
                payHandler = PayHandlerFactory.create(7);
                break;
            case 4:
                payHandler = PayHandlerFactory.create(4);
                params.put("bank_type", "0");
                break;
            case 5:
                payHandler = PayHandlerFactory.create(4);
                if (mBankType!=null){
                    params.put("bank_type", mBankType.mBankType);
                }
                break;
            case 8:
                payHandler = PayHandlerFactory.create(8);
                break;
            case 10:
                payHandler = PayHandlerFactory.create(10);
                params.put("pay_method", "huabei");
                params.put("source", "app");
                break;
            case 11:
                payHandler = PayHandlerFactory.create(11);
                params.put("pay_method", "bdpay");
                params.put("term_num", String.valueOf(termNum));
                params.put("bd_coupon_id", String.valueOf(bd_coupon_id));
                params.put("source", "app");
                break;
        }

        if (payHandler != null) {
            // The callback is attached before pay runs, so the handler can report through it.
            payHandler.callback = mCallback;
            payHandler.pay(activity, params);
        }
    }

    /**
     * 余额支付
     */
    private void payByBalance(Activity activity) {
        // Balance-only payment: total_fee is fixed at "0" and cash_balance_cost carries the whole
        // amount, for example a balance of 1250 gives "12.50". Unlike doPay, no expired_time is
        // sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pay_method", "minebex");
        params.put("source", "app");
        params.put("out_trade_no", tradeInfo.tradeId);
        params.put("sub_type", "UC");
        params.put("total_fee", "0");
        params.put("cash_balance_cost", String.format("%.2f", (double) tradeInfo.balance / 100));
        params.put("ts", String.valueOf(tradeInfo.timestamp));
        params.put("token", tradeInfo.token);

        // If the factory returns no handler for code 9, nothing happens and no callback fires.
        BasePayHandler payHandler = PayHandlerFactory.create(9);
        if (payHandler != null) {
            payHandler.callback = payCallback;
            payHandler.pay(activity, params);
        }
    }

    /**
     * 查询支付状态
     */
    public void startStatusTimer() {
        // cancelTimer also finishes a poll still in flight, so two timers never poll at once from
        // this manager.
        if (statusTimer != null) {
            statusTimer.cancelTimer();
        }
        // Runs for 60 seconds and polls about every 10 seconds; onFinish reports a timeout unless
        // the DONE reply cancels the timer first.
        statusTimer = new TradeStatusTimer(60000L,
                10000L);
        statusTimer.start();
    }

    private RequestListener<PayListModel<ConfirmResult>> confirmListener = new RequestListener<PayListModel<ConfirmResult>>() {
        // One holder is reused for every confirm reply, so a field that a reply does not set keeps
        // its value from an earlier reply.
        private TradeResult<ConfirmResult> holder = new TradeResult<ConfirmResult>(10);

        @Override
        public void onSuccess(PayListModel<ConfirmResult> payListModel) {
            // Success requires both the flag and an extension object; the denial branches below
            // check the object's data instead.
            if (payListModel.success && payListModel.mExtendsObj != null) {
                //仅在重试的状态下取new_num
                if (tradeInfo.isRetry){
                    // Rebuilds nums from the server's cart items in order. For example, products
                    // with counts 2 and 1 give "2,1"; with no products, nums stays unchanged.
                    StringBuilder numsNew = new StringBuilder();
                    ConfirmResult confirmResult = payListModel.mExtendsObj;
                    if (confirmResult != null && confirmResult.cart_items != null && !confirmResult.cart_items.isEmpty()) {
                        for (CartItem cartItem : confirmResult.cart_items) {
                            if (cartItem.mProducts != null && !cartItem.mProducts.isEmpty()) {
                                for (Product product : cartItem.mProducts) {
                                    numsNew.append(product.mNum).append(",");
                                }
                            }
                        }
                        if (numsNew.length() > 0) {
                            numsNew.deleteCharAt(numsNew.length() - 1); //删除最后一个","
                        }
                    }
                    String numsString = numsNew.toString();
                    if (!"".equals(numsString)){
                        Logger.error(getClass().getSimpleName(),"numsNew = " +numsString );
                        tradeInfo.nums = numsString;
                    }
                }

                // The default pay method is stored from every successful reply, while the stored
                // pay method list changes only when the reply has a non-empty list.
                ConfigManager.getInstance().updateDefaultPayMethod(payListModel.mExtendsObj.mDefaultPayMethod);
                payMethods = payListModel.mExtendsObj.mPayMethodDescV2;
                if (payListModel.mExtendsObj.mPayMethods != null && !payListModel.mExtendsObj.mPayMethods.isEmpty()) {
                    ConfigManager.getInstance().updatePayMethods(payListModel.mExtendsObj.mPayMethods);
                }
                holder.status = 0;
                holder.data = payListModel.mExtendsObj;
                holder.payList = payListModel;
            } else if (payListModel.mExtendsObj != null
                    && TextUtils.equals(payListModel.mExtendsObj.data, "shipping_deny")) {
                // Status 4 means the address cannot be shipped to and 6 means an overseas price
                // restriction; the other failures become status 1 with the server's message.
                holder.status = 4;
                holder.data = payListModel.mExtendsObj;
            } else if (payListModel.mExtendsObj != null
                    && TextUtils.equals(payListModel.mExtendsObj.data, "oversea_price_deny")) {
                holder.status = 6;
                holder.data = payListModel.mExtendsObj;
            } else {
                holder.status = 1;
                holder.message = payListModel.message;
            }
        }

        @Override
        public void onComplete() {
            // On a shipping or overseas-price denial, or when no callback is set, address checking
            // is turned off and the confirmation is sent again instead of being reported.
            if (callback == null || holder.status == 4 ||
                    holder.status == 6) {
                // 无回调或地址不可配送、海外价格受限时重新确认
                tradeInfo.addressCheck = false;
                confirmTrade();
                return;
            }
            callback.onResult(holder);
        }

        @Override
        public void onError(Exception e) {
            holder.status = 1;
            // Only a 503 ErrorTipException with a non-empty message shows the server's text; other
            // errors get a fixed message.
            if (e instanceof ErrorTipException && ((ErrorTipException) e).mResposeCode == 503 && !TextUtils.isEmpty(e.getMessage())) {
                holder.message = e.getMessage();
            } else {
                holder.message = "获取订单信息失败,请稍后重试";
            }
        }
    };

    private RequestListener<TradeCreateResult> createListener = new RequestListener<TradeCreateResult>() {
        // Holder of type 1, reused across create replies in the same way as the confirm holder.
        private TradeResult<TradeCreateResult> holder = new TradeResult<TradeCreateResult>(1);

        @Override
        public void onSuccess(TradeCreateResult result) {
            if (result.success) {
                // The trade id, sign and timestamp stored here are what updateTrade, processTrade
                // and pay send later. status 1 marks the trade as created but not yet paid.
                tradeInfo.tradeId = result.data;
                tradeInfo.sign = result.sign;
                tradeInfo.timestamp = result.timestamp;
                tradeInfo.status = 1;
                tradeInfo.cardSuggestion = result.mCardSuggestion;
                holder.data = result;
                holder.status = 0;
            } else {
                // Failure codes become statuses: real-name authentication 7, shipping denial 4,
                // overseas price denial 6, any "WAIT:" reply 5, real-name notice 8, and anything
                // else 1 with the server's message.
                if (TextUtils.equals(result.data, "oversea_realname_authentication")) {
                    holder.status = 7;
                    holder.data = result;
                } else if (TextUtils.equals(result.data, "shipping_deny")) {
                    holder.status = 4;
                    holder.data = result;
                } else if (TextUtils.equals(result.data, "oversea_price_deny")) {
                    holder.status = 6;
                    holder.data = result;
                } else if (!TextUtils.isEmpty(result.data) && result.data.startsWith("WAIT:")) {
                    // Counting waits here lets the next createTrade send how many waits have
                    // happened so far.
                    tradeInfo.waitCount++;
                    holder.status = 5;
                    holder.data = result;
                } else if (TextUtils.equals(result.data, "oversea_realname_notice")) {
                    holder.status = 8;
                    holder.data = result;
                } else {
                    holder.status = 1;
                    holder.message = result.message;
                }
            }
        }

        @Override
        public void onComplete() {
            // The result is reported only after the request completes, carrying whatever status
            // onSuccess or onError set.
            if (callback != null) {
                callback.onResult(holder);
            }
        }

        @Override
        public void onError(Exception e) {
            holder.status = 1;
            if (e instanceof ErrorTipException && ((ErrorTipException) e).mResposeCode == 503 && !TextUtils.isEmpty(e.getMessage())) {
                holder.message = e.getMessage();
            } else {
                holder.message = "创建订单失败";
            }
        }
    };

    private RequestListener<PayListModel<ProcessResult>> processListener = new RequestListener<PayListModel<ProcessResult>>() {
        // Holder of type 8 for process replies.
        private TradeResult<ProcessResult> holder = new TradeResult<ProcessResult>(8);

        @Override
        public void onSuccess(PayListModel<ProcessResult> payListModel) {
            if (payListModel.success && payListModel.mExtendsObj != null) {
                if (payListModel.mExtendsObj.mPayMethods != null && !payListModel.mExtendsObj.mPayMethods.isEmpty()) {
                    ConfigManager.getInstance().updatePayMethods(payListModel.mExtendsObj.mPayMethods); //更新保存本地的payMethods列表
                }
                payMethods = payListModel.mExtendsObj.mPayMethodDescV2;
                //更新用户上次的支付方式
                ConfigManager.getInstance().updateDefaultPayMethod(payListModel.mExtendsObj.mDefaultPayMethod);

                // The refreshed timestamp and sign replace the ones from create, and later updates
                // and payments send these.
                tradeInfo.timestamp = payListModel.mExtendsObj.timestamp;
                tradeInfo.sign = payListModel.mExtendsObj.sign;
                holder.status = 0;
                holder.data = payListModel.mExtendsObj;
                holder.payList = payListModel;
            } else {
                holder.status = 1;
                // A failed process reply shows its message as a toast right away and reports
                // status 1 without setting a message.
                ShareUtils.showToast(AppGlobals.getApplication(), payListModel.message);
            }
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onResult(holder);
            }
        }

        @Override
        public void onError(Exception e) {
            holder.status = 1;
            if (e instanceof ErrorTipException && ((ErrorTipException) e).mResposeCode == 503 && !TextUtils.isEmpty(e.getMessage())) {
                holder.message = e.getMessage();
            } else {
                holder.message = "获取订单失败";
            }
        }
    };

    private RequestListener<TradeCreateResult> updateListener = new RequestListener<TradeCreateResult>() {
        // Holder of type 2; a successful update changes nothing in tradeInfo.
        private TradeResult<TradeCreateResult> holder = new TradeResult<TradeCreateResult>(2);

        @Override
        public void onSuccess(TradeCreateResult result) {
            if (result.success) {
                holder.data = result;
                holder.status = 0;
            } else {
                holder.status = 1;
                holder.message = result.message;
            }
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onResult(holder);
            }
        }

        @Override
        public void onError(Exception e) {
            holder.status = 1;
            if (e instanceof ErrorTipException && ((ErrorTipException) e).mResposeCode == 503 && !TextUtils.isEmpty(e.getMessage())) {
                holder.message = e.getMessage();
            } else {
                holder.message = "更新订单失败";
            }
        }
    };

    private RequestListener<PayResult> payResultListener = new RequestListener<PayResult>() {
        // Holder of type 4 for status polls.
        private TradeResult<PayResult> holder = new TradeResult<PayResult>(4);

        // Left empty, so only a DONE reply ever reaches the callback.
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(PayResult result) {
            Logger.info("TradeNewManager", result.toString());
            // Only a successful DONE reply counts. It stops the timer and sets trade status 2 so
            // doPay will not pay again. Any other reply is ignored and polling continues.
            if (result.success && TextUtils.equals(result.data, "DONE")) {
                statusTimer.cancel();
                tradeInfo.status = 2;
                holder.status = 0;
                holder.data = result;
                if (callback != null) {
                    callback.onResult(holder);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Poll errors are only printed, and the next tick polls again.
            e.printStackTrace();
        }
    };

    /**
     * The single entry point for results; callers tell the steps apart by the result's type and
     * status.
     */
    public interface TradeCallback {
        void onResult(TradeResult result);
    }

    /**
     * 查询支付结果的定时器
     */
    public final class TradeStatusTimer extends CountDownTimer {

        /**
         * Explicit reference to the owning manager, whose request field and listener every tick
         * uses.
         */
        private TradeNewManager outer = TradeNewManager.this;

        public TradeStatusTimer(long millisInFuture,
                                long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long tick) {
            // Each tick finishes an unfinished earlier poll, so only the newest status request is
            // active.
            if (outer.tradeStatusRequest != null && !outer.tradeStatusRequest.isFinished) {
                outer.tradeStatusRequest.finish();
            }
            outer.tradeStatusRequest = new GetTradeStatusRequest();
            outer.tradeStatusRequest.mUrlParams.put("tid", outer.tradeInfo.tradeId);
            // The presell step is added only when it is nonzero.
            if (outer.tradeInfo.presellStep != 0) {
                outer.tradeStatusRequest.mUrlParams.put("presell_step", outer.tradeInfo.presellStep);
            }

            outer.tradeStatusRequest.setRequestListener(outer.payResultListener);
            RequestSender.send(outer.tradeStatusRequest);
        }

        @Override
        public void onFinish() {
            if (outer.tradeStatusRequest != null && !outer.tradeStatusRequest.isFinished) {
                outer.tradeStatusRequest.finish();
                outer.tradeStatusRequest = null;
            }
            // The timeout is reported as type 4 status 3, the same type as a DONE reply, so the
            // callback can tell the two apart by status.
            TradeResult result = new TradeResult<>(4);
            result.status = 3;
            result.message = "支付超时";
            if (callback != null) {
                callback.onResult(result);
            }
        }

        /**
         * Unlike plain cancel, this also finishes and clears a poll still in flight.
         */
        public void cancelTimer() {
            if (outer.tradeStatusRequest != null && !outer.tradeStatusRequest.isFinished) {
                outer.tradeStatusRequest.finish();
                outer.tradeStatusRequest = null;
            }
            cancel();
        }
    }
}
