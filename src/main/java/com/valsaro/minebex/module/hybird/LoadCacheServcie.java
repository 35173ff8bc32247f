/*
 * Runs on Wi-Fi only: it fetches the hybrid web-cache config JSON, downloads each listed package
 * that is neither cached nor already in flight, checks each archive's signature and unpacks it
 * into the cache directory. onStartCommand starts FetchConfigTask, whose result goes to
 * parseConfig, which starts one DownloadPackTask per new package and counts them in
 * activeTaskCount. Each download is streamed into a temp file, checked with RsaSignatureVerifier,
 * then unzipped by unzipPackage, which sends package.* description entries to WebCacheUtils
 * instead of writing them to disk. The service stops itself when the counter reaches zero, and
 * scheduleRestart starts it again after the configured interval so the config is fetched again.
 */
package com.valsaro.minebex.module.hybird;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DelayedTaskManager;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.minebex.utils.ServiceLauncher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 加载离线配置，注意，只有在wifi模式下需要，需要联网
 * 
 */
public class LoadCacheServcie extends Service {

    private GetWebCacheConfigRequest configRequest;
    /**
     * URLs whose DownloadPackTask has started and not yet ended; parseConfig checks this list so a
     * config reload does not start a second download of the same package.
     */
    private List<String> downloadingUrls = new ArrayList<String>();
    /**
     * Number of DownloadPackTasks started by parseConfig and not yet passed to finishTask; the
     * service calls stopSelf when it reaches zero.
     */
    private int activeTaskCount;
    /**
     * Set on the worker thread when the config request begins and cleared on failure or in
     * onConfigLoaded; while set, onStartCommand starts no second fetch.
     */
    private boolean configLoading = false;
    /**
     * Built lazily on the first scheduleRestart and reused for every later reschedule.
     */
    private DelayedTaskManager.DelayedTask repeatTask;

    public static void start(Context context) {
        ServiceLauncher.startService(context, new Intent(context, LoadCacheServcie.class));
    }
    /**
     * Streams the URL into tempFileName inside the temp directory and returns that file, or null
     * when an exception occurs or fewer bytes arrived than the response's Content-Length
     * announced.
     */
    protected File downloadToTemp(String url, String tempFileName) {
        File tmpFile = null;
        long downloadSizeKB = 0;
        int sumSizeKB = 0;
        InputStream is = null;
        FileOutputStream os = null;
        String _dir = new File(getTempDir()).getAbsolutePath();
        tmpFile = new File(_dir + "/" + tempFileName);
        int loadPercent = 0;
        // A leftover temp file from an earlier run is removed so the new download starts from an
        // empty file.
        if (tmpFile.exists()) {
            deleteCacheFile(tempFileName);
            tmpFile = new File(_dir + "/" + tempFileName);
        }
        try {
            URL downUrl = new URL(url);
            long responseCode;
            HttpURLConnection con = (HttpURLConnection) downUrl.openConnection();
            // Redirects are followed so that only the final response code is compared with 200.
            con.setInstanceFollowRedirects(true);
            os = new FileOutputStream(tmpFile);

            byte[] b = new byte[1024];
            int count = 0;

            con.connect();
            responseCode = con.getResponseCode();
            if (responseCode == 200) {
                // 从返回的输入流中获取下载数据
                sumSizeKB = con.getContentLength();
                is = con.getInputStream();
                while (is != null) {
                    count = is.read(b);
                    // Stops once the byte count reaches the Content-Length, so a total of 5000
                    // bytes is finished after five 1024-byte reads (5120 bytes).
                    if (downloadSizeKB >= sumSizeKB) {
                        break;
                    }
                    os.write(b, 0, count);
                    downloadSizeKB += count;
                    if (loadPercent == 0 || (int) ((100 * downloadSizeKB) / sumSizeKB) - 1 > loadPercent) {
                        loadPercent++;
                    }
                }
                if (is != null) {
                    is.close();
                }
            }
            con.disconnect();
            os.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            tmpFile = null;
            deleteCacheFile(tempFileName);
        } catch (IOException e) {
            e.printStackTrace();
            tmpFile = null;
            deleteCacheFile(tempFileName);
        } finally {
            // Checked in finally so that a short download deletes the partial file and returns
            // null on both the normal and the exception path; e.g. 3000 of 5000 bytes gives null.
            if (downloadSizeKB < sumSizeKB) {
                deleteCacheFile(tempFileName);
                tmpFile = null;
            }
        }
        return tmpFile;
    }

