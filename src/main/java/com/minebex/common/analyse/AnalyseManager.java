/*
 * Entry point for analytics. App calls for activity start and stop, pages, clicks and free-form
 * events become EventTracker calls on dispatcher. Each call is posted as a Runnable onto
 * AnalyseCore, so recording, activity counting and batch decisions run in posting order on that
 * queue. The public fields core and dispatcher must be assigned before any of these methods run.
 * EventTracker reads maxBatchSize, reportEnabled and enabled to size batches, pick the success
 * path and gate uploads.
 */
package com.minebex.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.minebex.android.hbrouter.util.JsonUtil;
import com.minebex.common.analyse.bean.IpResult;
import com.minebex.common.analyse.plugin.StopEventProvider;
import com.valsaro.minebex.rtlog.EventTracker.EventTrackerHolder;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class AnalyseManager implements Analyser {
    private static AnalyseManager instance;
    /**
     * Sets both the batch size and the upload trigger. EventTracker uploads once the store holds
     * more than this many events, and sends at most this many per task. With 100, storing the
     * 101st event starts an upload of the first 100.
     */
    public static int maxBatchSize = 100;
    /**
     * When false, a successful upload is handed to UploadSuccessRunnable on AnalyseCore instead of
     * being finished inside EventUploadTask.onPostExecute.
     */
    public static boolean reportEnabled = true;
    public AnalyseCore core;
    public EventTracker dispatcher;
    /**
     * Starts false. EventTracker.uploadStoredEvents does nothing until enable() sets it, so
     * uploads triggered by size or by a filter wait until then.
     */
    public boolean enabled = false;

    public static synchronized AnalyseManager getInstance() {
        AnalyseManager analyseManager;
        synchronized (AnalyseManager.class) {
            if (instance == null) {
                instance = new AnalyseManager();
            }
            analyseManager = instance;
        }
        return analyseManager;
    }

    /**
     * Returns the field without creating it, so this is null until getInstance() has run once.
     */
    public static Analyser getAnalyser() {
        return instance;
    }

    public final void setReportListener(ReportListener reportListener) {
        this.dispatcher.reportListener = reportListener;
    }

    public final ReportListener getReportListener() {
        return this.dispatcher.reportListener;
    }

    @Override
    public final void onActivityStart(final Activity activity) {
        this.core.post(new Runnable() {
            @Override
            public final void run() {
                AnalyseManager.this.dispatcher.onActivityStart(activity);
            }
        });
    }

    @Override
    public final void onActivityStop(final Activity activity) {
        this.core.post(new Runnable() {
            @Override
            public final void run() {
                EventTracker eventTracker = AnalyseManager.this.dispatcher;
                // activityCount counts activities that have started and not yet stopped; when it
                // reaches 0 a stop event is recorded. Clearing progressListener stops log-upload
                // callbacks to the activity that stopped.
                eventTracker.activityCount--;
                eventTracker.progressListener = null;
                if (eventTracker.activityCount == 0) {
                    // A StopEventProvider activity whose stopEventType() is non-empty records
                    // sys_out with that type; for example "share" gives sys_out {type=share}. Any
                    // other case records sys_stop with no data.
                    if (!(activity instanceof StopEventProvider)) {
                        eventTracker.recordEvent("sys_stop", null, null);
                    } else {
                        String stopEventType = ((StopEventProvider) activity).stopEventType();
                        if (!TextUtils.isEmpty(stopEventType)) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("type", stopEventType);
                            eventTracker.recordEvent("sys_out", hashMap, null);
                        } else {
                            eventTracker.recordEvent("sys_stop", null, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread before the event is queued. Only event_click and ad_click with a
     * String item_track_data are forwarded; any other value is ignored.
     */
    private static void reportItemTrack(String eventType, Map<String, Object> data) {
        Object trackData;
        if (data == null) {
            return;
        }
        if (("event_click".equals(eventType) || "ad_click".equals(eventType)) && (trackData = data.get("item_track_data")) != null && (trackData instanceof String)) {
            EventTrackerHolder.getInstance().track(eventType, trackData.toString());
        }
    }

    @Override
    public final void trackEvent(String eventType, Map<String, Object> data) {
        trackEventWithLocation(eventType, data, null);
    }

    @Override
    public final void trackEventWithLocation(final String eventType, final Map<String, Object> data, final String location) {
        // A null or empty eventType is dropped and nothing is recorded.
        if (!TextUtils.isEmpty(eventType)) {
            reportItemTrack(eventType, data);
            // The analyse thread writes a copy: a caller that goes on filling its map would end that thread.
            final Map<String, Object> kv = data == null ? null : new HashMap<>(data);
            // location is stored on the event (recordEvent turns null into ""), and
            // uploadEventBatch never mixes locations in one batch.
            this.core.post(new Runnable() {
                @Override
                public final void run() {
                    AnalyseManager.this.dispatcher.recordEvent(eventType, kv, location);
                }
            });
        }
    }

    @Override
    public final void pageStart(String page) {
        HashMap hashMap = new HashMap();
        hashMap.put("page", page);
        trackEventWithLocation("page_start", hashMap, null);
    }

    @Override
    public final void pageStartWithData(String page, Map<String, Object> data) {
        // Writes page into the caller's own map. With null data the event is recorded with no kv,
        // so the page name is not sent.
        if (data != null) {
            data.put("page", page);
        }
        trackEventWithLocation("page_start", data, null);
    }

    @Override
    public final void pageEnd(String page) {
        HashMap hashMap = new HashMap();
        hashMap.put("page", page);
        trackEventWithLocation("page_end", hashMap, null);
    }

    /**
     * A page was created fresh (not restored from saved state); recorded like page_start.
     */
    public final void onPageCreated() {
        trackEventWithLocation("page_created", new HashMap(), null);
    }

    /**
     * A collect (favourite) action may follow on this page; recorded like page_created.
     */
    public final void prepareCollectTrace() {
        trackEventWithLocation("collect_trace", new HashMap(), null);
    }

    /**
     * A page finished loading its content (a web article, for one); recorded like page_start and page_end.
     */
    public final void onPageLoadFinished() {
        trackEventWithLocation("page_load_finished", new HashMap(), null);
    }

    @Override
    public final void clickEventWithData(String eventName, Map<String, Object> data) {
        // e_name goes in first, so an e_name key in data replaces eventName. For example,
        // eventName "buy" with data {e_name=pay} records e_name=pay.
        HashMap hashMap = new HashMap();
        hashMap.put("e_name", eventName);
        if (data != null) {
            hashMap.putAll(data);
        }
        trackEventWithLocation("event_click", hashMap, null);
    }

    @Override
    public final void clickEvent(String eventName) {
        clickEventWithData(eventName, null);
    }

    @Override
    public final void setUserId(String userId) {
        // Empty ids are ignored. The dispatcher only passes the id on to its StatListener.
        if (!TextUtils.isEmpty(userId)) {
            this.dispatcher.setUserId(userId);
        }
    }

    @Override
    public final String getCommonParams(boolean returnResult) {
        // Both branches build the common-params JSON on the calling thread, and that includes the
        // blocking public IP lookup. true returns the JSON; false passes it through setUserId to
        // the StatListener and returns null.
        if (returnResult) {
            return this.dispatcher.buildCommonParams();
        }
        this.dispatcher.setUserId(this.dispatcher.buildCommonParams());
        return null;
    }

    @Override
    public final String getLogs(boolean returnResult) {
        // true returns the joined log files, or null if there are none. false returns null and
        // acts instead: a toast when no network is connected, a toast when the log directory is
        // empty, otherwise a LogUploadTask; a path that is not a directory does nothing.
        if (returnResult) {
            return this.dispatcher.readLogFiles();
        }
        EventTracker eventTracker = this.dispatcher;
        if (!eventTracker.isNetworkConnected()) {
            Toast.makeText(eventTracker.appContext, "当前网络状况不佳", 1).show();
        } else {
            File file = new File(eventTracker.config.getReportLogDir());
            if (file.isDirectory()) {
                String[] list = file.list();
                if (list == null || list.length == 0) {
                    Toast.makeText(eventTracker.appContext, "日志目录没有缓存", 1).show();
                } else {
                    eventTracker.new LogUploadTask((byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        }
        return null;
    }

    /**
     * Blocking call with a 3000 ms connect timeout. It parses only the first response line as an
     * IpResult, stores its info in IpInfoHolder and returns that info re-encoded as JSON. Any
     * exception, or a missing result or info, returns null and leaves IpInfoHolder unchanged.
     */
    public static String fetchPublicIp() {
        BufferedReader bufferedReader = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://ip.taobao.com/service/getIpInfo.php?ip=myip").openConnection();
            connection.setConnectTimeout(3000);
            connection.setRequestMethod("GET");
            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            IpResult ipResult = (IpResult) JsonUtil.fromJson(bufferedReader.readLine(), IpResult.class);
            if (ipResult == null || ipResult.mInfo == null) {
                return null;
            }
            IpInfoHolder.getInstance().ipInfo = ipResult.mInfo;
            return JsonUtil.toJson(ipResult.mInfo);
        } catch (Exception e) {
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final void flushLogs() {
        // Posting puts the upload after events already queued on AnalyseCore. It still does
        // nothing while enabled is false.
        this.core.post(new Runnable() {
            @Override
            public final void run() {
                AnalyseManager.this.dispatcher.uploadStoredEvents();
            }
        });
    }

    public final void enable(Context context) {
        if (context != null) {
            PreferenceUtils.putBoolean(context, "ANALYZER_REPORTER_SWITCH", true);
        }
        this.enabled = true;
    }
}
