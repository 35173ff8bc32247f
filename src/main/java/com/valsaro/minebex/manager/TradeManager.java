/*
 * Runs a purchase from start to finish. It checks shipping fees, then creates a trade, or updates
 * it when a trade id already exists. It then processes the trade and pays either from the balance
 * or through a third-party pay handler, and finally polls for the trade status. Each step sends a
 * request through the app's request manager and hands it one of this package's listener objects.
 * Those listeners write back into the shared tradeInfo (id, sign, timestamp, status, retryCount)
 * and report a TradeResult to the single TradeListener. tradeInfo must be set by createTrade or
 * createTradeWithIds before processTrade, updateTrade or payTrade run, since these read it without
 * a null check.
 */
package com.valsaro.minebex.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.PayActivity;
import com.valsaro.minebex.model.BankType;
import com.valsaro.minebex.model.CheckShippingData;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.Manfan;
import com.valsaro.minebex.model.ProcessResult;
import com.valsaro.minebex.model.TradeCreateResult;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.CheckTradeShippingRequest;
import com.valsaro.minebex.model.net.request.CreateTradeRequest;
import com.valsaro.minebex.model.net.request.GetTradeStatusRequest;
import com.valsaro.minebex.model.net.request.ProcTradeRequest;
import com.valsaro.minebex.model.net.request.TradeBalancePayRequest;
import com.valsaro.minebex.model.net.request.UpdTradeRequest;
import com.valsaro.minebex.module.c2c.bean.CheckC2CShippingData;
import com.valsaro.minebex.module.c2c.request.C2CCreateTradeRequest;
import com.valsaro.minebex.module.c2c.request.CheckC2CTradeShippingRequest;
import com.valsaro.minebex.settlement.payapi.PayHandler;
import com.valsaro.minebex.settlement.payapi.PayHelperFactory;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易相关的管理类 1.创建交易 2.处理交易，获取交易号 3.更新订单 4.使用余额支付 5.返回交易状态码：是否成功
 * 
 */
public class TradeManager {

	/**
	 * Maps tradeInfo.bankType to the bank string sent with the create and update requests. Types
	 * 2, 6 and 7 share one string, and 4 and 5 share another. A type with no entry makes get
	 * return null, and null is what gets sent.
	 */
	public static Map<Integer, String> bankNames = new HashMap<Integer, String>(); // 银行与支付通道的映射
	static {
		bankNames.put(2, "alipay"); // 支付宝
		bankNames.put(3, "weixin"); // 微信
		bankNames.put(4, "tenpay"); // 财付通
		bankNames.put(5, "tenpay"); // 储蓄卡
		bankNames.put(6, "alipay");
		bankNames.put(7, "alipay");
	}

	private int creating = 0; // 创建交易中信号量
	/**
	 * Every listener class checks this field for null before calling it, and release clears it
	 * first so that replies arriving later are dropped.
	 */
	TradeListener listener; // 交易结果回调
	/**
	 * Passed to the pay handler's startPay. applyPayResult checks it for PayActivity to choose the
	 * analytics event.
	 */
	BaseActivity activity; // 发起交易的页面

	public void setListener(TradeListener listener) {
		this.listener = listener;
	}