    private void deleteCacheFile(String fileName) {
        FileUtils.deleteFileInDir(getTempDir(), fileName);
    }

    /**
     * Creates the "temp" storage directory when missing; returns an empty string if it neither
     * exists nor can be created.
     */
    private String getTempDir() {
        String path = "";
        File f = StorageUtils.getDir(this, "temp");
        if (f.exists() || f.mkdirs()) {
            path = f.getAbsolutePath();
        }
        return path;
    }

    /**
     * 获得缓存包的本地存储路径
     */
    public String getCachePath() {
        return WebCacheUtils.getCacheDir();
    }

    /**
     * Extracts the archive at path into outputDirectory and returns decModel, with mDescList
     * filled from the description entry when one yields a non-empty list; any failure is logged
     * and decModel is still returned, possibly half extracted.
     */
    public static DownLoadDataModel unzipPackage(String path, String outputDirectory, DownLoadDataModel decModel) {
        List<String> cfgJson = null;
        InputStream in = null;
        // 读入流
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
            Enumeration<?> entries = zipFile.entries();

            ZipEntry entry = null;

            byte[] buffer = null;
            FileOutputStream out = null;

            while (entries.hasMoreElements()) {
                buffer = new byte[1024];
                // A failing or null entry is skipped so that one unreadable entry does not end the
                // whole extraction.
                try {
                    entry = (ZipEntry) entries.nextElement();
                    if(entry == null ){
                        continue;
                    }
                }catch (Exception e){
                    continue;
                }

                String filename = entry.getName();
                if (entry.isDirectory()) {// 如果是文件夹先创建
                    // Drops the trailing separator of a directory entry name, so "img/" becomes
                    // "img".
                    filename = filename.substring(0, filename.length() - 1);
                    File folder = new File(outputDirectory + File.separator + filename);
                    // Entries that resolve outside outputDirectory (e.g. "../x") are skipped
                    // rather than created.
                    if (!isInsideDirectory(outputDirectory, folder)) {
                        continue;
                    }
                    folder.mkdirs();
                } else {
                    String[] codePieces = filename.split("\\.");
                    // An entry counts as a description file when the part of its name before the
                    // first dot is exactly "package": "package.json" matches, "sub/package.json"
                    // does not.
                    boolean isDescFile = codePieces != null && codePieces.length > 0 && TextUtils.equals(codePieces[0] , "package");
                    // Description entries skip the path check because they are read into memory
                    // and never written under outputDirectory.
                    if (!isDescFile && !isInsideDirectory(outputDirectory, new File(outputDirectory + File.separator + filename))) {
                        continue;
                    }
                    in = zipFile.getInputStream(entry);
                    if(codePieces != null && codePieces.length > 0 && TextUtils.equals(codePieces[0] , "package")){
                        StringBuffer jsonBuffer = new StringBuffer();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        String line = reader.readLine();
                        while (line != null) {
                            jsonBuffer.append(line);
                            jsonBuffer.append("\n");
                            line = reader.readLine();
                        }
                        reader.close();
                        // The whole text, lines joined with "\n", is handed to
                        // WebCacheUtils.saveDescriptions; only a non-empty result replaces
                        // mDescList.
                        cfgJson = WebCacheUtils.saveDescriptions(jsonBuffer.toString());
                        if (cfgJson != null && cfgJson.size() > 0) {
                            decModel.mDescList = cfgJson;
                        }
                    } else {
                        File file = new File(outputDirectory + File.separator + filename);
                        file.createNewFile();
                        out = new FileOutputStream(file);
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                        out.close();
                    }
                    in.close();
                }
            }
            zipFile.close();
        } catch (Exception e) {
            Log.d("UUU", "解压失败");
        }
        return decModel;
    }

    /**
     * Canonical paths resolve "..", so a base of /data/cache becomes "/data/cache/";
     * "/data/cache/a" passes, while "/data/x" and "/data/cache2" fail because their paths with a
     * trailing separator do not start with that prefix.
     */
    private static boolean isInsideDirectory(String outputDirectory, File file) throws IOException {
        String base = new File(outputDirectory + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return (file.getCanonicalPath() + File.separator).startsWith(base);
    }

    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (configRequest != null) {
            configRequest.finish();
            configRequest = null;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ConfigManager", "Hybrid start Service");
        // A sticky restart by the system delivers a null intent, so such restarts start no fetch;
        // they wait for an explicit start.
        if (!configLoading && intent != null && NetworkUtils.isWifiConnected(AppHelper.getApplication())) {//只有在wifi模式下才开始下载
            // The preferences are loaded before the config task runs, on the calling thread.
            WebCacheUtils.getPreferences(AppHelper.getApplication(), true);
            new FetchConfigTask().execute(ConfigManager.getInstance().getWebCacheConfigUrl());
        }
        // START_STICKY asks the system to recreate the service if its process is killed while
        // started.
        return START_STICKY;
    }

    private class FetchConfigTask extends AsyncTask<String, Object, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchConfigText(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onConfigLoaded(result);
        }

        /**
         * Joins the response lines with no separator and returns the body, or null when no URL was
         * given or the request failed; connect and read time out after 10 seconds each.
         */
        protected String fetchConfigText(String... params) {
            HttpURLConnection con = null;
            String read;
            StringBuffer urlString = new StringBuffer();
            try {
                if (null == params || params.length == 0) {
                    return null;
                }
                configLoading = true;
                URL url = new URL(params[0]);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestProperty("Accept-Charset", "utf-8");
                con.setRequestMethod("GET");
                con.setDoInput(true);
                con.setUseCaches(false);
                con.setConnectTimeout(10000);
                con.setReadTimeout(10000);
                con.setRequestProperty("Content-type", "application/x-java-serialized-object");
                con.connect();
                InputStream urlStream = con.getInputStream();
                InputStreamReader isr = new InputStreamReader(urlStream);
                BufferedReader br = new BufferedReader(isr);
                while ((read = br.readLine()) != null) {
                    urlString.append(read);
                }
                br.close();
                isr.close();
                urlStream.close();
                return urlString.toString();
            } catch (Exception e) {
                configLoading = false;
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after the fetch; a null result still reaches parseConfig, where
         * the exception is caught, and the restart is scheduled either way.
         */
        protected void onConfigLoaded(String result) {
            configLoading = false;
            parseConfig(result);
            scheduleRestart();
        }
    }

    private void scheduleRestart() {
        // 定时重新启动服务以再次请求配置
        if (repeatTask == null) {
            // The interval is read in seconds and converted to milliseconds; a restart task is
            // only built for 60 seconds or more, so an interval of 30 builds none.
            int delay = ConfigManager.getInstance().getHybridCacheRepeatInterval() * 1000;
            if (delay >= 60000) {
                repeatTask = new DelayedTaskManager.DelayedTask("request_h5_hybrid", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Starting the service again goes through onStartCommand, which
                            // fetches the config anew when Wi-Fi is connected.
                            Intent service = new Intent(LoadCacheServcie.this, LoadCacheServcie.class);
                            startService(service);
                        }catch (Exception e){
                            Log.d("LoadCacheService","can't start service again");
                        }
                    }
                }, delay);
            }
        }
        DelayedTaskManager.getInstance().schedule(repeatTask);
    }
    
    /**
     * Parses the config text and stores it, then starts one download per new package; when no
     * download is started, the service stops at once.
     */
    private void parseConfig(String config){
        try {
            WebCacheModel result = JsonUtil2.fromJson5(config, WebCacheModel.class);
            if (result != null && result.mDownloadPackList != null) {
                WebCacheUtils.saveCacheConfig(result);
                WebCacheUtils.syncDownloadPacks(result);
                int size = result.mDownloadPackList.size();
                for(int i = 0; i < size; i++){
                    DownLoadDataModel pack = result.mDownloadPackList.get(i);
                    // Skips packages with no URL, packages already being downloaded, and packages
                    // that WebCacheUtils reports as cached.
                    if (pack.mDownloadUrl == null || downloadingUrls.contains(pack.mDownloadUrl) || WebCacheUtils.isPackCached(pack)) {//url正在被下载
                        continue;
                    }
                    downloadingUrls.add(pack.mDownloadUrl);
                    new DownloadPackTask().execute(pack);
                    activeTaskCount++;
                }
                if(activeTaskCount == 0){
                    stopSelf();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called for each download that returns a result; the guard keeps the counter from dropping
     * below zero, and the last one stops the service.
     */
    private void finishTask(){
        if(activeTaskCount > 0){
            activeTaskCount -= 1;
        }
        if(activeTaskCount == 0){
            stopSelf();
        }
    }

    /**
     * Synchronized because it runs on AsyncTask worker threads.
     */
    private synchronized void removeDownloadingUrl(DownLoadDataModel pack) {
        downloadingUrls.remove(pack.mDownloadUrl);
    }

    private class DownloadPackTask extends AsyncTask<DownLoadDataModel, Object, DownLoadDataModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DownLoadDataModel doInBackground(DownLoadDataModel... params) {
            return downloadPack(params);
        }

        @Override
        protected void onPostExecute(DownLoadDataModel result) {
            onPackReady(result);
        }

        /**
         * Runs on a worker thread and returns the model after a successful download and unzip, or
         * unchanged when the package file is already in the cache directory; returns null when
         * verification fails or an exception occurs.
         */
        protected DownLoadDataModel downloadPack(DownLoadDataModel... params) {
            DownLoadDataModel decModel = null;
            String tmpFileName = null;
            try {
                decModel = params[0];
                String url = decModel.mDownloadUrl;
                // For a URL ending in "/dir/p1.zip" this gives the temp name "/loading_p1.zip",
                // and sendfileName below becomes "/p1.zip".
                tmpFileName = url.substring(url.lastIndexOf("/"), url.lastIndexOf("/") + 1) + "loading_" + url.substring(url.lastIndexOf("/") + 1, url.length());
                String sendfileName = url.substring(url.lastIndexOf("/"), url.length());
                if (url == null) {
                    return null;
                }
                boolean isExist = FileUtils.fileExists(getCachePath(), sendfileName);

                if (!isExist) {
                    File file = downloadToTemp(url, tmpFileName);
                    // The archive is used only if the model has a version and the file's MD5
                    // passes RsaSignatureVerifier against mSign.
                    boolean flag = decModel.mVersion != null && file != null && file.exists()
                            && RsaSignatureVerifier.verifySignature(SecurityUtils.getFileMD5String(file), decModel.mSign);
                    if (flag) {
                        // The archive is unpacked straight into the cache directory, and the
                        // pack's version is saved after that.
                        decModel = unzipPackage(file.getPath(), getCachePath(), decModel);
                        WebCacheUtils.saveCacheVersion(decModel.mVersion);
                    } else {
                        Log.e("UUU", "验证文件失败");
                        removeDownloadingUrl(decModel);
                        return null;
                    }
                }
            } catch (Exception e) {
                if (tmpFileName != null) {
                    deleteCacheFile(tmpFileName);
                }
                removeDownloadingUrl(decModel);
                return null;
            }
            // On success the URL is released for later configs and the temp archive is deleted,
            // since its contents are now unpacked.
            removeDownloadingUrl(decModel);
            deleteCacheFile(tmpFileName);
            return decModel;
        }

        /**
         * Runs on the main thread; a pack is recorded as loaded and counted finished only when the
         * download returned a model.
         */
        protected void onPackReady(DownLoadDataModel result) {
            if (result != null) {
                WebCacheUtils.saveLoadedPack(result);
                finishTask();
            }
        }
    }
}
