/*
 * Lets a logged-in user join a group by typing a token into a dialog. handle stores the Activity,
 * builds a loading dialog, and calls showJoinDialog, which inflates the token dialog and wires its
 * views to one shared clickListener. That listener opens the rules page, closes the dialog, or
 * passes the trimmed token to requestJoin. requestJoin sends the join request through
 * RequestGuard; on success it opens the item detail and finishes the Activity, and on failure it
 * shows the server message in the dialog. The activity, dialog, loadingDialog and joinRequest
 * fields are shared, so handle must run before any click or join uses them.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyResult;
import com.valsaro.minebex.tuan.tuan.tuanbuy.request.TuanBuyJoinRequest;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;
import com.valsaro.minebex.views.LoadingDialog;

public class TuanJoinAdHandler extends AdHandler {

    /**
     * Set on each handle call that has a logged-in user and an Activity context; the click
     * listener and request callbacks read it later.
     */
    private Activity activity;
    private Dialog dialog;
    /**
     * The last join request sent; requestJoin checks it so a second request does not start while
     * this one is unfinished.
     */
    private TuanBuyJoinRequest joinRequest;
    private LoadingDialog loadingDialog;

    /**
     * One listener serves all three dialog views and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_bt_intro) {
                // showJoinDialog stored the rules URL as this view's tag, and it only attaches
                // this listener when the URL is non-empty.
                String url = (String) v.getTag();
                Intent intent = IntentHelper.getWebViewIntent(activity);
                intent.putExtra("url", url);
                intent.putExtra("display_share", false);
                intent.putExtra("title", "规则说明");
                IntentHelper.startWebViewActivity(activity, intent);

            } else if (id == R.id.iv_cancel) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            } else if (id == R.id.b_sure) {
                if (dialog != null) {
                    EditText et_token = (EditText) dialog.findViewById(R.id.et_token);
                    // The input is trimmed first, so text of only spaces counts as empty and is
                    // rejected with a toast before any request is sent.
                    String token = et_token.getText().toString().trim();
                    if (TextUtils.isEmpty(token)) {
                        ToastUtils.showToast("当前输入口令为空");
                        return;
                    }

                    requestJoin(token);
                }
            }
        }
    };

    public TuanJoinAdHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ads, Context context) {
        // Nothing happens when the user is logged out or the context is not an Activity; unlike
        // FlashSaleAdHandler, no login prompt is shown.
        if (UserManager.isLoggedIn()) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                // A new cancelable loading dialog is made on each handle call, ready for
                // requestJoin to show.
                loadingDialog = new LoadingDialog(activity, R.style.LoadingDialogTheme, "处理中...");
                loadingDialog.setCancelable(true);
                // The ad's desc is used as the rules-page URL for the dialog's intro link.
                showJoinDialog(ads.desc);
            }
        }
    }

    /**
     * 显示口令弹窗
     *
     * @param url 规则说明url
     */
    private void showJoinDialog(String url) {
        View v = activity.getLayoutInflater().inflate(R.layout.tuan_dialog_join, null);
        dialog = new Dialog(activity, R.style.dialog_dim);

        // The dialog is four fifths of the screen width, in integer math; for example, 1080 px
        // gives 864.
        int width = TuanUtils.getScreenWidth(activity) * 4 / 5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(v, params);
        // Touches outside the dialog do not close it, so the cancel view is the on-screen way to
        // close it.
        dialog.setCanceledOnTouchOutside(false);

        View bt_intro = v.findViewById(R.id.tv_bt_intro);
        // The rules link is hidden when no URL is given, so its click branch never runs without a
        // tag.
        if (TextUtils.isEmpty(url)) {
            bt_intro.setVisibility(View.GONE);
        } else {
            bt_intro.setVisibility(View.VISIBLE);
            bt_intro.setTag(url);
            bt_intro.setOnClickListener(clickListener);
        }

        v.findViewById(R.id.b_sure).setOnClickListener(clickListener);
        v.findViewById(R.id.iv_cancel).setOnClickListener(clickListener);

        dialog.show();
    }

    /**
     * 加入团，并跳转
     *
     * @param token 口令
     */
    private void requestJoin(String token) {
        // A new request starts only when none exists or the previous one has finished; taps while
        // a request is in flight do nothing.
        if (joinRequest == null || joinRequest.isFinished) {
            loadingDialog.show();
            joinRequest = new TuanBuyJoinRequest(token);
            joinRequest.setRequestListener(new RequestListener<TuanBuyResult>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onComplete() {
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(TuanBuyResult result) {
                    if (result.success) {
                        // result.data is parsed as the item id; for example, "123" opens the
                        // detail for 123, and then the hosting Activity is finished.
                        int tid = Integer.parseInt(result.data);
                        TuanNavigator.openItemDetail(activity, tid);
                        activity.finish();

                    } else if (!TextUtils.isEmpty(result.message)) {
                        if (dialog != null) {
                            TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
                            tv_message.setVisibility(View.VISIBLE);
                            tv_message.setText(result.message);
                        }
                    }
                }

                @Override
                public void onError(Exception exception) {

                }
            });
            // The request is handed to RequestGuard only after its listener is attached.
            RequestGuard.addRequest(joinRequest);

        }
    }
}
