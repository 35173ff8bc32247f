/*
 * Turns patch download, apply, load and crash outcomes into named events with a parameter map and
 * hands them to one static listener. Each method returns at once when sListener is null, before it
 * builds parameters or logs anything, so reporting does no work until a listener is set. Every
 * event carries patch_version from PatchVersions. Most events also carry a numeric type, produced
 * by mapping a status, stage or error code through a switch; a code with no case yields type -1.
 * Events reach the listener on the caller's thread.
 */
package com.valsaro.android.hbpatch.app.report;

import com.valsaro.android.hbpatch.app.utils.PatchVersions;
import com.valsaro.android.hbpatch.app.utils.ThrowableFormatter;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.util.HashMap;
import java.util.Map;

/**
 * 补丁事件上报，未设置 sListener 时不上报
 */
public final class PatchReporter {

    public interface ReportListener {
        void onReport(String eventName, Map<String, Object> params);
    }

    /**
     * Public and static, so any code can install or replace it; events raised before it is set are
     * not reported.
     */
    public static ReportListener sListener;

    /**
     * Sends patch_download with status 1 for success and 0 for failure.
     */
    public static void reportPatchDownload(boolean status) {
        if (sListener == null) return;
        // A new map is built on each call, so a listener can keep it without later reports
        // changing it.
        Map<String, Object> params = new HashMap<>();
        params.put("status", status ? 1 : 0);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_download", params);
    }

    /**
     * Reports patch_try_apply with type 20 when result is true and 21 when it is false.
     */
    public static void reportPatchTryApplyResult(boolean result) {
        if (sListener == null) return;
        Map<String, Object> params = new HashMap<>();
        int type = result ? 20 : 21;
        params.put("type", type);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_try_apply", params);
    }

