/*
 * Binds or unbinds the push alias for the current user, and reads from preferences whether push is
 * on. updatePushToken does nothing while push is closed. The alias is the md5 of a prefix, the md5
 * of the user id, and a suffix; it stays null when there is no user or the id is 0. With server
 * true the alias is bound, otherwise unbound, even when it is null.
 */
package com.valsaro.minebex.push;

import android.content.Context;

import com.valsaro.android.uranus.PushRouter;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;

public class PushSettings {
    public static void updatePushToken(Context context, boolean server) {
        if (!isPushEnabled(context)) {
            return;
        }
        MinebexUserInfo user = UserSessionManager.getUserInfo();
        String alias = null;
        if (user != null && user.mUId != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(Consts.pushAliasPrefix);
            builder.append(SecurityUtils.md5("" + user.mUId, true));
            builder.append(Consts.pushAliasSuffix);
            alias = SecurityUtils.md5(builder.toString(),true);
        }
        if (server) {
            PushRouter.bindAlias(context, alias);
        } else {
            PushRouter.unbindAlias(context, alias);
        }
    }

    protected static boolean isPushEnabled(Context context) {
        return !PreferenceUtils.isPushClosed(context);
    }

}
