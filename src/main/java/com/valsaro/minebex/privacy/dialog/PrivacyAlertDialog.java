/*
 * Shows the privacy dialog built from the policy PrivacyManager holds. Back presses and outside
 * touches cannot close it, so only its two buttons end it. Agree saves two preference flags as
 * false, starts the services through PrivacyManager, dismisses the dialog and calls onAgree.
 * Disagree only dismisses the dialog and calls onDismiss, saving nothing.
 */
package com.valsaro.minebex.privacy.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.privacy.PrivacyConstants;
import com.valsaro.minebex.privacy.PrivacyDialogListener;
import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.bean.PrivacyDialogBean;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 隐私政策弹窗：同意后初始化 SDK 并不再弹出，不同意只关闭弹窗，下次启动再问
 */
public final class PrivacyAlertDialog {

    private PrivacyAlertDialog() {
    }

    public static void show(final BaseActivity activity, final PrivacyDialogListener listener) {
        // Expects PrivacyManager's policy to be loaded with dialog content;
        // PrivacyPolicy.isIllegal tells whether that content is present.
        PrivacyDialogBean content = PrivacyManager.getInstance().policy.getUpdate();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout comes from PrivacyConstants and must contain the title, content, agree and
        // disagree ids looked up below.
        dialog.setContentView(PrivacyConstants.layoutRes);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.privacy_title)).setText(content.getTitle());
        ((TextView) dialog.findViewById(R.id.privacy_content)).setText(content.getContent());
        dialog.findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are written before the services start, so the consent is recorded
                // first.
                PreferenceUtils.putBoolean(AppGlobals.getApplication(), "HBSDK_KEY_FIRST_INSTALL", false);
                PreferenceUtils.putBoolean(AppGlobals.getApplication(), "HBSDK_KEY_NEED_SHOW_DIALOG", false);
                PrivacyManager.initServices(activity.getApplicationContext());
                dialog.dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        dialog.findViewById(R.id.privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is the screen width minus the margin on each side, set after show(). For
            // example, a 1080 px screen with a 30 dp margin at density 3 gives 1080 − 180 = 900
            // px.
            params.width = DisplayUtils.getScreenWidth(activity) - 2 * DisplayUtils.dip2px(PrivacyConstants.margin);
            window.setAttributes(params);
        }
    }
}
