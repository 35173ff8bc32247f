/*
 * Shows a linked chain of one-time guide popups, each an image anchored to a view, in the order
 * they were appended. Each step reads a boolean preference under its key, which defaults to true.
 * When a shown step is dismissed it writes false, so it never appears again, and control then
 * moves on to the next step. Steps already seen are passed over at once, so the chain runs until
 * it reaches a step that still needs showing.
 */
package com.valsaro.minebex.forum.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.valsaro.minebex.utils.PopupHelper;
import com.valsaro.minebex.utils.PrefUtils;

/**
 * 新手引导
 */
public class PopupGuide {

    private GuideStep first;

    /**
     * Walks to the tail so steps show in the order appended; a step that already has its own next
     * brings that tail along.
     */
    public void append(GuideStep step) {
        if (first != null) {
            GuideStep anchor = first;
            while (anchor.next != null) {
                anchor = anchor.next;
            }
            anchor.next = step;
        } else {
            first = step;
        }
    }

    public void show(Context context) {
        if (first != null) {
            first.show(context);
        }
    }

    /**
     * One node of the chain, with fields set by the caller before show; dimAlpha is the window
     * alpha while this step is up.
     */
    public static class GuideStep {
        public int imageRes;
        public View anchorView;
        public String key;
        public OnStepDismissListener listener;
        public int gravity;
        public int offsetX;
        public int offsetY;
        public float dimAlpha = 0.4f;
        private GuideStep next;

        public boolean shouldShow(Context context) {
            return PrefUtils.getBoolean(context, key, true);
        }

        public void show(final Context context) {
            if (shouldShow(context)) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(imageRes);
                final PopupWindow popupWindow = new PopupWindow(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A focusable popup with a background drawable closes on back or an outside touch,
                // which fires the dismiss listener below.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                setWindowAlpha(context, dimAlpha);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Marks the step as seen and restores full alpha before the next step dims
                        // the window again.
                        PrefUtils.putBoolean(context, key, false);
                        setWindowAlpha(context, 1.0f);
                        advance(context);
                    }
                });
                try {
                    PopupHelper.showAtLocationFromContext(context, popupWindow, anchorView, gravity, offsetX, offsetY);
                } catch (Exception e) {
                    // 弹出失败时忽略
                }
            } else {
                advance(context);
            }
        }

        private void advance(Context context) {
            if (next != null) {
                // The current step's listener is told about the next step only when that step will
                // really show; skipped steps still hand control on.
                if (listener != null && next.shouldShow(context)) {
                    listener.onStepDismiss(next);
                }
                next.show(context);
            }
        }

        private void setWindowAlpha(Context context, float alpha) {
            // Only an Activity context has a window to dim; other contexts leave alpha unchanged.
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = alpha;
                window.setAttributes(params);
            }
        }
    }

    public interface OnStepDismissListener {
        void onStepDismiss(GuideStep step);
    }
}
