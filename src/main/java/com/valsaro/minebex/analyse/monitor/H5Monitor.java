/*
 * Collects load time, traffic, memory, visible time and slow-frame figures for H5 pages, and
 * reportAll sends one h5_monitor event per page. startPage creates a record with starting
 * snapshots; resumePage and pausePage bracket each visible period, and pausePage adds that
 * period's deltas to the record. While a page is visible the monitor listens to FrameMonitor and
 * sums slow-frame nanoseconds in one shared pending counter, which pausePage moves into the record
 * of the page it is given. Record updates for unknown pages are ignored, and reportAll clears
 * every record.
 */
package com.valsaro.minebex.analyse.monitor;

import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import androidx.collection.ArrayMap;

import com.minebex.common.analyse.AnalyseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于监控 H5 页面
 */
public class H5Monitor implements FrameTimeListener {

    /**
     * Keyed by page name; an entry lives from startPage until reportAll clears all of them.
     */
    private ArrayMap<String, PageRecord> records;

    /**
     * Shared by all pages rather than kept per record: slow-frame nanoseconds since the last
     * start, resume or pause, each of which resets it to zero.
     */
    private Long pendingFrameNanos;

    private static H5Monitor instance;

    private H5Monitor() {
        records = new ArrayMap<>();
    }

    public static H5Monitor getInstance() {
        if (instance == null) {
            instance = new H5Monitor();
        }
        return instance;
    }

