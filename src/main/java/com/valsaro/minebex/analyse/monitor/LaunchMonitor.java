/*
 * Records wall-clock times for numbered launch steps and reports the gaps between them as one
 * launch_time event. report sends only when markFinished has not been called, steps 1 to 6 are all
 * present, and step 6 came less than 1 s after step 2.
 */
package com.valsaro.minebex.analyse.monitor;

import androidx.collection.ArrayMap;
import android.util.Log;

import com.minebex.common.analyse.AnalyseManager;

import java.util.HashMap;

public class LaunchMonitor {

    private static LaunchMonitor instance;
    private LaunchMonitor() {
    }

    public static LaunchMonitor getInstance() {
        if (instance == null) {
            instance = new LaunchMonitor();
        }
        return instance;
    }

    private boolean finished = false;
    private ArrayMap<Integer, Long> timestamps = new ArrayMap<>();

    public void markStep(int step) {
        // A repeated step overwrites its earlier time.
        timestamps.put(step, System.currentTimeMillis());
    }

    public void markFinished() {
        finished = true;
    }

    public void report() {
        // allStepsRecorded is checked first because get on a missing step returns null, and
        // subtracting it would fail on unboxing.
        if (!finished && allStepsRecorded() && (timestamps.get(6) - timestamps.get(2) < 1000)) {
            HashMap<String, Object> data = new HashMap<>();
            // E.g. step 1 at 0 ms, 2 at 300, 3 at 400, 4 at 900 and 5 at 1,500 give total 1,500,
            // app_create 300, home_create 500 and home_show 600.
            data.put("total", timestamps.get(5) - timestamps.get(1));
            data.put("app_create", timestamps.get(2) - timestamps.get(1));
            data.put("home_create", timestamps.get(4) - timestamps.get(3));
            data.put("home_show", timestamps.get(5) - timestamps.get(4));
            Log.d("launch_monitor", "total " + data.get("total"));
            // Times are cleared only when sending, so a failed check leaves them for a later call.
            timestamps.clear();
            AnalyseManager.getInstance()
                    .trackEvent("launch_time", data);
        }
    }

    private boolean allStepsRecorded() {
        for (int i = 1; i <= 6; i++) {
            if (!timestamps.containsKey(i)) return false;
        }
        return true;
    }
}
