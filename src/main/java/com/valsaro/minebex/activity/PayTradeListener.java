/*
 * Routes asynchronous trade results back into PayActivity by switching on result.type and then on
 * result.code, where 0 leads to the success path in every case that tests it. Success branches
 * update the activity's trade info and fields, refresh views or switch fragments, and send
 * analytics events; failures show a toast, an error dialog or a reload. Most branches dismiss the
 * loading dialog first, while type 4 instead closes the pay helper's waiting dialog on success.
 * Types without a case are ignored.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.PayAgainFragment;
import com.valsaro.minebex.fragment.PayErrorFragment;
import com.valsaro.minebex.manager.TradeListener;
import com.valsaro.minebex.manager.TradeResult;
import com.valsaro.minebex.model.CheckShippingData;
import com.valsaro.minebex.model.ProcessResult;
import com.valsaro.minebex.model.PushNotification;
import com.valsaro.minebex.model.TradeCreateResult;
import com.valsaro.minebex.module.c2c.bean.CheckC2CShippingData;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UnpaidNotifier;
import com.valsaro.minebex.views.LoadingDialog;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class PayTradeListener implements TradeListener {
	final PayActivity activity;
	PayTradeListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTradeResult(TradeResult result) {
		switch(result.type) {
			case 10:
				activity.dismissLoadingDialog();
				// The cast runs before the code check, so a type 10 result must carry
				// CheckShippingData or null whatever its code.
				CheckShippingData shippingData = (CheckShippingData)result.data;
				if (result.code == 0) {
					Logger.debug("jdoe", "shipping check success");
					activity.shippingFeeMap = shippingData.shippingFeeMap;
					activity.tradeInfo.shippingFee = activity.sumShippingFees();
					activity.setAddress(activity.newAddress);
					activity.refreshFragment();
				} else if (result.code == 4) {
					PayActivity.showFailedDialog(activity, "选择地址失败", shippingData.message, shippingData.mMSItems);
				} else {
					ToastUtils.show(result.message);
				}
				break;

			case 1:
				activity.dismissLoadingDialog();
				if (result.code == 0) {
					activity.tradeInfo.tradeId = activity.tradeManager.currentTrade.tradeId;
					activity.tradeInfo.createTime = TimeUtils.getTimeString(0L);
					Logger.debug("jdoe", "trade create success, " + activity.tradeInfo.tradeId);
					// A reminder is scheduled only when none is pending for this id and URI, so
					// creating trades again does not stack reminders.
					if (!UnpaidNotifier.isScheduled(1, "content://minebex/unpaid/alert")) {
						UnpaidNotifier.schedule(1,
								"content://minebex/unpaid/alert", PushNotification.buildUnpayNotification(),
								1200000L);
					}
					activity.checkTradeExpiry();
					if (MineBexApplication.getApp().isPushEvent()) {
						MobclickAgent.onEvent(activity, "kNotifyOrder", MineBexApplication.getApp().getPushSource());
					}
					// The H5 volume event is sent only when h5Source is non-empty, with the pay
					// amount as its value.
					if (!TextUtils.isEmpty(activity.h5Source)) {
						Map<String, String> map = new HashMap<String, String>(1);
						map.put("source", activity.h5Source);
						MobclickAgent.onEventValue(activity, "kH5PayVolume", map, activity.tradeInfo.getPayAmount());
					}
				} else if (result.code == 4) {
					TradeCreateResult resultData = (TradeCreateResult)result.data;
					PayActivity.showFailedDialog(activity, activity.getString(R.string.order_create_fail),
							resultData.message, resultData.mMSItems);
				} else if (result.code == 5) {
					TradeCreateResult resultData = (TradeCreateResult)result.data;
					// Waits 5 seconds unless the text after the first ':' in resultData.data
					// parses as an integer: "wait:30" gives 30, and with no ':' indexOf returns -1
					// so the whole string is parsed.
					int time = 5;
					try {
						String timeStr = resultData.data.substring(resultData.data.indexOf(":") + 1);
						time = Integer.parseInt(timeStr);
					} catch (Exception e) {
						// A parse failure throws when logging is enabled and is only reported to
						// analytics otherwise, keeping the 5-second default.
						if (Logger.enabled) {
							throw new RuntimeException("can not wait for " + resultData.data);
						} else {
							MobclickAgent.reportError(activity, "can not wait for " + resultData.data);
						}
					}
					LoadingDialog dialog = new LoadingDialog(activity, R.style.LoadingDialogTheme, resultData.message);
					dialog.setWaitSeconds(time);
					dialog.show();
				} else {
					activity.showErrorDialog(activity.getString(R.string.order_create_fail), result.message);
				}
				break;

			case 2:
				activity.dismissLoadingDialog();
				if (result.code == 0) {
					Logger.debug("jdoe", "trade update success, " + activity.tradeInfo.tradeId);
					activity.checkTradeExpiry();
				} else {
					// A failed update shows an error and then goes to HomeActivity with from_pay
					// set and tab 3.
					Intent homeIntent = new Intent(activity, HomeActivity.class);
					homeIntent.putExtra("from_pay", true);
					homeIntent.putExtra("tab", 3);
					activity.showErrorDialogAndGo(activity.getString(R.string.order_pay_fail), result.message, homeIntent);
				}
				break;

			case 3:
				activity.dismissLoadingDialog();
				if (result.code == 0) {
					Logger.debug("jdoe", "trade pay success, " + activity.tradeInfo.tradeId);
					// payMethodHelper.startPay runs only after this step succeeds; a failure shows
					// a toast and reloads page 2.
					activity.payMethodHelper.startPay();
				} else {
					ToastUtils.show(result.message);
					activity.reloadPage(2);
				}
				break;

			case 4:
				if (result.code == 0) {
					Logger.debug("jdoe", "trade status done, " + activity.tradeInfo.tradeId);
					// The pay type is saved under pref_pay_method only once the status is
					// confirmed, so the preference never records a failed payment.
					PrefUtils.put(activity, "pref_pay_method", activity.tradeInfo.payType);
					if (activity.payMethodHelper.waitingDialog.isShowing()) {
						activity.payMethodHelper.waitingDialog.dismiss();
					}
					activity.reloadPage(4);
					if (MineBexApplication.getApp().isPushEvent()) {
						//渠道量统计
						Map<String, String> notifyMap = new HashMap<String, String>();
						notifyMap.put("source", MineBexApplication.getApp().getPushSource());
						MobclickAgent.onEventValue(activity, "kNotifyVolume", notifyMap, activity.tradeInfo.getPayAmount());
					}
					//删除推送标签
					XGPushManager.deleteTag(activity, "注册未购买");
				} else {
                    activity.payMethodHelper.onQueryStatusFailed();
				}
				break;

			case 9:
				activity.dismissLoadingDialog();
				if (result.code == 0) {
					// Balance payment mirrors type 4's success path without a waiting dialog; a
					// failure shows an error and reloads page 2.
					Logger.debug("jdoe", "trade balance pay success, " + activity.tradeInfo.tradeId);
					activity.reloadPage(4);
					if (MineBexApplication.getApp().isPushEvent()) {
						Map<String, String> notifyMap = new HashMap<String, String>();
						notifyMap.put("source", MineBexApplication.getApp().getPushSource());
						MobclickAgent.onEventValue(activity, "kNotifyVolume", notifyMap, activity.tradeInfo.getPayAmount());
					}
					XGPushManager.deleteTag(activity, "注册未购买");
				} else {
					activity.showErrorDialogAndReload(activity.getString(R.string.order_pay_fail), result.message, 2);
				}
				break;

			case 12:
                activity.dismissLoadingDialog();
				// Unlike type 10, the fee arrives as a single value, and failure codes other than
				// 4 give no feedback.
				CheckC2CShippingData c2cShippingData = (CheckC2CShippingData)result.data;
				if (result.code == 0) {
					Logger.debug("jdoe", "c2cshipping check success");
					activity.tradeInfo.shippingFee = c2cShippingData.shippingFee;
					activity.setAddress(activity.newAddress);
					activity.refreshFragment();
				} else if (result.code == 4) {
					ToastUtils.show("选择地址失败");
				}
				break;

            case 8:
                activity.dismissLoadingDialog();
                if (result.code == 0) {
                    ProcessResult processResult = (ProcessResult)result.data;
                    activity.balance = processResult.balance;
                    activity.tradeTitle = processResult.manfan_desc;
                    activity.defaultDiscount = processResult.coupon_denominations;
                    // Along with the balance, this stores the title, default discount and the
                    // intent's flags before payStep picks between the error and pay-again
                    // fragments.
                    activity.flag = activity.getIntent().getFlags();
                    Logger.debug("jdoe", "trade process success");
					activity.tradeInfo.promotionTitle = processResult.promotionTitle;
                    if (activity.payStep == 2) {
                        // 支付步骤是2：显示支付出错页面
						activity.fragmentSwitcher.switchFragment(PayErrorFragment.class.getName(), null);
                    } else {
                        // 否则显示再次支付页面
						activity.fragmentSwitcher.switchFragment(PayAgainFragment.class.getName(), null);
                    }
					activity.refreshBalanceView();
                } else {
                    Logger.error("jdoe", "获取余额失败");
                    activity.showErrorDialog("提示", "获取订单信息失败，请稍后再试");
                }
                break;

			case 11:
				activity.dismissLoadingDialog();
				// result.code is not checked here, so a type 11 result must always carry a
				// TradeCreateResult with a non-null mMessageNumber; the dialog is prepared before
				// its fields are set and shown.
				activity.prepareSendMessageDialog();
				TradeCreateResult mailData = (TradeCreateResult)result.data;
				activity.telephone = mailData.mMessageNumber.mTel;
				activity.exceptionType = mailData.mExceptionType;
				activity.setSmsType(mailData.mType, mailData.mMessageNumber.mMessage);
				activity.sendMessageDialog.show();
				break;
		}
	}
}
