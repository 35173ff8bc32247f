/*
 * Manages an offline cache of web resources for hybrid pages, backed by one SharedPreferences file
 * and a webcache directory. The preferences hold a cache flag, a JSON map of downloaded packs
 * keyed by request URL (web_cache_loaded), a JSON map of description entries keyed by cached file
 * name (web_cache_desc), and a framework version. saveLoadedPack and saveDescriptions record packs
 * and descriptions, and syncDownloadPacks reconciles them against a new config. isPackCached and
 * getCachedFilePath read them, the latter mapping a URL to a local file through a description
 * pattern or an MD5 file name. clearCache wipes the preferences, the directory and the in-memory
 * copies.
 */
package com.valsaro.minebex.module.hybird;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.StorageUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebCacheUtils {


    /**
     * Shared instance reused by getPreferences unless a caller asks for a fresh one; clearCache
     * nulls it.
     */
    private static SharedPreferences preferences;
    //缓存等级
    private static boolean cacheEnabled;
    /**
     * Parsed web_cache_desc, loaded lazily by getCachedFilePath and kept until clearCache; later
     * writes to the preferences do not refresh it.
     */
    private static JSONObject descJson;
    /**
     * Parsed web_cache_loaded, loaded lazily alongside descJson and reset by clearCache.
     */
    private static DownLoadUrlModel loadedModel;

    /**
     * Maps a description key to its regex, built from descJson by loadPatterns; null means not yet
     * built or the last build failed.
     */
    private static Map<String, String> patternMap = null;

    /**
     * Passing true always re-fetches the preferences object, which with MODE_MULTI_PROCESS lets
     * the platform reload a file another process changed; false reuses the cached instance once
     * one exists.
     */
    public static SharedPreferences getPreferences(Context context, boolean newConfigFile) {
        if (newConfigFile) {
            preferences = context.getSharedPreferences("hyybird_utils", Context.MODE_MULTI_PROCESS);
        } else if (preferences == null) {
            preferences = context.getSharedPreferences("hyybird_utils", Context.MODE_MULTI_PROCESS);
        }
        return preferences;
    }

    /**
     * 通过URL判断mimetype
     *
     * @param url
     * @return
     */
    public static String getMimeType(String url) {
        // Stays empty when the URL is empty or its last path segment has no usable extension;
        // MimeTypeMap may also return null for an unknown extension.
        String type = "";
        if (!TextUtils.isEmpty(url)) {
            String extension = "";
            int i = url.lastIndexOf('#');
            if (i > 0) url = url.substring(0, i);
            i = url.lastIndexOf('?');
            if (i > 0) url = url.substring(0, i);
            i = url.lastIndexOf('/');
            if (i >= 0) url = url.substring(i + 1);
            // Segments with characters outside the allowed set, such as a space, get no extension
            // and so no MIME type.
            if (!url.isEmpty() && Pattern.matches("[a-zA-Z_0-9!\\.\\-\\(\\)\\%]+", url)) {
                i = url.lastIndexOf('.');
                if (i >= 0) extension = url.substring(i + 1);
            }
            if (!TextUtils.isEmpty(extension)) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getMimeTypeFromExtension(extension);
            }
        }
        return type;
    }

    /**
     * 保存离线缓存配置
     *
     * @param cacheModel
     */
    public static synchronized void saveCacheConfig(WebCacheModel cacheModel) {
        // Only the cache-level flag is stored; a null model writes nothing.
        SharedPreferences.Editor editor = getPreferences(AppGlobals.getApplication(), false).edit();
        if (cacheModel != null) {
            editor.putBoolean("web_cache_config", cacheModel.mCacheLevel);
            editor.apply();
        }
    }


    /**
     * Hybird WebView 本地缓存优化 Description Url 保存
     *
     * @param downLoadDataModel
     */
    public synchronized static void saveLoadedPack(DownLoadDataModel downLoadDataModel) {
        SharedPreferences preferences = getPreferences(AppGlobals.getApplication(), false);
        SharedPreferences.Editor editor = preferences.edit();

        // The whole pack map is read, changed and written back, and synchronized keeps two callers
        // in this process from overwriting each other's entry.
        String loadedString = preferences.getString("web_cache_loaded", null);

        if (downLoadDataModel != null && !TextUtils.isEmpty(downLoadDataModel.mRequestUrl)) {
            DownLoadUrlModel downLoadUrlModel = JsonUtil2.fromJson5(loadedString, DownLoadUrlModel.class);
            if (downLoadUrlModel == null || downLoadUrlModel.mDownPack == null) {
                downLoadUrlModel = new DownLoadUrlModel();
            }

            // Keyed by the trimmed request URL, so a later entry for the same URL replaces the
            // earlier one.
            downLoadUrlModel.mDownPack.put(downLoadDataModel.mRequestUrl.trim(), downLoadDataModel);
            editor.putString("web_cache_loaded", downLoadUrlModel.toJsonString());
            editor.apply();
        }
    }

    /**
     * 判断当前 Url 是否已经离线包化
     *
     * @param requestModel
     * @return
     */
    public static boolean isPackCached(DownLoadDataModel requestModel) {
        // Cached means an entry stored under this exact URL, with equal URL and version, and at
        // least one of its description files present in the cache directory.
        String loadedString = getPreferences(AppGlobals.getApplication(), false).getString("web_cache_loaded", null);

        if (requestModel == null) {
            return false;
        }

        DownLoadUrlModel cacheModel = JsonUtil2.fromJson5(loadedString, DownLoadUrlModel.class);

        if (cacheModel != null && cacheModel.mDownPack != null) {
            DownLoadDataModel mDownLoadDataModel = cacheModel.mDownPack
                    .get(requestModel.mRequestUrl);
            if (mDownLoadDataModel != null
                    && TextUtils.equals(mDownLoadDataModel.mRequestUrl, requestModel.mRequestUrl)
                    && TextUtils.equals(mDownLoadDataModel.mVersion, requestModel.mVersion)) {
                // 任一描述文件存在即视为已缓存
                List<String> descList = mDownLoadDataModel.mDescList;
                // An empty description list yields false.
                for (String fileName : descList) {
                    if (FileUtils.fileExists(getCacheDir(), fileName)) {
                        return true;
                    }
                }
                return false;
            }
        }

        return false;
    }

    /**
     * 同步下载的Url 与 Model 保持同步
     *
     * @param webCacheModel
     */
    public static void syncDownloadPacks(WebCacheModel webCacheModel) {
        if (webCacheModel == null || webCacheModel.mDownloadPackList == null) {
            return;
        }

        // Asks for a fresh preferences object so the JSON read below reflects writes from other
        // processes.
        SharedPreferences preferences = getPreferences(AppGlobals.getApplication(), true);
        SharedPreferences.Editor editor = preferences.edit();

        String loadedString = preferences.getString("web_cache_loaded", null);
        String descString = preferences.getString("web_cache_desc", null);

        DownLoadUrlModel localLoadedPacks = JsonUtil2.fromJson5(loadedString, DownLoadUrlModel.class);
        // Stays null if no descriptions are stored or they fail to parse; description cleanup
        // below is then skipped.
        JSONObject localDesc = null;

        if (descString != null) {
            try {
                localDesc = new JSONObject(descString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 原来已经缓存的数据不为空
        if (localLoadedPacks != null && localLoadedPacks.mDownPack != null) {
            //查找变动的项目
            List<String> modifiedKeys = new ArrayList<>();

            // A stored pack counts as modified when the new list has an item with the same URL and
            // version but a different cache level. Example: stored version 2 at one level and
            // incoming version 2 at another marks it, while incoming version 3 does not.
            for (Map.Entry<String, DownLoadDataModel> dataModelEntry : localLoadedPacks.mDownPack.entrySet()) {
                String entryKey = dataModelEntry.getKey();
                DownLoadDataModel entryDownLoadDataModel = dataModelEntry.getValue();

                int size = webCacheModel.mDownloadPackList.size();
                for (int i = 0; i < size; i++) {
                    DownLoadDataModel lastVerDataModel = webCacheModel.mDownloadPackList.get(i);

                    if (TextUtils.equals(entryKey, lastVerDataModel.mRequestUrl)
                            && entryDownLoadDataModel != null && TextUtils.equals(entryDownLoadDataModel.mVersion, lastVerDataModel.mVersion)
                            && entryDownLoadDataModel.mCacheLevel != lastVerDataModel.mCacheLevel) {
                        entryDownLoadDataModel.mCacheLevel = lastVerDataModel.mCacheLevel;
                        modifiedKeys.add(entryKey);
                    }
                }
            }

            // 根据DownLoadDataModel 中 mDescriptList，更新本地的缓存
            int size = modifiedKeys.size();
            // Each modified pack is dropped entirely: its description entries and cached files are
            // removed, then its URL entry. A URL repeated in the new list may be added twice; the
            // second pass finds no entry and only repeats the removal.
            for (int i = 0; i < size; i++) {
                String modifieddKey = modifiedKeys.get(i);
                DownLoadDataModel modifiedDataModel = localLoadedPacks.mDownPack.get(modifieddKey);
                // 删除原来缓存的文件、清除Description 中的记录
                if (localDesc != null && modifiedDataModel != null && modifiedDataModel.mDescList != null) {
                    for (int j = 0, jSize = modifiedDataModel.mDescList.size(); j < jSize; j++) {

                        String descKey = modifiedDataModel.mDescList.get(j);
                        //移除原来缓存 Description 中的项
                        localDesc.remove(descKey);

                        // 删除原来缓存文件
                        deleteCacheFile(descKey);
                    }
                }
                // 移除原来缓存依赖关系
                localLoadedPacks.mDownPack.remove(modifiedKeys.get(i));
            }

            // 更新本地上次的使用的数据
            editor.putString("web_cache_loaded", localLoadedPacks.toJsonString());
            // Descriptions are written back only when they were parsed, while the pack map is
            // written whenever this branch runs.
            if (localDesc != null) {
                editor.putString("web_cache_desc", localDesc.toString());
            }

            editor.apply();
        }

    }

    /**
     * 保存离线包的key列表
     *
     * @param descriptions
     */
    public static synchronized List<String> saveDescriptions(String descriptions) {
        // Returns null for empty input, otherwise the input's keys in iteration order; on a parse
        // error the list comes back empty and nothing is stored.
        List<String> closeList = null;
        if (!TextUtils.isEmpty(descriptions)) {
            SharedPreferences preferences = getPreferences(AppGlobals.getApplication(), false);
            SharedPreferences.Editor editor = preferences.edit();
            String oldDescString = preferences.getString("web_cache_desc", null);
            closeList = new ArrayList<>();

            try {
                // With nothing stored, the input's entries form a new object; otherwise they are
                // merged into the stored one, an incoming key replacing the old value. Example:
                // stored {a: A1} plus input {a: A2, b: B} stores {a: A2, b: B} and returns [a, b].
                if (TextUtils.isEmpty(oldDescString)) {
                    JSONObject newDescJson = new JSONObject();
                    JSONObject jsonObject = new JSONObject(descriptions);
                    Iterator<String> itor = jsonObject.keys();
                    while (itor.hasNext()) {
                        String key = String.valueOf(itor.next());
                        JSONObject jsonObj = (JSONObject) jsonObject.get(key);
                        newDescJson.put(key, jsonObj);
                        closeList.add(key);
                    }
                    editor.putString("web_cache_desc", newDescJson.toString());
                    editor.apply();
                } else {
                    JSONObject oldDescJson = new JSONObject(oldDescString);
                    JSONObject jsonObject = new JSONObject(descriptions);
                    Iterator<String> itor = jsonObject.keys();
                    while (itor.hasNext()) {
                        String key = String.valueOf(itor.next());
                        JSONObject jsonObj = (JSONObject) jsonObject.get(key);
                        oldDescJson.put(key, jsonObj);
                        closeList.add(key);
                    }
                    editor.putString("web_cache_desc", oldDescJson.toString());
                    editor.apply();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return closeList;
    }

    /**
     * get cached url content path
     *
     * @param urlPath
     * @return if return null, web load with network
     */
    public static String getCachedFilePath(String urlPath) {

        try {
            // Each gate returns null so the WebView loads from the network: the global
            // hybrid-cache switch is off, the stored cache flag is off, or no descriptions exist.
            if (!ConfigManager.getInstance().isHybridCacheEnable()) {
                return null;
            }
            SharedPreferences mPreferences = getPreferences(AppGlobals.getApplication(), false);

            cacheEnabled = mPreferences.getBoolean("web_cache_config", false);
            if (!cacheEnabled) {
                return null;
            }
            if (descJson == null && mPreferences.getString("web_cache_desc", null) != null) {
                descJson = new JSONObject(mPreferences.getString("web_cache_desc", null));
            }
            if (descJson == null) {
                return null;
            }
            if (loadedModel == null && mPreferences.getString("web_cache_loaded", null) != null) {
                loadedModel = JsonUtil2.fromJson5(mPreferences.getString("web_cache_loaded", null), DownLoadUrlModel.class);
            }

            // Built on the first call that has descriptions; if loadPatterns fails it stays null
            // and is retried next time.
            if (patternMap == null) {
                patternMap = loadPatterns();
            }

            String fileName = "";
            if (patternMap != null && patternMap.size() > 0) {
                String matchKey = null;
                Iterator<String> patternIterator = patternMap.keySet().iterator();
                // Every pattern is tested against the whole URL; when several match, the last one
                // in HashMap iteration order wins, and with no match the file name is the URL's
                // MD5.
                while (patternIterator.hasNext()) {
                    String key = patternIterator.next();
                    if (Pattern.matches(patternMap.get(key), urlPath)) {
                        matchKey = key;
                    }
                }
                if (matchKey == null) {
                    fileName = toFileName(urlPath);
                } else {
                    fileName = matchKey;
                }
            } else {
                fileName = toFileName(urlPath);
            }
            // A file name with no description entry makes get throw, which the catch below turns
            // into null, as does an entry whose string form is empty.
            if (TextUtils.isEmpty(descJson.get(fileName).toString())) {
                return null;
            }

            String filePath = getCacheDir();
            // The description only shows the file was expected; it must also exist on disk.
            if (FileUtils.fileExists(filePath, fileName)) {
                return filePath + File.separator + fileName;
            } else {
                return null;
            }
        } catch (Exception ex) {
        }

        return null;
    }

    private static Map<String, String> loadPatterns() {
        Map<String, String> mapping;
        try {
            mapping = new HashMap<>();
            // Only description values that are JSON objects with a pattern field contribute, and
            // their key is the cached file name getCachedFilePath returns.
            Iterator<String> iterator = descJson.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject jsonObject = descJson.optJSONObject(key);
                if (jsonObject.has("pattern")) {
                    mapping.put(key, jsonObject.optString("pattern"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a value that is not an object, discards the whole map.
            return null;
        }
        return mapping;
    }

    /**
     * 获取缓存目录，矫正后的
     *
     * @return
     */
    public static String getCacheDir() {
        // The directory is created on demand; if that fails, an empty string comes back rather
        // than null.
        File folder = StorageUtils.getDir(AppGlobals.getApplication(), "webcache");
        if (!folder.exists()) {
            // 目录不可用
            if (!folder.mkdirs()) {
                return "";
            }
        }

        String filePath = folder.getAbsolutePath();
        return filePath;
    }


    public static String toFileName(String url) {
        // File names for URLs without a matching pattern are the MD5 hex of the URL.
        return md5(url);
    }

    /**
     * 将字符串转为 MD5
     *
     * @param str
     * @return
     */
    private static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The string is hashed as platform-default bytes.
            digest.update(str.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                // Java bytes are signed, so negatives are shifted up and values below 16 are
                // padded to two digits: byte -1 becomes 255, "ff", and byte 10 becomes "0a". The
                // result is 32 hex characters.
                int b = messageDigest[i];
                if (b < 0)
                    b += 256;
                if (b < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(b));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only if MD5 is unavailable; getCachedFilePath would then look up an empty file
        // name.
        return "";
    }

    /**
     * 清楚缓存数据
     */
    public static void clearCache() {
        // Clears every key in the file, the framework version included, not just the cache data.
        SharedPreferences preferences = getPreferences(AppGlobals.getApplication(), true);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
        // The static copies are dropped so the next lookup reloads them from the emptied file.
        WebCacheUtils.preferences = null;
        descJson = null;
        loadedModel = null;
        // Files are removed from a fixed path under the app's data directory, built from the
        // package name.
        FileUtils.clearDirectory("/data/data/" + AppGlobals.getApplication().getPackageName() + "/webcache");
    }

    public static void deleteCacheFile(String fileName) {
        // syncDownloadPacks passes description keys here, which are the cached file names.
        FileUtils.deleteFileInDir("/data/data/" + AppGlobals.getApplication().getPackageName() + "/webcache", fileName);
    }

    /**
     * 用于动态切换当前URL的 HTTP -> HTTPS 之间的切换
     *
     * @param url
     * @return
     */
    public static String toHttps(String url) {
        return (!TextUtils.isEmpty(url) && url.contains("bbmp_https=1") && url.startsWith("http:")) ? url.replace("http:", "https:") : url;
    }

    /**
     * 保存当前JS框架版本号
     *
     * @param version
     */
    public static void saveCacheVersion(String version) {
        SharedPreferences.Editor editor = getPreferences(AppGlobals.getApplication(), false).edit();
        // Written asynchronously with apply, yet getCacheVersion in the same process sees the new
        // value at once.
        editor.putString("web_cache_version", version);
        editor.apply();
    }

    public static String getCacheVersion() {
        // Returns an empty string when no version has been saved.
        return getPreferences(AppGlobals.getApplication(), false).getString("web_cache_version", "");
    }
}
