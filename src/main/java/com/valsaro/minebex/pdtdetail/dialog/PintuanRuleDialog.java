/*
 * Bottom-anchored dialog that shows a rules page from a given URL in an embedded WebView. The
 * constructor sizes the content, wires two controls to this class's onClick and starts loading the
 * page, and every click routed here dismisses the dialog.
 */
package com.valsaro.minebex.pdtdetail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 拼团规则介绍
 */
public final class PintuanRuleDialog extends Dialog implements View.OnClickListener {

    private WebView webView;

    public PintuanRuleDialog(@NonNull Context context, String url) {
        super(context, R.style.dialog_dim);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);

        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.pdt_pintuan_rule_dialog_layout, null);
        // Width is the full screen width, and height is the screen height minus
        // AppUtils3.dpToPx(context, 227). For a screen height of 2000 and an offset of 600, the
        // sheet is 1400 tall.
        setContentView(view, new ViewGroup.LayoutParams(AppUtils3.getScreenWidth(context),
                AppUtils3.getScreenHeight(context) - AppUtils3.dpToPx(context, 227.0F)));

        webView = view.findViewById(R.id.pdt_pintuan_rule_webview);

        // Dialog.findViewById searches the content set above, so these lookups only work after
        // setContentView.
        View bottomBtn = findViewById(R.id.bottom_btn);
        bottomBtn.setOnClickListener(this);
        View closeBtn = findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(this);

        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links tapped inside the page load in this same WebView, and returning true tells
                // WebView the navigation was handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
