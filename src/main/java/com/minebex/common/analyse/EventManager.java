/*
 * Records analytics events in EventStore and uploads them in batches, together with common
 * parameters gathered from the property providers. Activity start and stop calls keep a count of
 * started activities and store the launch source in shared preferences. They emit sys_start,
 * sys_out or sys_stop when that count leaves or reaches zero. A tracked event triggers an upload
 * when a filter asks for one or when more than 100 events are stored. Only one report task runs at
 * a time, and each upload attempt also resends up to two saved history items. Log files written
 * through DailyFileLogger are posted by a separate task.
 */
package com.minebex.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.minebex.common.analyse.api.PropertyProvider;
import com.minebex.common.analyse.plugin.EventFilter;
import com.minebex.common.analyse.plugin.JsonEncoder;
import com.minebex.common.analyse.plugin.ParamProvider;
import com.minebex.common.analyse.plugin.StopEventProvider;
import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.bean.HistoryItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class EventManager {
    private Context context;
    private JsonEncoder serializer;
    /**
     * Activities started and not yet stopped; zero means no activity is in the started state.
     */
    private int activityCount;
    private List<PropertyProvider> propertyProviders = new ArrayList();
    private List<EventFilter> eventFilters = new ArrayList();
    private DailyFileLogger logWriter;
    private EventStore eventStorage;
    private SharedPreferences prefs;
    /**
     * Set when an EventReportTask is launched and cleared in its onReportResult; while it is set,
     * reportEvents does nothing at all, history resends included.
     */
    private boolean reporting;
    private AnalyseConfig config;
    /**
     * Most recently started activity that implements UploadCallback, cleared on every stop; only
     * LogUploadTask notifies it.
     */
    private UploadCallback callback;
    /**
     * When set, gets each tracked event as "type:kv" before the event is stored.
     */
    protected ReportListener reporter;

    /**
     * Device info is added first, so configured providers run after it and can overwrite its keys.
     * UrgentEventFilter is checked after the configured filters.
     */
    public EventManager(Context context, AnalyseConfig config) {
        // Only the application context is kept here, but DeviceInfoProvider, EventStore and the
        // prefs lookup receive the context that was passed in.
        this.context = context.getApplicationContext();
        this.config = config;
        this.serializer = config.getJsonEncoder();
        this.propertyProviders.add(new DeviceInfoProvider(context));
        if (config.getParamProviders() != null) {
            for (ParamProvider provider : config.getParamProviders()) {
                // The method reference adapts each ParamProvider, so it writes into the same map
                // that the device provider fills.
                this.propertyProviders.add(provider::fillParams);
            }
        }

        if (config.getEventFilters() != null) {
            this.eventFilters.addAll(config.getEventFilters());
        }

        this.eventFilters.add(new UrgentEventFilter());
        this.logWriter = new DailyFileLogger(config.getReportLogDir());
        this.eventStorage = new EventStore(context);
        this.prefs = SharedPrefsProvider.getPrefs(context);
    }

    public void onActivityStart(Activity activity) {
        boolean newSource = false;
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // A data URI with a source parameter starts a new source; if the stored source is
            // non-empty and different, pending events are first reported under it, so stored
            // "launcher" and incoming "push" report with source "launcher" before "push" is saved.
            if (uri != null && uri.getQueryParameter("source") != null) {
                String source = uri.getQueryParameter("source");
                String sourceDetail = uri.getQueryParameter("detail");
                String lastSource = this.prefs.getString("source", "");
                if (!TextUtils.isEmpty(lastSource) && !lastSource.equals(source)) {
                    String lastSourceDetail = this.prefs.getString("source_detail", "");
                    this.reportEvents(this.serializer.toJson(this.buildParams(lastSource, lastSourceDetail)));
                }

                SharedPrefsProvider.apply(this.prefs.edit().putString("source", source).putString("source_detail", sourceDetail));
                newSource = true;
                // Only the first started activity records sys_start here; a link that opens a
                // later activity just replaces the source.
                if (this.activityCount == 0) {
                    this.trackEvent("sys_start", (Map) (null));
                }
            }
        }

        // A first start with no link source resets the source to recent or launcher and clears the
        // detail.
        if (this.activityCount == 0 && !newSource) {
            String sourceX;
            // 0x100000: the activity was launched from the recent tasks list
            if (intent != null && (intent.getFlags() & 1048576) != 0) {
                sourceX = "recent";
            } else {
                sourceX = "launcher";
            }

            SharedPrefsProvider.apply(this.prefs.edit().putString("source", sourceX).putString("source_detail", ""));
            this.trackEvent("sys_start", (Map) (null));
        }

        if (activity instanceof UploadCallback) {
            this.callback = (UploadCallback) activity;
        }

        // Incremented after the checks above, so they see the count from before this activity.
        ++this.activityCount;
    }

    public void onActivityStop(Activity activity) {
        --this.activityCount;
        this.callback = null;
        // When the last started activity stops, an activity implementing StopEventProvider with a
        // non-empty type records sys_out with that type in place of sys_stop.
        if (this.activityCount == 0) {
            if (activity instanceof StopEventProvider) {
                String stopEventType = ((StopEventProvider) activity).stopEventType();
                if (!TextUtils.isEmpty(stopEventType)) {
                    Map<String, Object> args = new HashMap<>();
                    args.put("type", stopEventType);
                    this.trackEvent("sys_out", args);
                    return;
                }
            }

            this.trackEvent("sys_stop", (Map) (null));
        }

    }

    public void trackEvent(String eventType, Map<String, Object> kv) {
        Event event = new Event();
        event.setEventType(eventType);
        event.setTm(System.currentTimeMillis());
        // A null or empty map is stored as an empty kv string, not as serialized JSON.
        if (kv != null && !kv.isEmpty()) {
            event.setKv(this.serializer.toJson(kv));
        } else {
            event.setKv("");
        }

        if (this.reporter != null) {
            this.reporter.onEventReport(eventType + ":" + event.getKv());
        }

        // The value that add returns is logged as the sequence number; the event is stored before
        // any filter sees it.
        Log.d("analyse", "seq:" + this.eventStorage.add(event) + " " + eventType + " " + event.getKv());
        boolean flag = false;
        Iterator<EventFilter> iterator = this.eventFilters.iterator();

        // Filters are asked in list order, and the first one that returns true ends the loop and
        // requests an upload.
        while (iterator.hasNext()) {
            EventFilter eventFilter = iterator.next();
            flag = eventFilter.filter(event);
            if (flag) {
                break;
            }
        }

        // With no filter match, an upload still starts once more than 100 events are stored, for
        // example on the call that stores the 101st.
        if (flag || this.eventStorage.size() > 100) {
            this.uploadPending();
        }

    }

    private void uploadPending() {
        // Pending events are reported under the source currently held in prefs.
        String source = this.prefs.getString("source", "");
        String sourceDetail = this.prefs.getString("source_detail", "");
        this.reportEvents(this.serializer.toJson(this.buildParams(source, sourceDetail)));
    }

    protected void buildBody() {
        this.uploadPending();
    }

    void writeLog(String log) {
        this.logWriter.writeLine(log);
    }

    /**
     * Shows a toast and stops if no network is connected or the log directory has no entries; a
     * path that is not a directory does nothing.
     */
    void uploadLogFiles() {
        if (!this.isNetworkConnected()) {
            Toast.makeText(this.context, "当前网络状况不佳", Toast.LENGTH_LONG).show();
        } else {
            File logFolder = new File(this.config.getReportLogDir());
            if (logFolder.isDirectory()) {
                String[] files = logFolder.list();
                if (files != null && files.length != 0) {
                    (new EventManager.LogUploadTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(this.context, "日志目录没有缓存", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Joins every line of every file in the log directory, each line ending in a newline, and
     * returns null if the directory is missing or holds no lines. An unreadable file is skipped,
     * but lines already read from it are kept.
     */
    String readLogFiles() {
        String data = null;
        File logFolder = new File(this.config.getReportLogDir());
        if (logFolder.isDirectory()) {
            File[] files = logFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    BufferedReader br = null;

                    try {
                        br = new BufferedReader(new FileReader(file));

                        String temp;
                        while ((temp = br.readLine()) != null) {
                            data = (data == null ? "" : data) + temp + "\n";
                        }
                    } catch (Exception e) {
                        // unreadable files are skipped
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e) {
                                // ignored
                            }
                        }

                    }
                }
            }
        }

        return data;
    }

    private void reportEvents(String commonParams) {
        if (!this.reporting) {
            // The task gets this exact list and removes those events from the store when it
            // finishes, whether it succeeded or failed.
            List<Event> events = this.eventStorage.getEvents();
            if (!events.isEmpty()) {
                (new EventManager.EventReportTask(commonParams, events)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                this.reporting = true;
            }

            // Saved history bodies are resent only while some network is connected, at most the
            // first two per call and each in its own task, even when no events were pending.
            if (this.isNetworkConnected()) {
                List<HistoryItem> history = this.eventStorage.getHistoryItems();
                int n = history.size();
                if (n != 0) {
                    Iterator<HistoryItem> iterator;
                    if (n > 2) {
                        iterator = history.subList(0, 2).iterator();
                    } else {
                        iterator = history.iterator();
                    }

                    while (iterator.hasNext()) {
                        HistoryItem item = (HistoryItem) iterator.next();
                        (new EventManager.HistoryItemUploader(item)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }

    }

    /**
     * Providers write into one map in list order, then source is put last so it overrides any
     * provider key of that name; a null detail leaves source_detail out.
     */
    private Map<String, Object> buildParams(String source, String sourceDetail) {
        Map<String, Object> params = new HashMap<>();
        Iterator<PropertyProvider> iterator = this.propertyProviders.iterator();

        while (iterator.hasNext()) {
            PropertyProvider provider = (PropertyProvider) iterator.next();
            provider.addProperties(params);
        }

        params.put("source", source);
        if (sourceDetail != null) {
            params.put("source_detail", sourceDetail);
        }

        return params;
    }

    /**
     * Runs the same provider pass as buildParams but adds no source keys, removes phone_number and
     * adds publicIpAddr when fetchPublicIp returns non-null.
     */
    String buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        Iterator<PropertyProvider> iterator = this.propertyProviders.iterator();

        while (iterator.hasNext()) {
            PropertyProvider provider = (PropertyProvider) iterator.next();
            provider.addProperties(params);
        }

        params.remove("phone_number");
        String ip = AnalyseManager.fetchPublicIp();
        if (ip != null) {
            params.put("publicIpAddr", ip);
        }

        return this.serializer.toJson(params);
    }

    /**
     * True if any entry from getAllNetworkInfo is CONNECTED; a missing service, a null array or an
     * exception all give false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService("connectivity");
        if (manager == null) {
            return false;
        } else {
            try {
                NetworkInfo[] info = manager.getAllNetworkInfo();
                if (info == null) {
                    return false;
                }

                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // treated as not connected
            }

            return false;
        }
    }

    /**
     * Resends one saved body unchanged and removes it from the store only on HTTP 200, otherwise
     * it stays for a later reportEvents call.
     */
    private class HistoryItemUploader extends EventManager.UploadTask<Boolean> {
        private final HistoryItem historyItem;

        @Override
        protected Boolean handleResult(String message, int code) {
            return this.parseSuccess(message, code);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            this.onUploadResult(success);
        }

        public HistoryItemUploader(HistoryItem historyItem) {
            super();
            this.historyItem = historyItem;
        }

        @Override
        protected String buildBody() {
            return this.historyItem.getItem();
        }

        protected void onUploadResult(Boolean success) {
            if (success.booleanValue()) {
                EventManager.this.eventStorage.removeHistoryItem(this.historyItem);
            }

        }

        protected Boolean parseSuccess(String message, int code) {
            return code == 200;
        }
    }

    private class EventReportTask extends EventManager.UploadTask<String> {
        private final List<Event> events;
        private Map<String, Object> params;
        private String eventSeqs;

        @Override
        protected String handleResult(String message, int code) {
            return this.extractError(message, code);
        }

        @Override
        protected void onPostExecute(String error) {
            this.onReportResult(error);
        }

        public EventReportTask(String commonParams, List<Event> events) {
            super();
            this.events = events;
            // If the common params do not parse to a map, params stays null and buildBody returns
            // null.
            this.params = (Map) JsonUtils.parse(commonParams);
            if (this.params != null) {
                List<EventWrapper> eventList = new ArrayList();
                Iterator iterator = events.iterator();

                while (iterator.hasNext()) {
                    Event e = (Event) iterator.next();
                    eventList.add(new EventWrapper(e));
                }

                // Wrapping turns each event's kv string into a map, so the events are sent as
                // nested objects under the events key.
                this.params.put("events", eventList);
            }

            StringBuilder sb = new StringBuilder();

            for (Event event : events) {
                // Gives a string such as "3,4,5," with a trailing comma; it is used only in log
                // lines.
                sb.append(event.getSeq() + ",");
            }

            this.eventSeqs = sb.toString();
            Log.d("analyse", "report:" + this.eventSeqs);
        }

        @Override
        protected String buildBody() {
            return this.params != null ? EventManager.this.serializer.toJson(this.params) : null;
        }

        protected void onReportResult(String error) {
            // Runs on the main thread through onPostExecute, which allows the next reportEvents
            // call to start a task.
            EventManager.this.reporting = false;
            // The error is the plain request body that runInBackground passed as the message on a
            // non-200 or failed send, and it is saved as a history item for resending. When
            // encryption gives an empty string the error is null, so nothing is saved.
            if (!TextUtils.isEmpty(error)) {
                EventManager.this.eventStorage.saveHistoryItem(error);
                Log.d("analyse-fail", "report:" + this.eventSeqs);
            } else {
                Log.d("analyse-success", "report:" + this.eventSeqs);
            }

            EventManager.this.eventStorage.removeEvents(this.events);
        }

        protected String extractError(String message, int code) {
            return code == 200 ? null : message;
        }
    }

    private class LogUploadTask extends AsyncTask<Void, Void, Boolean> {
        private LogUploadTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            BufferedReader br = null;
            OutputStream os = null;

            boolean result;
            try {
                File logFolder = new File(EventManager.this.config.getReportLogDir());
                // Posts the encrypted log text straight to the report URL instead of going through
                // config.postEvents.
                HttpURLConnection connection = (HttpURLConnection) (new URL(EventManager.this.config.getReportUrl())).openConnection();
                connection.setRequestProperty("accept", "*/*");
                connection.setRequestProperty("connection", "Keep-Alive");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                os = connection.getOutputStream();
                // If the path is not a directory nothing is written, and the result depends only
                // on the response code.
                if (logFolder.isDirectory()) {
                    File[] files = logFolder.listFiles();
                    if (files == null) {
                        return Boolean.valueOf(false);
                    }

                    String data = null;
                    int length = 0;

                    for (File f : files) {
                        br = new BufferedReader(new FileReader(f));

                        String temp;
                        // stop reading a file once the total size passes 200 KB
                        while ((temp = br.readLine()) != null) {
                            // The length count is shared across files, so once it passes the limit
                            // each later file still adds its first line before its loop breaks.
                            temp = temp + "\n";
                            data = (data == null ? "" : data) + temp;
                            length += temp.length();
                            if (length > 204800) {
                                break;
                            }
                        }

                        br.close();
                    }

                    Log.d("result", data);
                    if (data != null) {
                        os.write(EventManager.this.serializer.encrypt(data).getBytes("UTF-8"));
                    }

                    os.flush();
                }

                // Only HTTP 200 counts as success; any exception or OutOfMemoryError gives false,
                // and the finally block closes the stream and the last reader opened.
                boolean success = connection.getResponseCode() == 200;
                return Boolean.valueOf(success);
            } catch (Exception e) {
                result = false;
            } catch (OutOfMemoryError e) {
                result = false;
                return Boolean.valueOf(result);
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }

                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    // ignored
                }

            }

            return Boolean.valueOf(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute and onPostExecute run on the main thread, so the callback is read
            // there; it is null if the activity stopped in between.
            if (EventManager.this.callback != null) {
                EventManager.this.callback.onUploadStart();
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (EventManager.this.callback != null) {
                EventManager.this.callback.onUploadFinish(aBoolean.booleanValue());
            }

        }
    }

    /**
     * Holds the upload steps shared by the event and history tasks: a subclass builds the body, it
     * is encrypted and sent through config.postEvents, and handleResult turns the returned status
     * code and the plain body into the subclass result.
     */
    private abstract class UploadTask<T> extends AsyncTask<Void, Void, T> {
        private UploadTask() {
        }

        protected T runInBackground(Void... voids) {
            String body = this.buildBody();
            Object result;
            try {
                String encoded = EventManager.this.serializer.encrypt(body);
                // An empty encrypted body is never sent, and handleResult gets a null message with
                // code 0.
                if (TextUtils.isEmpty(encoded)) {
                    result = this.handleResult(null, 0);
                } else {
                    Log.d("upload-analyse", body);
                    result = this.handleResult(body, EventManager.this.config.postEvents(encoded, ""));
                }
            } catch (Exception e) {
                // Any exception also reports code 0, but passes the plain body as the message, so
                // EventReportTask saves that body to history.
                result = this.handleResult(body, 0);
            }

            return (T) result;
        }

        @Override
        protected T doInBackground(Void[] params) {
            return this.runInBackground(params);
        }

        protected abstract T handleResult(String message, int code);

        protected abstract String buildBody();
    }
}
