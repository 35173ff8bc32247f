package com.minebex.android.hbpoplayer.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.config.PopConfigItem;
import com.valsaro.android.hbhybrid.HBWebView;

/**
 * Stand-in for the pop layer engine (not in the tree).
 * The layer laid over an activity: a dimmed frame holding the web view and a close button.
 */
public class PopContainer extends FrameLayout {
    public HBWebView webView;
    private final Activity activity;
    private final PopConfigItem configItem;
    private final PopLayer.PopEvent popLayerEvent;
    private final ImageView closeBtn;

    public PopContainer(Activity activity, PopConfigItem configItem, PopLayer.PopEvent popLayerEvent) {
        super(activity);
        this.activity = activity;
        this.configItem = configItem;
        this.popLayerEvent = popLayerEvent;
        closeBtn = new ImageView(activity);
        closeBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adds the web view and the close button and lays the container over the activity's window.
     */
    public void show() {
        if (webView != null) {
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(closeBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setPenetrateAlpha((int) (255 * configItem.modalThreshold));
        setCloseBtnVisible(configItem.showCloseBtn);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        PopLayer popLayer = PopLayer.getReference();
        if (popLayer != null) {
            popLayer.internalNotifyDismisssedIfPopLayerView(this);
        }
    }

    public void setPenetrateAlpha(int alpha) {
        setBackgroundColor(Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
    }

    public void setCloseBtnVisible(boolean visible) {
        closeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public HBWebView getWebView() {
        return webView;
    }

    public Activity getActivity() {
        return activity;
    }

    public PopConfigItem getConfigItem() {
        return configItem;
    }

    public PopLayer.PopEvent getPopLayerEvent() {
        return popLayerEvent;
    }
}
