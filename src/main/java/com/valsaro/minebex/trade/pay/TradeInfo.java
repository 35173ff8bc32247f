/*
 * Holds the state of one checkout and payment as public mutable fields that TradeManager and the
 * pay screens read and write, and lets that state travel between Android components as a
 * Parcelable. Amounts are whole integers; the channel pay path divides totalFee by 100 before
 * handing it to a channel. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order, because the parcel carries no field tags. Only a subset of fields is carried,
 * and all others come back at their declared initial values after transfer.
 */
package com.valsaro.minebex.trade.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.ConfirmPayPop;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.model.PayAdditionalParams;
import com.valsaro.minebex.trade.model.PayResult;

import java.util.List;

/**
 * 交易相关信息，可通过Parcel传递
 */
public class TradeInfo implements Parcelable {

    /**
     * Trade progress as TradeManager sets it: 0 before creation, 1 once the server returns a trade
     * id, and 2 once balance pay succeeds or status polling sees DONE. payByChannel returns early
     * at 2.
     */
    public int status = 0;

    /**
     * Empty until createTrade succeeds. createTrade switches to updateTrade while this is
     * non-empty, and pay refuses to run while it is empty. After unparceling it can be null rather
     * than empty if null was written.
     */
    public String tradeId = "";

    public String extra;
    public String cartIds;
    /**
     * Sent as the aid of the confirm request and as the address id of the create request.
     */
    public int aid;
    /**
     * 使用的结算币
     */
    public int balance;
    /**
     * 使用balance对应的RMB数量，为0时余额支付不需要支付密码
     */
    public int balanceFee;
    //点币使用的RMB额度
    public int usePointFee;
    //代表优惠券减除的钱
    public int discount;

    // 优惠券ID
    public String couponId;
    // 新优惠券ID
    public String couponIds;
    // C2C优惠券ID
    public String c2cCouponIds;

    /**
     * Sent together with cartIds on the confirm and create requests.
     */
    public String nums;
    public String remark;
    public int deposit; // 定金
    public long createTime;
    /**
     * Increased by one for each WAIT: reply to trade creation, and sent as the retry time on the
     * next create request.
     */
    public int waitCount;

    /**
     * Sent with installmentCode through the create request's invoice setters, but only when this
     * is non-zero and the code is non-empty.
     */
    public int installmentCount;
    public String installmentCode;

    /**
     * Server signature paired with timestamp. A successful create or process reply replaces it,
     * and create and update requests send it back.
     */
    public String sign;

    /**
     * Read only for channel code 5, where its mBankType goes into the bill as bank_type when this
     * is not null.
     */
    public BankType bankType;

    public PayAdditionalParams payAdditionalParams;

    public PayResult payResult;

    /**
     * When non-empty it is sent as the balance sign on trade creation. Balance pay sends it only
     * when balanceFee is non-zero.
     */
    public String payPassword;

    /**
     * -1 means no amount has been set yet, and pay does nothing while this is negative.
     */
    public int price = -1;

    public int timestamp;

    /**
     * Passed unchanged to the create request, and parceled through its own Parcelable.
     */
    public AdditionalInfo additionalInfo; // 支付extra

    /**
     * When non-zero, passed as the presell step on every status poll request.
     */
    public int statusType;

    public CardSuggestion cardSuggestion;

    /**
     * Defaults to true and is sent on both confirm and process requests.
     */
    public boolean useCashBalance = true;

    /**
     * The confirm request carries usePointFee only while this is true, and 0 otherwise.
     */
    public boolean usePoint;

    public int tradeType;

    public int shippingFee; // 普通物流，快递邮费

    /**
     * Defaults to true. After a shipping or oversea-price deny, the confirm callback sets it to
     * false and resends the confirm, so the second request is built with false.
     */
    public boolean checkShipping = true;

    /**
     * When true, both the confirm and create requests are flagged as direct pay.
     */
    public boolean payDirect;

    // 需通过支付渠道支付的金额，为0时使用余额支付
    public int totalFee;

    public String addressId;

    // 支付渠道编号
    public int payBank;

    /**
     * Parceled as a typed list; a null list is written and read back as null.
     */
    public List<TradeActivityInfo> activities;

    public String orderNote;

