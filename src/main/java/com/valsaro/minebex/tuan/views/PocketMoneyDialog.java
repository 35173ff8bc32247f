/*
 * Shows a full-screen dialog announcing pocket money, filled from a PocketModel's pop-up info, and
 * plays a coin animation when the fee area is tapped. The constructor inflates the layout and
 * caches its views once. showPocketDialog fills in the text, loads a one-shot GIF from assets and
 * shows the dialog. Tapping the fee area fades it out, then moves and shrinks the coin toward the
 * anchor view. At the end it dismisses the dialog and hands the model to the listener set with
 * setCallback.
 */
package com.valsaro.minebex.tuan.views;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.martgroup.model.PocketModel;
import com.valsaro.minebex.tuan.martgroup.model.PocketPopInfo;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.CommonUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PocketMoneyDialog {
    private Context context;
    private Dialog dialog;
    private View rootView;

    private View feeWrapper;
    private LinearLayout subMessageWrapper;
    private GifImageView gifImage;
    private ImageView coinImage;
    private TextView messageText;
    private TextView subMessageText;
    private TextView okText;

    /**
     * Converted to pixels once at class load. During its flight the coin drifts up and to the left
     * by up to this amount.
     */
    private static final int gapSize = DisplayUtils.dip2px(13.0F);

    /**
     * Called when the coin animation ends. It must be set before the fee area is tapped, because
     * it is called without a null check.
     */
    private PocketDismissListener callback;

    public PocketMoneyDialog(Context context) {
        this.context = context;
        initViews();
    }

    public void setCallback(PocketDismissListener callback) {
        this.callback = callback;
    }

    private void initViews() {
        dialog = new Dialog(context, R.style.dialog_dim);
        // The context must be an Activity, since it is cast here to become the dialog's owner.
        dialog.setOwnerActivity((Activity) context);
        rootView = LayoutInflater.from(context).inflate(R.layout.martgroup_dialog_get_pocket_money, null);

        feeWrapper = rootView.findViewById(R.id.pocket_fee_wrapper);
        subMessageWrapper = (LinearLayout) rootView.findViewById(R.id.sub_message_wrapper);
        gifImage = (GifImageView) rootView.findViewById(R.id.dialog_gif_image);
        coinImage = (ImageView) rootView.findViewById(R.id.iv_pocket_fee_coin);
        messageText = (TextView) rootView.findViewById(R.id.tv_message);
        subMessageText = (TextView) rootView.findViewById(R.id.tv_sub_message);
        okText = (TextView) rootView.findViewById(R.id.tv_dialog_ok);
    }

    public void showPocketDialog(final View anchor, final PocketModel model) {
        // A null model or null pop-up info returns without showing anything.
        if (model == null) {
            return;
        }
        PocketPopInfo popInfo = model.mPopInfo;
        if (popInfo == null) {
            return;
        }

        // The anchor and model are captured so the coin flies to that anchor and the same model is
        // later given to the callback.
        feeWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinImage.setVisibility(View.VISIBLE);
                animateCoinToTarget(anchor, model);
            }
        });
        messageText.setText(popInfo.popMessage);
        okText.setText(popInfo.popBtnMsg);

        StringBuilder msgBuilder = new StringBuilder();

        if (popInfo.popSubMessages != null) {
            for (int index = 0; index < popInfo.popSubMessages.length; index++) {
                // Each sub-message gets a ＊ prefix, with a newline only between entries. So {"a",
                // "b"} becomes the two lines "＊ a" and "＊ b", while a null or empty array yields
                // an empty string.
                msgBuilder.append("＊ ").append(popInfo.popSubMessages[index]);
                if (index < popInfo.popSubMessages.length - 1) {
                    msgBuilder.append("\n");
                }
            }
        }
        String subMessage = msgBuilder.toString();
        // An empty result hides the whole sub-message wrapper rather than leaving a blank area.
        if (!TextUtils.isEmpty(subMessage)) {
            subMessageText.setText(subMessage);
        } else {
            subMessageWrapper.setVisibility(View.GONE);
        }

        try {
            GifDrawable gifDrawable = new GifDrawable(context.getResources().getAssets().open("money.gif"));
            // The GIF plays once. If the asset cannot be opened or decoded, the stack trace is
            // printed and the dialog is still shown.
            gifDrawable.setLoopCount(1);
            gifImage.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The content is laid out at the full screen width and height reported by TuanUtils.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TuanUtils.getScreenWidth(), TuanUtils.getScreenHeight());
        dialog.setContentView(rootView, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void animateCoinToTarget(final View target, final PocketModel model) {
        int[] from = new int[2];
        int[] to = new int[2];
        coinImage.getLocationOnScreen(from);
        // Both positions are in screen coordinates, so the offsets below measure the distance
        // between coin and anchor whatever their parent layouts are.
        target.getLocationOnScreen(to);

        // Fade out the fee wrapper
        ValueAnimator showDialog = ValueAnimator.ofFloat(1, 0).setDuration(500);
        showDialog.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewCompat.setAlpha(feeWrapper, value);
            }
        });

        // The target point lies 30dp to the right of the anchor's left edge, level with its top.
        final int offsetX = to[0] + DisplayUtils.dip2px(30.0F) - from[0];
        final int offsetY = to[1] - from[1];

        // Runs after the 500 ms fade, with value counting down from 1 to 0 over 1000 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Only the final frame delivers 0, so the dialog is dismissed and the callback
                // fires once.
                if (value == 0) {
                    dialog.dismiss();
                    callback.onDismissed(model);
                }
                // With t = 1 - value, the coin moves t² of offsetX and t of offsetY, and both are
                // shifted up and left by t * gapSize. At t = 0.5 it is a quarter of the way across
                // and halfway down. It ends at offsetX - gapSize, offsetY - gapSize.
                double Y = gapSize * (1.0 - value);

                double cX = offsetX * (1.0 - value) * (1.0 - value);
                double cY = offsetY * (1.0 - value);

                int X = (int) (cX - Y);
                int Y1 = (int) (cY - Y);
                // Scale is applied only once value drops below about 0.545. The coin keeps its
                // size at first and shrinks to about 0.455 by the end.
                float scale = 0.45454547f + value;
                if (scale < 1) {
                    ViewCompat.setScaleX(coinImage, scale);
                    ViewCompat.setScaleY(coinImage, scale);
                }
                ViewCompat.setTranslationY(coinImage, (float) Y1);
                ViewCompat.setTranslationX(coinImage, (float) X);
                ViewCompat.setAlpha(coinImage, 0.5f + value);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // playSequentially makes the fee area fade out completely before the coin starts to move.
        animatorSet.playSequentially(showDialog, animator);
        animatorSet.start();
    }

    /**
     * Implemented by the owner to learn which model's dialog closed after the coin animation.
     */
    public interface PocketDismissListener {
        void onDismissed(PocketModel model);
    }
}
