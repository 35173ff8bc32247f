/*
 * Turns exceptions from network calls into user feedback: a fixed toast per exception type, the
 * server's own text, or, for session errors, a logout followed by a modal re-login dialog. Login,
 * logout and the context lookup go through a replaceable SessionConfig. Its default sends logout
 * as an action URI and opens the login screen from the current activity. A static dialog reference
 * lets a new re-login dialog dismiss the previous one first.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.netlibrary.ErrorTipException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 异常类ErrorHandler
 *
 */
public class ErrorHandler {

    public static SessionConfig config = new SessionConfig() {

        @Override
        public void logout() {
            ActionRouter.sendAction("beibeiaction://minebex/logout");
        }

        @Override
        public Context getContext() {
            return com.valsaro.minebex.AppGlobals.getCurrentActivity();
        }

        @Override
        public void login() {

            // getContext may return null, and then no login screen opens; otherwise the result is
            // cast to Activity.
            Context context = getContext();
            if (context != null) {

                Intent intent = UriRouter.createViewIntent("minebex://login");
                IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
            }
        }
    };

    private static AlertDialog mAlertDialog = null;

    public static void setConfig(SessionConfig config) {
        ErrorHandler.config = config;
    }

    /**
     * 统一异常类处理.
     *
     * @param e 异常
     */
    public static void handleException(Exception e) {
        int resId = R.string.error_common;
        try {
            // Rethrowing lets the catch clauses below pick the message by exception type; anything
            // not matched earlier lands in the final Exception clause.
            throw e;
        } catch (UnknownHostException ex) {
            resId = R.string.error_host;
        } catch (SocketTimeoutException | ConnectTimeoutException ex) {
            // ip不存在
            resId = R.string.error_timeout;
        } catch (JsonParseException | NullPointerException ex) {
            // ip存在，但接口不存在; 数据结构变化了; 服务器挂了.
            resId = R.string.error_json;
        } catch (ErrorTipException ex) {
            ToastUtils.showToast(ex.getMessage());
            return;
        } catch (ApiError ex) {

            // Error codes 2 and 100 end the session. Any other ApiError shows its err_msg, else
            // its message, and only if both are empty does it fall through to the generic error
            // toast.
            if (TextUtils.equals("2", ex.err_code) || TextUtils.equals("100", ex.err_code)) {

                config.logout();
                //未登录弹出重新登录提示框
                Context context = config.getContext();
                if (context != null) {

                    // Dismissing the previous dialog first keeps a burst of failed requests from
                    // stacking several re-login prompts.
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }

                    mAlertDialog = new AlertDialog.Builder(context).setCancelable(false).setTitle("提示")
                            .setMessage(R.string.error_account)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    config.login();
                                    mAlertDialog = null;
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAlertDialog = null;
                                }
                            })
                            .show();
                    // Clears the static reference however the dialog goes away, so the next
                    // session error builds a fresh one.
                    mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mAlertDialog = null;
                        }
                    });
                    return;
                }
                // Without a context no dialog can be built, so the session error ends as a toast
                // instead.
                resId = R.string.error_account;
            } else {
                if (!TextUtils.isEmpty(ex.err_msg)) {
                    ToastUtils.showToast(ex.err_msg);
                    return;
                } else if (!TextUtils.isEmpty(ex.message)) {
                    ToastUtils.showToast(ex.message);
                    return;
                }
            }
        } catch (Exception ex) {
            String exMessage = ex.getMessage();
            // Messages containing Socket closed or Canceled are dropped without any toast.
            if (!TextUtils.isEmpty(exMessage) && (exMessage.contains("Socket closed") || exMessage.contains("Canceled"))) {
                return;
            } else {
                resId = R.string.error_unknown;
            }
        }
        ToastUtils.showToast(resId);
    }

    public interface SessionConfig {
        void login();

        void logout();

        Context getContext();
    }
}
