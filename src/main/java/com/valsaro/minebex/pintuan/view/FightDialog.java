/*
 * Assembles the group-buy dialog from a builder. The builder's create() makes a FightDialog, whose
 * constructor inflates the themed layout and finds its views, and buildDialog then fills those
 * views and returns a new Dialog. The content area shows either the default title and message or
 * the builder's custom view, never both. The button row shows zero, one or two buttons according
 * to which texts are set. Button taps go to the builder's listeners with this object as the
 * DialogController, so a listener can close the dialog through dismiss().
 */
package com.valsaro.minebex.pintuan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.pintuan.R;

/**
 * 拼团弹窗
 * 包含两大part：
 * part1. 按钮容器，rl_button。该容器只有一个child的情况下应该占满整个区域
 * 有双child时应该左右各占一半
 * part2. 自定义容器，fl_custom. 该容器作为放自定义view的根容器，如果fl_custom有set过child，则默认的展示区会被隐藏，默认区只有在fl_custom没有child的时候才会展示
 */

public final class FightDialog implements DialogController {

    /**
     * Null until buildDialog runs, and dismiss() does nothing before then.
     */
    Dialog dialog;

    private Context context;
    private View rootView;

    private View defaultContainer;
    private FrameLayout customContainer;
    private View buttonContainer;

    private TextView titleView;
    private TextView messageView;

    private Button positiveButton;
    private Button negativeButton;

    private View buttonDivider;

    public FightDialog(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.fight_dialog_custom_theme, null);

        defaultContainer = rootView.findViewById(R.id.ll_default);
        customContainer = rootView.findViewById(R.id.fl_custom);
        buttonContainer = rootView.findViewById(R.id.rl_button);
        titleView = rootView.findViewById(R.id.tv_title);
        messageView = rootView.findViewById(R.id.tv_message);
        positiveButton = rootView.findViewById(R.id.btn_positive);
        negativeButton = rootView.findViewById(R.id.btn_negative);
        buttonDivider = rootView.findViewById(R.id.v_button_divider);
    }

    public final Dialog buildDialog(FightDialogBuilder builder) {

        dialog = new Dialog(context, R.style.dialog_dim);

        // part2
        if (builder.customView == null) {
            customContainer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(builder.title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(builder.title);
            }

            if (TextUtils.isEmpty(builder.message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(builder.message);
            }
        } else {
            // With a custom view the whole default area is hidden, so title and message are
            // ignored even when set.
            defaultContainer.setVisibility(View.GONE);
            customContainer.setVisibility(View.VISIBLE);
            // The view keeps its own layout params if it has any; otherwise it fills the width and
            // wraps its height. addView throws if the view already has a parent, so a custom view
            // can go into only one dialog.
            ViewGroup.LayoutParams params = builder.customView.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            customContainer.addView(builder.customView, params);
        }

        // part1
        if (!TextUtils.isEmpty(builder.positiveText) && !TextUtils.isEmpty(builder.negativeText)) {
            buttonContainer.setVisibility(View.VISIBLE);

            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            positiveButton.setBackgroundResource(R.drawable.fight_dialog_right_btn_half);
            bindButton(positiveButton, builder.positiveListener);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
            bindButton(negativeButton, builder.negativeListener);
            buttonDivider.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(builder.positiveText)) {
            buttonContainer.setVisibility(View.VISIBLE);

            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            positiveButton.setBackgroundResource(R.drawable.fight_dialog_right_btn_all);
            bindButton(positiveButton, builder.positiveListener);

        } else if (!TextUtils.isEmpty(builder.negativeText)) {
            buttonContainer.setVisibility(View.VISIBLE);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
            bindButton(negativeButton, builder.negativeListener);

        } else {
            buttonContainer.setVisibility(View.GONE);
        }

        dialog.setContentView(rootView);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // Zero means unset, so the window keeps its theme size; for example, width 600 and height
        // 0 change only the width.
        if (builder.width != 0) {
            lp.width = builder.width;
        }
        if (builder.height != 0) {
            lp.height = builder.height;
        }
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * A null listener makes the button simply dismiss the dialog; with a listener, closing is left
     * to it, and it must call dismiss() on the controller it receives.
     */
    private void bindButton(Button button, final ButtonListener listener) {
        final FightDialog fightDialog = this;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    if (fightDialog.dialog != null) {
                        fightDialog.dialog.dismiss();
                    }
                } else {
                    listener.onButtonClick(fightDialog);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }



    /**
     * Plain holder of dialog settings; title, message and height are package-private, so only code
     * in this package can set them. Each create() call builds a fresh FightDialog and Dialog.
     */
    public static final class FightDialogBuilder {

        public int width;
        int height;

        public ButtonListener positiveListener;
        public ButtonListener negativeListener;

        public CharSequence positiveText;
        public CharSequence negativeText;

        public View customView;

        private Context context;
        String title;
        String message;

        public FightDialogBuilder(Context context) {
            this.context = context;
        }

        public final Dialog create() {
            return new FightDialog(context).buildDialog(this);
        }
    }

}
