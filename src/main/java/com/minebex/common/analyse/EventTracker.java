/*
 * Records analytics events in an EventStore and uploads them in batches. recordEvent encodes an
 * event, shows it to the ReportListener, asks the filters whether to upload now and the validators
 * whether to keep it, then stores it. An upload starts when a filter asks for one or the store
 * grows past maxBatchSize. uploadEventBatch cuts a batch and starts one EventUploadTask, and uses
 * uploading and pendingRetry so only one task runs while a follow-up waits; RetryPoster posts that
 * follow-up after a success. The launch source that onActivityStart saves in SharedPreferences
 * goes into the payload of every batch.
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

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.plugin.EventFilter;
import com.minebex.common.analyse.plugin.JsonEncoder;
import com.minebex.common.analyse.plugin.ParamProvider;
import com.minebex.common.analyse.plugin.StatListener;
import com.minebex.common.analyse.validator.EventValidator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventTracker {
    /**
     * Counts activities that have started and not stopped. onActivityStart reads it before
     * incrementing, so 0 there means the first activity and leads to sys_start.
     */
    int activityCount;
    Context appContext;
    AnalyseConfig config;
    JsonEncoder encoder;
    EventStore eventStore;
    private List<EventFilter> eventFilters = new ArrayList();
    private List<ParamProvider> paramProviders = new ArrayList();
    /**
     * Holds one deferred uploadEventBatch call; a newer one overwrites it. RetryPoster posts it
     * and clears it after a successful upload.
     */
    Runnable pendingRetry;
    private SharedPreferences prefs;
    ProgressListener progressListener;
    protected ReportListener reportListener;
    private StatListener statListener;
    private List<EventValidator> validators = new ArrayList();
    /**
     * True from the start of an EventUploadTask until its onPostExecute. While it is set,
     * uploadEventBatch only records a pendingRetry.
     */
    boolean uploading;

    /**
     * One batch upload: the constructor builds the payload, doInBackground sends it, and
     * onPostExecute settles the store and the uploading flag.
     */
    final class EventUploadTask extends AsyncTask {
        final EventTracker tracker = EventTracker.this;
        private final String extraJson;
        private final String location;
        final List<Event> events;
        private Map<String, Object> payload;
        private String seqs;

        /**
         * extraJson is parsed back into a map, and the events are added under "events" as
         * EventWrappers; if parsing gives null, payload stays null. seqs lists each event's seq
         * followed by a comma, so seqs 5, 6, 7 give "5,6,7,".
         */
        public EventUploadTask(String extraJson, List<Event> events, String location) {
            this.extraJson = extraJson;
            this.location = location;
            this.events = events;
            this.payload = (Map) JsonUtils.parse(extraJson);
            if (this.payload != null) {
                ArrayList wrappers = new ArrayList();
                for (Event event : events) {
                    wrappers.add(new EventWrapper(event));
                }
                this.payload.put("events", wrappers);
            }
            StringBuilder sb = new StringBuilder();
            for (Event event : events) {
                sb.append(event.getSeq() + ",");
            }
            this.seqs = sb.toString();
            if (EventTracker.this.isDebuggable()) {
                new StringBuilder("report:").append(this.seqs);
            }
        }

        /**
         * Adds a "hosts" summary built from network_diagnosis events: each host with its distinct
         * ips. For example, events (a, x), (a, x), (a, y) give [{host=a, ips=[x, y]}]. Events
         * missing host or ip add nothing, and with no such events "hosts" is left out.
         */
        private String uploadPayload() {
            if (this.payload != null) {
                try {
                    ArrayList wrappers = (ArrayList) this.payload.get("events");
                    HashMap<String, ArrayList<String>> hostIps = new HashMap<>();
                    for (EventWrapper eventWrapper : (ArrayList<EventWrapper>) wrappers) {
                        if ("network_diagnosis".equals(eventWrapper.getEventType())) {
                            try {
                                String host = (String) eventWrapper.getKv().get("host");
                                String ip = (String) eventWrapper.getKv().get("ip");
                                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
                                    if (!hostIps.containsKey(host)) {
                                        hostIps.put(host, new ArrayList());
                                    }
                                    if (!hostIps.get(host).contains(ip)) {
                                        hostIps.get(host).add(ip);
                                    }
                                }
                            } catch (Exception e) {
                                // a malformed diagnosis event is skipped
                            }
                        }
                    }
                    if (hostIps.size() > 0) {
                        ArrayList hosts = new ArrayList();
                        for (Map.Entry<String, ArrayList<String>> entry : hostIps.entrySet()) {
                            HashMap hostEntry = new HashMap();
                            hostEntry.put("host", entry.getKey());
                            hostEntry.put("ips", entry.getValue());
                            hosts.add(hostEntry);
                        }
                        this.payload.put("hosts", hosts);
                    }
                } catch (Exception e) {
                    // the payload is sent without the host summary
                }
            }
            // Encoded only after hosts has been added, so the summary is part of what is encrypted
            // and sent.
            String json = this.payload != null ? EventTracker.this.encoder.toJson(this.payload) : null;
            try {
                String encrypted = EventTracker.this.encoder.encrypt(json);
                // An empty encryption result maps to null, which onPostExecute handles the same
                // way as a 200.
                if (TextUtils.isEmpty(encrypted)) {
                    return resolveResponse(null, 0);
                }
                EventTracker.this.isDebuggable();
                return resolveResponse(json, EventTracker.this.config.postEvents(encrypted, this.location));
            } catch (Exception e) {
                // Any failure while posting returns the JSON, so onPostExecute takes the failure
                // branch and the events stay in the store.
                return resolveResponse(json, 0);
            }
        }

        // null means the batch is done; Integer.MAX_VALUE is the server's rate-limit answer
        private String resolveResponse(String json, int statusCode) {
            // For example, 200 gives null, 500 gives the JSON, and Integer.MAX_VALUE gives
            // "nignx_limit_match".
            switch (statusCode) {
                case 200:
                    return null;
                case Integer.MAX_VALUE:
                    return "nignx_limit_match";
                default:
                    return json;
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return uploadPayload();
        }

        @Override
        protected final void onPostExecute(Object obj) {
            // Runs on the main thread. An empty result means the batch was accepted.
            String result = (String) obj;
            RetryPoster retryPoster = new RetryPoster(this);
            if (TextUtils.isEmpty(result)) {
                if (!AnalyseManager.reportEnabled) {
                    AnalyseCore.getInstance().post(new UploadSuccessRunnable(this, retryPoster));
                    return;
                }
                EventTracker.this.uploading = false;
                // Only this batch is removed from the store. RetryPoster then posts any
                // pendingRetry, so the next batch follows.
                EventTracker.this.eventStore.removeEvents(this.events);
                retryPoster.run();
            } else {
                // On failure the events stay stored and pendingRetry is not posted here, so
                // sending resumes only at the next upload trigger.
                EventTracker.this.uploading = false;
                if ("nignx_limit_match".equals(result) && this.events != null) {
                    if (this.events.size() == 1) {
                        AnalyseCore.getInstance().post(new LimitMatchRunnable(this, retryPoster));
                    } else if (this.extraJson != null && this.events != null && this.events.size() > 1) {
                        // rate limited: retry with the first half of the batch
                        new EventUploadTask(this.extraJson, this.events.subList(0, this.events.size() / 2), this.location).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        // Setting uploading again keeps other batches out while the half is sent.
                        // Each further limit answer halves the batch again, for example 100, 50,
                        // 25, 12, 6, 3, 1, and a single event then goes to LimitMatchRunnable.
                        EventTracker.this.uploading = true;
                    }
                }
            }
        }
    }

    /**
     * Sends the report log directory to getReportUrl as one encrypted body, and reports start and
     * finish to the tracker's progressListener.
     */
    final class LogUploadTask extends AsyncTask {
        private EventTracker tracker;

        private LogUploadTask() {
            this.tracker = EventTracker.this;
        }

        LogUploadTask(byte marker) {
            this();
        }

        /**
         * The connection is opened before the directory is checked. A path that is not a directory
         * therefore posts an empty body, and the response code still decides the result. A null
         * file listing returns false.
         */
        private Boolean uploadLogs() {
            File file = new File(this.tracker.config.getReportLogDir());
            BufferedReader bufferedReader = null;
            OutputStream outputStream = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(this.tracker.config.getReportUrl()).openConnection();
                connection.setRequestProperty("accept", "*/*");
                connection.setRequestProperty("connection", "Keep-Alive");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                outputStream = connection.getOutputStream();
                if (file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    if (listFiles == null) {
                        return false;
                    }
                    String content = null;
                    int totalLength = 0;
                    // Files are read in listing order, and each line is added with a trailing
                    // newline.
                    for (File logFile : listFiles) {
                        bufferedReader = new BufferedReader(new FileReader(logFile));
                        String readLine;
                        while ((readLine = bufferedReader.readLine()) != null) {
                            String line = readLine + "\n";
                            content = (content == null ? "" : content) + line;
                            totalLength += line.length();
                            // once the total passes 204800 characters, the current file is left
                            if (totalLength > 204800) {
                                break;
                            }
                        }
                        // totalLength carries over from one file to the next. Once past the limit,
                        // each later file still adds its first line before the check stops it.
                        bufferedReader.close();
                    }
                    this.tracker.isDebuggable();
                    if (content != null) {
                        // The whole text is encrypted as one string and written as UTF-8. If no
                        // line was read, nothing is written.
                        outputStream.write(this.tracker.encoder.encrypt(content).getBytes("UTF-8"));
                    }
                    outputStream.flush();
                }
                return connection.getResponseCode() == 200;
            } catch (Exception | OutOfMemoryError e) {
                return false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return uploadLogs();
        }

        /**
         * Runs on the main thread. The listener is the last ProgressListener activity to start,
         * and it is cleared when any activity stops.
         */
        @Override
        protected final void onPostExecute(Object obj) {
            Boolean success = (Boolean) obj;
            super.onPostExecute(success);
            if (this.tracker.progressListener != null) {
                this.tracker.progressListener.onUploadFinish(success.booleanValue());
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (this.tracker.progressListener != null) {
                this.tracker.progressListener.onUploadStart();
            }
        }
    }

    /**
     * Copies the config lists once, so later changes to them are not seen. UrgentEventFilter is
     * appended last, so config filters are asked first.
     */
    public EventTracker(Context context, AnalyseConfig analyseConfig) {
        this.appContext = context.getApplicationContext();
        this.config = analyseConfig;
        this.encoder = analyseConfig.getJsonEncoder();
        if (analyseConfig.getParamProviders() != null) {
            this.paramProviders.addAll(analyseConfig.getParamProviders());
        }
        if (analyseConfig.getEventFilters() != null) {
            this.eventFilters.addAll(analyseConfig.getEventFilters());
        }
        if (analyseConfig.getValidators() != null) {
            this.validators.addAll(analyseConfig.getValidators());
        }
        this.eventFilters.add(new UrgentEventFilter());
        this.eventStore = new EventStore(context);
        this.prefs = SharedPrefsProvider.getPrefs(context);
        this.statListener = analyseConfig.getStatListener();
    }

    /**
     * A URI with a detail parameter counts as a link launch, and source_orig keeps the full URI.
     * If a different, non-empty source was stored, pending events are first uploaded under the old
     * source. For example, stored source push plus a link with source=ad uploads with source=push,
     * then stores ad.
     */
    public final void onActivityStart(Activity activity) {
        boolean fromLink = false;
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                SharedPrefsProvider.apply(this.prefs.edit().putString("source_orig", data.toString()));
                if (data.getQueryParameter("detail") != null) {
                    String source = data.getQueryParameter("source");
                    String detail = data.getQueryParameter("detail") != null ? data.getQueryParameter("detail") : data.toString();
                    String lastSource = this.prefs.getString("source", "");
                    if (!TextUtils.isEmpty(lastSource) && !lastSource.equals(source)) {
                        String lastDetail = this.prefs.getString("source_detail", "");
                        // This calls uploadEventBatch directly, so it runs even while
                        // AnalyseManager.enabled is false.
                        uploadEventBatch(this.encoder.toJson(buildSourceParams(lastSource, lastDetail)));
                    }
                    SharedPrefsProvider.apply(this.prefs.edit().putString("source", source).putString("source_detail", detail));
                    // Records sys_start only for the first started activity, so moving between
                    // activities records nothing.
                    if (this.activityCount == 0) {
                        recordEvent("sys_start", null, null);
                    }
                    fromLink = true;
                }
            }
        }
        // A first activity without a detail link is a plain launch: source becomes launcher or
        // recent, and detail and orig are cleared. This also clears a source_orig just saved for a
        // URI without detail.
        if (this.activityCount == 0 && !fromLink) {
            // 0x100000: the activity was launched from the recent tasks list
            String source = (intent == null || (intent.getFlags() & 0x100000) == 0) ? "launcher" : "recent";
            SharedPrefsProvider.apply(this.prefs.edit().putString("source", source).putString("source_detail", "").putString("source_orig", ""));
            recordEvent("sys_start", null, null);
        }
        // A ProgressListener activity receives log upload callbacks until an activity stops.
        if (activity instanceof ProgressListener) {
            this.progressListener = (ProgressListener) activity;
        }
        // Incremented last so the checks above still see 0 for the first activity.
        this.activityCount++;
    }

    /**
     * The event time is wall-clock milliseconds taken when this runs on the queue, not when the
     * caller asked.
     */
    public final void recordEvent(String eventType, Map<String, Object> kv, String location) {
        Event event = new Event();
        event.setEventType(eventType);
        event.setTm(System.currentTimeMillis());
        // Null or empty data becomes an empty kv string, not "{}".
        if (kv == null || kv.isEmpty()) {
            event.setKv("");
        } else {
            event.setKv(this.encoder.toJson(kv));
        }
        if (location == null) {
            location = "";
        }
        event.setLocation(location);
        // The listener sees every event, including ones a validator then drops.
        if (this.reportListener != null) {
            this.reportListener.onEventReport(eventType + ":" + event.getKv());
        }
        boolean uploadNow = false;
        // Only the first true answer counts; once one filter asks for an upload, later filters are
        // not asked.
        for (EventFilter filter : this.eventFilters) {
            uploadNow = filter.filter(event);
            if (uploadNow) {
                break;
            }
        }
        boolean valid = true;
        // One failing validator drops the event: it is not stored and starts no upload, even if a
        // filter asked for one.
        for (EventValidator validator : this.validators) {
            if (!validator.isValid(event)) {
                valid = false;
                break;
            }
        }
        if (valid) {
            long seq = this.eventStore.add(event);
            if (isDebuggable()) {
                // Debuggable builds also keep the raw kv map in EventCache.
                EventCache.getInstance().add(kv);
                new StringBuilder("seq:").append(seq).append(" ").append(eventType).append(" ").append(event.getKv());
            }
            // For example, with maxBatchSize 100, reaching 101 stored events starts an upload. A
            // filter's true answer starts one at any size.
            if (uploadNow || this.eventStore.size() > AnalyseManager.maxBatchSize) {
                uploadStoredEvents();
            }
        }
    }

    /**
     * Gated by AnalyseManager.enabled. The batch payload carries the stored source and
     * source_detail.
     */
    final void uploadStoredEvents() {
        if (AnalyseManager.getInstance().enabled) {
            uploadEventBatch(this.encoder.toJson(buildSourceParams(this.prefs.getString("source", ""), this.prefs.getString("source_detail", ""))));
        }
    }

    /**
     * Nothing is stored; the id only reaches the StatListener, if one is set.
     */
    public final void setUserId(String userId) {
        if (this.statListener != null) {
            this.statListener.onStat(userId);
        }
    }

    /**
     * Joins every line of every readable file with newlines and has no size cap. Returns null if
     * the path is not a directory or no line was read.
     */
    final String readLogFiles() {
        String content = null;
        File file = new File(this.config.getReportLogDir());
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File logFile : listFiles) {
                    BufferedReader bufferedReader = null;
                    try {
                        bufferedReader = new BufferedReader(new FileReader(logFile));
                        String readLine;
                        while ((readLine = bufferedReader.readLine()) != null) {
                            content = (content == null ? "" : content) + readLine + "\n";
                        }
                    } catch (Exception e) {
                        // an unreadable file is skipped
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
        return content;
    }

    /**
     * A batch is at most maxBatchSize events from the front of the store, cut again at the first
     * change of location. For example, locations A, A, B, A give a batch of the two A events and
     * set hasMore. While an upload is running, the call is only stored as pendingRetry.
     */
    final void uploadEventBatch(final String extraJson) {
        if (!this.uploading) {
            List<Event> events = this.eventStore.getEvents();
            if (!events.isEmpty()) {
                boolean hasMore = false;
                // For example, 250 stored events with maxBatchSize 100 send the first 100.
                if (events.size() > AnalyseManager.maxBatchSize) {
                    hasMore = true;
                    events = events.subList(0, AnalyseManager.maxBatchSize);
                }
                // a batch only holds the leading events that share one location
                String location = events.get(0).getLocation();
                int i = 1;
                while (true) {
                    if (i >= events.size()) {
                        break;
                    } else if (!TextUtils.equals(events.get(i).getLocation(), location)) {
                        events = events.subList(0, i);
                        hasMore = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (!events.isEmpty()) {
                    new EventUploadTask(extraJson, events, location).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    this.uploading = true;
                }
                if (hasMore) {
                    // The follow-up reuses this extraJson, so later batches carry the same source
                    // params.
                    this.pendingRetry = new Runnable() {
                        @Override
                        public final void run() {
                            EventTracker.this.uploadEventBatch(extraJson);
                        }
                    };
                }
            }
        } else {
            // Only the latest deferred call is kept, and an earlier extraJson is replaced.
            this.pendingRetry = new Runnable() {
                @Override
                public final void run() {
                    EventTracker.this.uploadEventBatch(extraJson);
                }
            };
        }
    }

    /**
     * Providers fill the map first, then source and source_detail overwrite any keys with the same
     * name. The callers here pass prefs values that default to "".
     */
    private Map<String, Object> buildSourceParams(String source, String sourceDetail) {
        HashMap hashMap = new HashMap();
        for (ParamProvider provider : this.paramProviders) {
            provider.fillParams(hashMap);
        }
        hashMap.put("source", source);
        if (sourceDetail != null) {
            hashMap.put("source_detail", sourceDetail);
        }
        return hashMap;
    }

    /**
     * Returns the provider params without phone_number, plus publicIpAddr when the lookup works.
     * It blocks on the network call in fetchPublicIp.
     */
    final String buildCommonParams() {
        HashMap hashMap = new HashMap();
        for (ParamProvider provider : this.paramProviders) {
            provider.fillParams(hashMap);
        }
        hashMap.remove("phone_number");
        String publicIp = AnalyseManager.fetchPublicIp();
        if (publicIp != null) {
            hashMap.put("publicIpAddr", publicIp);
        }
        return this.encoder.toJson(hashMap);
    }

    /**
     * True if any network reports CONNECTED. A missing service, a null list or an exception gives
     * false.
     */
    final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.appContext.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        try {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo == null) {
                return false;
            }
            for (NetworkInfo info : allNetworkInfo) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE.
     */
    public final boolean isDebuggable() {
        return (this.appContext.getApplicationInfo().flags & 2) != 0;
    }
}
