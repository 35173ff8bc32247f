/*
 * Deprecated balance screen. onResume shows the balance, and four rows open the balance detail,
 * withdrawal history, Alipay binding and withdrawal. Withdrawal first sends an auth status
 * request. The callback then either calls startWithdraw or shows a real-name dialog. startWithdraw
 * checks the Alipay binding and the balance before opening the withdraw screen.
 */
package com.valsaro.minebex.mine.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.mine.withdraw.WithdrawActivity;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.module.member.AuthStatusRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 进行余额管理的界面
 * 弃用
 */
@Deprecated
@PageTrack
public class MyBalanceActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private TextView mBalanceText;
    private AuthStatusRequest mAuthRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wallet_balance);
        if(mActionBar != null)
            mActionBar.setTitle(getString(R.string.wallet_balance_title));

        findViewById(R.id.ll_balance_bundle_zhifubao).setOnClickListener(this);
        findViewById(R.id.ll_balance_detail).setOnClickListener(this);
        findViewById(R.id.ll_balance_cash_history).setOnClickListener(this);
        findViewById(R.id.ll_balance_cash).setOnClickListener(this);

        mBalanceText = (TextView)findViewById(R.id.tv_balance_num);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MinebexUserInfo user = AccountManager.getUserInfo();
        if(user != null){
            // Refreshed on every resume so changes made on other screens appear, prefixed with the
            // fullwidth currency sign.
            mBalanceText.setText("\uffe5"+user.getBalanceString());
        }
    }

    @Override
    public void onClick(View v) {
        Logger.log("View onClick eventinject:"+v);
        int vId = v.getId();
        if(vId == R.id.ll_balance_detail){
            Intent intent = new Intent(MyBalanceActivity.this , MyBalanceDetailActivity.class);
            IntentUtils.startActivity(MyBalanceActivity.this,intent);
        }else if(vId == R.id.ll_balance_cash){//余额提现
            // Withdrawal goes through the auth status check instead of calling startWithdraw
            // directly.
            requestAuthStatus();
        }else if(vId == R.id.ll_balance_cash_history){//提现记录
            Intent intent = new Intent(MyBalanceActivity.this , WithdrawActivity.class);
            // The same screen as withdrawal, told apart only by the "type" extra: 0 here, 1 in
            // startWithdraw.
            intent.putExtra("type",0);
            IntentUtils.startActivity(MyBalanceActivity.this,intent);
        }else if(vId == R.id.ll_balance_bundle_zhifubao){//绑定支付宝
            Intent intent = new Intent(MyBalanceActivity.this,BindActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("user", AccountManager.getUserInfo());
            // Sends the current user object and uses request code 1000.
            IntentUtils.startActivityForResult(this,intent, 1000);
        }
    }

    private void startWithdraw(){
        // A missing Alipay binding is checked before the balance. With no user info at all, it
        // falls through to the no-enough-balance toast.
        if(AccountManager.getUserInfo() != null && TextUtils.isEmpty(AccountManager.getUserInfo().mAliPay)){
            ToastUtils.showToast(R.string.tip_bind_ali_pay);
        }else if(AccountManager.getUserInfo() != null && AccountManager.getUserInfo().mBalance > 100){
            Intent intent = new Intent(MyBalanceActivity.this , WithdrawActivity.class);
            intent.putExtra("type",1);
            Bundle bundle = new Bundle();
            bundle.putString("alipay",AccountManager.getUserInfo().mAliPay);
            bundle.putInt("amt",AccountManager.getUserInfo().mBalance);
            bundle.putString("phone",AccountManager.getUserInfo().mTelephone);
            intent.putExtra("bundle",bundle);
            IntentUtils.startActivity(MyBalanceActivity.this,intent);
        }else{
            ToastUtils.showToast(R.string.no_enough_balance);
        }
    }

    /**
     * 请求当前用户是否实名
     */
    private void requestAuthStatus() {
        // Finishes any unfinished earlier check, so only the newest request drives the result.
        if (mAuthRequest != null && !mAuthRequest.isFinished) {
            mAuthRequest.finish();
            mAuthRequest = null;
        }
        mAuthRequest = new AuthStatusRequest();
        mAuthRequest.setRequestListener(new AuthResultCallback());
        addRequestToQueue(mAuthRequest);
    }

    /**
     * 显示实名验证对话提示框
     */
    private void showAuthDialog(String authTip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_notice);
        View view = View.inflate(this, R.layout.dialog_message, null);
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        message.setText(authTip);
        builder.setView(view);
        // A null listener lets the cancel button just dismiss the dialog.
        builder.setNegativeButton(R.string.share_cancel, null);
        builder.setPositiveButton(R.string.goto_realauth, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.log("Dialog onclick eventinject:"+dialog+"; i:"+which);
                // The confirm button opens the real-name authentication page through the router.
                HBRouter.open(MyBalanceActivity.this, "minebex://bb/c2c/real_name_auth");
            }
        });
        builder.show();
    }

    public class AuthResultCallback implements RequestListener<AuthResult> {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(AuthResult result) {
            if (result != null) {
                // Only blacklisted users need verification. Blacklisted and verified goes to
                // withdraw, blacklisted and unverified shows the dialog, and not blacklisted goes
                // straight to withdraw. A null result does nothing.
                if (result.inInBlackList) {
                    if (result.isVerified) {
                        startWithdraw();
                    } else {
                        showAuthDialog(result.mNotice);
                    }
                } else {
                    startWithdraw();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    }
}
