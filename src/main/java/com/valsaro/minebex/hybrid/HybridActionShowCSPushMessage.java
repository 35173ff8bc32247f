/*
 * Posts a local system notification with the given title and desc while the persistent web view
 * screen is not in the foreground, and tapping it opens the activity class named by
 * PersistWebViewActivity.topActivityName. If that screen is in the foreground, or either field is
 * empty, nothing is shown. Every path completes the callback with no error and no result.
 */
package com.valsaro.minebex.hybrid;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.PersistWebViewActivity;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.NotificationHelper;

import org.json.JSONObject;

public class HybridActionShowCSPushMessage implements HybridAction {

    /**
     * Fixed id handed to NotificationHelper for every message this action posts.
     */
    private static final int PUSH_ID = 591;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (PersistWebViewActivity.isForeground) {
            callback.actionDidFinish(null, null);
            return;
        }

        String title = params.optString("title");
        String desc = params.optString("desc");

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            try {
                // Class.forName resolves the stored class name at runtime; if the name is null or
                // unknown, the empty catch below swallows the exception and no notification
                // appears.
                Intent intent = new Intent(AppGlobals.context, Class.forName(PersistWebViewActivity.topActivityName));
                NotificationHelper notificationHelper = new NotificationHelper(context, PUSH_ID);
                int drawableId = AppUtils3.getIconResId(context);
                // The uptime is cast to int so that calls at different moments usually get
                // distinct request codes, because with FLAG_UPDATE_CURRENT a repeated code would
                // overwrite the extras of the earlier pending intent.
                int ID = (int) SystemClock.uptimeMillis();
                PendingIntent pendingIntent = PendingIntent.getActivity(notificationHelper.context, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationHelper.buildNotification(pendingIntent, title, null, desc, drawableId, null, null, true, true, false);
                notificationHelper.notify(notificationHelper.builder.build());
            } catch (Throwable e) {
            }
        }
        callback.actionDidFinish(null, null);
    }
}
