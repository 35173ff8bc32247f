/*
 * A dialog fragment that cannot be cancelled, filled from public fields the caller sets before
 * showing it. onCreateView inflates the layout with the context field and hides each text view
 * whose string is null or empty. It wires the confirm button to call the listener and then
 * dismiss, and sizes the optional image banner to the model's aspect ratio once layout gives it a
 * width. It also blocks back and outside touches and records a "float_start" event with eventName,
 * type and tuanId. onCreate applies the no-title style, and dismissAllowingStateLoss clears the
 * context field.
 */
package com.valsaro.minebex.beiji.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.bizview.model.ImageBannerModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.HashMap;

public class TipDialog extends DialogFragment {
    /**
     * Must be set before onCreateView, because inflation uses it rather than the inflater passed
     * in. It is set to null on dismissAllowingStateLoss.
     */
    public Context context;
    public String title;
    public String bannerText;
    public String message;
    public String subMessage;
    public String buttonTip;
    public String buttonText;
    public String buttonTag;
    public OnButtonClickListener buttonListener;
    public String closeTag;

    /**
     * The banner is shown only when this is non-null and both mWidth and mHeight are nonzero.
     */
    public ImageBannerModel bannerModel;

    private TextView titleView;
    private TextView messageView;
    private TextView subMessageView;
    private TextView buttonTipView;
    private TextView buttonView;
    private TextView bannerTextView;
    private ImageView closeButton;

    private RelativeLayout bannerLayout;
    ImageView bannerImage;

    private View blankView;

    /**
     * type, eventName and tuanId are only sent as tracking parameters.
     */
    public int type;
    public String eventName = "";
    public String tuanId = "";

    public static void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.beiji_tip_dialog_layout, container);
        closeButton = view.findViewById(R.id.tip_dialog_close);
        titleView = view.findViewById(R.id.tip_dialog_text);
        messageView = view.findViewById(R.id.tip_dialog_message);
        subMessageView = view.findViewById(R.id.tip_dialog_sub_message);
        buttonTipView = view.findViewById(R.id.tip_dialog_button_tip);
        buttonView = view.findViewById(R.id.tip_dialog_button);
        blankView = view.findViewById(R.id.blank_view);
        bannerLayout = view.findViewById(R.id.rl_img_banner);
        bannerImage = view.findViewById(R.id.iv_img_banner);
        bannerTextView = view.findViewById(R.id.tv_img_banner_text);

        final String titleStr = title;
        // TextUtils.isEmpty treats null as empty, so an unset field hides its view.
        if (TextUtils.isEmpty(titleStr)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleStr);
        }

        final String messageStr = message;
        if (TextUtils.isEmpty(messageStr)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            // The message and sub-message go through TextFormatUtils.format, while the title and
            // button tip are set as plain text.
            messageView.setText(TextFormatUtils.format(messageStr, 0, null, null));
        }

        final String subMessageStr = subMessage;
        if (TextUtils.isEmpty(subMessageStr)) {
            subMessageView.setVisibility(View.GONE);
        } else {
            subMessageView.setVisibility(View.VISIBLE);
            subMessageView.setText(TextFormatUtils.format(subMessageStr, 0, null, null));
        }

        final String buttonTipStr = buttonTip;
        if (TextUtils.isEmpty(buttonTipStr)) {
            buttonTipView.setVisibility(View.GONE);
        } else {
            buttonTipView.setVisibility(View.VISIBLE);
            buttonTipView.setText(buttonTipStr);
        }

        final String buttonStr = buttonText;
        final String tag = buttonTag;
        // The text, tag and listener are read once here. Assigning the fields after the view is
        // created does not change the button.
        final OnButtonClickListener listener = buttonListener;
        if (TextUtils.isEmpty(buttonStr)) {
            buttonView.setVisibility(View.GONE);
        } else {
            ViewBindHelper.setViewTag(buttonView, tag);
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(buttonStr);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    // Runs after the listener; with a null listener, a click only dismisses.
                    dismissAllowingStateLoss();
                }
            });
        }

        // setup img banner
        if (bannerModel == null || (bannerModel.mWidth == 0 || bannerModel.mHeight == 0)) {
            // A zero width or height hides the banner, which also keeps the division below from
            // dividing by zero.
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            // The measured width is only known after layout, so sizing waits for the first global
            // layout pass.
            bannerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onGlobalLayout() {
                    // Removed first so the body runs once, even though setLayoutParams below
                    // triggers another layout.
                    removeLayoutListener(bannerImage, this);

                    int width = bannerImage.getMeasuredWidth();
                    // The height keeps the model's ratio with integer division. For example, a
                    // 750x300 model at 600 px wide gives 600*300/750 = 240.
                    int height = width * bannerModel.mHeight / bannerModel.mWidth;
                    ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    bannerImage.setLayoutParams(layoutParams);
                    ImageLoader.with(getContext()).load(bannerModel.mImg).into(bannerImage);
                }
            });
        }
        // The banner caption is shown or hidden on its own, whether or not the banner image is
        // visible.
        ViewUtils.setTextOrHideWithVisibility(bannerTextView, bannerText, View.GONE);

        final TipDialog dialog = this;

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
            }
        });

        ViewBindHelper.setViewTag(closeButton, closeTag);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for every back key event swallows it, so back never closes the
                // dialog; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // Together with the key listener, this leaves the close button and the confirm button as
        // the ways to dismiss.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // track
        HashMap<String, Object> params = new HashMap<>();
        params.put("e_name", eventName);
        params.put("type", type);
        params.put("tuan_id", tuanId);
        // Sent every time the view is created.
        EventTracker.getInstance().trackEvent("float_start", params);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BBBaseAlertDialogStyle);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Only this dismiss path clears the context; both buttons use it.
        context = null;
    }

    public interface OnButtonClickListener {
        void onConfirm();
    }
}
