/*
 * Shows a caller-built view in a dialog with a transparent window background. The Builder collects
 * the context, content view and width, and create() passes the builder to the private constructor,
 * which copies them into final fields. onCreate applies them when the dialog is first shown, so
 * nothing reaches the window before then.
 */
package com.valsaro.minebex.life.module.rating.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 点评页的弹窗：只显示一块自定义内容，宽度由 Builder 指定（0 为系统默认宽度），没有标题。
 */
public class RatingDialog extends Dialog {

    private final View contentView;
    /**
     * Window width in pixels, applied only when it is above 0.
     */
    private final int width;

    private RatingDialog(Builder builder) {
        super(builder.context);
        this.contentView = builder.contentView;
        this.width = builder.width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which installs the window decor;
        // reversed, the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // The transparent background lets the content view's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Only positive widths are applied, so the negative layout constants MATCH_PARENT (-1)
            // and WRAP_CONTENT (-2) cannot be set through setWidth.
            if (width > 0) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                window.setAttributes(params);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int width;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * The view is not checked here; it goes to setContentView in onCreate.
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * The content view can have only one parent, so each builder creates one dialog.
         */
        public RatingDialog create() {
            return new RatingDialog(this);
        }
    }
}
