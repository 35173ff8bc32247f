/*
 * Detects crash loops around startup and clears caches to break them. init returns early outside
 * the main process, and its Handler needs the calling thread's Looper; it loads a persisted fusing
 * value, opens a 10-second safe window, and starts FusingService when that value has reached 2 or
 * a saved crash-time list shows crashes close together. handleCrash, which does nothing until init
 * has set sIsInit, raises or resets the value and updates a semicolon-separated list of crash
 * timestamps, both stored through SecurePreferences under the fusing_flag name. FusingService then
 * calls doFusing, which runs every registered interceptor off the main thread.
 */
package com.valsaro.minebex.fusing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.state.ConfigState;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.SecurePreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 熔断策略
 *
 *
 */
public final class FusingManager {

    /** 熔断值 **/
    private static int sFusingValue = 0;
    /** 初始化后，判断是否到了安全时间 **/
    private static boolean sOverSafeTime;
    /** 是否初始化 **/
    private static boolean sIsInit;
    /** 拯救APP拯救世界 **/
    private static boolean sFusing;
    /**
     * The interceptor list is filled once, in the static block below, with this cache cleaner.
     */
    private static CacheCleaner sCacheCleaner = new CacheCleaner();
    private static List<FusingInterceptor> sFusingInterceptors = new ArrayList<>();

    static {
        sFusingInterceptors.add(sCacheCleaner);
    }

