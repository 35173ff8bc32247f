/*
 * Handles the join-group ad. For a logged-in user opening from an Activity, it shows a dialog
 * where the user types a token. It then sends a join request and, on success, opens the main tab
 * for the returned item id and finishes the activity. open stores the activity and a loading
 * dialog in fields that the click listener and request callback read later, so open must run
 * before either of them. Nothing happens when the user is logged out or context is not an
 * Activity.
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

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyResult;
import com.valsaro.minebex.tuan.tuan.tuanbuy.request.TuanBuyJoinRequest;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.JumpHandler;
import com.valsaro.minebex.views.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 加入拼团
 */
public class TuanGroupAds extends JumpHandler {

    public static String key = "tuan_group";
    /**
     * Join dialog built by showJoinDialog. The listener reads the typed token from it, and a
     * failed join writes the server message into it.
     */
    private Dialog dialog;
    /**
     * Set in open; the listener uses it for the rule page and the callback uses it to open the
     * main tab and finish.
     */
    private Activity activity;
    /**
     * Created in open, shown when a join request starts, and dismissed in onComplete.
     */
    private LoadingDialog loadingDialog;
    /**
     * The last join request sent. A new one is made only when this is null or finished.
     */
    private TuanBuyJoinRequest joinRequest;

    public TuanGroupAds() {
        // Reference kept for hotfix class verification
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads data, Context context) {
        // Unlike FlashSaleAds, a logged-out user is not redirected to login; the call simply does
        // nothing.
        if (AccountManager.isLoggedIn() && context instanceof Activity) {
            activity = (Activity) context;
            // Cancelable, so the user can close the spinner while a request is still running.
            loadingDialog = new LoadingDialog(activity, TuanResources.Style.LoadingDialogTheme, "处理中...");
            loadingDialog.setCancelable(true);

            showJoinDialog(data.desc);
        }
    }

    /**
     * url is the optional rule-description link taken from the ad's desc.
     */
    private void showJoinDialog(String url) {
        View view = activity.getLayoutInflater().inflate(TuanResources.Layout2.tuan_dialog_join, null);
        dialog = new Dialog(activity, TuanResources.Style.dialog_dim);
        // The dialog is four fifths of the screen width; for example, 1080 px gives 864.
        // Multiplying before dividing keeps the integer result exact for such widths.
        int width = TextSpanUtils.getScreenWidth(activity) * 4 / 5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        // Touching outside does not close the dialog. The cancel button, or the back key since the
        // dialog stays cancelable, closes it.
        dialog.setCanceledOnTouchOutside(false);
        View tv_bt_intro = view.findViewById(TuanResources.Id.tv_bt_intro);
        // With no url the rule link is hidden. Otherwise the url is stored in the view's tag for
        // the click listener to read back.
        if (TextUtils.isEmpty(url)) {
            tv_bt_intro.setVisibility(View.GONE);
        } else {
            tv_bt_intro.setVisibility(View.VISIBLE);
            tv_bt_intro.setTag(url);
            tv_bt_intro.setOnClickListener(clickListener);
        }
        view.findViewById(TuanResources.Id.b_sure).setOnClickListener(clickListener);
        view.findViewById(TuanResources.Id.iv_cancel).setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * One listener serves the rule link, cancel and sure buttons, telling them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        {
            // Reference kept for hotfix class verification
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public void onClick(View view) {
            // Reports the click to the NBS event trace before any handling.
            NBSEventTrace.onClickEvent(view);
            int id = view.getId();
            if (id == TuanResources.Id.tv_bt_intro) {
                String describeurl = (String) view.getTag();
                // Opens the rule url in a web view with sharing turned off and a fixed title.
                Intent intent = RouteNavigator.getWebviewIntent(activity);
                intent.putExtra("url", describeurl);
                intent.putExtra("display_share", false);
                intent.putExtra("title", "规则说明");
                RouteNavigator.startActivityAnimated(activity, intent);
            } else if (id == TuanResources.Id.iv_cancel) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == TuanResources.Id.b_sure) {//确定
                // Returns early so that a null dialog is never dereferenced.
                if (null == dialog) {
                    return;
                }

                EditText et_token = (EditText) dialog.findViewById(TuanResources.Id.et_token);
                // Whitespace-only input trims to empty and is rejected with a toast before any
                // request is made.
                String token = et_token.getText().toString().trim();
                if (TextUtils.isEmpty(token)) {
                    ToastUtils.showToast("当前输入口令为空");
                    return;
                }
                joinTuan(token);
            }
        }
    };

    private void joinTuan(String token) {
        // While a request is still unfinished, this call does nothing, so repeated taps on sure
        // send only one request.
        if (joinRequest == null || joinRequest.isFinished) {
            loadingDialog.show();

            joinRequest = new TuanBuyJoinRequest(token);
            joinRequest.setRequestListener(new ApiCallback<TuanBuyResult>() {
                {
                    // Reference kept for hotfix class verification
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onSuccess(TuanBuyResult res) {
                    if (res.success) {
                        // On success, data carries the item id as text; parseInt throws if it is
                        // not a valid int.
                        int iid = Integer.parseInt(res.data);
                        TuanNavigator.openMainTab(activity, iid);
                        // The launching activity is finished after the main tab is opened, so back
                        // does not return to it.
                        activity.finish();
                        return;
                    }
                    // On a failed join, the server message is shown inside the dialog, which stays
                    // open so another token can be tried.
                    if (!TextUtils.isEmpty(res.message) && null != dialog) {
                        TextView tv_message = (TextView) dialog.findViewById(TuanResources.Id.tv_message);
                        tv_message.setVisibility(View.VISIBLE);
                        tv_message.setText(res.message);
                    }
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onComplete() {
                    // The loading dialog shown in joinTuan is closed here, not in onSuccess or
                    // onError.
                    loadingDialog.dismiss();
                }
            });
            // Hands the request to ApiBlockFilter to be sent; results come back through the
            // listener set above.
            ApiBlockFilter.dispatch(joinRequest);
        }
    }

}
