/*
 * Shows the seller's income screen and starts withdrawals from it. Each time the screen resumes,
 * loadBalance queues a GetBalanceRequest, and its listener passes the result to bindBalance, which
 * fills the balance and fee views. Tapping withdraw first asks the auth-status action whether
 * real-name verification is needed, then goWithdraw checks the Alipay binding and the balance
 * before opening the withdrawal screen. The three dialog methods are the dead ends of that path.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.AuthResult;
import com.valsaro.minebex.c2c.bean.C2CSellerBalance;
import com.valsaro.minebex.c2c.request.GetBalanceRequest;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.views.RiseNumberTextView;

/**
 * 卖家：我的收入
 */
@Router(value = "bb/c2c/my_shop_money", bundleName = "C2C", isPublic = true, login = true)
public class C2CSellerMyBalanceActivity extends BaseActivity {


    private RiseNumberTextView balanceNumView;
    private TextView dailyOrderCountView;
    private TextView feeTodayView;
    private TextView feeWeekView;
    private TextView feeTotalView;
    /**
     * Latest balance request; loadBalance reads its isFinished flag so that a second load is not
     * queued while one is still running.
     */
    private GetBalanceRequest balanceRequest;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the figures whenever the user comes
        // back from the withdrawal, bind or detail screens.
        loadBalance();
    }

    /**
     * Checks run in order: a missing Alipay account shows the bind dialog, a balance above 100
     * opens withdrawal, and anything else shows the too-low dialog. The comparison is strict, so a
     * balance of exactly 100 is refused. A null user fails both checks and also ends in the
     * too-low dialog.
     */
    private void goWithdraw() {
        if (UserManager.getUser() != null && TextUtils.isEmpty(UserManager.getUser().mAliPay)) {
            showBindAlipayDialog();
        } else if (UserManager.getUser() != null && UserManager.getUser().mBalance > 100) {
            Intent intent = IntentHelper.getWithDrawIntent(mContext);
            intent.putExtra("type", 1);
            Bundle bundle = new Bundle();
            bundle.putString("alipay", UserManager.getUser().mAliPay);
            // The balance is passed as the same int compared against 100 above, together with the
            // Alipay account and phone used by the withdrawal screen.
            bundle.putInt("amt", UserManager.getUser().mBalance);
            bundle.putString("phone", UserManager.getUser().mTelephone);
            intent.putExtra("bundle", bundle);
            IntentHelper.startActivityAnimFromLeft(C2CSellerMyBalanceActivity.this, intent);
        } else {
            showBalanceTooLowDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_seller_my_balance);
        if (mActionBar != null) {
            mActionBar.setTitle("我的收入");
        }

        balanceNumView = (RiseNumberTextView) findViewById(R.id.tv_balance_num);
        feeTodayView = (TextView) findViewById(R.id.tv_fee_today);
        feeTotalView = (TextView) findViewById(R.id.tv_fee_total);
        feeWeekView = (TextView) findViewById(R.id.tv_fee_week);
        dailyOrderCountView = (TextView) findViewById(R.id.tv_daily_order_count);

        //点击提现
        findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否需要实名
                ActionRouter.call("beibeiaction://minebex/get_auth_status", new
                        ActionCallback() {
                            @Override
                            public void onSuccess(
                                    ActionResult actionResponse, Object o) {
                                // The action delivers its payload as a JSON string, which is
                                // parsed into AuthResult here.
                                String result = (String) o;
                                AuthResult authResult = JsonUtil2.fromJson5
                                        (result, AuthResult.class);
                                // Only a user with inInBlackList set must also have isVerified
                                // before withdrawing. Every other user goes straight to
                                // goWithdraw, and a blacklisted user who is not verified gets the
                                // notice dialog instead.
                                if (authResult.inInBlackList) {
                                    if (authResult.isVerified) {
                                        goWithdraw();
                                    } else {
                                        showAuthDialog(authResult.mNotice);
                                    }
                                } else {
                                    goWithdraw();
                                }
                            }

                            // Errors from the auth lookup are dropped, so a failed lookup makes
                            // the withdraw tap do nothing visible.
                            @Override
                            public void onError(ActionResult actionResponse, Throwable
                                    throwable) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

        findViewById(R.id.tv_go_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(C2CSellerMyBalanceActivity.this, C2CSellerBalanceDetailActivity.class);
                IntentHelper.startActivityAnimFromLeft(C2CSellerMyBalanceActivity.this, intent);
            }
        });


    }

    /* 弹出框 */
    private void showAuthDialog(String message) {
        // Shows the notice text from AuthResult in a custom message layout. The positive button
        // opens real-name authentication and the negative button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.c2c_dialog_title_notice);
        View dialogView = View.inflate(this, R.layout.dialog_message, null);
        TextView messageView = (TextView) dialogView.findViewById(R.id.tv_message);
        messageView.setText(message);
        builder.setView(dialogView);
        builder.setNegativeButton(R.string.c2c_share_cancel, null);
        builder.setPositiveButton(R.string.c2c_goto_realauth, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(C2CNavigator.buildRealNameAuthIntent());
            }
        });
        builder.show();
    }

    /**
     * 弹出提醒绑定支付宝账号
     */
    public void showBindAlipayDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("是否绑定支付宝帐号")
                .setPositiveButton("现在去绑定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Type 3 is put on the bind intent before it is launched. When this screen
                        // resumes afterwards, the balance reloads, but the Alipay check reads
                        // UserManager's user again on the next tap.
                        Intent bind = IntentHelper.getBindIntent(mContext);
                        bind.putExtra("type", 3);
                        IntentHelper.startActivityAnimFromLeft(C2CSellerMyBalanceActivity.this, bind);
                    }
                })
                .setNegativeButton("暂不绑定", null)
                .show();
    }

    /**
     * 弹出-余额小于1
     */
    public void showBalanceTooLowDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("余额大于1元，才能提现呦~")
                .setPositiveButton("确定", null)
                .show();
    }

    private void bindBalance(C2CSellerBalance sellerBalance) {
        // The balance string is parsed as the animation's target value, so a string that is not a
        // number throws NumberFormatException here. The same string is then also set directly as
        // the text.
        balanceNumView.setValue(Float.parseFloat(sellerBalance.getBalanceString()));
        balanceNumView.setDuration(800L);
        balanceNumView.startAnimation();
        balanceNumView.setText(sellerBalance.getBalanceString());
        feeTodayView.setText(sellerBalance.getDailyFeeString());
        feeWeekView.setText(sellerBalance.getWeeklyFeeString());
        feeTotalView.setText(sellerBalance.getTotalFeeString());
        // Appending an empty string turns the count into text, because passing an int to setText
        // would make it look up a string resource id instead.
        dailyOrderCountView.setText(sellerBalance.mDailyOrderCount + "");
    }


    /**
     * Successful results go straight to bindBalance and failures go to the base class's
     * handleException. onComplete has nothing to do.
     */
    private RequestListener<C2CSellerBalance> balanceListener = new RequestListener<C2CSellerBalance>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(C2CSellerBalance sellerBalance) {
            bindBalance(sellerBalance);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    private void loadBalance() {
        // Nothing is queued when the user is logged out, or when the previous request exists and
        // has not finished.
        if (UserManager.isLoggedIn() && (null == balanceRequest || balanceRequest.isFinished)) {
            balanceRequest  = new GetBalanceRequest();
            balanceRequest.setRequestListener(balanceListener);
            addRequestToQueue(balanceRequest);
        }
    }


}
