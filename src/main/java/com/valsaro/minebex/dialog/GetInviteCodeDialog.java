/*
 * Shows a fragment dialog where the user enters an invite code to claim a coupon, which is shown
 * as an image. show() swaps out any dialog already shown under the same tag and passes the image
 * URL and source type as arguments. onCreate maps the type to a SourceType, which supplies the
 * analytics fields and the request's utm source, and decides whether a returned target URL is
 * opened. The coupon button sends a BindInviteCodeRequest with the loading view shown. A failed
 * bind disables the button until the input is tapped again. Back presses and outside touches are
 * ignored, so the close image and a successful bind are the ways the shown code closes it.
 */
package com.valsaro.minebex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.event.InviteCodeBindEvent;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.BindInviteCodeResult;
import com.valsaro.minebex.model.net.request.BindInviteCodeRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.loading.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加邀请码弹窗
 */
public class GetInviteCodeDialog extends BaseDialogFragment {

    /**
     * Any exception while building or showing the dialog is caught and printed, so a failed show
     * is silent to the caller.
     */
    public static void show(BaseActivity baseActivity, String img, String type) {
        try {
            FragmentTransaction fragmentTransaction = baseActivity.getSupportFragmentManager().beginTransaction();
            Fragment fragment = baseActivity.getSupportFragmentManager().findFragmentByTag("get_invite_code_dialog");
            // Removes an earlier instance under the same tag in the same transaction, so only one
            // copy is shown.
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
            // The transaction is put on the back stack with no name.
            fragmentTransaction.addToBackStack(null);
            GetInviteCodeDialog dialog = new GetInviteCodeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("img", img);
            bundle.putString("type", type);
            dialog.setArguments(bundle);
            dialog.show(fragmentTransaction, "get_invite_code_dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ImageView closeView;
    private ImageView couponImage;
    LoadingView loadingView;
    private int dialogWidth;

    EditText inviteCodeInput;
    TextView errorTips;
    Button getCouponButton;
    private BindInviteCodeRequest bindRequest;

    private View contentView;

    private String imgUrl;
    /**
     * Stays null when the type argument matches neither enum entry. In that case no analytics
     * fields, utm source or click tracking are sent.
     */
    SourceType sourceType;

    // 为了数据打点
    enum SourceType {
        /**
         * type is matched against the "type" argument; eName and router go into the float_start
         * event. source is sent as the utm source, and viewTag is the tag for click tracking.
         */
        CAPTAIN_TAB("0", "团长tab_填写邀请码_5元券弹窗曝光", "bb/captain/home", "tzpdyqm", "团长tab_填写邀请码_5元券弹窗_立即领取_点击"),
        MY_TAB("1", "我的tab_填写邀请码_5元券弹窗曝光", "bb/user/mine", "wdyqm", "我的tab_填写邀请码_5元券弹窗_立即领取_点击");

        String type;
        String eName;
        String router;
        String source;
        String viewTag;

        SourceType(String type, String eName, String router, String source, String viewTag) {
            this.type = type;
            this.eName = eName;
            this.router = router;
            this.source = source;
            this.viewTag = viewTag;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Map<String, Object> eventMap = new HashMap<>();
        if (sourceType != null) {
            eventMap.put("e_name", sourceType.eName);
            eventMap.put("router", sourceType.router);
        }
        AnalyseManager.getAnalyser().trackEvent("float_start", eventMap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments that show() sets; without them getArguments() returns null here.
        imgUrl = getArguments().getString("img");
        String type = getArguments().getString("type");
        if (SourceType.CAPTAIN_TAB.type.equals(type)) {
            sourceType = SourceType.CAPTAIN_TAB;
        } else if (SourceType.MY_TAB.type.equals(type)) {
            sourceType = SourceType.MY_TAB;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses 74% of the screen width, e.g. 1080px wide gives (int) 799.2 = 799px.
        dialogWidth = (int) (DeviceInfo2.getScreenWidth(getContext()) * 0.74f);
        // The black background is replaced by the transparent one applied in the window block
        // below; only the dim amount of 0.5 remains in effect.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getDialog().getWindow().setDimAmount(0.5f);
        //设置在外面点击不能关闭
        getDialog().setCanceledOnTouchOutside(false);
        contentView = inflater.inflate(R.layout.dialog_invite_code_get_coupon, container, false);
        {
            //拿到窗口
            Window window = getDialog().getWindow();
            //设置背景透明
            window.setBackgroundDrawableResource(R.color.transparent);
            //获取父窗口
            View view = window.getDecorView();
            //去掉窗口的padding
            view.setPadding(0, 0, 0, 0);
            //获取布局参数
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置对其方式
            lp.gravity = Gravity.CENTER;
            //设置宽高
            lp.width = this.dialogWidth;
            // A negative y raises the window 30dp above its centred position.
            lp.y = -DeviceInfo2.dipToPx(getContext(), 30.0f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            //应用其设置
            window.setAttributes(lp);
        }
        closeView = (ImageView) contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss() throws
                // once the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        couponImage = (ImageView) contentView.findViewById(R.id.iv_coupon);
        // The coupon image height is 59% of the dialog width, e.g. a width of 799 gives (int)
        // 471.41 = 471px.
        int imgH = (int) (dialogWidth * 0.59f);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) couponImage.getLayoutParams();
        // Creates params when the view has none; otherwise the existing LinearLayout params are
        // resized in place.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(dialogWidth, imgH);
        } else {
            layoutParams.width = dialogWidth;
            layoutParams.height = imgH;
        }
        couponImage.setLayoutParams(layoutParams);
        ImageLoader.getInstance(getContext()).load(imgUrl).into(couponImage);
        inviteCodeInput = (EditText) contentView.findViewById(R.id.et_invite_code);
        // Tapping the input clears the state left by a failed bind: it re-enables the button,
        // hides the error and shows the cursor again.
        inviteCodeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCouponButton.setEnabled(true);
                errorTips.setVisibility(View.GONE);
                inviteCodeInput.setCursorVisible(true);
            }
        });
        // The input starts unfocused with no cursor, until it is tapped.
        inviteCodeInput.clearFocus();
        inviteCodeInput.setCursorVisible(false);


        errorTips = (TextView) contentView.findViewById(R.id.tv_error_tips);
        getCouponButton = (Button) contentView.findViewById(R.id.btn_get_coupon);
        getCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and sends no request, but the click below is
                // still tracked.
                if (TextUtils.isEmpty(inviteCodeInput.getText().toString())) {
                    ToastUtils.showShortToast("请输入邀请码");
                } else {
                    // Finishes any earlier request that is still unfinished before a new one
                    // starts, and replaces bindRequest.
                    cancelRequest();
                    loadingView.setVisibility(View.VISIBLE);
                    bindRequest = new BindInviteCodeRequest();
                    bindRequest.setRequestListener(new RequestListener() {

                        @Override
                        public void onComplete() {
                            // The loading view is hidden here rather than in the success and error
                            // callbacks.
                            loadingView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            BindInviteCodeResult bindInviteCodeResult = (BindInviteCodeResult) result;
                            // A null result leaves the dialog open with the button still enabled.
                            if (bindInviteCodeResult == null) {
                                ToastUtils.showShortToast("操作失败，稍后重试");
                                return;
                            }
                            if (bindInviteCodeResult.success) {
                                ToastUtils.showShortToast(bindInviteCodeResult.message);
                                // On success the dialog closes first. The returned target URL is
                                // opened only when the source is MY_TAB, and InviteCodeBindEvent
                                // is posted in every case.
                                dismissAllowingStateLoss();
                                if (!TextUtils.isEmpty(bindInviteCodeResult.mTargetUrl)
                                    && sourceType == SourceType.MY_TAB) {
                                    Ads target = new Ads();
                                    target.target = bindInviteCodeResult.mTargetUrl;
                                    AdRouter.openAd(target, getContext());
                                }
                                EventBus.getDefault().post(new InviteCodeBindEvent());
                            } else {
                                // On failure the keyboard is hidden and the server message is
                                // shown. The button stays disabled until the input is tapped
                                // again.
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService
                                    (Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(inviteCodeInput.getWindowToken(), 0);

                                errorTips.setText(bindInviteCodeResult.message);
                                errorTips.setVisibility(View.VISIBLE);
                                getCouponButton.setEnabled(false);
                                inviteCodeInput.setCursorVisible(false);
                                inviteCodeInput.clearFocus();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // A request error only shows a toast; the button stays enabled, so the
                            // user can retry right away.
                            ErrorHandler.handleException(e);
                            ToastUtils.showShortToast("操作失败，稍后重试");
                        }
                    });
                    bindRequest.setInviteCode(inviteCodeInput.getText().toString());
                    if (sourceType != null) {
                        bindRequest.setUtmSource(sourceType.source);
                    }
                    // Hands the request to addRequest from BaseDialogFragment.
                    GetInviteCodeDialog.this.addRequest(bindRequest);
                }

                // 数据打点
                if (sourceType != null) {
                    EventTracker.getInstance().trackClick(null, sourceType.viewTag, null);
                }
            }
        });

        loadingView = (LoadingView) contentView.findViewById(R.id.loading_view);

        //屏蔽返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for the back key on both down and up events, so back never closes
                // the dialog; all other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // 去除标题分割线
        try {
            // getIdentifier returns 0 when the id does not exist. A missing divider then throws on
            // setBackgroundColor, and the catch block prints it.
            int dividerID = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null,
                                                                                  null);
            View divider = getDialog().findViewById(dividerID);
            divider.setBackgroundColor(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishes a request still pending when the fragment is destroyed.
        cancelRequest();
    }

    private void cancelRequest() {
        // Acts only on a request that exists and is not yet finished, so repeated calls do
        // nothing.
        if (bindRequest != null && !bindRequest.isFinish()) {
            bindRequest.finish();
        }
    }

}