    // 以下为新结算页(PayNewActivity / TradeNewManager)使用的交易信息
    public boolean isRetry;
    public int shippingType;
    public int sourceType;
    public int groupBuy;
    public boolean fromCart;
    public String checkoutScene;
    public int activityId;
    public int termNum;
    public String weixinParam;
    public String alipayParam;
    public String alipayExtra;
    public boolean addressCheck;
    public boolean useSpecifiedBalance;
    public int specifiedBalance;
    public String couponCode;
    public String luckyNums;
    public String extraParams;
    public String platform;
    public String coupons;
    public String shareId;
    public String invoice;
    public int couponAmount;
    public String token;
    public long bdCouponId;
    public int presellStep;
    public int totalPayment;
    public String totalReturnAmount;
    public String returnAmountText;
    public String cashBalanceText;
    public int deductionAmount;
    public int pointFee;
    public boolean usedPointFee;
    public int pointDiscount;
    public String pointDiscountText;
    public String couponDiscountText;
    public String couponBrandIds;
    public String ctcCouponShopIds;
    public int installmentTermNum;
    public ConfirmPayPop confirmPayPop;
    public ConfirmPayPop selectCreditPayPop;
    public BeidaiPayAuthePop selectDoubleCreditPayPop;
    public String balanceVerifyData;
    public String bizData;
    public boolean useClubCard = true;
    public String clubCardGuideType;
    public int virtualPurchaseType;
    public String productMessages;
    public int overseaConfirm;
    // 结算页上的选择
    public String earnCashText;
    public String c2cCouponBrandIds;
    public boolean noCouponSelected;
    public boolean otherPayType0Checked;
    public boolean otherPayType2Checked;
    public boolean otherPayType13Checked;
    public String vipCardType;
    public String vipBatchPay;
    public boolean addressChanged;
    public boolean keepMemberCard;
    public boolean termChecked;
    // 重新支付 / 支付失败页使用
    public String orderNumber;
    public String payAmountText;
    public boolean useLater;
    public boolean useCardPay;
    public boolean useCredit;
    public boolean useBeidai;
    public boolean termAgreed;
    public boolean certificateRequired;
    // 旧结算页（trade.pay.activity.PayActivity）的会员卡与预售信息
    public int memberCardType; // 1 可购买会员卡，2 使用会员卡
    public String memberCardTips;
    public String buyNotice;
    public String buyTarget;
    public int presellProtocol; // 1 为定金模式
    public int presellPayment;

    public TradeInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one side must be
     * made to the other, or every later field is misread. Booleans travel as one byte, where
     * non-zero means true. Fields left out here keep their initializers, so useClubCard comes back
     * true and isRetry false.
     */
    protected TradeInfo(Parcel in) {
        status = in.readInt();
        tradeId = in.readString();
        cartIds = in.readString();
        additionalInfo = in.readParcelable(AdditionalInfo.class.getClassLoader());
        payAdditionalParams = in.readParcelable(PayAdditionalParams.class.getClassLoader());
        payResult = in.readParcelable(PayResult.class.getClassLoader());
        couponIds = in.readString();
        c2cCouponIds = in.readString();
        nums = in.readString();
        aid = in.readInt();
        payBank = in.readInt();
        bankType = in.readParcelable(BankType.class.getClassLoader());
        cardSuggestion = in.readParcelable(CardSuggestion.class.getClassLoader());
        price = in.readInt();
        shippingFee = in.readInt();
        usePointFee = in.readInt();
        discount = in.readInt();
        installmentCount = in.readInt();
        installmentCode = in.readString();
        timestamp = in.readInt();
        sign = in.readString();
        payPassword = in.readString();
        remark = in.readString();
        tradeType = in.readInt();
        statusType = in.readInt();
        deposit = in.readInt();
        createTime = in.readLong();
        waitCount = in.readInt();
        payDirect = in.readByte() != 0;
        totalFee = in.readInt();
        balance = in.readInt();
        balanceFee = in.readInt();
        useCashBalance = in.readByte() != 0;
        usePoint = in.readByte() != 0;
        // Rebuilt with TradeActivityInfo.CREATOR to match writeTypedList on the write side.
        activities = in.createTypedArrayList(TradeActivityInfo.CREATOR);
        extra = in.readString();
        checkShipping = in.readByte() != 0;
        addressId = in.readString();
        orderNote = in.readString();
        couponId = in.readString();
    }

    /**
     * Nested Parcelable fields are written with their class name, so the reader can recreate them
     * with the class loader of each declared type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(tradeId);
        dest.writeString(cartIds);
        dest.writeParcelable(additionalInfo, flags);
        dest.writeParcelable(payAdditionalParams, flags);
        dest.writeParcelable(payResult, flags);
        dest.writeString(couponIds);
        dest.writeString(c2cCouponIds);
        dest.writeString(nums);
        dest.writeInt(aid);
        dest.writeInt(payBank);
        dest.writeParcelable(bankType, flags);
        dest.writeParcelable(cardSuggestion, flags);
        dest.writeInt(price);
        dest.writeInt(shippingFee);
        dest.writeInt(usePointFee);
        dest.writeInt(discount);
        dest.writeInt(installmentCount);
        dest.writeString(installmentCode);
        dest.writeInt(timestamp);
        dest.writeString(sign);
        dest.writeString(payPassword);
        dest.writeString(remark);
        dest.writeInt(tradeType);
        dest.writeInt(statusType);
        dest.writeInt(deposit);
        dest.writeLong(createTime);
        dest.writeInt(waitCount);
        dest.writeByte((byte) (payDirect ? 1 : 0));
        dest.writeInt(totalFee);
        dest.writeInt(balance);
        dest.writeInt(balanceFee);
        dest.writeByte((byte) (useCashBalance ? 1 : 0));
        dest.writeByte((byte) (usePoint ? 1 : 0));
        dest.writeTypedList(activities);
        dest.writeString(extra);
        dest.writeByte((byte) (checkShipping ? 1 : 0));
        dest.writeString(addressId);
        dest.writeString(orderNote);
        dest.writeString(couponId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a parcel; newArray only allocates an empty
     * array.
     */
    public static final Creator<TradeInfo> CREATOR = new Creator<TradeInfo>() {
        @Override
        public TradeInfo createFromParcel(Parcel in) {
            return new TradeInfo(in);
        }

        @Override
        public TradeInfo[] newArray(int size) {
            return new TradeInfo[size];
        }
    };
}
