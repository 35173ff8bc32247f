/*
 * Assembles a fixed-width, non-cancelable Dialog from one of three inflated layouts, filling its
 * title, icon, confirm button and content frame from values stored by the chainable setters. A
 * content view or content text must be set before create(), because the Context comes only from
 * those calls. create() then wires the confirm and close buttons, which dismiss through the dialog
 * field. setConfirmText works only after create() has assigned the button.
 */
package com.valsaro.minebex.forum.common.widget;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.minebex.beibeiapp.R;

public class DialogBuilder {
    private Drawable iconDrawable;//标题的图片
    /**
     * -1 means no resource id; create() compares it with defaultIconRes and, on a match, falls
     * back to iconDrawable.
     */
    private int iconRes = -1;
    private String title;//标题内容
    private View contentView;//具体显示内容
    private String buttonText; //按钮文字
    private final int defaultIconRes = -1;//默认图标
    private ConfirmListener confirmListener;//按钮事件
    private CloseListener closeListener;//弹窗关闭事件
    private Context context;//上下文
    private Button confirmButton;
    private Dialog dialog;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Only gates the confirm button; the close icon dismisses whatever this holds.
     */
    private boolean dismissOnConfirm = true;
    /**
     * Read in create(): 1 and 2 select the alternative layouts, and any other value, including the
     * default 0, selects the base one.
     */
    private int layoutType;

    public DialogBuilder setConfirm(String text, ConfirmListener listener) {
        buttonText = text;
        confirmListener = listener;
        return this;
    }

    /**
     * Also takes the Context from the view, so create() needs no separate context.
     */
    public DialogBuilder setContentView(View view) {
        contentView = view;
        context = view.getContext();
        return this;
    }

    /**
     * Wraps the text in a centered 16sp TextView built with the given context, replacing any
     * content view set before.
     */
    public DialogBuilder setContentText(String text, Context context) {
        this.context = context;
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.text_main_33));
        contentView = textView;
        return this;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Writes straight to the button, so create() must have run first; before that, confirmButton
     * is null.
     */
    public void setConfirmText(String text) {
        this.buttonText = text;
        confirmButton.setText(buttonText);

    }

    public Dialog create() {
        // Only setContentView or setContentText sets context; without either, nothing is built and
        // null is returned.
        if (context != null) {
            View view = null;
            switch (layoutType) {
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.forum_dialog_base_2, null);
                    break;
                case 2:
                    view = LayoutInflater.from(context).inflate(R.layout.forum_dialog_base_yuerbao_style_1, null);
                    break;
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.forum_dialog_base, null);
                    break;
            }
            TextView textTitle = (TextView) view.findViewById(R.id.tv_title);
            // An empty or null title hides the title view instead of leaving blank space.
            if (!TextUtils.isEmpty(title)) {
                textTitle.setText(title);
            } else {
                textTitle.setVisibility(View.GONE);
            }
            ImageView icon = (ImageView) view.findViewById(R.id.iv_head_img);
            // findViewById may return null here, and then icon setup is skipped; iconRes takes
            // precedence over iconDrawable when both are set.
            if (icon != null)
                if (iconRes != defaultIconRes) {
                    icon.setImageResource(iconRes);
                } else if (iconDrawable != null) {
                    icon.setImageDrawable(iconDrawable);
                }
            confirmButton = (Button) view.findViewById(R.id.btn_sure);
            confirmButton.setText(buttonText);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes only when the listener returns true and dismissOnConfirm
                    // is set, so a listener can return false to keep it open.
                    if (confirmListener != null && confirmListener.onClick(v) && dialog != null && dismissOnConfirm) {
                        dialog.dismiss();
                    }
                }
            });
            if (contentView != null) {
                FrameLayout content = (FrameLayout) view.findViewById(R.id.fl_content);
                content.addView(contentView);
            }
            // Once a dialog exists, the close icon runs closeListener before dismissing.
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        if (closeListener != null) {
                            closeListener.onClose();
                        }
                        dialog.dismiss();
                    }
                }
            });
            // Both click handlers read the dialog field at click time, so it has to be assigned
            // here, before anything can be clicked.
            dialog = new Dialog(context, R.style.dialog_dim);
            dialog.setOnDismissListener(dismissListener);
            configureWindow(dialog, context);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
        return null;
    }

    public Dialog getDialog() {
        return dialog;
    }

    //dialog设置最终弹出样式
    private void configureWindow(Dialog dialog, Context context) {
        // The back key and outside touches can't cancel the dialog; only the buttons dismiss it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width leaves 60dp of margin in total: on a 1080px-wide screen where dip2px turns 60
        // into 180, the dialog is 900px wide.
        lp.width = BridgeCommonUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 60f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    /**
     * The return value decides whether the dialog may dismiss after the click.
     */
    public interface ConfirmListener {
        boolean onClick(View v);
    }

    public interface CloseListener {
        void onClose();
    }

}
