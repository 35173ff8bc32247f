/*
 * Decides whether the signed-in account is ready, meaning its user info and multi-sign data are
 * loaded, it has a phone number and that number is verified. checkAccountReady returns true only
 * when all three checks pass. On the first failure it starts a recovery path and returns false: a
 * re-login, the login page, or a blocking dialog that leads to the bind-phone page. Both dialogs
 * open the same bind-phone intent and differ only in the message and the "type" extra they set.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;

public final class AccountVerifyChecker {

    public static boolean checkAccountReady(Activity context) {
        MinebexUserInfo uInfo = UserSessionManager.getUserInfo();
        // Missing user info and missing multi-sign data are handled the same way, because both
        // later checks read fields of mMultiSign or uInfo.
        if (uInfo == null || uInfo.mMultiSign == null) {
            // With a session still present, UserSessionManager.login() is called instead of
            // sending the user to the login page with a toast.
            if (UserSessionManager.hasSession()) {
                UserSessionManager.login();
            } else {
                ToastUtils.showShortToastRes(R.string.has_not_login);
                PageNavigator.startActivityWithAnim2(context, TradeRouter.loginIntent(context));
            }
            // The calling activity is finished in both branches, so a caller must not touch it
            // after a false return from this path.
            context.finish();
            return false;
        }

        // An empty phone number is checked before verification, so an account with no phone always
        // gets the invalid-telephone dialog, never the unverified one.
        if (TextUtils.isEmpty(uInfo.mTelephone)) {
            showPhoneInvalidDialog(context);
            return false;
        }

        if (!uInfo.mMultiSign.mTelephoneVerified) {
            showPhoneUnverifiedDialog(context);
            return false;
        }

        return true;
    }

    private static void showPhoneInvalidDialog(final Activity context) {
        HBDialog.Builder dialogBuilder = new HBDialog.Builder(context);
        dialogBuilder.setTitle(R.string.dialog_title_notice);
        dialogBuilder.setMessage(R.string.dialog_message_invalid_telephone);
        // The dialog can't be dismissed by back or outside touch; only the positive button closes
        // it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(
                R.string.dialog_btn_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = TradeRouter.bindPhoneIntent(context);
                        // Extra "type" is 1 here and 8 in the unverified dialog; that is the only
                        // difference in the intents the two dialogs start.
                        intent.putExtra("type", 1);
                        PageNavigator.startActivityWithAnim2(context, intent);
                    }
                });
        dialogBuilder.show();
    }

    private static void showPhoneUnverifiedDialog(final Activity context) {
        HBDialog.Builder dialogBuilder = new HBDialog.Builder(context);
        dialogBuilder.setTitle(R.string.dialog_title_notice);
        dialogBuilder.setMessage("您的手机尚未验证，请先进行验证");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(
                R.string.dialog_btn_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = TradeRouter.bindPhoneIntent(context);
                        intent.putExtra("type", 8);
                        PageNavigator.startActivityWithAnim2(context, intent);
                    }
                });
        dialogBuilder.show();
    }
}