    /**
     * A new thread per call keeps the file deletions off the main thread, where
     * FusingService.onStartCommand runs; interceptors run one after another in list order.
     */
    public static void doFusing() {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                for (FusingInterceptor interceptor : sFusingInterceptors) {
                    new StringBuilder("doFusing interceptor:").append(interceptor.getClass().getName());
                    interceptor.clearCaches();
                }
            }
        }).start();
    }

    public static void init(final Context context) {
        try {
            //只会在主进程中初始化熔断策略
            if (!TextUtils.equals(AppUtils3.getProcessName(context.getApplicationContext()), AppGlobals.getApplication().getPackageName())) {
                return;
            }

            if (Logger.enabled) {
                File sharedPrefsDirectory = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
                if (sharedPrefsDirectory.exists() && sharedPrefsDirectory.isDirectory()) {
                    File[] files = sharedPrefsDirectory.listFiles();
                    for (File file : files) {
                        Logger.debug("FusingManager", "--- sp name:" + file.getName());
                    }
                }
            }
            sIsInit = true;
            sFusingValue = SecurePreferences.getInt(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_value_key", 0);
            new StringBuilder("reset --------- sFusingValue:").append(sFusingValue);
            //10s 内判断为安全期
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Ten seconds with no crash marks the launch stable: later crashes take the
                    // network branch of handleCrash and the stored value returns to 0, while
                    // sFusingValue in memory keeps this launch's starting value.
                    sOverSafeTime = true;
                    // 认为安全期，清空熔断值
                    SecurePreferences.putInt(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_value_key", 0);
                    saveFusingValue(context, 0);
                }
            }, 1000 * 10);
            // Example: launch A crashes inside the window and stores 1, launch B loads 1 and
            // crashes early, storing 2, and launch C loads 2, starts cleaning and stores 0.
            if (sFusingValue >= 2) {
                sFusing = true;
                startFusingService(context);
                saveFusingValue(context, 0);
            }
            // 如果没有开始熔断，检查启动时是否密集crash，如果密集，情况缓存，避免无限循环
            if (!sFusing) {
                String crashTimeStr = loadCrashTime(context);
                if (!"".equals(crashTimeStr)) {
                    String[] crashTimeArr = crashTimeStr.split(";");
                    int size = crashTimeArr.length;
                    // With fewer than three timestamps init returns here; the safe-window timer is
                    // already posted, so only this check is skipped.
                    if(size < 3) {
                        return;
                    }
                    try {
                        String lastTime = crashTimeArr[size - 1];
                        // The newest entry is compared with the one two places back; handleCrash
                        // writes three entries only when that gap is under two hours (7,200,000
                        // ms), and the key is removed after starting the service so the same list
                        // does not trigger again on the next launch.
                        String secondLastTime = crashTimeArr[size - 3];
                        long time = Long.parseLong(lastTime) - Long.parseLong(secondLastTime);
                        if(time < 2 * 3600 * 1000) {
                            startFusingService(context);
                            SecurePreferences.removeSecure(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_crash_time");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 崩溃时的熔断策略
     */
    public static void handleCrash(Context context) {
        new StringBuilder("handleCrash --------- start sFusingValue:").append(sFusingValue).append("; isOverSafeTime:").append(sOverSafeTime);
        if (!sIsInit) {
            return;
        }
        if (!sOverSafeTime) {
            // 没有到安全时间就crash了，熔断+1
            if (sFusingValue > 0) {
                // The increment starts from sFusingValue as loaded by init, not from values saved
                // by earlier crashes this launch, so a launch that loaded 1 stores 2 on every
                // early crash.
                saveFusingValue(context, sFusingValue + 1);
                sFusing = true;
                // 启动一次清理service
                startFusingService(context);
            } else {
                saveFusingValue(context, 1);
            }
        } else {
            // 已经过了安全时间再Crash的，先判断当时是否有网，有网才能+1，无网情况特殊处理，保频崩溃累加
            if (sFusingValue > 0) {
                // After the window a crash counts only with a network connection and fusing not
                // disabled by config; otherwise the value is reset to 1 instead of raised.
                if (NetworkTypeUtil.isNetworkConnected(context) && !ConfigState.getInstance().isFusingDisabled()) {
                    saveFusingValue(context, sFusingValue + 1);
                    sFusing = true;
                    // 启动一次清理service
                    startFusingService(context);
                } else {
                    saveFusingValue(context, 1);
                }
                // 如果是0，设为1
            } else {
                saveFusingValue(context, 1);
            }
        }
        // 如果没有开始熔断，检查启动时是否密集crash，如果密集，情况缓存，避免无限循环
        if(!sFusing) {
            long crashTime = System.currentTimeMillis();
            String crashTimeStr = loadCrashTime(context);
            if ("".equals(crashTimeStr)) {
                saveCrashTime(context, String.valueOf(crashTime));
            } else {
                String[] crashTimeArr = crashTimeStr.split(";");
                int size = crashTimeArr.length;
                if(size >= 2) {
                    try {
                        // Example: stored "t2;t2" and a crash one hour after t2 saves "t2;t2;t3"
                        // and starts cleaning; a crash three hours after t2 saves "t2;t3" instead,
                        // dropping the oldest entry.
                        String secondLastTime = crashTimeArr[size - 2];
                        long time = crashTime - Long.parseLong(secondLastTime);
                        if(time < 2 * 3600 * 1000) {
                            saveCrashTime(context, secondLastTime + ";" + crashTimeArr[size - 1] + ";" + crashTime);
                            startFusingService(context);
                        } else {
                            saveCrashTime(context, crashTimeArr[size - 1] + ";" + crashTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A single stored time is replaced by the new time written twice, so "t1"
                    // becomes "t2;t2" and the next crash within two hours of t2 starts cleaning.
                    crashTimeStr = String.valueOf(crashTime);
                    if(size == 1) {
                        crashTimeStr += ";" + crashTime;
                    }
                    saveCrashTime(context, crashTimeStr);
                }
            }
        }
    }

    /**
     * Each call delivers another onStartCommand, so init and handleCrash in one launch can each
     * start a cleaning pass.
     */
    private static void startFusingService(Context context) {
        final Intent fusingServiceIntent = new Intent(context, FusingService.class);
        context.startService(fusingServiceIntent);
    }

    private static void saveFusingValue(Context context, int value) {
        SecurePreferences.putInt(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_value_key", value);
    }

    private static void saveCrashTime(Context context, String crashTime) {
        SecurePreferences.putSecureString(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_crash_time", crashTime);
    }

    private static String loadCrashTime(Context context) {
        return SecurePreferences.getSecureStringOrDefault(context, "com.valsaro.minebex.fusing.fusing_flag", "fusing_crash_time", "");
    }
}
