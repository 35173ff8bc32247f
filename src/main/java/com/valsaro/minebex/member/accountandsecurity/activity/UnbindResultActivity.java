/*
 * Shows whether a bank-card or Alipay unbind succeeded and offers follow-up actions chosen by the
 * model's type code. The model, scene, card id and token arrive as intent extras. refreshUi draws
 * the screen from the shared unbindModel field, and the retry listeners overwrite that field
 * before calling refreshUi again. Every exit ends the activity with RESULT_OK and a need_close
 * flag for the caller.
 */
package com.valsaro.minebex.member.accountandsecurity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.model.UnbindModel;
import com.valsaro.minebex.member.accountandsecurity.request.UnbindAliPayRequest;
import com.valsaro.minebex.member.accountandsecurity.request.UnbindBankCardRequest;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.HashMap;

@Router(bundleName = "Member", value = {"bb/user/unbind"})
public class UnbindResultActivity extends BaseSwipeBackActivity {

    private ImageView backButton;
    private TextView titleView;
    private ImageView iconView;
    private TextView statusView;
    private TextView messageView;
    private TextView fillButton;
    private TextView strokeButton;
    // Package-private so the request listeners in this package can replace it with a fresh result
    // before calling refreshUi.
    UnbindModel unbindModel;
    private UnbindBankCardRequest bankCardRequest;
    private UnbindAliPayRequest aliPayRequest;
    // These default to empty rather than null, so when an extra is missing, neither scene
    // comparison matches and no scene-specific branch runs.
    private String scenes = "";
    private String cardId = "";
    private String token = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.member_activity_unbind_result);
        if (getIntent() != null && getIntent().getExtras() != null) {
            final Bundle bundle = getIntent().getExtras();
            unbindModel = bundle.getParcelable("model_data");
            scenes = bundle.getString("scenes", "");
            cardId = bundle.getString("card_id", "");
            token = bundle.getString("token", "");
        }
        initView();
        // The screen is drawn once from the model passed in the intent; later redraws come only
        // from the retry listeners.
        refreshUi();
        HashMap<String, Object> eventMap = new HashMap<>();
        // The event name and tab come from the scene and the success flag. For example, scene
        // "scenes_bank" with success false gives the bank-card failure page names, and any other
        // scene gives empty strings for both.
        eventMap.put("e_name", "scenes_alipay".equals(scenes) ? unbindModel != null && unbindModel.success ? "支付宝解绑成功页_曝光" : "支付宝解绑失败页_曝光" :
                "scenes_bank".equals(scenes) ? unbindModel != null && unbindModel.success ? "银行卡管理_解绑成功页_曝光" : "银行卡管理_解绑失败页_曝光" : "");
        eventMap.put("tab", "scenes_alipay".equals(scenes) ? unbindModel != null && unbindModel.success ? "支付宝解绑成功页" : "支付宝解绑失败页" :
                "scenes_bank".equals(scenes) ? unbindModel != null && unbindModel.success ? "银行卡管理_解绑成功页" : "银行卡管理_解绑失败页" : "");
        eventMap.put("router", "bb/user/unbind");
        EventTracker.getInstance().onEvent("page_start", eventMap);
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.unbind_title);
        iconView = (ImageView) findViewById(R.id.unbind_icon);
        statusView = (TextView) findViewById(R.id.unbind_status);
        messageView = (TextView) findViewById(R.id.unbind_message);
        fillButton = (TextView) findViewById(R.id.fill_button);
        strokeButton = (TextView) findViewById(R.id.stroke_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" closes with need_close true; every other value, including a null type
                // mapped to "", closes with false. The null check matters because a switch on a
                // null String throws.
                switch (unbindModel.type == null ? "" : unbindModel.type) {
                    case "1":
                        finishWithResult(true);
                        break;
                    case "2":
                        finishWithResult(false);
                        break;
                    case "3":
                        finishWithResult(false);
                        break;
                    default:
                        finishWithResult(false);
                        break;
                }
            }
        });
    }

    void refreshUi() {
        // Title and status show the same succeeded or failed text, and a null or empty message
        // hides its view through the GONE visibility passed here.
        ViewUtils.setTextOrHideWithVisibility(titleView, unbindModel.success ? "解绑成功" : "解绑失败", View.GONE);
        iconView.setBackgroundResource(unbindModel.success ? R.drawable.member_ic_success : R.drawable.member_ic_failure);
        ViewUtils.setTextOrHideWithVisibility(statusView, !unbindModel.success ? "解绑失败" : "解绑成功", View.GONE);
        ViewUtils.setTextOrHideWithVisibility(messageView, unbindModel.message, View.GONE);
        // The type picks the buttons: "1" offers rebind, "3" offers retry, and "2" or any other
        // value shows a single back button. Each call resets the fill button's click listener, so
        // the buttons always match the latest model.
        switch (unbindModel.type == null ? "" : unbindModel.type) {
            case "1":
                //重新绑定
                showRebindButtons();
                break;
            case "2":
                showBackButtons();
                break;
            case "3":
                //再试一次
                showRetryButtons();
                break;
            default:
                showBackButtons();
                break;
        }
    }

    /**
     * 再试一次
     */
    private void showRetryButtons() {
        // The fill button's text and click listener are set afresh on every call, and the stroke
        // button is also made visible.
        fillButton.setVisibility(View.VISIBLE);
        strokeButton.setVisibility(View.VISIBLE);
        fillButton.setText("再试一次");
        fillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //再试一次
                if ("scenes_bank".equals(scenes)) {
                    // These locals shadow the fields, so the request is built from the card id and
                    // token held at the moment of the tap.
                    final String cardId = UnbindResultActivity.this.cardId;
                    final String token = UnbindResultActivity.this.token;
                    showLoadingDialog();
                    // A request still unfinished from an earlier tap is finished before the field
                    // is replaced by a new one.
                    if (bankCardRequest != null && !bankCardRequest.isFinish()) {
                        bankCardRequest.finish();
                    }
                    bankCardRequest = new UnbindBankCardRequest();
                    bankCardRequest.setRequestListener(new BankCardRequestListener(UnbindResultActivity.this));
                    bankCardRequest.setCardId(cardId);
                    bankCardRequest.setToken(token);
                    // When this succeeds, BankCardRequestListener stores the new model and calls
                    // refreshUi, which can switch the buttons to another type's layout.
                    addRequestToQueue(bankCardRequest);
                } else if ("scenes_alipay".equals(scenes)) {
                    final String token = UnbindResultActivity.this.token;
                    showLoadingDialog();
                    if (aliPayRequest != null && !aliPayRequest.isFinish()) {
                        aliPayRequest.finish();
                    }
                    aliPayRequest = new UnbindAliPayRequest();
                    aliPayRequest.setRequestListener(new AliPayRequestListener(UnbindResultActivity.this));
                    aliPayRequest.setToken(token);
                    addRequestToQueue(aliPayRequest);
                }
            }
        });
        strokeButton.setText("返回");
        strokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
    }

    private void showBackButtons() {
        fillButton.setVisibility(View.VISIBLE);
        // Hides the stroke button, which a retry or rebind layout drawn earlier may have left
        // visible.
        strokeButton.setVisibility(View.GONE);
        fillButton.setText("返回");
        fillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
    }

    /**
     * 重新绑定
     */
    private void showRebindButtons() {
        fillButton.setVisibility(View.VISIBLE);
        strokeButton.setVisibility(View.VISIBLE);
        fillButton.setText("重新绑定");
        fillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("scenes_bank".equals(scenes)) {
                    // The bank scene opens the card-binding page through the router and then
                    // closes this screen with need_close true.
                    HBRouter.open(UnbindResultActivity.this, "https://m.shop.example?beibeiapp_info={\"target\":\"bb/base/weex\",\"url\":\"https://m.shop.example/weex/withdraw/bind_card.js\",\"fallback_url\":\"http://m.shop.example\",\"ver\":\"5.9.03\",\"hide_nav_bar\":0}");
                    finishWithResult(true);
                } else if ("scenes_alipay".equals(scenes)) {
                    // The Alipay scene does not go through finishWithResult: it returns need_close
                    // false plus a need_change_fragment flag that no other exit sets.
                    Intent intent = new Intent();
                    intent.putExtra("need_close", false);
                    intent.putExtra("need_change_fragment", true);
                    setResult(RESULT_OK, intent);
                    UnbindResultActivity.this.finish();
                }
            }
        });
        strokeButton.setText("返回");
        strokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });
    }

    // The result code is always RESULT_OK; only the need_close extra tells the exits apart.
    private void finishWithResult(boolean isNeedClose) {
        Intent intent = new Intent();
        intent.putExtra("need_close", isNeedClose);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the scene and credentials once the activity is gone, so the token does not stay
        // in this object's fields.
        scenes = "";
        cardId = "";
        token = "";
    }
}
