package com.valsaro.minebex.hybrid;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.R;
import com.valsaro.minebex.dialog.CommonAlertDialog;

import org.json.JSONObject;

public class HybridActionAlert implements HybridAction {
    @Override
    public void doAction(JSONObject args, WebView webView, final Context context, final  HybridCallback callback) {
        String title = args.optString("title");
        if (TextUtils.isEmpty(title)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
            return;
        }
        String message = args.optString("message");
        String subMessage= args.optString("sub_message");
        String okTitle = args.optString("okTitle");
        String cancelTitle = args.optString("cancelTitle");
        okTitle = TextUtils.isEmpty(okTitle) ? context.getString(R.string.ok) : okTitle;
        boolean showClose = args.optBoolean("showClose", true);

        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(context);
        builder.title = title;
        builder = builder.setMessage(message);
        builder.subMessage = subMessage;
        builder.rightText = okTitle;
        builder.leftText = cancelTitle;
        builder.closeVisible = showClose;
        builder.leftListener = new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                callback.actionDidFinish(null, "cancel");
            }
        };
        builder.rightListener = new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                callback.actionDidFinish(null, "ok");
            }
        };
        builder.create().show();
    }
}
