/*
 * Printer that forwards log lines to ReporterManager as "log" misc stats after filtering by remote
 * config and level. Each accepted line becomes a map with content, timestamp, level label, tag,
 * session id and an empty module.
 */
package com.valsaro.minebex.monitor.logging;

import com.minebex.android.reporter.ReporterManager;
import com.minebex.log.printer.Printer;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.monitor.SessionId;
import com.valsaro.minebex.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports log to XLog server.
 */

public final class XLogReporter implements Printer {

    public XLogReporter() {

    }

    @Override
    public final void print(int level, String tag, String msg) {

        ConfigManager configManager = ConfigManager.getInstance();
        // A missing config lets everything through; a loaded one must have openXlogServerReport
        // equal to 1.
        if (configManager.config != null && configManager.config.openXlogServerReport != 1) {
            return;
        }

        // Levels below 3 are dropped, and 3 and 4 also need the track-report switch; 5 and up
        // pass.
        if (level < 3) {
            return;
        }
        if (level == 4 && !ConfigManager.getInstance().isOpenXlogTrackReport()) {
            return;
        }
        if (level == 3 && !ConfigManager.getInstance().isOpenXlogTrackReport()) {
            return;
        }

        Map<String, Object>  map = new HashMap<>();
        map.put("content", msg);
        map.put("timestamp", System.currentTimeMillis());
        map.put("tag", "event");

        // Labels: 6 is ERRR, 5 WARN, 4 TRACK, and any other level that got here, such as 3 or 7,
        // stays INFO.
        String logLevel = "INFO";
        if (level == 6) {
            logLevel = "ERRR";
        } else if (level == 5) {
            logLevel = "WARN";
        } else if (level == 4) {
            logLevel = "TRACK";
        }
        map.put("level", logLevel);
        // Overwrites the "event" tag put above with the caller's tag.
        map.put("tag", tag);
        map.put("session_id", SessionId.getSessionId());

        String module = "";

        map.put("module", module);

        Logger.debug("XLogReporter", "tag: " + tag + "; logLevel:" + logLevel + "; report ------------- + " + "msg:" + msg + "；sessionid:" + SessionId.getSessionId());
        ReporterManager.getInstance()
                .init(AppGlobals.getApplication())
                .pushMiscStats("log", "marvin3", map);

        // Error-level lines flush all pending reports right after being queued.
        if (level == 6) {
            ReporterManager.getInstance().flushAll();
        }
    }
}
