package com.minebex.android.reporter;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects stats for one provider and uploads them in batches. A batch is sent when BATCH_SIZE
 * stats are pending, or earlier through ReporterManager.flushAll.
 */
public final class ReportSession {
    static final int BATCH_SIZE = 50;

    public final ReportProvider provider;
    private final Context context;
    private final List<JSONObject> pending = new ArrayList<>();

    public ReportSession(Context context, ReportProvider provider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.provider = provider;
    }

    /**
     * @return true when the batch is full and should be flushed
     */
    final synchronized boolean push(String type, String name, Map<String, Object> data) {
        JSONObject stat = new JSONObject();
        try {
            stat.put("type", type);
            stat.put("name", name);
            stat.put("time", System.currentTimeMillis());
            stat.put("data", data != null ? new JSONObject(data) : new JSONObject());
        } catch (JSONException e) {
            return false;
        }
        pending.add(stat);
        return pending.size() >= BATCH_SIZE;
    }

    /**
     * Uploads everything pending as one batch. Runs on the reporter thread.
     */
    final void flush() {
        JSONArray stats = new JSONArray();
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            for (JSONObject stat : pending) {
                stats.put(stat);
            }
            pending.clear();
        }
        // Without a provider the batch has nowhere to go and is dropped.
        if (provider != null) {
            provider.upload(context, stats);
        }
    }
}
