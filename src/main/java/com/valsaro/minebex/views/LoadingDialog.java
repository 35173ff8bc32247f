/*
 * Loading dialog that shows an optional message and can close itself after a countdown. Its look
 * comes from the shared LoadingDialogStyle instance, which is read once in onCreate. A caller sets
 * the public countdown field before show(); show then starts a handler that lowers it once a
 * second and dismisses the dialog at zero. The non-deprecated constructors all end in the
 * three-argument one with a fixed theme.
 */
package com.valsaro.minebex.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.base.R;

public final class LoadingDialog extends Dialog {

    private String message = null;
    private TextView messageView;
    private LinearLayout container;
    public int countdown;
    private Handler handler;

    @Deprecated
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Each message lowers countdown and reschedules itself one second later until the count
        // reaches zero. A countdown of 3 dismisses about three seconds after show(), and a
        // negative value dismisses after one second.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdown --;
                if(countdown<=0) {
                    dismiss();
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        };
    }

    /**
     *
     * @param context the context
     * @param style the dialog theme
     * @param message the text shown in the dialog
     */
    @Deprecated
    public LoadingDialog(Context context, int style, String message){
        super(context,style);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdown --;
                if(countdown<=0) {
                    dismiss();
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        };
        // Only stored here; onCreate decides whether it is visible.
        this.message = message;
    }

    @Deprecated
    public LoadingDialog(Context context, int style, int messageResId) {
        // The string resource is resolved once, at construction.
        this(context, style, context.getString(messageResId));
    }

    public LoadingDialog(@NonNull Context context) {
        // A null message makes onCreate hide the text view.
        this(context, null);
    }

    public LoadingDialog(@NonNull Context context, String message) {
        this(context, R.style.Theme_Minebex_LoadingViewDialog, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Only outside touches are blocked; cancelling with the back key keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        container = (LinearLayout) findViewById(R.id.ll_container);
        // -1 means unset and keeps the layout's own background. Padding is applied only when both
        // values are set, horizontal to left and right and vertical to top and bottom.
        if(LoadingDialogStyle.InstanceHolder.instance.backgroundRes !=-1)
            container.setBackgroundResource(LoadingDialogStyle.InstanceHolder.instance.backgroundRes);
        if(LoadingDialogStyle.InstanceHolder.instance.paddingVertical !=-1
                && LoadingDialogStyle.InstanceHolder.instance.paddingHorizontal !=-1) {
            container.setPadding(LoadingDialogStyle.InstanceHolder.instance.paddingHorizontal,
                    LoadingDialogStyle.InstanceHolder.instance.paddingVertical,
                    LoadingDialogStyle.InstanceHolder.instance.paddingHorizontal,
                    LoadingDialogStyle.InstanceHolder.instance.paddingVertical);
        }
        messageView = findViewById(R.id.text_loading);
        // Text appears only with a non-empty message and showMessage on; the size is read as dp.
        if(!TextUtils.isEmpty(message) && LoadingDialogStyle.InstanceHolder.instance.showMessage) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LoadingDialogStyle.InstanceHolder.instance.messageTextSize);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // A zero countdown leaves dismissal to the caller.
        if(countdown !=0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Before onCreate, only the field changes. Afterwards, non-empty text replaces the shown text,
     * and null or empty text keeps the old text. Visibility stays as onCreate set it, so a dialog
     * created without a message keeps the view hidden.
     */
    public void setMessage(String message) {
        this.message = message;
        if(messageView !=null && !TextUtils.isEmpty(message)) {
            messageView.setText(this.message);
        }
    }

}
