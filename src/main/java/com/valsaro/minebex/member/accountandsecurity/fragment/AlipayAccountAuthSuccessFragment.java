/*
 * Shows the Alipay account bound to the signed-in user and drives two flows from it. The change
 * entry asks a BindAlipayAccountActivity host to show its verify fragment. The unbind entry opens
 * an authentication page with request code 12345. An OK result carrying verify_success stores the
 * returned token and shows a confirm dialog, whose confirm button builds an UnbindAliPayRequest on
 * the presenter and queues it through this fragment's addRequest. As the UnbindView, the fragment
 * can then open the unbind page with request code 12346, and that page's result may close the host
 * or switch it back to verification.
 */
package com.valsaro.minebex.member.accountandsecurity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.dialog.CommonAlertDialog;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.activity.BindAlipayAccountActivity;
import com.valsaro.minebex.member.accountandsecurity.model.UnbindModel;
import com.valsaro.minebex.member.accountandsecurity.presenter.UnbindRequestListener;
import com.valsaro.minebex.member.accountandsecurity.presenter.UnbindRequests;
import com.valsaro.minebex.member.accountandsecurity.request.UnbindAliPayRequest;
import com.valsaro.minebex.member.accountandsecurity.view.UnbindView;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;

/**
 * 支付宝绑定页
 */
public class AlipayAccountAuthSuccessFragment extends BaseFragment implements UnbindView {

    /**
     * Captured in onActivityCreated and used only to finish the host when the unbind page's result
     * asks to close.
     */
    private Activity mActivity;

    /**
     * Created in onCreate with this fragment as its view; the confirm button reads and replaces
     * its aliPayRequest.
     */
    private UnbindRequests presenter;
    /**
     * Token from the authentication result, sent with the unbind request and passed on to the
     * unbind page, then reset to an empty string in onDestroy.
     */
    private String token;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UnbindRequests(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_alipay_account_auth_success_layout, container, false);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HBTopbar topBar = AppUtils3.findView(view, R.id.topbar);
        topBar.setLeftButton(R.drawable.ic_navibar_backarrow, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                getActivity().finish();
            }
        });
        TextView tvAccount = AppUtils3.findView(view, R.id.alipay_account);
        tvAccount.setText(UserSessionManager.getUserInfo().mAliPay);
        View viewChange = AppUtils3.findView(view, R.id.change_alipay_account);
        viewChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only that host type offers showVerifyFragment; under any other host the tap does
                // nothing.
                if (getActivity() instanceof BindAlipayAccountActivity) {
                    ((BindAlipayAccountActivity) getActivity()).showVerifyFragment();
                }
            }
        });

        TextView tvUntiedAlipay = AppUtils3.findView(view, R.id.tv_untied_alipay);
        tvUntiedAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到验证页面
                Bundle bundle = new Bundle();
                // The router reads this key so the authentication page reports back with code
                // 12345, which onActivityResult handles.
                bundle.putInt("hbrouter_activity_request_code", 12345);
                HBRouter.open(getContext(), "minebex://bb/trade/authentication?goBack=1", bundle);
                trackClick("event_click", "支付宝绑定页_解绑按钮_点击");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns from either page stop here, so no dialog or navigation
        // follows.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 12345 && data.getExtras() != null) {
            boolean isVerifySuccess = data.getExtras().getBoolean("verify_success");
            // Falls back to an empty string when the result carries no token.
            token = data.getExtras().getString("token", "");
            if (isVerifySuccess) {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getContext());
                builder.title = "支付宝解绑确认";
                builder = builder.setMessage("解绑后将无法使用相关服务\n确认解绑吗？");
                builder.leftText = "确定解绑";
                builder.leftTextColorRes = R.color.main_color;
                builder.leftBackgroundRes = R.drawable.member_button_stroke_red_bg;
                builder.leftListener = new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        //发送解绑支付宝账号的请求
                        UnbindRequests requests = presenter;
                        requests.view.showLoading();
                        // An unfinished earlier unbind request is finished first, so only the
                        // newest one stays in flight.
                        if (requests.aliPayRequest != null && !requests.aliPayRequest.isFinish()) {
                            requests.aliPayRequest.finish();
                        }
                        requests.aliPayRequest = new UnbindAliPayRequest();
                        // The listener is bound to the presenter, which holds this fragment as its
                        // view for the callbacks.
                        requests.aliPayRequest.setRequestListener(new UnbindRequestListener(requests));
                        requests.aliPayRequest.setToken(token);
                        // Goes through addRequest below, which puts it on this fragment's request
                        // queue.
                        requests.view.addRequest(requests.aliPayRequest);
                        trackClick("event_click", "支付宝绑定页_解绑确认弹窗_确定解绑_点击");
                    }
                };
                builder.rightText = "暂不解绑";
                builder.rightListener = new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        trackClick("event_click", "支付宝绑定页_解绑确认弹窗_暂不解绑_点击");
                    }
                };
                builder.rightBackgroundRes = R.drawable.member_button_fill_red_bg;
                builder.closeVisible = false;
                builder.create().show();
                // Logged as an exposure event right after the dialog is shown, unlike the click
                // events logged on taps.
                trackClick("float_start", "支付宝绑定页_解绑确认弹窗_曝光");
            }
        } else if(requestCode == 12346 && data.getExtras() != null){
            if (data.getExtras().getBoolean("need_close")) {
                mActivity.finish();
            }
            // Checked independently of need_close, so with both flags set the host is finished and
            // showVerifyFragment is also called.
            if (data.getExtras().getBoolean("need_change_fragment") && getActivity() instanceof BindAlipayAccountActivity) {
                ((BindAlipayAccountActivity) getActivity()).showVerifyFragment();
            }
        }
    }

    /**
     * Every event gets the same tab and router values, so callers pass only the event type and the
     * element name.
     */
    private static void trackClick(String event,String name) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("e_name", name);
        param.put("tab","支付宝绑定页");
        param.put("router","bb/user/bind_alipay");
        EventTracker.getInstance().track(event, param);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void navigateToUnbind(UnbindModel unbindModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model_data", unbindModel);
        bundle.putString("scenes", "scenes_alipay");
        bundle.putString("token", token);
        // Ties the unbind page's result to the 12346 branch of onActivityResult.
        bundle.putInt("hbrouter_activity_request_code", 12346);
        HBRouter.open(getContext(), "minebex://bb/user/unbind", bundle);
    }

    @Override
    public void onRequestFailed() {
        ToastUtils.showShortToast("请求失败，请稍候重试");
    }

    @Override
    public void handleError(Exception e) {
        handleException(e);
    }

    @Override
    public void addRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        token = "";
    }
}
