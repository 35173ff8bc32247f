/*
 * Shows a centered privacy-policy dialog that can't be closed by back or by an outside touch. Its
 * message, link and button layout come from a JSON object that must be passed to parseData before
 * the view is created. Either a single acknowledge button or a pair of agree and disagree buttons
 * is shown. Disagreeing only shows a toast, while agreeing runs checkPermissionAndStart. That path
 * asks for phone-state permission at most once, stores the privacy agreement flag, dismisses the
 * dialog and starts the GDT action SDK when configuration enables it.
 */
package com.valsaro.minebex.widget;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import permission.util.ItemViewUnbinder;

import com.google.gson.JsonObject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.AdvancedTextView;
import com.qq.gdt.action.GDTAction;

public class PrivacyAlertDialog extends BaseDialogFragment {
    private TextView privacyAlertText;
    private AdvancedTextView iKnowButton;
    private LinearLayout twoButtonLayout;
    private AdvancedTextView disagreeButton;
    private AdvancedTextView agreeButton;

    /**
     * Stays null if the parsed object has no "data" member; updateContent then leaves the inflated
     * views as they are and attaches no listeners.
     */
    private JsonObject data;

    public static PrivacyAlertDialog newInstance() {
        PrivacyAlertDialog fragment = new PrivacyAlertDialog();
        return fragment;

    }

    /**
     * Must run before onCreateView, because updateContent reads data only there, so a later call
     * doesn't refresh the views. Gson throws if "data" exists but isn't a JSON object.
     */
    public void parseData(JsonObject object) {
        if (object.has("data")) {
            data = object.get("data").getAsJsonObject();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //指定窗口大小
        Window window = getBaseDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            // 设置背景为透明
            window.setBackgroundDrawable(new ColorDrawable(0));
            param.gravity = Gravity.CENTER;
            param.width = DisplayUtils.dip2px(270.0F);
            window.setAttributes(param);
        }
        //触摸对话框外不消失
        getBaseDialog().setCanceledOnTouchOutside(false);
        //返回键不可关闭
        getBaseDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy_alert_layout, container, false);
        privacyAlertText = (TextView) view.findViewById(R.id.privacy_alert_text);
        iKnowButton = (AdvancedTextView) view.findViewById(R.id.i_know);
        twoButtonLayout = (LinearLayout) view.findViewById(R.id.two_button);
        disagreeButton = (AdvancedTextView) view.findViewById(R.id.disagree);
        agreeButton = (AdvancedTextView) view.findViewById(R.id.agree);
        // Runs after all views are bound, since updateContent uses every field.
        updateContent();
        return view;
    }

    private void updateContent() {
        if (data != null) {
            // A missing "new_device" counts as false, which selects the agree/disagree layout.
            boolean newDevice = data.has("new_device") ? data.get("new_device").getAsBoolean() : false;
            if (newDevice) {
                twoButtonLayout.setVisibility(View.GONE);
                iKnowButton.setVisibility(View.VISIBLE);
                iKnowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPermissionAndStart();
                    }
                });
                // Clears the listeners of the hidden buttons so only the visible path can record
                // agreement.
                agreeButton.setOnClickListener(null);
                disagreeButton.setOnClickListener(null);
            } else {
                twoButtonLayout.setVisibility(View.VISIBLE);
                iKnowButton.setVisibility(View.GONE);
                iKnowButton.setOnClickListener(null);
                agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPermissionAndStart();
                    }
                });
                disagreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Falls back to a built-in refusal message when the payload has no
                        // "alert_tip". The dialog stays open because disagreeing never dismisses
                        // it.
                        String text = data.has("alert_tip") ? data.get("alert_tip").getAsString() : "若您不同意本隐私权政策，很遗憾我们无法为您提供服务";
                        ToastUtils.show(text);
                    }
                });
            }

            if (data.has("text")) {
                //把文本中的字面 \n 转成换行
                String text = data.get("text").getAsString().replace("\\n", "\n");
                SpannableString spannableString = new SpannableString(text);
                // The span is added only when both the label and its target exist, because
                // addLinkSpan reads both.
                if (data.has("link_text") && data.has("link")) {
                    addLinkSpan(spannableString, "link_text", "link");
                }

                privacyAlertText.setText(spannableString);
                // Without LinkMovementMethod, taps on the ClickableSpan would not reach its
                // onClick.
                privacyAlertText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Marks the last occurrence of the label inside the message as clickable and expects the label
     * to be present. For example, label "Policy" in "Read Policy" gives the span 5 to 11.
     */
    private void addLinkSpan(SpannableString spannableString, final String textTag, final String targetTag) {
        String text = data.get(textTag).getAsString();
        int pos = spannableString.toString().lastIndexOf(text);
        int end = pos + text.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Ads ads = new Ads();
                // The target is read from data at click time and passed to AdsDispatcher as an Ads
                // target.
                ads.target = data.get(targetTag).getAsString();
                AdsDispatcher.dispatch(ads, getContext());
            }
        }, pos, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the phone-state request from checkPermissionAndStart. Its result is recorded
        // whether or not permission was granted, so the prompt is not shown again.
        if (requestCode == 1) {
            PrefUtils.put(getContext(), "lastPermission", 1);
            initGdtSdk();
        }
        // Agreement is saved for any request code, which also dismisses the dialog.
        savePrivacyAgreement();
    }

    private void savePrivacyAgreement() {
        // Every agree path ends here: the flag is stored first, then the dialog is dismissed.
        PrefUtils.put(getContext(), "privacy_agree", true);
        dismissDialog();
    }

    private void checkPermissionAndStart() {
        // A value of 0, the default, means no phone-state request has been answered yet.
        int lastPermission = (int) PrefUtils.get(getContext(), "lastPermission", Integer.valueOf(0));
        // Asks only on API 23 and above, and only when the permission is missing and has never
        // been asked for. The flow continues in onRequestPermissionsResult.
        if (lastPermission == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ItemViewUnbinder.hasPermissions(getContext(), new String[]{Manifest.permission.READ_PHONE_STATE})) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            // With no prompt needed, agreement is saved and the SDK starts right away.
            savePrivacyAgreement();
            initGdtSdk();
        }
    }

    private void initGdtSdk() {
        // The SDK runs only when configuration enables it, and an app-start action is logged after
        // init.
        if (ConfigManager.getInstance().isUseGdtSdk()) {
            LogUtils.debug("ProcessTasks", "use gdt sdk --");
            GDTAction.init(getContext(), "YOUR_GDT_ACTION_SET_ID", Consts.GDT_SECRET_KEY);
            GDTAction.logAction("START_APP");
        }
    }
}
