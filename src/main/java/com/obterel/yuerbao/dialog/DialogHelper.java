/*
 * Builds the view side of a YBDialog from its Builder. getLayoutRes picks the layout. bindDialog
 * is called from the YBDialog constructor after the root view is inflated from that layout. It
 * looks up child views and stores them in the dialog's fields, applies the builder options, then
 * sets the content view and window width. The dialog itself is registered as click listener on
 * whichever buttons exist, so clicks reach YBDialog.onClick. Most views are null-checked, but the
 * title and icon are used directly, so every layout must contain them.
 */
package com.obterel.yuerbao.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DisplayUtils;

public final class DialogHelper {

    /**
     * Checks run in priority order: a custom view beats an input callback, which beats compact
     * style. A builder with both a custom view and an input callback therefore gets the custom
     * layout.
     */
    public static int getLayoutRes(YBDialog.Builder builder) {
        if (builder.customView != null) {
            return R.layout.yb_dialog_custom;
        }
        if (builder.inputCallback != null) {
            return R.layout.yb_dialog_input;
        }
        if (builder.compactStyle) {
            return R.layout.yb_dialog_base_style2;
        }
        return R.layout.yb_dialog_base;
    }

    public static void bindDialog(final YBDialog dialog) {
        final YBDialog.Builder builder = dialog.builder;
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        dialog.titleView = (TextView) dialog.rootView.findViewById(R.id.title);
        dialog.iconView = (RoundedImageView) dialog.rootView.findViewById(R.id.icon);
        // The oval style makes the icon an 80dp square with a 3dp translucent white border. A
        // positive iconWidth or iconHeight below, in pixels, then overrides that size.
        if (builder.iconOval) {
            dialog.iconView.setOval(true);
            dialog.iconView.setBorderColor(Color.parseColor("#E6FFFFFF"));
            dialog.iconView.setBorderWidth((float) DisplayUtils.dip2px(3f));
            dialog.iconView.getLayoutParams().width = DisplayUtils.dip2px(80f);
            dialog.iconView.getLayoutParams().height = DisplayUtils.dip2px(80f);
        }
        if (builder.iconWidth > 0) {
            dialog.iconView.getLayoutParams().width = builder.iconWidth;
        }
        if (builder.iconHeight > 0) {
            dialog.iconView.getLayoutParams().height = builder.iconHeight;
        }
        // set title
        if (!TextUtils.isEmpty(builder.title)) {
            dialog.titleView.setText(builder.title);
            dialog.titleView.setVisibility(View.VISIBLE);

            if (builder.titleColor != 0) {
                dialog.titleView.setTextColor(builder.titleColor);
            }
        }

        // A resource icon and a URL icon can both be set. The URL load starts after the resource
        // is applied.
        if (builder.iconRes != 0) {
            dialog.iconView.setImageResource(builder.iconRes);
            dialog.iconView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(builder.iconUrl)) {
            dialog.iconView.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader.with(dialog.getContext()).load(builder.iconUrl);
            request.displayType = 1;
            request.placeholderType = Integer.MIN_VALUE;
            request.into(dialog.iconView);
        }

        // In compact style a visible icon pushes the title's grandparent down by 80dp. That
        // grandparent's layout params must therefore be FrameLayout params, or the cast throws.
        if (dialog.iconView.getVisibility() == View.VISIBLE && builder.compactStyle) {
            View titleParent = (View) dialog.titleView.getParent().getParent();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleParent.getLayoutParams();
            params.topMargin = DisplayUtils.dip2px(80f);
        }

        // Posted so it runs after layout, when widths are known. It left-aligns a resource icon
        // with a margin of one third of the gap between half the root width and the icon width.
        // Example: a 600px root and a 120px icon give (300 - 120) / 3 = 60px.
        if (!TextUtils.isEmpty(builder.title) && builder.iconRes > 0) {
            dialog.rootView.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                            dialog.iconView.getLayoutParams();
                    layoutParams.gravity = Gravity.LEFT;
                    layoutParams.leftMargin =
                            (dialog.rootView.getWidth() / 2 - dialog.iconView.getWidth()) / 3;
                }
            });
        }

        // set content
        dialog.contentView = (TextView) dialog.rootView.findViewById(R.id.content);
        // Content is applied only if the layout has a content view, so content set alongside a
        // layout without one is not displayed.
        if (dialog.contentView != null) {
            dialog.contentView.setText(builder.content);
        }

        // set input and err
        dialog.inputView = (EditText) dialog.rootView.findViewById(R.id.input);
        dialog.inputErrView = (TextView) dialog.rootView.findViewById(R.id.input_err);
        // set positive button
        dialog.positiveButton = (TextView) dialog.rootView.findViewById(R.id.buttonDefaultPositive);
        // An empty positive text hides the button and leaves it without a click listener; the
        // negative button below follows the same rule.
        if (dialog.positiveButton != null) {
            if (!TextUtils.isEmpty(builder.positiveText)) {
                dialog.positiveButton.setOnClickListener(dialog);
                dialog.positiveButton.setText(builder.positiveText);
                dialog.positiveButton.setVisibility(View.VISIBLE);
            } else {
                dialog.positiveButton.setVisibility(View.GONE);
            }
        }

        // set negative button
        dialog.negativeButton = (TextView) dialog.rootView.findViewById(R.id.buttonDefaultNegative);
        if (dialog.negativeButton != null) {
            if (!TextUtils.isEmpty(builder.negativeText)) {
                dialog.negativeButton.setOnClickListener(dialog);
                dialog.negativeButton.setText(builder.negativeText);
                dialog.negativeButton.setVisibility(View.VISIBLE);
            } else {
                dialog.negativeButton.setVisibility(View.GONE);
            }
        }

        // set close button
        View closeBtn = dialog.rootView.findViewById(R.id.close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(dialog);
        }

        // set input
        if (dialog.inputView != null) {
            YBDialog.Builder b = dialog.builder;
            dialog.inputView.setLines(1);
            dialog.inputView.setMaxLines(1);
            dialog.inputView.setHint(b.inputHint);
            dialog.inputView.setText(b.inputText);

            dialog.inputErrView.setText(b.inputErrText);
        }

        View customView = builder.customView;
        if (customView != null) {
            dialog.customViewFrame =
                    (FrameLayout) dialog.rootView.findViewById(R.id.customViewFrame);
            // Detaches the view from any current parent, since a view can have only one parent and
            // addView throws otherwise. This also covers a view reattached somewhere after
            // setCustomView.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            dialog.customViewFrame.addView(customView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Sets the window width to 80% of the screen width in pixels, for example 864px on a
        // 1080px screen, by editing the attributes object in place.
        dialog.setContentView(dialog.rootView);
        float scaleRatio = 0.8f;
        dialog.getWindow().getAttributes().width =
                (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels *
                        scaleRatio);
    }

}
