/*
 * Handles the result of a Tinker patch attempt. It logs the result, stops the patch service
 * process and posts a success or failure toast to the main thread. After a successful upgrade
 * patch it deletes the raw patch file and, if the base check asks for it, kills the app. That
 * happens at once in the background, or otherwise at the next screen-off broadcast through
 * ScreenOffWaiter. A failed patch that is not an upgrade patch is cleaned.
 */
package com.valsaro.minebex.tinker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.tinker.util.BackgroundChecker;
import com.valsaro.minebex.utils.ToastUtils;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class MineBexResultService extends DefaultTinkerResultService {
    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result returns before anything else, so the patch process is not killed and no
        // toast is shown.
        if (result == null) {
            TinkerLog.e("Tinker.MineBexResultService", "MineBexResultService received null result!!!!");
            return;
        }
        TinkerLog.i("Tinker.MineBexResultService", "MineBexResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // The toast is posted to the main looper so it is shown from the UI thread whatever thread
        // runs this callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    ToastUtils.show("patch success, please restart process");
                } else {
                    ToastUtils.show("patch fail, please check reason");
                }
            }
        });
        // is success and newPatch, delete the raw file and restart
        if (result.isSuccess) {
            // Only a successful upgrade patch goes on to delete the raw file and consider a
            // restart.
            if (result.isUpgradePatch) {
                File rawFile = new File(result.rawPatchFilePath);
                if (rawFile.exists()) {
                    TinkerLog.i("Tinker.MineBexResultService", "save delete raw patch file");
                    SharePatchFileUtil.safeDeleteFile(rawFile);
                }

                // When checkIfNeedKill from the base service returns false, the process is left
                // running and only a log line is written.
                if (checkIfNeedKill(result)) {
                    // restart at background at once,
                    // or we restart when the screen off
                    // anyway, we don't kill app at foreground
                    if (BackgroundChecker.isInBackground()) {
                        TinkerLog.i("Tinker.MineBexResultService", "it is in background, just restart process");
                        killAppProcess();
                    } else {
                        TinkerLog.i("Tinker.MineBexResultService", "tinker wait screen to restart process");
                        // The waiter registers its receiver in its own constructor, so the object
                        // need not be kept; the process is killed on the first screen-off
                        // broadcast after this.
                        new ScreenOffWaiter(getApplicationContext(), new ScreenOffWaiter.OnScreenOffListener() {
                            @Override
                            public void onScreenOff() {
                                killAppProcess();
                            }
                        });
                    }
                } else {
                    TinkerLog.i("Tinker.MineBexResultService", "I have already install the newly patch version!");
                }
            }
        }

        // Cleanup runs only when the patch failed and was not an upgrade patch; a failed upgrade
        // patch is not cleaned here.
        if (!result.isSuccess && !result.isUpgradePatch) {
            Tinker.with(getApplicationContext()).cleanPatch();
        }
    }

    /**
     * Ends the app by killing its own pid, so the next launch starts a fresh process.
     */
    private void killAppProcess() {
        TinkerLog.i("Tinker.MineBexResultService", "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * A one-shot wait for the screen to turn off: the constructor registers a receiver for
     * ACTION_SCREEN_OFF on the given context.
     */
    static class ScreenOffWaiter {

        interface OnScreenOffListener {
            void onScreenOff();
        }

        ScreenOffWaiter(Context context, final OnScreenOffListener listener) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent maps to an empty action, which never equals ACTION_SCREEN_OFF,
                    // so it is only logged.
                    String action = intent == null ? "" : intent.getAction();
                    TinkerLog.i("Tinker.MineBexResultService", "ScreenReceiver action [%s] ", action);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // The receiver unregisters itself before calling the listener, so a later
                        // screen-off cannot fire it a second time.
                        context.unregisterReceiver(this);
                        // With a null listener the receiver only unregisters and nothing else
                        // happens.
                        if (listener != null) {
                            listener.onScreenOff();
                        }
                    }
                }
            }, filter);
        }
    }
}
