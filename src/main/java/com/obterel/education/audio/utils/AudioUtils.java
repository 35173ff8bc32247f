/*
 * Stores the play mode in preferences, picks a play URL for a MediaItem, and formats seconds as
 * mm:ss.
 */
package com.obterel.education.audio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obterel.education.audio.model.MediaItem;
import com.valsaro.android.audio.model.BitrateInfo;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.PrefUtils;

import java.util.List;
import java.util.Locale;

/**
 * 播放器用到的播放模式、播放地址和时间格式
 */
public final class AudioUtils {

    private static final String KEY_PLAY_MODE = "edu_audio_play_mode";

    private AudioUtils() {
    }

    /**
     * 当前播放模式 0、1、2，保存在偏好设置中，默认 0
     */
    public static int getPlayMode() {
        return PrefUtils.getInt(AppGlobals.getApplication(), KEY_PLAY_MODE, 0);
    }

    /**
     * 依次切换到下一个播放模式：0 -> 1 -> 2 -> 0
     */
    public static void switchPlayMode() {
        // Example: stored mode 2 becomes (2 + 1) % 3 = 0. Any out-of-range stored value is also
        // brought back into 0 to 2 after one switch.
        PrefUtils.put(AppGlobals.getApplication(), KEY_PLAY_MODE, (getPlayMode() + 1) % 3);
    }

    /**
     * 优先使用单品的播放地址；没有时从各码率文件中选：wifi 下取最高码率，否则取最低码率。都没有时返回 null。
     */
    public static String getPlayUrl(MediaItem item) {
        if (item == null || item.mediainfo == null) {
            return null;
        }
        if (!TextUtils.isEmpty(item.mediainfo.mPlayUrl)) {
            return item.mediainfo.mPlayUrl;
        }
        List<BitrateInfo> infos = item.mediainfo.bitrateInfos;
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        boolean wifi = NetworkTypeUtil.isWifiConnected(AppGlobals.getApplication());
        // Example with bitrates 64, 128 and 32: wifi picks 128, otherwise 32. Ties keep the
        // earliest entry because only strictly larger or smaller values replace it.
        BitrateInfo picked = infos.get(0);
        for (BitrateInfo info : infos) {
            if (wifi ? info.bitrate > picked.bitrate : info.bitrate < picked.bitrate) {
                picked = info;
            }
        }
        return picked.file_path;
    }

    /**
     * 秒数格式化为 mm:ss，例如 125 -> 02:05；负数按 0 处理
     */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not capped at 59: 3725 becomes "62:05". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 通知栏小图标，使用应用图标
     */
    public static int getSmallIcon(Context context) {
        // Returns the application's own icon resource id from ApplicationInfo.
        return context.getApplicationInfo().icon;
    }
}
