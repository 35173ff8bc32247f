/*
 * Runs a checkout's server steps in sequence: a shipping check, trade creation or update, trade
 * processing, then payment by account balance or through a channel-specific pay handler, followed
 * by status polling. Each step dispatches one request through ApiBlockFilter, and its listener
 * turns the response into a TradeResult delivered to the single TradeCallback. The shared
 * TradeInfo carries the trade id, sign and timestamp from one step's response into the next step's
 * request. startTrade must run before the other trade methods, because they read and write that
 * TradeInfo. release() detaches the callback and stops pending requests and the poller.
 */
package com.valsaro.minebex.settlement.pay;

import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.util.ShareUtils;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.Manfan;
import com.valsaro.minebex.model.TradeCreateResult;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.settlement.model.AdditionalInfo;
import com.valsaro.minebex.settlement.model.BankType;
import com.valsaro.minebex.settlement.model.CheckShippingData;
import com.valsaro.minebex.settlement.model.PayAdditionalParams;
import com.valsaro.minebex.settlement.model.PayResult;
import com.valsaro.minebex.settlement.model.ProcessResult;
import com.valsaro.minebex.settlement.pay.activity.PayActivity;
import com.valsaro.minebex.settlement.payapi.PayHandler;
import com.valsaro.minebex.settlement.payapi.PayHelperFactory;
import com.valsaro.minebex.settlement.request.CheckTradeShippingRequest;
import com.valsaro.minebex.settlement.request.CreateTradeRequest;
import com.valsaro.minebex.settlement.request.GetTradeStatusRequest;
import com.valsaro.minebex.settlement.request.ProcTradeRequest;
import com.valsaro.minebex.settlement.request.TradeBalancePayRequest;
import com.valsaro.minebex.settlement.request.UpdTradeRequest;
import com.valsaro.minebex.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易处理管理器，其中包含核心流程各步骤的处理逻辑
 */
public class TradeManager {

    /**
     * Maps a TradeInfo.payChannel value to the bank id string sent in create and update requests;
     * channels 2, 6 and 7 share one key, as do 4 and 5, and an unmapped channel yields null.
     */
    public static Map<Integer, String> channelNames = new HashMap<>();

    static {
        channelNames.put(2, "alipay");
        channelNames.put(3, "weixin");
        channelNames.put(4, "tenpay");
        channelNames.put(5, "tenpay");
        channelNames.put(6, "alipay");
        channelNames.put(7, "alipay");
    }

    /**
     * Set by startTrade; every listener and pay step reads or updates this object, so it must be
     * non-null before any trade request is dispatched.
     */
    public TradeInfo tradeInfo;
    private TradeCallback callback;
    public void setCallback(TradeCallback callback) { this.callback = callback; }


    private CheckTradeShippingRequest shippingRequest;
    private CreateTradeRequest createRequest;
    private ProcTradeRequest processRequest;
    private UpdTradeRequest updateRequest;

    private GetTradeStatusRequest statusRequest;
    private TradeBalancePayRequest balancePayRequest;

    private TradeStatusPoller pollTimer;

    /**
     * Besides launching pay handlers, this is cast to PayActivity wherever the shipping tax total
     * is needed, so those paths require a PayActivity.
     */
    BaseActivity activity;

    public TradeManager(BaseActivity act) {
        activity = act;

    }

