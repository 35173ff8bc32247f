/*
 * Shows a web page in a dialog anchored to the bottom of the screen. showUrl is the entry point
 * and builds and shows the dialog in one step. The private constructor sets up the window, sizes
 * the content to the full screen width and the screen height less 227dp, and starts loading the
 * URL. It hides the loading view once the page finishes, sets the WebView options, and lets the
 * bottom button dismiss the dialog.
 */
package com.valsaro.minebex.pdtdetail.promotion;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.loading.LoadingView;

public final class WebViewDialog extends Dialog {

    public static void showUrl(Context context, String url) {
        new WebViewDialog(context, url).show();
    }

    private WebViewDialog(@NonNull Context context, String url) {
        super(context, R.style.dialog_dim);

        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(context).inflate(R.layout.pdt_promotion_act_group_dialog_layout, null);
        // If dpToPx turns 227dp into 681 px on a 1920-px-tall screen, the content is 1239 px tall,
        // leaving the top of the screen uncovered.
        setContentView(view, new ViewGroup.LayoutParams(AppUtils3.getScreenWidth(context), AppUtils3.getScreenHeight(context) - AppUtils3.dpToPx(context, 227f)));
        final LoadingView loadingView = (LoadingView) findViewById(R.id.loadView);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading view stays visible until the first page finishes; it is never shown
                // again for later navigations.
                loadingView.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        // Before KitKat the platform registers these JavaScript interfaces by default, so they are
        // removed there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // Wide viewport and overview mode together fit the page to the dialog's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Turns off file access, including file-URL access to other files and to other origins.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //不保存密码
        webSettings.setSavePassword(false);

        // The bottom button is the dialog's own close control.
        findViewById(R.id.bottom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
