/*
 * Shows a seller's balance and income figures, refreshed on every onResume, and gates withdrawal
 * behind three checks. Tapping withdraw calls checkAuthStatus. If the server reports real-name
 * verification, onWithdrawClick then checks for a bound payment account and a balance above the
 * threshold before opening the withdraw screen. Each failed check shows its own dialog, leading to
 * verification, to account binding, or only to a notice.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.mine.withdraw.WithdrawActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.c2c.bean.C2CSellerBalance;
import com.valsaro.minebex.module.c2c.request.AuthStatusRequest;
import com.valsaro.minebex.module.c2c.request.GetBalanceRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.RiseNumberTextView;

/**
 * 卖家我的余额
 */
public class C2CSellerMyBalanceActivity extends BaseActivity {

    private RiseNumberTextView balanceText;
    private TextView todayFeeText;
    private TextView totalFeeText;
    private TextView weekFeeText;
    private TextView dailyOrderCountText;

    private GetBalanceRequest balanceRequest;
    private AuthStatusRequest authRequest;

    private ApiRequestListener<C2CSellerBalance> balanceListener = new ApiRequestListener<C2CSellerBalance>() {
        @Override
        public void onSuccess(C2CSellerBalance result) {
            // Results feed the views directly; only errors need handling, through the base
            // activity's handleException.
            handleBalance(result);
        }

        @Override
        public void onComplete() {

        }

        public void handleBalance(C2CSellerBalance balance) {
            updateBalanceViews(balance);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_seller_my_balance);

        if (mActionBar != null) {
            mActionBar.setTitle("我的收入");
        }

        balanceText = (RiseNumberTextView)findViewById(R.id.tv_balance_num);
        todayFeeText = (TextView)findViewById(R.id.tv_fee_today);
        totalFeeText = (TextView)findViewById(R.id.tv_fee_total);
        weekFeeText = (TextView) findViewById(R.id.tv_fee_week);
        dailyOrderCountText = (TextView) findViewById(R.id.tv_daily_order_count);

        findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAuthStatus();
            }
        });
        findViewById(R.id.tv_go_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(C2CSellerMyBalanceActivity.this, C2CSellerBalanceDetailActivity.class);
                IntentUtils.startActivity(C2CSellerMyBalanceActivity.this, intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }

    /*** 提现：先判断支付宝是否绑定，如果没有绑定的话弹框提示 **/
    final void onWithdrawClick(){
        // With user info present but no bound account, binding is offered first, and the balance
        // is not checked.
        if (MineBexApplication.getApp().getUserInfo() != null && TextUtils.isEmpty(MineBexApplication.getApp().getUserInfo().mAliPay)) {
            showBindAlipayDialog();
        } else {
            // The balance must be strictly above 100 in mBalance's units: 100 shows the too-low
            // dialog, 101 proceeds. If user info is null, both conditions fail, so this path also
            // shows the too-low dialog.
            if (MineBexApplication.getApp().getUserInfo() != null && MineBexApplication.getApp().getUserInfo().mBalance > 100) {
                Intent intent = new Intent(C2CSellerMyBalanceActivity.this, WithdrawActivity.class);
                // The withdraw screen gets its type flag on the intent; the account, amount and
                // phone number travel in a nested bundle under the key "bundle".
                intent.putExtra("type", 1);
                Bundle bundle = new Bundle();
                bundle.putString("alipay", MineBexApplication.getApp().getUserInfo().mAliPay);
                bundle.putInt("amt", MineBexApplication.getApp().getUserInfo().mBalance);
                bundle.putString("phone", MineBexApplication.getApp().getUserInfo().mTelephone);
                intent.putExtra("bundle", bundle);
                IntentUtils.startActivity(this, intent);
            } else {
                showBalanceTooLowDialog();
            }
        }
    }

    /**
     * Real-name status is queried again on every tap, and withdrawal starts only when the server
     * reports the user as verified. An unfinished earlier query is finished and dropped first.
     */
    final void checkAuthStatus() {
        if (authRequest != null && !authRequest.isFinished) {
            authRequest.finish();
            authRequest = null;
        }
        authRequest = new AuthStatusRequest();
        authRequest.setRequestListener(new com.valsaro.minebex.model.net.request.ApiRequestListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult result) {
                // An unverified result shows the server's notice when it sends one, otherwise a
                // built-in message.
                if (result.isVerified) {
                    onWithdrawClick();
                } else {
                    if (!TextUtils.isEmpty(result.mNotice)) {
                        showRealAuthDialog(result.mNotice);
                    } else {
                        showRealAuthDialog("亲～为了避免扰乱市场秩序，需要进行实名认证才能提现~");
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        });
        addRequestToQueue(authRequest);
    }

    private void showRealAuthDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_notice);
        // Builds a custom message view so the given text is shown inside the dialog's content
        // layout rather than as a plain message.
        View content = View.inflate(this, R.layout.dialog_message, null);
        TextView dialog_text = (TextView) content.findViewById(R.id.tv_message);
        dialog_text.setText(text);
        builder.setView(content);
        builder.setNegativeButton(R.string.share_cancel, null);
        // The positive button opens real-name verification; the negative button only dismisses the
        // dialog.
        builder.setPositiveButton(R.string.goto_realauth, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(C2CSellerMyBalanceActivity.this, RealNameAuthenticationActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * 提示绑定支付宝
     */
    public void showBindAlipayDialog(){
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("是否绑定支付宝帐号")
                .setPositiveButton("现在去绑定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(C2CSellerMyBalanceActivity.this, BindActivity.class);
                                intent.putExtra("type", 3);
                                IntentUtils.startActivity(C2CSellerMyBalanceActivity.this, intent);
                            }
                        }
                )
                .setNegativeButton("暂不绑定", null)
                .show();
    }

    /**
     * 余额不足
     * */
    public void showBalanceTooLowDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("余额大于1元，才能提现呦~")
                .setPositiveButton("确定", null)
                .show();
    }

    private void updateBalanceViews(C2CSellerBalance balance) {
        // Requires the balance string to parse as a float; otherwise Float.parseFloat throws
        // NumberFormatException before any view is updated.
        balanceText.setValue(Float.parseFloat(balance.getBalanceString()));
        balanceText.setDuration(800L);
        balanceText.startAnimation();

        // The server's balance string is also written directly, besides feeding its parsed value
        // to the count-up animation.
        balanceText.setText(balance.getBalanceString());
        todayFeeText.setText(balance.getDailyFeeString());
        weekFeeText.setText(balance.getWeeklyFeeString());
        totalFeeText.setText(balance.getTotalFeeString());
        // Appending "" passes a String, so if the count is an int, setText does not treat it as a
        // resource id.
        dailyOrderCountText.setText(balance.mDailyOrderCount + "");
    }

    private void loadBalance(){
        if (MineBexApplication.getApp().isLogin()) {
            // Unlike checkAuthStatus, an unfinished balance request is left running and no new one
            // is queued, so frequent resumes do not stack requests. Nothing loads when the user is
            // not logged in.
            if (balanceRequest == null || balanceRequest.isFinished) {
                balanceRequest = new GetBalanceRequest();
                balanceRequest.setRequestListener(balanceListener);
                addRequestToQueue(balanceRequest);
            }
        }
    }
}