    private ApiCallback<CheckShippingData> shippingListener = new
            ApiCallback<CheckShippingData>() {

        // One result object per listener, reused across requests: a field not assigned on a later
        // call keeps its earlier value.
        private TradeResult<CheckShippingData> result = new TradeResult<>(TradeResult.TYPE_SHIPPING_CHECK);

        @Override
        public void onError(Exception e) {
            // Any transport error is reported as a generic failure with a fixed message.
            result.status = 1;
            result.message = "获取运费信息失败";
        }

        @Override
        public void onSuccess(CheckShippingData data) {
            result.data = data;
            if (data.success) {
                result.status = 0;
            } else {
                // The server's data field names a specific denial, mapped to status 4 or 6 so the
                // caller can show the matching prompt; other failures pass the server message
                // through.
                if (TextUtils.equals(data.data, "shipping_deny")) {
                    result.status = 4;
                    result.data = data;
                } else if (TextUtils.equals(data.data, "oversea_price_deny")) {
                    result.status = 6;
                    result.data = data;
                } else {
                    result.status = 1;
                    result.message = data.message;
                }
            }
        }

        @Override
        public void onComplete() {
            // onComplete is where the result is delivered, so exactly one callback follows either
            // onError or onSuccess.
            if (callback != null) {
                callback.onResult(result);
            }
        }
    };

