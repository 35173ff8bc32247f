/*
 * Shows a full-screen lottery dialog over the current activity when triggered with an activity id,
 * but only on certain screens: YuerActivity while its YuerFragment is visible, a WebViewActivity
 * matched by name, or any activity in the forum or audio packages. Tapping the dialog's icon logs
 * a click, sends a LotteryRequest and dismisses the dialog. A successful result opens a prize
 * dialog whose buttons route to server-given URLs, and a failed result shows a toast. A static
 * flag keeps a second lottery dialog from stacking on the first and is cleared when the dialog is
 * dismissed.
 */
package com.valsaro.minebex.forum;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obterel.yuerbao.dialog.YBDialog;
import com.obterel.yuerbao.floating.request.LotteryRequest;
import com.obterel.yuerbao.floating.request.LotteryResult;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.routing.UrlRouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.forum.home.YuerActivity;
import com.valsaro.minebex.forum.home.fragment.YuerFragment;
import com.valsaro.minebex.forum.model.ActivityIdModel;
import com.valsaro.minebex.forum.model.PromotionLotteryModel;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

public class ForumLotteryAction extends AbstractAction<ActivityIdModel> {

    /**
     * Static, so the guard holds across all instances: set in showLotteryDialog and cleared only
     * by the dialog's dismiss listener.
     */
    private static boolean isLotteryDialogShowing = false;

    @Override
    public Object action(final ActivityIdModel activityIdModel) {

        // Uses whichever activity is current when the action runs; a missing or finishing activity
        // ends the action silently.
        final Activity activity = AppGlobals.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // Compared as a string below: an exact name for the web view screen, and package prefixes
        // for forum and audio screens.
        String className = activity.getClass().getName();

        if (activity instanceof YuerActivity) {

            // The fragment's class name serves as its tag; if no fragment has that tag, or it is
            // not visible, no dialog is shown even though the activity matched.
            String fragmentTag = YuerFragment.class.getName();
            Fragment yuerFragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (yuerFragment != null && yuerFragment.isVisible()) {
                showLotteryDialog(activity, activityIdModel.activityId);
            }

        } else if (TextUtils.equals("com.valsaro.minebex.activity.WebViewActivity", className)
                || className.startsWith("com.valsaro.minebex.forum")
                || className.startsWith("com.valsaro.android.audio")) {

            showLotteryDialog(activity, activityIdModel.activityId);
        }
        // Always null; the action is run only for its side effect.
        return null;
    }

    private void showLotteryDialog(final Activity activity, final int activityId) {

        // A trigger that arrives while a dialog is already up is dropped, not queued.
        if (isLotteryDialogShowing) {
            return;
        }

        isLotteryDialogShowing = true;

        final MaterialDialog dialogPl = new MaterialDialog.Builder(activity).customView(R.layout.forum_promotion_reward_dialog, false).build();
        // Transparent background, top-centre gravity and full screen size let the custom layout
        // fill the window.
        if (dialogPl.getWindow() != null && dialogPl.getWindow().getAttributes() != null) {
            dialogPl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogPl.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            dialogPl.getWindow().getAttributes().width = AppUtils3.getScreenWidth(activity);
            dialogPl.getWindow().getAttributes().height = AppUtils3.getScreenHeight(activity);
        }
        ImageView winIcon = (ImageView) dialogPl.findViewById(R.id.iv_forum_promotion_win_icon);
        // An empty image URL falls back to the bundled drawable; otherwise Glide loads the URL and
        // shows that same drawable as a placeholder.
        PromotionLotteryModel config = ConfigManager.getInstance().getConfig(PromotionLotteryModel.class);
        String icon = config.lotteryImage;

        if (!TextUtils.isEmpty(icon)) {
            RequestOptions glideRequestOptions = new RequestOptions().placeholder(R.drawable.forum_promotion_lottery_icon);
            Glide.with(activity).load(icon).apply(glideRequestOptions).into(winIcon);
        } else {
            winIcon.setImageResource(R.drawable.forum_promotion_lottery_icon);
        }

        winIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request is sent and the dialog dismissed in one tap, so the prize dialog
                // appears later, on whatever activity is current when the response arrives.
                AnalyseManager.getInstance().onClick(activity, "福袋_点击", null);
                requestLottery(activityId);

                dialogPl.dismiss();

            }
        });

        // Back presses and outside taps do not close it; the icon tap is what dismisses it here.
        dialogPl.setCancelable(false);
        dialogPl.setCanceledOnTouchOutside(false);
        dialogPl.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting in the dismiss listener rather than in onClick clears the flag however
                // the dialog goes away.
                isLotteryDialogShowing = false;
            }
        });
        dialogPl.show();

    }

    private void requestLottery(final int activityId) {

        LotteryRequest request = new LotteryRequest(activityId);

        request.setRequestListener(new ForumResponseListener<LotteryResult>() {
            @Override
            public void onDataLoaded(LotteryResult result) {

                if (result.isSuccess()) {
                    // Looked up again because the user may have left the tapped activity before
                    // the response came back.
                    Activity activity = AppGlobals.getCurrentActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // The prize dialog needs an attached window
                    if (activity.getWindow().getDecorView().getWindowToken() == null) {
                        return;
                    }
                    showPrizeDialog(activity, result);

                } else {
                    // On failure the server's message is shown as a short toast.
                    ToastUtils.showShortToast(result.mMessage);
                }

            }

            @Override
            public void onLoadFailed(Exception e) {
            }

            @Override
            public void onFinished() {
            }
        });

        // Only onDataLoaded acts; failed loads and completion callbacks do nothing.
        RequestSender.send(request);
    }

    private void showPrizeDialog(final Activity activity, final LotteryResult result) {

        // Icon, text and both button labels come from the server result; each button opens its own
        // target URL only when that URL is non-empty, and otherwise the press does nothing in this
        // code.
        new YBDialog.Builder(activity)
                .setIconUrl(result.imgUrl)
                .setContent(result.mMessage)
                .setPositiveText(result.positiveButtonText)
                .setPositiveListener(new YBDialog.ButtonListener() {
                    @Override
                    public void onPressed() {
                        if (!TextUtils.isEmpty(result.targetUrl)) {
                            UrlRouter.openUrl(result.targetUrl, activity);
                        }
                    }
                })
                .setNegativeText(result.negativeButtonText)
                .setNegativeListener(new YBDialog.ButtonListener() {
                    @Override
                    public void onPressed() {
                        if (!TextUtils.isEmpty(result.negativeTargetUrl)) {
                            UrlRouter.openUrl(result.negativeTargetUrl, activity);
                        }
                    }
                })
                .setCanceledOnTouchOutside(false)
                .show();
    }
}