    public void startPage(String page, long loadIntentStartTime) {
        // A page already recorded keeps its first snapshots, and the frame listener is not added
        // again.
        if (records.containsKey(page)) return;

        PageRecord record = new PageRecord();
        record.startTime = SystemClock.elapsedRealtime();
        // Time from the caller's stamp to now, so the caller must pass a value from the same
        // clock; e.g. stamp 1,200 and now 1,450 gives 250.
        record.nativeLaunchMs = record.startTime - loadIntentStartTime;
        // Heap in use now (total minus free), kept as the baseline for usedMemory.
        record.startMemory = Runtime.getRuntime().totalMemory()
                - Runtime.getRuntime().freeMemory();
        // Traffic counters cover the whole app uid, so any other traffic in the same period is
        // counted too.
        record.startTxBytes = TrafficStats.getUidTxBytes(Process.myUid());
        record.startRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
        records.put(page, record);

        pendingFrameNanos = 0L;
        // Frame listening is skipped on Jelly Bean and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            FrameMonitor.getInstance().addListener(this);
        }
    }

    public void markLoadEnd(String page) {
        if (records.containsKey(page)) {
            PageRecord record = records.get(page);
            if (record != null) {
                // Only the first call counts, so later calls do not move the load end.
                if (record.loadEndTime == 0) {
                    record.loadEndTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    public void reportAll() {
        for (Map.Entry<String, PageRecord> entry : records.entrySet()) {
            HashMap<String, Object> data = new HashMap<>();
            PageRecord record = entry.getValue();

            data.put("page", entry.getKey());
            data.put("nativeL", record.nativeLaunchMs);
            data.put("load", record.loadEndTime - record.startTime);
            // A zero total means pausePage never ran, so the delta since start is taken now;
            // otherwise the total summed by pausePage is used.
            data.put("upT", record.txBytes == 0 ? TrafficStats.getUidTxBytes(Process.myUid()) - record.startTxBytes : record.txBytes);
            data.put("downT", record.rxBytes == 0 ? TrafficStats.getUidRxBytes(Process.myUid()) - record.startRxBytes : record.rxBytes);
            data.put("startM", record.startMemory);
            // Same rule as traffic: memory since start if never paused, else the figure taken at
            // the first pause.
            data.put("usedM", record.usedMemory == 0 ? Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() - record.startMemory : record.usedMemory);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                // Slow-frame time in roughly 16.6 ms frames; only pausePage adds to
                // frameSkipNanos, so a page that was never paused reports 0.
                data.put("skip", record.frameSkipNanos / 16600000);
            }
            data.put("errCode", record.errorCode);
            data.put("errDes", record.errorDesc);
            // Visible time is measured from start if the page was never paused, else the sum kept
            // by pausePage.
            data.put("last", record.lastTime == 0 ? SystemClock.elapsedRealtime() - record.startTime : record.lastTime);
            data.put("cacheS", record.cacheStates);
            data.put("lastU", record.lastUrl);
            data.put("maxM", Runtime.getRuntime().maxMemory());

            AnalyseManager.getInstance()
                    .trackEvent("h5_monitor", data);
        }
        // Every record is dropped after sending, so a page must be started again to be measured.
        records.clear();

        pendingFrameNanos = 0L;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            FrameMonitor.getInstance().removeListener(this);
        }
    }

    public void pausePage(String page) {
        if (records.containsKey(page)) {
            PageRecord record = records.get(page);
            if (record != null) {
                // The first pause takes time since start, and later pauses add time since the last
                // resume; e.g. start 1,000 and pause 4,000 give 3,000, then resume 6,000 and pause
                // 7,500 give 4,500.
                record.lastTime = (record.lastTime == 0 ? SystemClock.elapsedRealtime() - record.startTime :
                        (record.lastTime + SystemClock.elapsedRealtime() - record.resumeTime));
                record.txBytes = (record.txBytes == 0 ? TrafficStats.getUidTxBytes(Process.myUid()) - record.startTxBytes :
                        (record.txBytes + TrafficStats.getUidTxBytes(Process.myUid()) - record.resumeTxBytes));
                record.rxBytes = (record.rxBytes == 0 ? TrafficStats.getUidRxBytes(Process.myUid()) - record.startRxBytes :
                        (record.rxBytes + TrafficStats.getUidRxBytes(Process.myUid()) - record.resumeRxBytes));
                // Memory is measured only at the first pause and kept from then on.
                record.usedMemory = record.usedMemory == 0 ? Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() - record.startMemory : record.usedMemory;

                // The shared counter goes to whichever page is named here, since slow frames are
                // not tracked per page.
                record.frameSkipNanos += pendingFrameNanos;
            }
        }

        // Reset and unsubscribed even for an unknown page, so frames while no page is visible are
        // not counted.
        pendingFrameNanos = 0L;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            FrameMonitor.getInstance().removeListener(this);
        }
    }

    public void resumePage(String page) {
        if (records.containsKey(page)) {
            PageRecord record = records.get(page);
            if (record != null) {
                // Baselines for the deltas that the next pausePage adds.
                record.resumeTime = SystemClock.elapsedRealtime();
                record.resumeTxBytes = TrafficStats.getUidTxBytes(Process.myUid());
                record.resumeRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
            }
        }

        pendingFrameNanos = 0L;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            FrameMonitor.getInstance().addListener(this);
        }
    }

    public void setError(String page, int errCode, String errDes) {
        if (records.containsKey(page)) {
            PageRecord record = records.get(page);
            if (record != null) {
                record.errorCode = errCode;
                record.errorDesc = errDes;
            }
        }
    }

    public void putCacheState(String page, String key, boolean value) {
        if (records.containsKey(page)) {
            PageRecord record = records.get(page);
            if (record != null) {
                // A repeated key overwrites the earlier value.
                record.cacheStates.put(key, value);
            }
        }
    }

    public void setLastUrl(String page, String url) {
        if (records.containsKey(page)) {
            PageRecord record = records.get(page);
            if (record != null) {
                record.lastUrl = url;
            }
        }
    }

    @Override
    public void onFrameDuration(long frameDuration) {
        // Called for each slow frame gap while this monitor is subscribed to FrameMonitor.
        pendingFrameNanos += frameDuration;
    }

    /**
     * Mutable state of one page; zero in a running total means pausePage has not set it yet.
     */
    public class PageRecord {
        public long nativeLaunchMs = 0;
        public long startTime = 0;
        public long loadEndTime = 0;
        public long lastTime = 0;
        public long resumeTime = 0;
        public long startMemory = 0;
        public long startTxBytes = 0;
        public long startRxBytes = 0;
        public long frameSkipNanos = 0;
        public long txBytes = 0L;
        public long rxBytes = 0L;
        public long usedMemory = 0L;
        public long resumeTxBytes = 0L;
        public long resumeRxBytes = 0L;
        public int errorCode = 0;
        public String errorDesc = "";
        public String lastUrl = "";
        public ArrayMap<String, Boolean> cacheStates = new ArrayMap<>();
    }
}
