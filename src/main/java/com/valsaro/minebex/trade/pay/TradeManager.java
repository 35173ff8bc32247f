/*
 * Drives one checkout from confirmation to payment against the server, keeping all progress in the
 * shared tradeInfo and reporting each step to one TradeListener as a TradeResult whose type names
 * the step. The usual order is requestConfirm, then createTrade (which falls back to updateTrade
 * once a trade id exists), optionally processTrade, then pay. pay uses balance pay when totalFee
 * is 0 and a third-party channel handler otherwise. A channel success starts status polling, which
 * reports completion only when the server answers DONE, or reports a timeout after one minute.
 * Starting any request finishes the previous unfinished one of its kind, and release finishes the
 * confirm, process, create and update requests and stops polling after dropping the listener.
 */
package com.valsaro.minebex.trade.pay;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.util.ShareUtils;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.trade.cart.CartDataManager;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.ProcessResult;
import com.valsaro.minebex.trade.pay.activity.PayActivity;
import com.valsaro.minebex.trade.payapi.BasePayHandler;
import com.valsaro.minebex.trade.payapi.PayHandlerFactory;
import com.valsaro.minebex.trade.request.CreateTradeRequest;
import com.valsaro.minebex.trade.request.GetTradeStatusRequest;
import com.valsaro.minebex.trade.request.ProcTradeRequest;
import com.valsaro.minebex.trade.request.TradeBalancePayRequest;
import com.valsaro.minebex.trade.request.UpdTradeRequest;
import com.valsaro.minebex.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class TradeManager {

    /**
     * Maps the numeric payBank channel code to the bank id sent in create and update requests.
     * Codes 4 and 5 share one id, and a code missing from the map sends null.
     */
    public static Map<Integer, String> payChannels = new HashMap<>();

    static {
        payChannels.put(2, "alipay");
        payChannels.put(3, "weixin");
        payChannels.put(4, "tenpay");
        payChannels.put(5, "tenpay");
        payChannels.put(6, "alipay");
        payChannels.put(7, "alipay");
        payChannels.put(8, "weixin_daifu");
    }

    /**
     * Shared state: every request builder reads it and the callbacks write it, so callers fill it
     * in before starting each step.
     */
    public TradeInfo tradeInfo = new TradeInfo();

    private TradeListener listener;

    private StatusPollTimer pollTimer;

    private TradeConfirmRequest confirmRequest;
    private CreateTradeRequest createTradeRequest;
    private TradeBalancePayRequest balancePayRequest;
    private GetTradeStatusRequest tradeStatusRequest;
    private ProcTradeRequest procTradeRequest;
    private UpdTradeRequest updTradeRequest;

    public void setListener(TradeListener listener) {
        this.listener = listener;
    }

    /**
     * Reports as type 10. Its result object lives in the listener and is reused for every confirm,
     * so any field the latest reply does not set keeps its earlier value.
     */
    private RequestListener<ConfirmResult> confirmCallback = new RequestListener<ConfirmResult>() {

        private TradeResult<ConfirmResult> result = new TradeResult<>(10);


        @Override
        public void onComplete() {
            // A shipping deny (4) or oversea price deny (6) is not reported. Instead checkShipping
            // is cleared and the confirm is sent again, so the retry is built without that check.
            // The same resend path is taken whenever no listener is set.
            if (listener != null
                    && result.status != 4 //拦截Deny状态，直接进行第二次请求
                    && result.status != 6) { //海外购Deny状态
                listener.onTradeResult(result);
            } else {
                tradeInfo.checkShipping = false;
                requestConfirm();
            }
        }

        @Override
        public void onSuccess(ConfirmResult response) {
            // On success, the server's default pay method, its method list (only if non-empty) and
            // its promotions (only if present) are pushed into ConfigManager before the result is
            // marked 0.
            if (response.success) {
                ConfigManager.getInstance().updateDefaultPayMethod(response.mDefaultPayMethod);
                if (response.mPayMethods != null && !response.mPayMethods.isEmpty())
                    ConfigManager.getInstance().updatePayMethods(response.mPayMethods);
                if (response.mPayPromotions != null)
                    ConfigManager.getInstance().updatePayPromotions(response.mPayPromotions);
                result.status = 0;
                result.data = response;
            } else {
                // The reason code in data picks the status: shipping_deny gives 4,
                // oversea_price_deny gives 6, and anything else is failure 1 with the server
                // message.
                if (TextUtils.equals(response.data, "shipping_deny")) {
                    result.status = 4;
                    result.data = response;
                } else if (TextUtils.equals(response.data, "oversea_price_deny")) {
                    result.status = 6;
                    result.data = response;
                } else {
                    result.status = 1;
                    result.message = response.message;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors are reported as failure 1 with an empty message.
            result.status = 1;
            result.message = "";
        }
    };

    /**
     * Reports as type 1. On success it copies the new trade id, sign, timestamp and card
     * suggestion into tradeInfo and moves tradeInfo.status to 1.
     */
    private RequestListener<TradeCreateResult> createCallback = new RequestListener<TradeCreateResult>() {

        private TradeResult<TradeCreateResult> result = new TradeResult<>(1);

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onTradeResult(result);
            }
            // The cart is marked for a forced refresh every time a create reply completes,
            // whatever its status.
            CartDataManager.getInstance().setForceRefresh(true).release();
        }

        @Override
        public void onSuccess(TradeCreateResult response) {
            if (response.success) {
                tradeInfo.tradeId = response.data;
                tradeInfo.sign = response.sign;
                tradeInfo.timestamp = response.timestamp;
                tradeInfo.status = 1;
                tradeInfo.cardSuggestion = response.mCardSuggestion;
                result.data = response;
                result.status = 0;
            } else {
                if (TextUtils.equals(response.data, "shipping_deny")) {
                    result.status = 4;
                    result.data = response;
                } else if (TextUtils.equals(response.data, "oversea_price_deny")) {
                    result.status = 6;
                    result.data = response;
                } else if (!TextUtils.isEmpty(response.data) && response.data.startsWith("WAIT:")) {
                    tradeInfo.waitCount += 1;
                    result.status = 5;
                    result.data = response;
                } else {
                    result.status = 1;
                    result.message = response.message;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            result.status = 1;
            result.message = "";
        }
    };

    /**
     * Reports as type 8. A successful reply refreshes the pay methods and stores the new timestamp
     * and sign, which later update and create requests send back.
     */
    private RequestListener<ProcessResult> procCallback = new RequestListener<ProcessResult>() {

        private TradeResult<ProcessResult> result = new TradeResult<>(8);

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onTradeResult(result);
            }
        }

        @Override
        public void onSuccess(ProcessResult response) {
            if (response.success) {
                if (response.mPayMethods != null && !response.mPayMethods.isEmpty())
                    ConfigManager.getInstance().updatePayMethods(response.mPayMethods);
                tradeInfo.timestamp = response.timestamp;
                tradeInfo.sign = response.sign;
                result.status = 0;
                result.data = response;
            } else {
                result.status = 1;
                // On failure the server message is shown as a toast; this callback never puts a
                // message into the result.
                ShareUtils.showToast(AppHelper.getApplication(), response.message);
            }
        }

        @Override
        public void onError(Exception e) {
            result.status = 1;
        }
    };

    /**
     * Reports as type 2 with success or the server message, and leaves tradeInfo unchanged.
     */
    private RequestListener<TradeCreateResult> updCallback = new RequestListener<TradeCreateResult>() {

        private TradeResult<TradeCreateResult> result = new TradeResult<>(2);

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onTradeResult(result);
            }
        }

        @Override
        public void onSuccess(TradeCreateResult response) {
            if (response.success) {
                result.status = 0;
                result.data = response;
            } else {
                result.status = 1;
                result.message = response.message;
            }
        }

        @Override
        public void onError(Exception e) {
            result.message = "";
            result.status = 1;
        }
    };

    /**
     * Reports as type 4 only for a successful DONE reply, which also cancels the poll timer and
     * marks the trade paid (status 2). Any other reply or error is ignored, so the next tick asks
     * again.
     */
    private RequestListener<PayResult> statusCallback = new RequestListener<PayResult>() {

        private TradeResult<PayResult> result = new TradeResult<>(4);

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(PayResult response) {
            Logger.info("TradeManager", response.toString());
            if (response.success) {
                if (TextUtils.equals(response.data, "DONE")) {
                    pollTimer.cancel();
                    tradeInfo.status = 2;
                    result.status = 0;
                    result.data = response;
                    if (listener != null) {
                        listener.onTradeResult(result);
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /**
     * Reports as type 9. Success marks the trade paid by setting tradeInfo.status to 2.
     */
    private RequestListener<PayResult> balancePayCallback = new RequestListener<PayResult>() {

        private TradeResult<PayResult> result = new TradeResult<>(9);

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onTradeResult(result);
            }
        }

        @Override
        public void onSuccess(PayResult response) {
            if (response.success) {
                tradeInfo.status = 2;
                result.status = 0;
                result.data = response;
            } else {
                result.status = 1;
                result.message = response.message;
            }
        }

        @Override
        public void onError(Exception e) {
            result.status = 1;
            result.message = "";
        }
    };


    // 轮询交易状态
    private class StatusPollTimer extends CountDownTimer {

        public StatusPollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // An unfinished request from the previous tick is finished first, so at most one
            // status request is in flight.
            if (tradeStatusRequest != null && !tradeStatusRequest.isFinished) {
                tradeStatusRequest.finish();
            }
            tradeStatusRequest = new GetTradeStatusRequest();
            tradeStatusRequest.setTid(tradeInfo.tradeId);
            if (tradeInfo.statusType != 0) {
                tradeStatusRequest.setPresellStep(tradeInfo.statusType);
            }
            tradeStatusRequest.setRequestListener(statusCallback);
            RequestGuard.addRequest(tradeStatusRequest);
        }

        /**
         * Runs when the full duration passes without DONE, and reports type 4 with status 3 and an
         * empty message.
         */
        @Override
        public void onFinish() { // timeout
            if (tradeStatusRequest != null && !tradeStatusRequest.isFinished) {
                tradeStatusRequest.finish();
                tradeStatusRequest = null;
            }

            TradeResult<PayResult> result = new TradeResult<>(4);
            result.status = 3;
            result.message = "";
            if (listener != null) {
                listener.onTradeResult(result);
            }
        }

        /**
         * Finishes any in-flight status request before cancelling the timer, so no later tick
         * sends another request.
         */
        public void stopPolling() {
            if (tradeStatusRequest != null && !tradeStatusRequest.isFinished) {
                tradeStatusRequest.finish();
                tradeStatusRequest = null;
            }
            cancel();
        }
    }

    /*
     * 下单
     */
    public void requestConfirm() {
        // Any unfinished confirm is finished first, so only the newest reply reaches
        // confirmCallback.
        if (confirmRequest != null && (!confirmRequest.isFinished)) {
            confirmRequest.finish();
        }
        confirmRequest = new TradeConfirmRequest();
        confirmRequest.setFirstRequest(false);
        confirmRequest.setCheckShipping(true);
        confirmRequest.setRequestListener(confirmCallback);
        confirmRequest.setCartIds(tradeInfo.cartIds);
        confirmRequest.setNums(tradeInfo.nums);
        confirmRequest.setCouponIds(tradeInfo.couponIds);
        confirmRequest.setC2CCouponIds(tradeInfo.c2cCouponIds);
        confirmRequest.setAid(tradeInfo.aid);
        confirmRequest.setCouponIds(tradeInfo.couponIds);
        confirmRequest.setUseCashBalance(tradeInfo.useCashBalance);
        // The value sent is tradeInfo.checkShipping, which replaces the true set above. It is
        // false only on the resend after a deny.
        confirmRequest.setCheckShipping(tradeInfo.checkShipping);

        // Points apply only when usePoint is on; otherwise 0 is sent even if usePointFee holds an
        // amount.
        if (tradeInfo.usePoint)
            confirmRequest.setUsePointFee(tradeInfo.usePointFee);
        else
            confirmRequest.setUsePointFee(0);

        if (!TextUtils.isEmpty(tradeInfo.couponId))
            confirmRequest.setCouponId(tradeInfo.couponId);
        // The direct-pay type is sent whenever extra params exist, and the group code only when it
        // is non-empty.
        if (tradeInfo.payAdditionalParams != null) {
            confirmRequest.setPayDirectType(tradeInfo.payAdditionalParams.payDirectType);
            if (!TextUtils.isEmpty(tradeInfo.payAdditionalParams.groupCode))
                confirmRequest.setGroupCode(tradeInfo.payAdditionalParams.groupCode);
        }
        if (tradeInfo.payDirect)
            confirmRequest.setPayDirect();

        confirmRequest.setRequestListener(confirmCallback);
        RequestGuard.addRequest(confirmRequest);
    }

    /*
     * 获取创建交易Id
     */
    public void createTrade() {
        // With a trade id already set, an update replaces creation, so a second call does not
        // create another trade. That update reports as type 2, not type 1.
        if (!TextUtils.isEmpty(tradeInfo.tradeId)) {
            Logger.warn("TradeManager", "create trade, but trade id is aready exist!" + tradeInfo.tradeId);
            // 若已存在tradeId，进行更新交易操作
            updateTrade();
        } else {
            if (createTradeRequest != null && !createTradeRequest.isFinished) {
                createTradeRequest.finish();
            }
            createTradeRequest = new CreateTradeRequest();
            createTradeRequest.setCartIds(tradeInfo.cartIds);
            createTradeRequest.setNums(tradeInfo.nums);

            // payChannels.get turns the channel code into the bank id; for example, payBank 3
            // sends weixin.
            createTradeRequest.setAddressId(tradeInfo.aid)
                    .setRemark(tradeInfo.remark)
                    .setBankId(payChannels.get(tradeInfo.payBank))
                    .setPayment(tradeInfo.price)
                    .setShippingFee(tradeInfo.shippingFee)
                    .setAdditionalInfo(tradeInfo.additionalInfo)
                    .setTs(tradeInfo.timestamp)
                    .setSign(tradeInfo.sign)
                    .setRetryTime(tradeInfo.waitCount);

            createTradeRequest.setPointFee(tradeInfo.discount);

            if (tradeInfo.payAdditionalParams != null) {
                createTradeRequest.setPayDirectType(tradeInfo.payAdditionalParams.payDirectType);
                createTradeRequest.setGroupCode(tradeInfo.payAdditionalParams.groupCode);
            }

            if (tradeInfo.payDirect)
                createTradeRequest.setPayDirect();

            // The balance sign is sent only when a pay password was entered.
            if (!TextUtils.isEmpty(tradeInfo.payPassword)) {
                createTradeRequest.setBalanceSign(tradeInfo.payPassword);
            }

            createTradeRequest.setMyCtcCouponShopIds(tradeInfo.c2cCouponIds);

            if (!TextUtils.isEmpty(tradeInfo.couponId))
                createTradeRequest.setCouponId(tradeInfo.couponId);
            if (!TextUtils.isEmpty(tradeInfo.couponIds))
                createTradeRequest.setMyCouponBrandIds(tradeInfo.couponIds);

            createTradeRequest.setBalance(tradeInfo.balance);
            if (tradeInfo.installmentCount != 0 && !TextUtils.isEmpty(tradeInfo.installmentCode)) {
                createTradeRequest.setInvoiceName(tradeInfo.installmentCode)
                        .setInvoiceType(tradeInfo.installmentCount);
            }

            // 外链来源
            String outer_link_origin = AppHelper.getApplication()
                    .getOuterLinkOrigin();
            // The app's outer link origin, when it has one, is sent as the UTM source.
            if (!TextUtils.isEmpty(outer_link_origin)) {
                createTradeRequest.setUtmSource(outer_link_origin);
            }

            createTradeRequest.setRequestListener(createCallback);
            RequestGuard.addRequest(createTradeRequest);
        }
    }


    /**
     * Sends tradeInfo.tradeId, as set by createTrade, together with the cash balance choice; the
     * reply refreshes sign and timestamp and reports as type 8.
     */
    public void processTrade() {

        if (procTradeRequest != null && !procTradeRequest.isFinished) {
            procTradeRequest.finish();
        }
        procTradeRequest = new ProcTradeRequest();
        procTradeRequest.setRequestListener(procCallback);
        procTradeRequest.setTid(tradeInfo.tradeId);
        procTradeRequest.setUseCashBalance(tradeInfo.useCashBalance);

        RequestGuard.addRequest(procTradeRequest);
    }

    /*
     * 更新交易
     */
    public void updateTrade() {
        // Sends the current balance, price and channel along with the trade id and the last sign
        // and timestamp, so it relies on an earlier create or process reply having filled them in.
        if (updTradeRequest != null && !updTradeRequest.isFinished) {
            updTradeRequest.finish();
        }
        updTradeRequest = new UpdTradeRequest();
        updTradeRequest.setTid(tradeInfo.tradeId);
        updTradeRequest.setTs(tradeInfo.timestamp);
        updTradeRequest.setSign(tradeInfo.sign);

        updTradeRequest.setBalance(tradeInfo.balance);
        updTradeRequest.setPayment(tradeInfo.price);
        updTradeRequest.setBankId(payChannels.get(tradeInfo.payBank));

        updTradeRequest.setRequestListener(updCallback);
        RequestGuard.addRequest(updTradeRequest);
    }

    public void pay(Activity activity) {
        // Nothing is sent and no result is reported while the trade id is empty or price is still
        // negative (its default is -1).
        if (TextUtils.isEmpty(tradeInfo.tradeId) || tradeInfo.price < 0) {
            Logger.error("TradeManager", "pay trade failed, tradeId is Empty");
            return;
        }

        // The pay_trade analytics event is tracked only when the caller is PayActivity.
        if (activity != null && activity instanceof PayActivity) {
            // 点击支付
            Map<String, Object> params = new HashMap<>();
            params.put("tradeId", tradeInfo.tradeId);
            params.put("price", tradeInfo.price);
            params.put("payBank", tradeInfo.payBank);
            params.put("balance", tradeInfo.balance);
            AnalyseManager.getInstance().trackEvent("pay_trade", params);
        }

        // totalFee 0 means nothing is left to charge through a channel, so the trade is paid from
        // balance; otherwise the channel picked by payBank is used.
        if (tradeInfo.totalFee == 0) {
            payByBalance();
        } else {
            payByChannel(activity);
        }
    }

    /*
     * 支付
     */
    private void payByChannel(Activity activity) {
        // Trades already paid (status 2) are not sent to a channel again.
        if (tradeInfo.status == 2) {
            return;
        }

        Map<String, String> bill = new HashMap<>();
        bill.put("out_trade_no", tradeInfo.tradeId);
        bill.put("subject", "示例商城-买母婴上示例商城");
        bill.put("body", String.format("", 1));
        bill.put("total_fee", String.format("", tradeInfo.totalFee / 100.00));
        // Expiry is createTime plus the configured pay duration, sent as a string.
        bill.put("expired_time", String.valueOf(
                tradeInfo.createTime + ConfigManager.getInstance().getPayDuration()));

        BasePayHandler handler = null;
        // Each channel code picks its handler. Codes 4 and 5 both use handler 4: code 4 sends
        // bank_type 0, and code 5 sends the chosen bankType when present. Unknown codes leave
        // handler null, so nothing is paid and no result reaches the listener.
        switch (tradeInfo.payBank) {
            case 2:
                handler = PayHandlerFactory.create(2);
                break;
            case 3:
                handler = PayHandlerFactory.create(3);
                break;
            case 4:
                handler = PayHandlerFactory.create(4);
                bill.put("bank_type", "0");
                break;
            case 5:
                handler = PayHandlerFactory.create(4);
                if (tradeInfo.bankType != null) {
                    bill.put("bank_type", tradeInfo.bankType.mBankType);
                }
                break;
            case 6:
                handler = PayHandlerFactory.create(6);
                break;
            case 7:
                handler = PayHandlerFactory.create(7);
                break;
            case 8:
                handler = PayHandlerFactory.create(8);
                break;
            default:
                break;
        }

        if (handler != null) {
            handler.callback = payApiListener;
            handler.pay(activity, bill);
        }
    }

    // 余额支付
    private void payByBalance() {
        if (balancePayRequest != null && !balancePayRequest.isFinished) {
            balancePayRequest.finish();
        }
        balancePayRequest = new TradeBalancePayRequest();
        // The sign is "-" when balanceFee is 0 and the pay password otherwise. For example,
        // balanceFee 0 sends "-" even if a password was typed.
        balancePayRequest.setTid(tradeInfo.tradeId)
                .setSign(tradeInfo.balanceFee == 0
                        ? "-"
                        : tradeInfo.payPassword);
        balancePayRequest.setRequestListener(balancePayCallback);
        RequestGuard.addRequest(balancePayRequest);
    }

    /**
     * 轮询状态
     */
    public void startStatusPolling() {
        // Restarting stops the old timer and its request first, so only one poll loop runs. The
        // new loop lasts 60 seconds and sends a request about every 10 seconds, starting right
        // away.
        if (pollTimer != null) {
            pollTimer.stopPolling();
        }
        pollTimer = new StatusPollTimer(
                60 * 1000, 10 * 1000);
        pollTimer.start();
    }

    /**
     * Channel callbacks report as type 3. Success only means the channel returned, so polling
     * starts to learn the server-side result; failure passes on the channel's message.
     */
    private BasePayHandler.PayCallback payApiListener = new BasePayHandler.PayCallback() {
        @Override
        public void onSuccess(String data) {
            startStatusPolling();
            TradeResult result = new TradeResult(3);
            result.status = 0;
            if (listener != null) {
                listener.onTradeResult(result);
            }
        }

        @Override
        public void onFailure(String message) {
            TradeResult result = new TradeResult(3);
            result.status = 1;
            result.message = message;
            if (listener != null) {
                listener.onTradeResult(result);
            }
        }
    };

    /*
     * 释放
     */
    public void release() {
        // The listener is cleared first, so any callback that arrives later reports to no one.
        listener = null;

        if (confirmRequest != null && !confirmRequest.isFinished) {
            confirmRequest.finish();
        }
        if (procTradeRequest != null && !procTradeRequest.isFinished) {
            procTradeRequest.finish();
            procTradeRequest = null;
        }
        if (createTradeRequest != null && !createTradeRequest.isFinished) {
            createTradeRequest.finish();
            createTradeRequest = null;
        }
        if (updTradeRequest != null && !updTradeRequest.isFinished) {
            updTradeRequest.finish();
            updTradeRequest = null;
        }
        if (pollTimer != null) {
            pollTimer.stopPolling();
            pollTimer = null;
        }
    }

    /**
     * Receives every step's TradeResult. type names the step: 10 confirm, 1 create, 2 update, 8
     * process, 3 channel pay, 4 status, 9 balance pay. status gives the outcome: 0 success, 1
     * failure, 3 poll timeout, 4 shipping deny, 5 wait, 6 oversea price deny.
     */
    public interface TradeListener {
        public void onTradeResult(TradeResult result);
    }
}
