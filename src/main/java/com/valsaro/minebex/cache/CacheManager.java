/*
 * Caches text as UTF-8 files under <external storage>/Android/data/<package>/files/Caches, one
 * file per key named by the key's MD5 hex plus .json. writeCache stores text, while readCache and
 * getModel read it back. removeCache deletes one entry, and clearCache wipes entries in the
 * background through ClearCacheTask. Read and write failures are printed and swallowed, so callers
 * see null or nothing rather than exceptions. Removal and clearing also drop entries from a
 * private SharedPreferences file named cache.
 */
package com.valsaro.minebex.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.valsaro.minebex.utils.GsonUtils;

import java.io.File;
import java.util.Set;

public final class CacheManager {
    /**
     * Suffix shared by cacheFileName and ClearCacheTask, which deletes only files ending with it.
     */
    private static String jsonSuffix = ".json";

    /**
     * Returns the file's text, or null when the name or directory is empty or reading fails. Lines
     * are joined without separators because readFileText passes appendCrlf false.
     */
    public static String readCache(Context context, String key) {
        String fileName = cacheFileName(key);
        String cacheDir = CacheManager.getCacheDir(context);
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(cacheDir)) {
            return null;
        }

        try {
            return FileUtils.readFileText(cacheDir, fileName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The cached text for the key parsed into the given model class; null when nothing is cached or
     * the text does not parse.
     */
    public static <T> T getModel(Context context, String key, Class<T> clazz) {
        String json = readCache(context, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJsonSafely(json, clazz);
    }

    /**
     * Removes both the preference entry keyed by the cache file name and the file itself, each
     * only if present.
     */
    public static void removeCache(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        String fileName = cacheFileName(key);

        if (pref.contains(fileName)) {
            editor.remove(fileName).apply();
        }

        String cacheDir = CacheManager.getCacheDir(context);
        if (FileUtils.fileExists(cacheDir, fileName)) {
            File f = new File(cacheDir + File.separator + fileName);
            try {
                f.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String getCacheDir(Context context) {
        return openCacheDir(context.getPackageName(), "Caches").getAbsolutePath();
    }

    /**
     * Builds and creates the subdirectory under the app's external files path. Returns null for a
     * null or blank package name or a missing storage root, and still returns the File if creating
     * the directory fails.
     */
    private static File openCacheDir(String packageName, String subDir) {
        if (packageName != null && !packageName.trim().equals("")) {
            File sdRoot = Environment.getExternalStorageDirectory();
            if (sdRoot == null)
                return null;
            if (subDir == null)
                subDir = "";
            File cacheDir = new File(sdRoot.getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                    + File.separator + packageName + File.separator + "files" + File.separator + subDir);
            try {
                FileUtils.ensureDir(cacheDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cacheDir;
        }

        return null;
    }

    /**
     * Hashing keeps names fixed-length and made of hex digits only: any key maps to 32 hex
     * characters plus .json.
     */
    private static String cacheFileName(String key) {
        return Md5Util.md5(key) + jsonSuffix;
    }

    /**
     * The preferences are cleared at once; the directory sweep, when requested, runs on an
     * AsyncTask and keeps no files because keepNames is null.
     */
    public static void clearCache(Context context, boolean cleanDir) {
        SharedPreferences pref = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear().apply();
        if (cleanDir) {
            String cacheDir = CacheManager.getCacheDir(context);
            new ClearCacheTask(cacheDir, null).execute();
        }
    }

    /**
     * Overwrites any existing file for the key, creating the cache directory if needed; any
     * exception is printed and swallowed.
     */
    public static void writeCache(Context context, String key, String response) {
        try {
            SharedPreferences pref = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            String fileName = cacheFileName(key);

            FileUtils.writeFileText(response, CacheManager.getCacheDir(context), fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the cached .json files in the directory, except those named in keepNames.
     */
    final static class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        private String dirPath;
        private Set<String> keepNames;

        public ClearCacheTask(String dirPath, Set<String> keepFileNames) {
            this.dirPath = dirPath;
            this.keepNames = keepFileNames;
        }

        @Override
        protected final Void doInBackground(Void... params) {
            // A missing path or a plain file ends the task with nothing deleted.
            File dir = new File(this.dirPath);
            if (!dir.exists() || !dir.isDirectory()) {
                return null;
            }
            String[] fileList = dir.list();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    try {
                        String filePath;
                        // Avoids a doubled separator when the path already ends with one.
                        if (this.dirPath.endsWith(File.separator)) {
                            filePath = this.dirPath + fileList[i];
                        } else {
                            filePath = this.dirPath + File.separator + fileList[i];
                        }
                        File f = new File(filePath);
                        // Only regular files with the .json suffix are deleted, so subdirectories
                        // and other files stay; keepNames is matched against bare file names.
                        if (f.isFile() && filePath.endsWith(jsonSuffix)
                                && (keepNames == null || !keepNames.contains(fileList[i]))) {
                            f.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

    }
}
