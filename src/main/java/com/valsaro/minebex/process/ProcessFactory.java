/*
 * Maps the current process name to an initializer. The bare package name gets MainProcess, and the
 * package plus :safemode, :pushservice or :weex gets the matching initializer; any other name
 * falls back to DefaultProcess.
 */
package com.valsaro.minebex.process;

import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.MineBexApp;

/**
 * 根据进程名选择对应的初始化器
 */
public class ProcessFactory {

    public static ProcessInitializer getProcess(String pName) {
        // Every lookup is logged at error level; a null name matches no case and yields
        // DefaultProcess.
        Log.e("ProcessFactory","getProcess"+pName);
        if (TextUtils.equals(pName, MineBexApp.getMyself().getPackageName())) {
            return new MainProcess();
        } else if (TextUtils.equals(MineBexApp.getMyself().getPackageName() + ":safemode", pName)) {
            return new SafeModeProcess();
        } else if (TextUtils.equals(MineBexApp.getMyself().getPackageName() + ":pushservice", pName)) {
            return new PushServiceProcess();
        }  else if (TextUtils.equals(MineBexApp.getMyself().getPackageName() + ":weex", pName)) {
            return new WeexProcess();
        }else {
            return new DefaultProcess();
        }
    }
}