    /**
     * Maps the error code to a patch_try_apply type, for example -11 to 28 and -1 to 22. The codes
     * -5 and 0, and any positive code, have no case and send type -1.
     */
    public static void reportPatchTryApplyError(int error) {
        if (sListener == null) return;
        // Tinker 错误码转换为上报类型
        int type = -1;
        switch (error) {
            case -11:
                type = 28;
                break;
            case -10:
                type = 31;
                break;
            case -9:
                type = 30;
                break;
            case -8:
                type = 29;
                break;
            case -7:
                type = 27;
                break;
            case -6:
                type = 26;
                break;
            case -4:
                type = 24;
                break;
            case -3:
                type = 23;
                break;
            case -2:
                type = 25;
                break;
            case -1:
                type = 22;
                break;
            default:
                break;

        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_try_apply", params);
    }

    /**
     * Uses its own table, sent as patch_loaded_fail: -1 through -9 map to types 150-158, but not
     * in order (-2 gives 156 and -7 gives 155).
     */
    public static void reportPatchLoadedError(int error) {
        if (sListener == null) return;
        int type = -1;
        switch (error) {
            case -9:
                type = 158;
                break;
            case -8:
                type = 157;
                break;
            case -7:
                type = 155;
                break;
            case -6:
                type = 154;
                break;
            case -5:
                type = 153;
                break;
            case -4:
                type = 152;
                break;
            case -3:
                type = 151;
                break;
            case -2:
                type = 156;
                break;
            case -1:
                type = 150;
                break;
            default:
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_loaded_fail", params);
    }

    /**
     * Negative costs are logged and dropped, so listeners only see a cost of zero or more, in
     * whatever unit the caller measured.
     */
    public static void reportPatchLoaded(long cost) {
        if (sListener == null) return;
        if (cost < 0) {
            TinkerLog.e("Tinker.TinkerServiceReporter", "hp_report report load cost failed, invalid cost");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("cost", cost);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_loaded", params);
    }

    /**
     * Sends a fixed type 109 under patch_loaded_fail, with no code to map.
     */
    public static void reportPatchLoadFailed() {
        if (sListener == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("type", 109);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_loaded_fail", params);
    }

    /**
     * Stages 1 to 6 map to types 103-108 in shuffled order (stage 3 gives 103 and stage 1 gives
     * 105); any other stage sends -1.
     */
    public static void reportPatchLoadStage(int stage) {
        if (sListener == null) return;
        int errorCode = -1;
        switch (stage) {
            case 1:
                errorCode = 105;
                break;
            case 2:
                errorCode = 106;
                break;
            case 3:
                errorCode = 103;
                break;
            case 4:
                errorCode = 107;
                break;
            case 5:
                errorCode = 104;
                break;
            case 6:
                errorCode = 108;
                break;
            default:
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", errorCode);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_loaded_fail", params);
    }

    /**
     * Stage 0 sends type 112 without a message, and stages 1 and 2 send 110 and 111 with the
     * formatted throwable. Other stages send -1 and no message.
     */
    public static void reportPatchLoadException(int stage, Throwable throwable) {
        if (sListener == null) return;
        int errorCode = -1;
        Map<String, Object> params = new HashMap<>();
        switch (stage) {
            case 0:
                errorCode = 112;
                break;
            case 1:
                errorCode = 110;
                params.put("message", "Tinker Exception:interpret occur exception " + ThrowableFormatter.format(throwable));
                break;
            case 2:
                errorCode = 111;
                params.put("message", "Tinker Exception:interpret occur exception " + ThrowableFormatter.format(throwable));
                break;
            default:
                break;
        }
        params.put("type", errorCode);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_loaded_fail", params);
    }

    /**
     * This table is separate from reportPatchLoadStage: only stages 3, 5 and 6 have types (100,
     * 101 and 102), so stage 1 here gives -1.
     */
    public static void reportPatchLoadStageError(int stage) {
        if (sListener == null) return;
        int errorCode = -1;
        switch (stage) {
            case 3:
                errorCode = 100;
                break;
            case 5:
                errorCode = 101;
                break;
            case 6:
                errorCode = 102;
                break;
            default:
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", errorCode);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_loaded_fail", params);
    }

    /**
     * For -3 and -2, the throwable's message picks the type. A message containing "checkResInstall
     * failed" gives 165 instead of 164, and one containing "checkDexInstall failed" gives 163
     * instead of 162; both branches are logged. Every call that passes the listener check also
     * adds the formatted throwable as message.
     */
    public static void reportTinkerLoadError(Throwable throwable, int error) {
        if (sListener == null) return;
        int type = -1;
        switch (error) {
            case -4:
                type = 161;
                break;
            case -3:
                if (throwable.getMessage().contains("checkResInstall failed")) {
                    TinkerLog.e("Tinker.TinkerServiceReporter", "tinker res check fail:" + throwable.getMessage());
                    type = 165;
                } else {
                    TinkerLog.e("Tinker.TinkerServiceReporter", "tinker res reflect fail:" + throwable.getMessage());
                    type = 164;
                }
                break;
            case -2:
                if (throwable.getMessage().contains("checkDexInstall failed")) {
                    TinkerLog.e("Tinker.TinkerServiceReporter", "tinker dex check fail:" + throwable.getMessage());
                    type = 163;
                } else {
                    TinkerLog.e("Tinker.TinkerServiceReporter", "tinker dex reflect fail:" + throwable.getMessage());
                    type = 162;
                }
                break;
            case -1:
                type = 160;
                break;
            default:
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("patch_version", PatchVersions.getPatchVersion());
        params.put("message", "Tinker Exception:load tinker occur exception " + ThrowableFormatter.format(throwable));
        sListener.onReport("patch_loaded_fail", params);
    }

    /**
     * Success event with a fixed type of 2; failures of the apply step go out under
     * patch_applied_fail below.
     */
    public static void reportPatchApplied() {
        if (sListener == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_applied", params);
    }

    /**
     * Types 271, 272 and 210 distinguish an exception, a plain failure and a rejection, all under
     * patch_applied_fail.
     */
    public static void reportPatchApplyException(Throwable throwable) {
        if (sListener == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("type", 271);
        params.put("patch_version", PatchVersions.getPatchVersion());
        params.put("message", "Tinker Exception:apply tinker occur exception " + ThrowableFormatter.format(throwable));
        sListener.onReport("patch_applied_fail", params);
    }

    public static void reportPatchAppliedFailure() {
        if (sListener == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("type", 272);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_applied_fail", params);
    }

    public static void reportPatchApplyRejected() {
        if (sListener == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("type", 210);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_applied_fail", params);
    }

    /**
     * Stages 1, 3, 5 and 6 map to 211 through 214 in that order; stages 2 and 4, and any other
     * value, send -1.
     */
    public static void reportPatchApplyStage(int stage) {
        if (sListener == null) return;
        int errorCode = -1;
        switch (stage) {
            case 1:
                errorCode = 211;
                break;
            case 3:
                errorCode = 212;
                break;
            case 5:
                errorCode = 213;
                break;
            case 6:
                errorCode = 214;
                break;
            default:
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", errorCode);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_applied_fail", params);
    }

    /**
     * Shares the patch_applied event name with reportPatchApplied but carries status and cost
     * instead of type. The log line is written only after the listener call returns.
     */
    public static void reportPatchAppliedCost(long cost, boolean isSuccess) {
        if (sListener == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", isSuccess ? 1 : 0);
        params.put("cost", cost);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_applied", params);
        TinkerLog.i("Tinker.TinkerServiceReporter", "hp_report report apply cost = %d", cost);
    }

    /**
     * Logs before mapping. -1 through -9 map to 200-208, except that -2 gives 205 and -6 gives
     * 204.
     */
    public static void reportPatchPackageCheckError(int error) {
        if (sListener == null) return;
        TinkerLog.i("Tinker.TinkerServiceReporter", "hp_report package check failed, error = %d", error);
        int type = -1;
        switch (error) {
            case -9:
                type = 208;
                break;
            case -8:
                type = 207;
                break;
            case -7:
                type = 206;
                break;
            case -6:
                type = 204;
                break;
            case -5:
                type = 203;
                break;
            case -4:
                type = 202;
                break;
            case -3:
                type = 201;
                break;
            case -2:
                type = 205;
                break;
            case -1:
                type = 200;
                break;
            default:
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_applied_fail", params);
    }

    /**
     * One of three patch_crash_cause variants: 270 with the formatted throwable here, 10 by
     * default, and 11 or 12 by VM type.
     */
    public static void reportPatchCrashCause(Throwable throwable) {
        if (sListener == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("type", 270);
        params.put("patch_version", PatchVersions.getPatchVersion());
        params.put("message", "Tinker Exception:apply tinker occur exception " + ThrowableFormatter.format(throwable));
        sListener.onReport("patch_crash_cause", params);
    }

    public static void reportPatchCrashDefault() {
        if (sListener == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("type", 10);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_crash_cause", params);
    }

    /**
     * Sends 12 when ShareTinkerInternals reports an ART runtime and 11 otherwise.
     */
    public static void reportPatchCrashVmType() {
        if (sListener == null) return;
        int type = ShareTinkerInternals.isVmArt() ? 12 : 11;
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_crash_cause", params);
    }

    /**
     * Sends a fixed type 300 under its own patch_apply_retry event.
     */
    public static void reportPatchApplyRetry() {
        if (sListener == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("type", 300);
        params.put("patch_version", PatchVersions.getPatchVersion());
        sListener.onReport("patch_apply_retry", params);
    }
}
