/*
 * Shows the balance from the cached application user info and sends the screen's four rows to
 * balance detail, withdraw history, account binding and withdrawal. Withdrawal first sends an
 * AuthStatusRequest whose AuthStatusListener is built with this activity. startWithdraw and
 * showRealAuthDialog are package-visible, so code in the same package, such as a listener holding
 * the activity, can call back into it. WithdrawActivity learns its mode from the "type" extra: 0
 * for history, 1 for a new withdrawal.
 */
package com.valsaro.minebex.module.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.mine.withdraw.WithdrawActivity;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.module.c2c.request.AuthStatusRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 我的账户
 * 
 * 
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

	private TextView balanceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wallet_balance);
		if (mActionBar != null) {
			mActionBar.setTitle(getString(R.string.wallet_balance_title));
		}

		findViewById(R.id.ll_balance_bundle_zhifubao).setOnClickListener(this);
		findViewById(R.id.ll_balance_detail).setOnClickListener(this);
		findViewById(R.id.ll_balance_cash_history).setOnClickListener(this);
		findViewById(R.id.ll_balance_cash).setOnClickListener(this);
		balanceView = (TextView) findViewById(R.id.tv_balance_num);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MinebexUserInfo userInfo = MineBexApplication.getInstance().getUserInfo();
		if (userInfo != null) {
			balanceView.setText("￥" + userInfo.getBalanceString());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ll_balance_detail:
				intent = new Intent(this, MyBalanceDetailActivity.class);
				IntentUtils.startActivity(this, intent);
				break;
			case R.id.ll_balance_cash:
				// 我要提现
				checkAuthStatus();
				break;
			case R.id.ll_balance_cash_history:
				// 提现历史
				intent = new Intent(this, WithdrawActivity.class);
				intent.putExtra("type", 0);
				IntentUtils.startActivity(this, intent);
				break;
			case R.id.ll_balance_bundle_zhifubao:
				// 绑定支付宝
				intent = new Intent(this, BindActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("user", MineBexApplication.getInstance().getUserInfo());
				// BindActivity opens in mode 3 with the cached user, under request code 1000.
				IntentUtils.startActivityForResult(this, intent, 1000);
				break;
		}
	}

	/**
	 * Checks in order. A user with no mAliPay gets the bind tip. A user whose mBalance is above
	 * 100 opens WithdrawActivity with the account, amount and phone in a "bundle" extra.
	 * Everything else, including missing user info, gets the not-enough-balance toast. For
	 * example, mBalance 100 gives the toast and 101 opens the withdrawal screen.
	 */
	final void startWithdraw() {
		if (MineBexApplication.getInstance().getUserInfo() != null && TextUtils.isEmpty(MineBexApplication.getInstance().getUserInfo().mAliPay)) {
			ToastUtils.showToast(R.string.tip_bind_ali_pay);
		} else if (MineBexApplication.getInstance().getUserInfo() != null
				&& MineBexApplication.getInstance().getUserInfo().mBalance > 100) {
			Intent intent = new Intent(this, WithdrawActivity.class);
			intent.putExtra("type", 1);
			Bundle bundle = new Bundle();
			bundle.putString("alipay", MineBexApplication.getInstance().getUserInfo().mAliPay);
			bundle.putInt("amt", MineBexApplication.getInstance().getUserInfo().mBalance);
			bundle.putString("phone", MineBexApplication.getInstance().getUserInfo().mTelephone);
			intent.putExtra("bundle", bundle);
			IntentUtils.startActivity(this, intent);
		} else {
			ToastUtils.showToast(R.string.no_enough_balance);
		}
	}

	private AuthStatusRequest authStatusRequest;

	/**
	 * Finishes any unfinished earlier auth request before sending a new one, so repeated taps
	 * leave only the newest request in flight.
	 */
	private void checkAuthStatus() {
		if (authStatusRequest != null && !authStatusRequest.isFinished) {
			authStatusRequest.finish();
			authStatusRequest = null;
		}
		authStatusRequest = new AuthStatusRequest();
		authStatusRequest.setRequestListener(new AuthStatusListener(this));
		this.addRequest(authStatusRequest);
	}

	/**
	 * Shows the given message in a notice dialog. The negative button only closes it; the positive
	 * one opens RealNameAuthenticationActivity.
	 */
	void showRealAuthDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title_notice);
		View customView = View.inflate(this, R.layout.dialog_message, null);
		TextView tvMessage = ((TextView) customView.findViewById(R.id.tv_message));
		tvMessage.setText(message);
		builder.setView(customView);
		builder.setNegativeButton(R.string.share_cancel, null);
		builder.setPositiveButton(R.string.goto_realauth, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MyBalanceActivity.this, RealNameAuthenticationActivity.class);
				MyBalanceActivity.this.startActivity(intent);
			}
		});
		builder.show();
	}
}