	public TradeManager(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Order state shared by all steps. The Parcelable form writes only part of the fields: status,
	 * couponsId, c2cCouponIds, retryCount, payDirect, extra fields, flag and the price summaries
	 * are not written, so a copy read back holds their defaults.
	 */
	public static class TradeInfo implements Parcelable {

		public int status; // 交易状态：0初始化，1已创建，2已支付
		public String tradeId; // 交易号
		public String cartIds; // 商品id
		public String couponsId;
		public String c2cCouponIds; // C2C券id
		public String nums; // 数量列表
		public int addressId; // 收货地址
		/**
		 * Used as the key into bankNames and as the case in payThirdParty's switch.
		 */
		public int bankType; // 支付银行
		public BankType bankInfo; // 储蓄卡

		public Coupon coupon; // 优惠券，如果使用，那么优惠券对应的金额会有区别
		public Manfan manfan; // 满返券
		public int pointFee; // 礼金抵扣金额
		public int balance; // 余额抵扣金额

		public int sourceType;
		public int extraCount;
		public int extraFlag;
		public String extraInfo;

		public int price; // 商品价钱
		public int overridePrice; // 改写后的商品价钱（例如优惠价），不为0且未使用优惠券的时候使用
		public int shippingFee; // 运费
		public int invoiceType; 
		public String invoiceName; 

		public int timestamp; // 签名时间戳
		public int retryCount; // 重试次数：当前交易
		public String sign; // 签名
		public String balanceSign;
        public String remark; // 备注
		public long expireTime;

		public boolean payDirect;

		public int originPrice; // 原价
		public int totalDiscountFee; // 优惠总额
		public int flag; // 1 为 C2C 订单
		public String manfanTitle; // 满返标题
		public String couponMessage; // 支付成功后发放的优惠券提示

		/**
		 * Amounts are whole hundredths, since payThirdParty divides by 100.0. An override price is
		 * used only when no coupon is set. Otherwise pointFee is subtracted, and the coupon
		 * applies only if price reaches its condition. Example: price 10000, pointFee 500, coupon
		 * condition 8000 and denominations 1000 gives 10000 - 500 - 1000 = 8500. With price 7000
		 * the coupon is skipped and 6500 results.
		 */
		public int getPayAmount() {
			int retVal;
			if (overridePrice != 0 && coupon == null) {
				retVal = overridePrice;
			} else {
				retVal = price - pointFee;
				if (coupon != null && price >= coupon.condition) {
					retVal -= coupon.denominations;
				}
			}
			return retVal;
		}

		/**
		 * Adds shipping to the pay amount. With the example above and shippingFee 1000, the total
		 * is 9500. Balance caps and the balance-or-third-party choice are based on this total.
		 */
		public int getTotalAmount() {
			return getPayAmount() + shippingFee;
		}

		/**
		 * tradeId starts empty, so the first create call sends a create request rather than an
		 * update.
		 */
		public TradeInfo() {
			status = 0;
			tradeId = "";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The write order must match createFromParcel's read order field for field; adding a field
		 * means adding it at the same position in both.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(tradeId);
			dest.writeString(cartIds);
			dest.writeString(nums);
			dest.writeInt(addressId);
			dest.writeInt(bankType);
			dest.writeParcelable(bankInfo, flags);
			dest.writeParcelable(coupon, flags);
			dest.writeParcelable(manfan, flags);
			dest.writeInt(sourceType);
			dest.writeInt(price);
			dest.writeInt(overridePrice);
			dest.writeInt(shippingFee);
			dest.writeInt(pointFee);
			dest.writeInt(balance);
			dest.writeInt(invoiceType);
			dest.writeString(invoiceName);
			dest.writeInt(timestamp);
			dest.writeString(sign);
			dest.writeString(balanceSign);
			dest.writeString(remark);
			dest.writeLong(expireTime);
		}

		public static final Parcelable.Creator<TradeInfo> CREATOR = new Creator<TradeManager.TradeInfo>() {

			@Override
			public TradeInfo[] newArray(int size) {
				return new TradeInfo[size];
			}

			// Starts from the no-argument constructor, so status stays 0 and any field that is not
			// read keeps its default.
			@Override
			public TradeInfo createFromParcel(Parcel source) {
				TradeInfo info = new TradeInfo();
				info.tradeId = source.readString();
				info.cartIds = source.readString();
				info.nums = source.readString();
				info.addressId = source.readInt();
				info.bankType = source.readInt();
				info.bankInfo = source.readParcelable(BankType.class.getClassLoader());
				info.coupon = source.readParcelable(Coupon.class.getClassLoader());
				info.manfan = source.readParcelable(Manfan.class.getClassLoader());
				info.sourceType = source.readInt();
				info.price = source.readInt();
				info.overridePrice = source.readInt();
				info.shippingFee = source.readInt();
				info.pointFee = source.readInt();
				info.balance = source.readInt();
				info.invoiceType = source.readInt();
				info.invoiceName = source.readString();
				info.timestamp = source.readInt();
				info.sign = source.readString();
				info.balanceSign = source.readString();
				info.remark = source.readString();
				info.expireTime = source.readLong();
				return info;
			}
		};
	}

	/**
	 * Replaced wholesale by createTrade and createTradeWithIds; the listeners and pay steps mutate
	 * this same object.
	 */
	public TradeInfo tradeInfo;

	// 获取运费
	private CheckTradeShippingRequest shippingRequest;
	private CheckC2CTradeShippingRequest c2cShippingRequest;

	/**
	 * Finishes an unfinished earlier shipping check before it sends the new one, so one check is
	 * in flight per manager. The reply goes to ShippingCheckListener.
	 */
	public void requestShipping(int addressId, String cartIds, String nums) {
		if (shippingRequest != null && !shippingRequest.isFinished) {
			shippingRequest.finish();
		}
		shippingRequest = new CheckTradeShippingRequest();
		shippingRequest.setAddressId(addressId).setCartIds(cartIds).setNums(nums);
		shippingRequest.setRequestListener(shippingListener);
		MineBexApplication.getApp().getRequestManager().add(shippingRequest);
	}
	
	/**
	 * Same replace-then-send pattern for the C2C fee check; its reply goes to
	 * C2CShippingCheckListener.
	 */
	public void requestC2CShipping(int aid, int num, int skuId) {
		if (c2cShippingRequest != null && !c2cShippingRequest.isFinished) {
			c2cShippingRequest.finish();
		}
		c2cShippingRequest = new CheckC2CTradeShippingRequest();
		c2cShippingRequest.setAid(aid).setNum(num).setSkuId(skuId);
		c2cShippingRequest.setRequestListener(c2cShippingListener);
		MineBexApplication.getApp().getRequestManager().add(c2cShippingRequest);
	}

	/**
	 * Each listener is built once with this manager and reused for every request of its kind.
	 */
	private ApiRequestListener<CheckShippingData> shippingListener = new ShippingCheckListener(this);
	
	private ApiRequestListener<CheckC2CShippingData> c2cShippingListener = new C2CShippingCheckListener(this);
	
	// 创建交易
	private CreateTradeRequest createRequest;
	private C2CCreateTradeRequest c2cCreateRequest;

	public void createTrade(TradeInfo info) {
		tradeInfo = info;
		submitCreateTrade();
	}
	
	/**
	 * If tradeInfo already has an id, the trade is updated instead of created. In that case the
	 * listener receives an update result (from UpdateTradeListener), not a create result.
	 */
	public void submitCreateTrade() {
		if (!TextUtils.isEmpty(tradeInfo.tradeId)) {
			Logger.debug("tradelog", "create trade, but trade id is aready exist!" + tradeInfo.tradeId);
			updateTrade();
		} else {
			creating = 1;
			if (createRequest != null && !createRequest.isFinished) {
				createRequest.finish();
			}
			createRequest = new CreateTradeRequest();
			createRequest.setSupportCache(false);
			createRequest.setCartIds(tradeInfo.cartIds);
			createRequest.setNums(tradeInfo.nums);
			// The price sent is getPayAmount, without shipping, and shipping goes as its own
			// field. The timestamp, sign and retry count come from earlier replies: create,
			// process, and WAIT retries.
			createRequest.setAddressId(tradeInfo.addressId).setRemark(tradeInfo.remark)
					.setBank(bankNames.get(tradeInfo.bankType)).setPrice(tradeInfo.getPayAmount())
					.setShippingFee(tradeInfo.shippingFee).setPointFee(tradeInfo.pointFee)
					.setTimestamp(tradeInfo.timestamp).setSign(tradeInfo.sign).setRetryTime(tradeInfo.retryCount);
			if (tradeInfo.payDirect) {
				createRequest.setPayDirect();
			}
			
			if (!TextUtils.isEmpty(tradeInfo.balanceSign)) {
				createRequest.setBalanceSign(tradeInfo.balanceSign);
			}
			
			if (!TextUtils.isEmpty(tradeInfo.couponsId)) {
				createRequest.setCouponsId(tradeInfo.couponsId);
			}
			// Set even when c2cCouponIds is null, unlike couponsId, which is sent only when
			// non-empty.
			createRequest.setC2CCouponIds(tradeInfo.c2cCouponIds);
			if (tradeInfo.coupon != null) {
				createRequest.setCouponId(tradeInfo.coupon.serial_number);
			}
			if (tradeInfo.manfan != null) {
				createRequest.setManfanId(tradeInfo.manfan.serial_id);
			}
			// Balance sent is capped at the total: with total 9500, a balance of 12000 sends 9500
			// and a balance of 3000 sends 3000.
			if (tradeInfo.balance >= tradeInfo.getTotalAmount()) {
				createRequest.setBalance(tradeInfo.getTotalAmount());
			} else {
				createRequest.setBalance(tradeInfo.balance);
			}
			// Invoice data goes only as a pair: a non-zero type together with a non-empty name.
			if (tradeInfo.invoiceType != 0 && !TextUtils.isEmpty(tradeInfo.invoiceName)) {
				createRequest.setInvoiceName(tradeInfo.invoiceName).setInvoiceType(tradeInfo.invoiceType);
			}
			createRequest.setRequestListener(createListener);
			MineBexApplication.getApp().getRequestManager().add(createRequest);
		}
	}
	
	public void createTradeWithIds(TradeInfo info, int num, int skuId) {
		tradeInfo = info;
		createC2CTrade(num, skuId);
	}
	
	/**
	 * Mirrors submitCreateTrade for a C2C order keyed by sku and quantity instead of cart ids. It
	 * has no payDirect, couponsId or manfan fields, and the coupon id comes from c2c_coupon_id. An
	 * existing trade id again leads to updateTrade.
	 */
	public void createC2CTrade(int num, int skuId) {
		if (!TextUtils.isEmpty(tradeInfo.tradeId)) {
			Logger.debug("tradelog", "create trade, but trade id is aready exist!" + tradeInfo.tradeId);
			updateTrade();
		} else {
			creating = 1;
			if (c2cCreateRequest != null && !c2cCreateRequest.isFinished) {
				c2cCreateRequest.finish();
			}
			c2cCreateRequest = new C2CCreateTradeRequest();
			c2cCreateRequest.setSupportCache(false);
			// num and skuId go as decimal strings, e.g. 3 becomes "3".
			c2cCreateRequest.setNum(String.format("%s", num));
			c2cCreateRequest.setSkuId(String.format("%s", skuId));
			c2cCreateRequest.setAid(tradeInfo.addressId).setRemark(tradeInfo.remark)
					.setBankId(bankNames.get(tradeInfo.bankType)).setPayment(tradeInfo.getPayAmount())
					.setShippingFee(tradeInfo.shippingFee).setPointFee(tradeInfo.pointFee)
					.setTs(tradeInfo.timestamp).setSign(tradeInfo.sign).setRetryTime(tradeInfo.retryCount);
			
			if (!TextUtils.isEmpty(tradeInfo.balanceSign)) {
				c2cCreateRequest.setBalanceSign(tradeInfo.balanceSign);
			}

			if (tradeInfo.coupon != null) {
				c2cCreateRequest.setCouponId(tradeInfo.coupon.c2c_coupon_id);
			}
			if (tradeInfo.balance >= tradeInfo.getTotalAmount()) {
				c2cCreateRequest.setBalance(tradeInfo.getTotalAmount());
			} else {
				c2cCreateRequest.setBalance(tradeInfo.balance);
			}
			if (tradeInfo.invoiceType != 0 && !TextUtils.isEmpty(tradeInfo.invoiceName)) {
				c2cCreateRequest.setInvoiceName(tradeInfo.invoiceName).setInvoiceType(tradeInfo.invoiceType);
			}
			c2cCreateRequest.setRequestListener(c2cCreateListener);
			MineBexApplication.getApp().getRequestManager().add(c2cCreateRequest);
		}
	}

	private ApiRequestListener<TradeCreateResult> createListener = new CreateTradeListener(this);
	private ApiRequestListener<TradeCreateResult> c2cCreateListener = new C2CCreateTradeListener(this);

	// 处理交易
	private ProcTradeRequest procRequest;

	/**
	 * Takes only the id from info; the other fields of info are not copied into tradeInfo.
	 */
	public void processExistingTrade(TradeManager.TradeInfo info) {
		processTrade(info.tradeId);
	}

	/**
	 * Writes the id into the current tradeInfo, so tradeInfo must already be set.
	 * ProcessTradeListener later refreshes the sign and timestamp from the reply.
	 */
	public void processTrade(String tradeId) {
		tradeInfo.tradeId = tradeId;
		if (procRequest != null && !procRequest.isFinished) {
			procRequest.finish();
		}
		procRequest = new ProcTradeRequest();
		procRequest.setSupportCache(false);
		procRequest.setRequestListener(procListener);
		procRequest.setTradeId(tradeInfo.tradeId);
		MineBexApplication.getApp().getRequestManager().add(procRequest);
	}

	private ApiRequestListener<ProcessResult> procListener = new ProcessTradeListener(this);

	// 更新订单
	private UpdTradeRequest updRequest;

	/**
	 * Resends an existing trade with the stored timestamp and sign, the capped balance, the pay
	 * amount and the bank string. The reply goes to UpdateTradeListener as step 2.
	 */
	public void updateTrade() {
		if (updRequest != null && !updRequest.isFinished) {
			updRequest.finish();
		}
		updRequest = new UpdTradeRequest();
		updRequest.setTradeId(tradeInfo.tradeId);
		updRequest.setTimestamp(tradeInfo.timestamp);
		updRequest.setSign(tradeInfo.sign);
		if (tradeInfo.balance >= tradeInfo.getTotalAmount()) {
			updRequest.setBalance(tradeInfo.getTotalAmount());
		} else {
			updRequest.setBalance(tradeInfo.balance);
		}
		updRequest.setPrice(tradeInfo.getPayAmount());
		updRequest.setBank(bankNames.get(tradeInfo.bankType));
		updRequest.setSupportCache(false);
		updRequest.setRequestListener(updListener);
		MineBexApplication.getApp().getRequestManager().add(updRequest);
	}

	private ApiRequestListener<CommonData> updListener = new UpdateTradeListener(this);

	// 支付流程控制
	public void payTrade(TradeInfo info) {
		if (!TextUtils.isEmpty(info.balanceSign)) {
			tradeInfo.balanceSign = info.balanceSign;
		}
		applyPayResult(info.tradeId, info.price, info.balance, info.bankType, info.expireTime);
	}

	/**
	 * Requires a non-empty id and a positive price; otherwise it only logs. The passed price
	 * replaces tradeInfo.price, but pointFee, coupon, overridePrice and shippingFee stay, and the
	 * total is recomputed from them. Example: price 9500 with no discounts or shipping and balance
	 * 10000 gives a total of 9500, which is covered, so the balance pays. With balance 5000 the
	 * third-party handler pays.
	 */
	public void applyPayResult(String tradeId, int price, int balance, int bankType, long expireTime) {
		if (!TextUtils.isEmpty(tradeId) && price > 0) {
			tradeInfo.tradeId = tradeId;
			tradeInfo.price = price;
			tradeInfo.balance = balance;
			tradeInfo.bankType = bankType;
			tradeInfo.expireTime = expireTime;
			// The analytics event name depends on whether the PayActivity is in C2C mode.
			if (activity != null && activity instanceof PayActivity) {
				Map<String, Object> eventArgs = new HashMap<String, Object>();
				eventArgs.put("tradeId", tradeId);
				eventArgs.put("price", price);
				eventArgs.put("payBank", bankType);
				eventArgs.put("balance", balance);
				if(((PayActivity) activity).isC2c()) {
					AnalyseManager.getInstance().trackEvent("c2c_pay_trade", eventArgs);
				}else {
					AnalyseManager.getInstance().trackEvent("pay_trade", eventArgs);
				}
				
			}
			if (tradeInfo.getTotalAmount() <= balance) {
				payWithBalance();
			} else {
				payThirdParty();
			}
		} else {
			Logger.error("tradelog", "pay trade failed, tradeId is Empty");
		}
	}

	/**
	 * Does nothing once status is 2 (paid). total_fee is the part not covered by balance, in whole
	 * units with two decimals: total 9500 and balance 5000 give "45.00". The switch picks a
	 * handler by bankType; type 5 reuses handler 4 but sends the card's bank type. Any other type
	 * leaves payApi null, so no payment starts and no callback fires.
	 */
	private void payThirdParty() {
		if (tradeInfo.status != 2) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("out_trade_no", tradeInfo.tradeId);
			params.put("subject", "乐乐-妈妈的特卖会");
			params.put("body", String.format("支付共%d笔订单", 1));
			params.put("total_fee", String.format("%.2f", (tradeInfo.getTotalAmount() - tradeInfo.balance) / 100.0));
			// Adds the server time offset to the stored expire time.
			params.put("expired_time", String.valueOf(tradeInfo.expireTime + TimeUtils.getServerOffset()));
			
			PayHandler payApi = null;
			switch (tradeInfo.bankType) {
				case 2: // 支付宝
					payApi = PayHelperFactory.create(2);
					break;
				case 3:
					payApi = PayHelperFactory.create(3);
					break;
				case 4: // 财付通
					payApi = PayHelperFactory.create(4);
					params.put("bank_type", "0");
					break;
				case 5: // 储蓄卡
					payApi = PayHelperFactory.create(4);
					if(tradeInfo.bankInfo!=null){
						params.put("bank_type", tradeInfo.bankInfo.mBankType);
					}
					break;
				case 6:
					payApi = PayHelperFactory.create(6);
					break;
				case 7:
					payApi = PayHelperFactory.create(7);
					break;
			
			}

			if (payApi != null) {
				payApi.setCallback(payListener);
				payApi.startPay(activity, params);
			}
		}
	}

