/*
 * Runs the two-step entry of a new payment password by launching this same screen twice. The first
 * instance takes the new password, keeps it in firstValue and opens a second instance of itself
 * with is_confirm set. The second instance compares its entry with firstValue and, when they
 * match, sends the password and token to ModifyPwdPresent. On success the confirm page returns
 * RESULT_OK and finishes; the first page then sees that result for request 1000, returns RESULT_OK
 * as well and finishes, so the whole chain closes. The token comes from the caller and is carried
 * through both instances.
 */
package com.valsaro.minebex.paypwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.paypwd.model.ModifyPwdModel;
import com.valsaro.minebex.paypwd.present.ModifyPwdPresent;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.VerifyPasswordView;

/**
 * 重设支付密码页
 */
@Router(value = {"bb/trade/update_paypwd"}, bundleName = "Core", login = true)
@PageTrack
public class ModifyPwdActivity extends BaseSwipeBackActivity {

    @BindView
    HBTopbar mHBTopbar;
    @BindView
    TextView mTextView;
    @BindView
    VerifyPasswordView mVerifyPasswordView;
    String token;//修改密码的时候需要用到的token
    boolean isConfirm = true;//是否为确认新密码
    // On the first page this holds the password just typed; on the confirm page it holds the value
    // passed in, which the second entry must match.
    String firstValue;
    int mainColor;
    private int grayColor;
    ModifyPwdPresent presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.trade_paypwd_modify_pwd_act);
        ButterKnife.bind(this);
        // Restored state is read before the intent extras. is_confirm defaults to false in both
        // branches, so the field's initial true is always overwritten here, and a page opened
        // without that extra starts in first-entry mode.
        if (savedInstanceState != null) {
            token = savedInstanceState.getString("token");
            isConfirm = savedInstanceState.getBoolean("is_confirm", false);
            firstValue = savedInstanceState.getString("first_value");
        } else {
            token = getIntent().getStringExtra("token");
            isConfirm = getIntent().getBooleanExtra("is_confirm", false);
            firstValue = getIntent().getStringExtra("first_value");
        }
        presenter = new ModifyPwdPresent(presentCallback);
        grayColor = ContextCompat.getColor(this, R.color.color_8f8f8f);
        mainColor = ContextCompat.getColor(this, R.color.trade_main_color);
        mHBTopbar.setTitleText("重置支付密码");
        // Only the confirm page changes the heading; the first page keeps the layout's own text.
        if (isConfirm) {
            mTextView.setTextColor(grayColor);
            mTextView.setText(getString(R.string.paypwd_update_pwd_title_confirm));
        }
        mVerifyPasswordView.setOnInputFinishListener(new VerifyPasswordView.InputFinishListener() {
            @Override
            public void onInputFinish(final String result) {
                // Empty results are ignored, so nothing happens until the view reports a non-empty
                // value.
                if (!TextUtils.isEmpty(result)) {
                    if (isConfirm) {
                        //再次确认密码的时候
                        if (result.equals(firstValue)) {
                            // firstValue equals result here and is sent with the token; the
                            // outcome comes back through presentCallback.
                            presenter.updatePwd(firstValue, token);
                        } else {
                            showInconformity();
                        }
                    } else {
                        //首次输入密码的时候
                        firstValue = result;
                        startConfirm();
                    }
                }
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("token", token);
        // first_value and is_confirm are saved only on the confirm page. A restored first page
        // therefore reads is_confirm as false and firstValue as null, the same as a fresh first
        // entry.
        if (isConfirm) {
            savedInstanceState.putString("first_value", firstValue);
            savedInstanceState.putBoolean("is_confirm", isConfirm);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the presenter's link back to this page and finishes any request still in flight.
        if (presenter != null) {
            presenter.callback = null;
            if (presenter.request != null) {
                if (!presenter.request.isFinish()) {
                    presenter.request.finish();
                }
            }
        }
    }

    //支付密码修改成功
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirm page starts no child, so it ignores results. The first page acts only when
        // its confirm child (request 1000) returns RESULT_OK; a cancelled confirm leaves it open
        // for another try.
        if (isConfirm) {
            return;
        }
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    // 两次输入的密码不一致
    private void showInconformity() {
        // Clears the entry and shows the mismatch message in the main colour. firstValue is kept,
        // so the user retypes only the confirmation.
        mVerifyPasswordView.reset(1);
        mTextView.setTextColor(mainColor);
        mTextView.setText(getString(R.string.paypwd_pwd_inconformity));
    }

    // 打开确认新密码页
    private void startConfirm() {
        // A new instance of this class is opened instead of switching modes in place, so pressing
        // back from the confirm step returns to the first entry.
        Intent intent = new Intent(this, ModifyPwdActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("first_value", firstValue);
        intent.putExtra("is_confirm", true);
        startActivityForResult(intent, 1000);
    }

    private ModifyPwdPresent.ModifyPwdCallback presentCallback = new ModifyPwdPresent.ModifyPwdCallback() {
        @Override
        public void onRequestStart() {
            showLoadingDialog();
        }

        @Override
        public void onRequestFinish() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ModifyPwdModel model) {
            // The server message is shown only when present. Success always closes the page with
            // RESULT_OK, which also closes the first page through its onActivityResult.
            if (!TextUtils.isEmpty(model.mMessage)) {
                ToastUtils.showShortToast(model.mMessage);
            }
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(String message) {
            // A failure shows the message but keeps the page open for another attempt.
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShortToast(message);
            }
        }
    };
}
