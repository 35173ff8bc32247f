/*
 * Tries to open this app's details page in the store named by packageName and returns whether an
 * activity was started. One store package gets its own intent, with a th_name parameter set to the
 * running package name. For the other packages the details intent is pinned to a known activity
 * class when the package is one of the listed stores. That intent is started only if the system
 * can resolve it or the package is the one store exempt from the check.
 */
package com.calnerex.beidai.d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

@SuppressLint("WrongConstant")
public final class AppMarketLauncher {

    public static boolean openAppStore(Context context, String packageName) {
        // This branch sets only the target package, not a class. If starting fails it falls
        // through to return false without trying the generic path.
        if (TextUtils.equals(packageName, "com.bbk.appstore")) {
            try {
                Uri uri = Uri.parse("market://details?id=" + "com.calnerex.beidai" + "&th_name=" + context.getPackageName());
                Intent davikeyIntent = new Intent(Intent.ACTION_VIEW, uri);
                davikeyIntent.setPackage("com.bbk.appstore");
                context.startActivity(davikeyIntent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + "com.calnerex.beidai");
            intent.setData(uri);
            // Slot 0 holds the store package and slot 1 the activity class. Both stay null for a
            // package that isn't listed.
            String[] classNames = new String[2];
            if (TextUtils.equals("com.xiaomi.market", packageName)) {
                classNames[0] = "com.xiaomi.market";
                classNames[1] = "com.xiaomi.market.ui.AppDetailActivity";
            } else if (TextUtils.equals("com.bbk.appstore", packageName)) {
                classNames[0] = "com.bbk.appstore";
                classNames[1] = "com.bbk.appstore.ui.AppStoreTabActivity";
            } else if (TextUtils.equals("com.oppo.market", packageName)) {
                classNames[0] = "com.oppo.market";
                classNames[1] = "a.a.a.aoz";
            } else if (TextUtils.equals("com.qihoo.appstore", packageName)) {
                classNames[0] = "com.qihoo.appstore";
                classNames[1] = "com.qihoo.appstore.distribute.SearchDistributionActivity";
            } else if (TextUtils.equals("com.meizu.mstore", packageName)) {
                classNames[0] = "com.meizu.mstore";
                classNames[1] = "com.meizu.flyme.appcenter.activitys.AppMainActivity";
            } else if (TextUtils.equals("com.huawei.appmarket", packageName)) {
                classNames[0] = "com.huawei.appmarket";
                classNames[1] = "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity";
            }

            // A package that isn't listed leaves slot 0 null, so the array is dropped and the
            // intent stays implicit, and any handler of the market URI can resolve it.
            if (TextUtils.isEmpty(classNames[0])) {
                classNames = null;
            }
            if (classNames != null) {
                intent.setClassName(classNames[0], classNames[1]);
            }

            // The store named here skips the resolve check and is started directly. Every other
            // store needs at least one matching activity, so a store that isn't installed returns
            // false instead of attempting the start.
            boolean allowExecute = TextUtils.equals("com.lenovo.leos.appstore", packageName)
                    || context.getPackageManager().queryIntentActivities(intent, 1).size() > 0;
            if (allowExecute) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }
}
