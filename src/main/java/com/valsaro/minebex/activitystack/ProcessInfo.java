/*
 * Process and memory checks used by the stack policies. It provides low-memory device detection
 * cached for the life of the process, a per-call heap pressure test, and main-process detection
 * with a cached process name.
 */
package com.valsaro.minebex.activitystack;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.List;

/** 获取进程和内存相关信息 */
public final class ProcessInfo {

    private static String processName;

    private static boolean lowMemory;
    private static boolean lowMemoryChecked;

    /**
     * Computed once and cached, so later calls return the first answer. Example: memory class 192
     * on a 1080x1920 screen gives 192000000 / 2073600 = 92, which passes both the 80 and 60
     * thresholds, and 192 is not below 160 on API 21 and above. Such a device counts as low-memory
     * only if the stored bd_oom_times count exceeds 1.
     */
    public static boolean isLowMemoryDevice() {
        Context context = AppGlobals.getApplication();
        if (!lowMemoryChecked) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memClass = manager.getMemoryClass();
            int avgClass = 1000000 * memClass
                    / (DeviceInfo2.getScreenWidth(AppGlobals.getApplication()) * DeviceInfo2
                    .getScreenHeight(AppGlobals.getApplication()));
            lowMemory = !(memClass >= 80 && avgClass >= 60);
            if (Build.VERSION.SDK_INT >= 21) {
                if (memClass < 160) {
                    lowMemory = true;
                }
            }

            // 如果OOM次数大于1，则判定为内存非常小的机器
            if (!lowMemory) {
                int time = PreferenceUtils
                        .getIntOrDefault(context, "bd_oom_times", 0);
                if (time > 1) {
                    lowMemory = true;
                }
            }
            lowMemoryChecked = true;
        }
        return lowMemory;
    }

    /**
     * 内存是否紧张
     * @return true=紧张，false=宽松
     */
    public static boolean isMemoryTight() {
        // Example: max 256 MB, total 200 MB and free 20 MB leave 76 MB still obtainable; 256 / 76
        // = 3 in integer division, which is below both 5 and 7, so memory is not tight. Low-memory
        // devices use the lower ratio 5 and so count as tight sooner.
        long maxMemory = Runtime.getRuntime().maxMemory();
        long totalFree = maxMemory - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
        int finalRate = isLowMemoryDevice() ? 5 : 7;
        return maxMemory / totalFree >= finalRate;
    }

    /**
     * Looks up the process name once by matching this pid among the running processes and caches
     * it. A failed lookup leaves the name unset and returns false, so the lookup repeats on the
     * next call. The comparison with the package name ignores case.
     */
    public static boolean isMainProcess(Context context) {
        String pkgName = context.getPackageName();
        if (pkgName == null) {
            return false;
        }
        if (TextUtils.isEmpty(processName)) {
            if (context != null) {
                if (processName == null) {
                    int pid = android.os.Process.myPid();

                    ActivityManager activityManager = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager == null) {
                        return false;
                    }

                    List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                            .getRunningAppProcesses();
                    if (procInfos != null) {
                        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                            if (appProcess != null && appProcess.pid == pid) {
                                processName = appProcess.processName;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (pkgName.equalsIgnoreCase(processName)) {
            return true;
        } else {
            return false;
        }
    }

}
