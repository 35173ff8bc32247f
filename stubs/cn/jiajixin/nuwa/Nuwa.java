/*
 * Stand-in for cn.jiajixin.nuwa.Nuwa of the Nuwa hot-fix SDK (not served by any registry). A
 * plain stand-in: the real SDK puts a patch dex in front of the app's class path, which has no
 * meaning on this host. init() prepares the SDK's folder, loadPatch() records a patch file that
 * exists and opens as a jar; no code is loaded from it.
 */
package cn.jiajixin.nuwa;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class Nuwa {

    private static final String TAG = "nuwa";
    private static final String DEX_DIR = "nuwa";

    private static String sLoadedPatch;

    private Nuwa() {
    }

    public static void init(Context context) {
        File dexDir = new File(context.getFilesDir(), DEX_DIR);
        if (!dexDir.exists() && !dexDir.mkdirs()) {
            Log.e(TAG, "cannot create " + dexDir);
        }
    }

    public static void loadPatch(Context context, String dexPath) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return;
        }
        if (!new File(dexPath).exists()) {
            Log.e(TAG, dexPath + " is null");
            return;
        }
        // the SDK loads the patch as a jar: one it cannot open (a broken or wrongly decrypted download) is refused
        try (java.util.zip.ZipFile jar = new java.util.zip.ZipFile(dexPath)) {
            Log.i(TAG, "patch " + dexPath + " holds " + jar.size() + " entries");
        } catch (java.io.IOException e) {
            Log.e(TAG, dexPath + " is no patch: " + e);
            return;
        }
        sLoadedPatch = dexPath;
        Log.i(TAG, "patch " + dexPath + " noted; patches are not applied on this host");
    }

    public static String getLoadedPatch() {
        return sLoadedPatch;
    }
}
