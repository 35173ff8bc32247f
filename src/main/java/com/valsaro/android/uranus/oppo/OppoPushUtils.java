package com.valsaro.android.uranus.oppo;

import android.content.Intent;
import android.text.TextUtils;

/**
 * OPPO 通知点击打开 App 时，推送内容（NotificationModel 的 json）放在 intent 的 EXTRA_DATA 里
 */
public final class OppoPushUtils {

    public static final String EXTRA_DATA = "oppo_data";

    private OppoPushUtils() {
    }

    public static boolean hasPushData(Intent intent) {
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_DATA));
    }
}