    private ApiCallback<TradeCreateResult> createListener = new
            ApiCallback<TradeCreateResult>() {

        private TradeResult<TradeCreateResult> result = new TradeResult<>(TradeResult.TYPE_TRADE_CREATE);

        @Override
        public void onError(Exception e) {
            result.status = 1;
            result.message = "创建订单失败";
        }

        @Override
        public void onSuccess(TradeCreateResult data) {
            if (data.success) {
                // A successful create stores the new trade id together with the sign and timestamp
                // that later update and process requests must echo back.
                tradeInfo.tradeId = data.data;
                tradeInfo.sign = data.sign;
                tradeInfo.timestamp = data.timestamp;
                tradeInfo.payStatus = TradeInfo.PAY_STATUS_TRADE_CREATED;
                tradeInfo.cardSuggestion = data.mCardSuggestion;
                result.data = data;
                result.status = 0;
            } else {
                if (TextUtils.equals(data.data, "shipping_deny")) {
                    result.status = 4;
                    result.data = data;
                } else if (TextUtils.equals(data.data, "oversea_price_deny")) {
                    result.status = 6;
                    result.data = data;
                } else if (!TextUtils.isEmpty(data.data) && data.data.startsWith("WAIT:")) {
                    tradeInfo.waitCount++;
                    result.status = 5;
                    result.data = data;
                } else {
                    result.status = 1;
                    result.message = data.message;
                }
            }
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onResult(result);
            }
        }
    };

    private ApiCallback<ProcessResult> processListener = new
            ApiCallback<ProcessResult>() {

        private TradeResult<ProcessResult> result = new TradeResult<>(TradeResult.TYPE_TRADE_PROCESSING);

        @Override
        public void onError(Exception e) {
            // Only the status is set on error; message keeps whatever value the shared result
            // already held.
            result.status = 1;
        }

        @Override
        public void onSuccess(ProcessResult response) {
            if (response.success) {
                //update pay methods
                if (response.mPayMethods != null && !response.mPayMethods.isEmpty())
                    ConfigManager.getInstance().updatePayMethods(response.mPayMethods);
                // The refreshed timestamp and sign replace those from creation, so a later
                // updateTrade sends the newest pair.
                tradeInfo.timestamp = response.timestamp;
                tradeInfo.sign = response.sign;
                result.status = 0;
                result.data = response;
            } else {
                result.status = 1;
                // On a failed process the server message is shown as a toast instead of being
                // placed in the result.
                ShareUtils.showToast(MineBexApplication.getInstance(), response.message);
            }
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onResult(result);
            }
        }
    };

    private ApiCallback<TradeCreateResult> updateListener = new
            ApiCallback<TradeCreateResult>() {

        private TradeResult<TradeCreateResult> result = new TradeResult<>(TradeResult.TYPE_TRADE_UPDATE);

        @Override
        public void onError(Exception e) {
            result.message = "更新订单失败";
            result.status = 1;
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
        public void onComplete() {
            if (callback != null) {
                callback.onResult(result);
            }
        }
    };

    private ApiCallback<PayResult> statusListener = new
            ApiCallback<PayResult>() {

        // Unlike the other listeners, this one delivers a result only when the trade is reported
        // done; errors and not-yet-done replies are ignored and the next poll tick simply asks
        // again.
        private TradeResult<PayResult> result = new TradeResult<>(TradeResult.TYPE_TRADE_PAY_STATUS);

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onSuccess(PayResult response) {
            LogUtils.info("tradelog", response.toString());
            if (response.success && TextUtils.equals(response.data, "DONE")) {
                // Cancelling the timer stops further ticks and prevents onFinish from later
                // reporting a timeout for a trade already paid.
                pollTimer.cancel();
                tradeInfo.payStatus = TradeInfo.PAY_STATUS_COMPLETED;

                result.status = 0;
                result.data = response;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }

        @Override
        public void onComplete() { /*do nothing here*/ }

    };

    private ApiCallback<PayResult> balanceListener = new
            ApiCallback<PayResult>() {

        private TradeResult<PayResult> result = new TradeResult<>(TradeResult.TYPE_TRADE_PAY_BY_BALANCE);

        @Override
        public void onError(Exception e) {
            result.status = 1;
            result.message = "使用余额支付失败";
        }

        @Override
        public void onSuccess(PayResult response) {
            if (response.success) {
                // Marking the trade completed makes any later payByThirdParty call return early.
                tradeInfo.payStatus = TradeInfo.PAY_STATUS_COMPLETED;
                result.status = 0;
                result.data = response;
            } else {
                result.status = 1;
                result.message = response.message;
            }
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onResult(result);
            }
        }
    };

    /**
     * Receives the outcome of the external pay handler; a fresh raw TradeResult of type
     * TYPE_TRADE_PAYING is built for each outcome.
     */
    private PayHandler.PayCallback payApiCallback = new PayHandler.PayCallback() {
        @Override
        public void onSuccess(String message) {
            // Polling begins before the success result is delivered, because the final paid state
            // is only learned from the status requests.
            startPolling();
            TradeResult result = new TradeResult();
            result.type = TradeResult.TYPE_TRADE_PAYING;
            result.status = 0;
            if (callback != null) callback.onResult(result);
        }

        @Override
        public void onFailure(String message) {
            TradeResult result = new TradeResult();
            result.type = TradeResult.TYPE_TRADE_PAYING;
            result.status = 1;
            result.message = message;
            if (callback != null) callback.onResult(result);
        }
    };

    /**
     * 核对配送及运费限制
     */
    public void checkShipping(int settType, String shopIds, String cartIds) {
        // An unfinished earlier shipping request is finished before a new one is built, so only
        // one is in flight at a time.
        if (shippingRequest != null && !shippingRequest.isFinished)
            shippingRequest.finish();
        shippingRequest = new CheckTradeShippingRequest();
        // settType goes to setAid, shopIds to setCartIds and cartIds to setNums.
        shippingRequest.setAid(settType).setCartIds(shopIds).setNums(cartIds);
        shippingRequest.setRequestListener(shippingListener);
        ApiBlockFilter.dispatch(shippingRequest);
    }

    /**
     * Start a new transaction
     */
    public void startTrade(TradeInfo tradeInfo) {
        // Replaces any previous TradeInfo, then runs the create step.
        this.tradeInfo = tradeInfo;
        createTrade();
    }

    /**
     * Create a new trade, or update it if a trade id already exists.
     */
    public void createTrade() {
        // The constructor sets tradeId to "", so an empty id means no trade yet; a non-empty id
        // turns this call into an update.
        if (!TextUtils.isEmpty(tradeInfo.tradeId)) {
            LogUtils.warn("tradelog", "create trade, but trade id is aready exist!" + tradeInfo.tradeId);
            updateTrade();
        } else {
            if (createRequest != null && !createRequest.isFinished)
                createRequest.finish();

            createRequest = new CreateTradeRequest();

            createRequest.setCartIds(tradeInfo.shopId);
            createRequest.setNums(tradeInfo.cartIds);
            // Amounts come from TradeInfo: payment is getPayable() and serviceFee is sent
            // separately as the shipping fee.
            createRequest.setAid(tradeInfo.shippingType)
                    .setRemark(tradeInfo.addressId)
                    .setBankId(channelNames.get(tradeInfo.payChannel))
                    .setPayment(tradeInfo.getPayable())
                    .setShippingFee(tradeInfo.serviceFee)
                    .setPointFee(tradeInfo.discount)
                    .setAdditionalInfo(tradeInfo.additionalInfo)
                    .setTs(tradeInfo.timestamp)
                    .setSign(tradeInfo.sign)
                    .setRetryTime(tradeInfo.waitCount);
            // Optional fields are added only when present: direct-pay parameters, the balance
            // flag, a non-empty subject or promo code, and coupon serials.
            if (tradeInfo.payParams != null) {
                createRequest.setPayDirectType(tradeInfo.payParams.payDirectType);
                createRequest.setGroupCode(tradeInfo.payParams.groupCode);
            }
            if (tradeInfo.useBalance) {
                createRequest.setPayDirect();
            }
            if (!TextUtils.isEmpty(tradeInfo.subject))
                createRequest.setBalanceSign(tradeInfo.subject);

            if (!TextUtils.isEmpty(tradeInfo.promoCode))
                createRequest.setMyCouponBrandIds(tradeInfo.promoCode);
            createRequest.setMyCtcCouponShopIds(tradeInfo.note);

            if (tradeInfo.coupon != null)
                createRequest.setCouponId(tradeInfo.coupon.serial_number);
            if (tradeInfo.manfan != null)
                createRequest.setMfCouponId(tradeInfo.manfan.serial_id);
            // When balance covers the total it sends the total plus the activity's shipping tax;
            // otherwise it sends the whole balance. For example, total 9300 with balance 10000 and
            // tax 200 sends 9500, while balance 5000 sends 5000.
            if (tradeInfo.balance >= tradeInfo.getTotalAmount())
                createRequest.setBalance(tradeInfo.getTotalAmount() + ((PayActivity) activity).getShippingTaxTotal());
            else
                createRequest.setBalance(tradeInfo.balance);
            //发票
            if (tradeInfo.extraAmount != 0 && !TextUtils.isEmpty(tradeInfo.extraText)) {
                // Invoice data is attached only when extraAmount is non-zero and extraText is
                // non-empty.
                createRequest.setInvoiceName(tradeInfo.extraText).setInvoiceType(tradeInfo.extraAmount);
            }

            createRequest.setRequestListener(createListener);

            ApiBlockFilter.dispatch(createRequest);
        }
    }

    /**
     * process trade
     */
    public void processTradeInfo(TradeInfo tradeInfo) {
        // Reads only the trade id from the given info; the processing step uses the manager's own
        // tradeInfo.
        processTrade(tradeInfo.tradeId);
    }

    public void processTrade(String tradeId) {
        // The id is stored on the shared tradeInfo first, so tradeInfo must already be set by
        // startTrade.
        tradeInfo.tradeId = tradeId;
        if (processRequest != null && !processRequest.isFinished)
            processRequest.finish();

        processRequest = new ProcTradeRequest();

        processRequest.setRequestListener(processListener);

        processRequest.setTid(tradeInfo.tradeId);
        ApiBlockFilter.dispatch(processRequest);
    }

    /**
     * Update trade
     */
    public void updateTrade() {
        if (updateRequest != null && !updateRequest.isFinished)
            updateRequest.finish();

        // Update sends the current trade id, timestamp and sign, recomputing balance and payment
        // with the same rule as createTrade.
        updateRequest = new UpdTradeRequest();
        updateRequest.setTid(tradeInfo.tradeId);
        updateRequest.setTs(tradeInfo.timestamp);
        updateRequest.setSign(tradeInfo.sign);
        if (tradeInfo.balance >= tradeInfo.getTotalAmount())
            updateRequest.setBalance(tradeInfo.getTotalAmount() + ((PayActivity) activity).getShippingTaxTotal());
        else
            updateRequest.setBalance(tradeInfo.balance);
        updateRequest.setPayment(tradeInfo.getPayable());
        updateRequest.setBankId(channelNames.get(tradeInfo.payChannel));
        updateRequest.setRequestListener(updateListener);

        ApiBlockFilter.dispatch(updateRequest);
    }

    /**
     * do real pay service.
     */
    public void payWithInfo(TradeInfo tradeInfo) {
        // Only subject is copied into the manager's own info, since payByBalance reads subject
        // from there; the other values travel through payTrade's arguments.
        if (!TextUtils.isEmpty(tradeInfo.subject))
            this.tradeInfo.subject = tradeInfo.subject;
        payTrade(tradeInfo.tradeId, tradeInfo.price, tradeInfo.balance, tradeInfo.payChannel, tradeInfo.createTime);
    }

    /**
     * do real pay service.
     */
    public void payTrade(String tradeId, int price, int balance, int bankChannel, long createTime) {
        // An empty id or non-positive price returns after logging, without any callback.
        if (TextUtils.isEmpty(tradeId) || price <= 0) {
            LogUtils.error("tradelog", "pay trade failed, tradeId is Empty");
            return;
        }

        tradeInfo.tradeId = tradeId;
        tradeInfo.price = price;
        tradeInfo.balance = balance;
        tradeInfo.payChannel = bankChannel;
        tradeInfo.createTime = createTime;

        // Analytics are sent only when the host is a PayActivity.
        if (activity != null && activity instanceof PayActivity) {//统计支付bi
            Map<String, Object> args = new HashMap<>();
            args.put("tradeId", tradeId);
            args.put("price", price);
            args.put("payBank", bankChannel);
            args.put("balance", balance);
            AnalyseManager.getInstance().trackEvent("pay_trade", args);
        }

        //混合支付
        if (tradeInfo.payMode == 1 &&
                tradeInfo.mixedPayAmount <= balance) {
            payByBalance();
        } else if (tradeInfo.getTotalAmount() <= balance)//use balance if balance is enough
            payByBalance();
        else//用第三方支付
            payByThirdParty();

    }

    private void payByThirdParty() {
        // Guards against charging a trade whose status already reached completed.
        if (tradeInfo.payStatus == TradeInfo.PAY_STATUS_COMPLETED) {//订单已支付过了
            return;
        }

        Map<String, String> payMap = new HashMap<>();
        payMap.put("out_trade_no", tradeInfo.tradeId);
        payMap.put("subject", "示例商城-母婴好物");
        payMap.put("body", String.format("支付共%d笔订单", 1));

        //补充金额数据
        if (tradeInfo.payMode != TradeInfo.PRE_SELL_MODE_NONE) {
            //定金支付
            payMap.put("total_fee", String.format("%.2f", tradeInfo.mixedPayAmount / 100.0));
        } else {
            // Charges total plus shipping tax minus balance, e.g. (9300 + 0 - 5000) / 100.0
            // formats as "43.00".
            payMap.put("total_fee", String.format("%.2f", (tradeInfo.getTotalAmount() + ((PayActivity) activity).getShippingTaxTotal() - tradeInfo.balance) / 100.0));
        }
        //expire time equal to create time + duration
        payMap.put("expired_time", String.valueOf(tradeInfo.createTime + ConfigManager.getInstance().getPayDuration()));

        PayHandler handler = null;
        int channel = tradeInfo.payChannel;
        switch (channel) {
            case 2:
                handler = PayHelperFactory.create(2);
                break;
            case 3:
                handler = PayHelperFactory.create(3);
                break;
            case 4:
                handler = PayHelperFactory.create(4);
                payMap.put("bank_type", "0");
                break;
            // Channel 5 uses the same handler kind as channel 4 but passes the selected bank type,
            // when one is set, instead of "0".
            case 5:
                handler = PayHelperFactory.create(4);
                if (tradeInfo.bankType != null)
                    payMap.put("bank_type", tradeInfo.bankType.mBankType);
                break;
            case 6:
                handler = PayHelperFactory.create(6);
                break;
            case 7:
                handler = PayHelperFactory.create(7);
                break;
            // An unrecognized channel creates no handler, so nothing is launched and no result is
            // delivered.
            default:
                break;
        }

        if (handler != null) {
            handler.setCallback(payApiCallback);
            handler.startPay(activity, payMap);
        }
    }

    private void payByBalance() {
        if (balancePayRequest != null && !balancePayRequest.isFinished)
            balancePayRequest.finish();

        balancePayRequest = new TradeBalancePayRequest();
        balancePayRequest.setTid(tradeInfo.tradeId)
                .setSign(tradeInfo.getTotalAmount() == 0 ? "-" : tradeInfo.subject);
        balancePayRequest.setRequestListener(balanceListener);
        ApiBlockFilter.dispatch(balancePayRequest);
    }

    public void startPolling() {
        // Any earlier poller is cancelled first, so one poller runs at a time.
        if (pollTimer != null)
            pollTimer.cancelPolling();
        // A 60-second window with a 10-second interval yields a status request roughly every 10
        // seconds until a done reply or the window ends.
        pollTimer = new TradeStatusPoller(60 * 1000, 10 * 1000);//60s 10s
        pollTimer.start();
    }

    public void release() {
        // Clearing the callback first means responses that still arrive deliver nothing.
        callback = null;
        if (shippingRequest != null && !shippingRequest.isFinished) {
            shippingRequest.finish();
        }
        if (processRequest != null && !processRequest.isFinished) {
            processRequest.finish();
            processRequest = null;
        }
        if (createRequest != null && !createRequest.isFinished) {
            createRequest.finish();
            createRequest = null;
        }
        if (updateRequest != null && !updateRequest.isFinished) {
            updateRequest.finish();
            updateRequest = null;
        }
        if (pollTimer != null) {
            pollTimer.cancelPolling();
            pollTimer = null;
        }
    }

    /**
     * Inner timer that issues one status request per tick; it shares statusRequest and tradeInfo
     * with the enclosing manager.
     */
    private class TradeStatusPoller extends CountDownTimer {

        public TradeStatusPoller(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // A slow previous status request is finished before the next is dispatched, so at most
            // one is outstanding.
            if (statusRequest != null && !statusRequest.isFinished) {
                statusRequest.finish();
            }

            statusRequest = new GetTradeStatusRequest();
            statusRequest.setTid(tradeInfo.tradeId);
            // A non-zero payMode is forwarded as the presale step so the server reports the status
            // of that stage.
            if (tradeInfo.payMode != 0)
                statusRequest.setPresellStep(tradeInfo.payMode);
            statusRequest.setRequestListener(statusListener);
            ApiBlockFilter.dispatch(statusRequest);
        }

        @Override
        public void onFinish() {
            if (statusRequest != null && !statusRequest.isFinished) {
                statusRequest.finish();
                statusRequest = null;
            }
            // Reaching the end of the window without a done reply is reported as status 3 with a
            // timeout message.
            TradeResult result = new TradeResult(TradeResult.TYPE_TRADE_PAY_STATUS);
            result.status = 3;
            result.message = "支付超时";
            if (callback != null) {
                callback.onResult(result);
            }
        }

        /**
         * Stops both the pending status request and future ticks; cancel() also prevents onFinish,
         * so no timeout is reported.
         */
        public void cancelPolling() {
            if (statusRequest != null && !statusRequest.isFinished) {
                statusRequest.finish();
                statusRequest = null;
            }
            cancel();
        }
    }


    /**
     * Checkout state shared by every step; amounts are integer hundredths, and it can be passed
     * between components as a Parcelable.
     */
    public static class TradeInfo implements Parcelable {
        public static final Parcelable.Creator<TradeInfo> CREATOR = new
                Creator<TradeInfo>() {

                    @Override
                    public TradeInfo createFromParcel(Parcel source) {
                        return readFromParcel(source);
                    }

                    @Override
                    public TradeInfo[] newArray(int size) {
                        return newTradeInfoArray(size);
                    }

                    // Reads 24 values in exactly the order writeToParcel writes them; any change
                    // to one method must be mirrored in the other. Fields not written, such as
                    // payStatus or additionalInfo, come back at their constructor defaults.
                    public TradeInfo readFromParcel(Parcel src) {
                        TradeInfo tradeInfo = new TradeInfo();
                        tradeInfo.tradeId = src.readString();
                        tradeInfo.shopId = src.readString();
                        tradeInfo.cartIds = src.readString();
                        tradeInfo.shippingType = src.readInt();
                        tradeInfo.payChannel = src.readInt();
                        tradeInfo.bankType = src.readParcelable(BankType.class.getClassLoader());
                        tradeInfo.coupon = src.readParcelable(Coupon.class.getClassLoader());
                        tradeInfo.manfan = src.readParcelable(Manfan.class.getClassLoader());
                        tradeInfo.cardSuggestion = src.readParcelable(CardSuggestion.class.getClassLoader());
                        tradeInfo.pageFlag = src.readInt();
                        tradeInfo.price = src.readInt();
                        tradeInfo.presetPayable = src.readInt();
                        tradeInfo.serviceFee = src.readInt();
                        tradeInfo.discount = src.readInt();
                        tradeInfo.balance = src.readInt();
                        tradeInfo.extraAmount = src.readInt();
                        tradeInfo.extraText = src.readString();
                        tradeInfo.timestamp = src.readInt();
                        tradeInfo.sign = src.readString();
                        tradeInfo.subject = src.readString();
                        tradeInfo.addressId = src.readString();
                        tradeInfo.createTime = src.readLong();
                        tradeInfo.mixedPayAmount = src.readInt();
                        tradeInfo.payMode = src.readInt();
                        return tradeInfo;
                    }

                    public TradeInfo[] newTradeInfoArray(int size) {
                        return new TradeInfo[size];
                    }
                };

        /**
         * Progress marker: a successful create sets it to 1; a balance payment or a done status
         * reply sets it to 2.
         */
        public static final int PAY_STATUS_INIT = 0;
        public static final int PAY_STATUS_TRADE_CREATED = 1;
        public static final int PAY_STATUS_COMPLETED = 2;

        /**
         * A payMode equal to this selects normal pricing in payByThirdParty; any other value
         * charges mixedPayAmount.
         */
        public static final int PRE_SELL_MODE_NONE = 0;

        public String tradeId;//交易ID
        public String shopId;//购物车id
        public String cartIds;//商品id-个数
        public int shippingType;//运送方式
        public int payChannel;//支付渠道 2支付宝 3微信
        public BankType bankType;//招行支付方式
        public Coupon coupon;//现金券
        public Manfan manfan;//满返券
        public CardSuggestion cardSuggestion;//推荐返券
        public int pageFlag;
        public int price; //商品金额
        public int presetPayable; //应付金额
        public int serviceFee; //运费
        public int discount; // 优惠金额
        public int balance;// 余额
        public int extraAmount; // 发票
        public String extraText;// 发票
        public int timestamp;
        public String sign;//signature
        public String subject;//签名
        public AdditionalInfo additionalInfo;//aditional info
        public PayResult payResult;//支付完毕返回信息
        public String promoCode;//优惠码
        public String note;//备注
        public int flag; //标记
        public String addressId;//地址id
        public int payStatus = PAY_STATUS_INIT;
        public long createTime;

        public PayAdditionalParams payParams;

        /**
         * Counts server "WAIT:" replies to create requests; sent as the retry count.
         */
        public int waitCount;

        public String remark;

        public int payMode;
        public int mixedPayAmount;
        public boolean useBalance;
        public int extraCode;
        public int originPrice; // 原价
        public int totalDiscountFee; // 优惠总额
        public String promotionTitle; // 满返标题
        public String couponTip; // 支付成功后发放的优惠券提示


        /**
         * An empty tradeId marks a trade not yet created, and a presetPayable of -1 marks it
         * unset, so getPayable computes the amount.
         */
        public TradeInfo() {
            tradeId = "";
            presetPayable = -1;
        }

        /**
         * With a coupon, the amount is always computed as price minus discount minus the coupon
         * value when price reaches the coupon condition, even if presetPayable is set. Without a
         * coupon a preset value of zero or more is returned as is. For example, price 10000,
         * discount 500 and a coupon of 1000 with condition 9000 give 8500; without the coupon and
         * with preset 7000, 7000 is returned.
         */
        public int getPayable() {
            if (presetPayable >= 0) {
                if (coupon != null) {
                    int payable = price - discount;
                    if (price >= coupon.condition)
                        payable -= coupon.denominations;
                    return payable;
                } else
                    return presetPayable;
            } else {
                int payable = price - discount;
                if (coupon != null && price >= coupon.condition) {
                    payable -= coupon.denominations;
                }
                return payable;
            }
        }

        /**
         * Adds the shipping fee to the payable, e.g. 8500 + 800 = 9300; shipping tax is added
         * separately at the call sites.
         */
        public int getTotalAmount() {
            return getPayable() + serviceFee;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order defines the parcel layout read back by readFromParcel.
            dest.writeString(tradeId);
            dest.writeString(shopId);
            dest.writeString(cartIds);
            dest.writeInt(shippingType);
            dest.writeInt(payChannel);
            dest.writeParcelable(bankType, flags);
            dest.writeParcelable(coupon, flags);
            dest.writeParcelable(manfan, flags);
            dest.writeParcelable(cardSuggestion, flags);
            dest.writeInt(pageFlag);
            dest.writeInt(price);
            dest.writeInt(presetPayable);
            dest.writeInt(serviceFee);
            dest.writeInt(discount);
            dest.writeInt(balance);
            dest.writeInt(extraAmount);
            dest.writeString(extraText);
            dest.writeInt(timestamp);
            dest.writeString(sign);
            dest.writeString(subject);
            dest.writeString(addressId);
            dest.writeLong(createTime);
            dest.writeInt(mixedPayAmount);
            dest.writeInt(payMode);
        }
    }

    /**
     * Result delivered for every step; type tells which step produced it, and data holds that
     * step's response when one was kept.
     */
    public static class TradeResult<T> {
        public static final int TYPE_SHIPPING_CHECK = 10;
        public static final int TYPE_TRADE_CREATE = 1;
        public static final int TYPE_TRADE_UPDATE = 2;
        public static final int TYPE_TRADE_PAYING = 3;
        public static final int TYPE_TRADE_PAY_STATUS = 4;
        static final int TYPE_TRADE_PAY_BY_BALANCE = 9;
        static final int TYPE_TRADE_PROCESSING = 8;

        /**
         * Statuses 4 and 6 come from shipping and create replies, 5 only from create, and 3 only
         * from the poll timeout.
         */
        public int status;//0: success 1: failed 3: timeout 4: shipping denied 5: wait 6: oversea price denied
        public int type;
        public String message;
        public T data;

        public TradeResult() {
        }

        public TradeResult(int type) {
            this.type = type;
        }

    }

    /**
     * Single receiver for all step results; the caller distinguishes steps by TradeResult.type.
     */
    public interface TradeCallback {
        void onResult(TradeResult result);
    }
}