	/**
	 * PayResultListener starts polling when the third-party payment reports success.
	 */
	private PayHandler.PayCallback payListener = new PayResultListener(this);

	private TradeBalancePayRequest balancePayRequest;

	/**
	 * Replaces any pending balance payment and sends the trade id with balanceSign.
	 * BalancePayListener marks the trade paid on success.
	 */
	private void payWithBalance() {
		if (balancePayRequest != null && !balancePayRequest.isFinished) {
			balancePayRequest.finish();
		}
		balancePayRequest = new TradeBalancePayRequest();
		balancePayRequest.setTradeId(tradeInfo.tradeId).setSign(tradeInfo.balanceSign);
		balancePayRequest.setRequestListener(balancePayListener);
		MineBexApplication.getApp().getRequestManager().add(balancePayRequest);
	}

	private ApiRequestListener<CommonData> balancePayListener = new BalancePayListener(this);

	// 轮询请求
	TradeStatusTimer pollTimer;
	GetTradeStatusRequest tradeStatusRequest;

	/**
	 * Stops any earlier timer first so that only one timer polls at a time.
	 */
	public void startPolling() {
		if (pollTimer != null) {
			pollTimer.stopPolling();
		}
		pollTimer = new TradeStatusTimer(this, 60 * 1000, 10 * 1000);
		pollTimer.start();
	}

	/**
	 * Package-visible, unlike the other listeners; it handles status replies and cancels pollTimer
	 * once the trade is done.
	 */
	ApiRequestListener<CommonData> statusListener = new TradeStatusListener(this);
	


	// 释放资源
	public void release() {
		listener = null;
		if(shippingRequest!=null&&!shippingRequest.isFinished){
			shippingRequest.finish();
		}
		if (procRequest != null && !procRequest.isFinished) {
			procRequest.finish();
			procRequest = null;
		}
		if (createRequest != null && !createRequest.isFinished) {
			createRequest.finish();
			createRequest = null;
		}
		if (updRequest != null && !updRequest.isFinished) {
			updRequest.finish();
			updRequest = null;
		}
		if (pollTimer != null) {
			pollTimer.stopPolling();
			pollTimer = null;
		}
	}
}
