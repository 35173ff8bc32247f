package com.minebex.android.reporter;

import android.content.Context;

import org.json.JSONArray;

/**
 * Where a ReportSession sends its stats. The key names the session in ReporterManager.sessions.
 */
public interface ReportProvider {

    String getKey();

    /**
     * Sends one batch of stats, each a JSON object with "type", "name", "time" and "data". Called on
     * the reporter thread; a batch that fails to send is not retried.
     */
    void upload(Context context, JSONArray stats);
}
