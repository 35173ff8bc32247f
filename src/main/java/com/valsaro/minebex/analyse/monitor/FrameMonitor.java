/*
 * Measures the gaps between Choreographer frames and sums the slow ones per current page, telling
 * listeners about each slow gap as it happens. start() posts the singleton as a frame callback,
 * and doFrame re-posts itself on every frame, so it keeps running until stop() removes it. setPage
 * chooses which key later slow gaps are charged to. stop() sends all totals as one frame_skip
 * event and clears them.
 */
package com.valsaro.minebex.analyse.monitor;

import android.annotation.TargetApi;
import android.os.Build;
import androidx.collection.ArrayMap;
import android.view.Choreographer;

import com.minebex.common.analyse.AnalyseManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FrameMonitor implements Choreographer.FrameCallback {

    /**
     * Zero means no earlier frame has been seen, so the first callback only records its time.
     */
    private long lastFrameTime = 0;
    private ArrayMap<String, Long> skipNanosByPage = new ArrayMap<>();

    private String page;
    private Set<FrameTimeListener> listeners = new HashSet<>();

    private static FrameMonitor instance;

    private FrameMonitor() {
    }

    /**
     * Created lazily on the first call and shared by every caller.
     */
    public static FrameMonitor getInstance() {
        if (instance == null) {
            instance = new FrameMonitor();
        }
        return instance;
    }

    public void addListener(FrameTimeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FrameTimeListener listener) {
        listeners.remove(listener);
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void start() {
        Choreographer.getInstance().postFrameCallback(FrameMonitor.getInstance());
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameTime != 0) {
            long frameTime = frameTimeNanos - lastFrameTime;
            // Only gaps over 50 ms and under 1 s count; e.g. a 70 ms gap adds 70,000,000 ns to the
            // page, while a 1.5 s gap is ignored.
            if (frameTime > 50000000 && frameTime < 1000000000) {
                long time = 0;
                // ArrayMap accepts a null key, so slow frames before any setPage call are summed
                // under null.
                if (skipNanosByPage.containsKey(page))
                    time = skipNanosByPage.get(page);
                skipNanosByPage.put(page, time + frameTime);

                for (FrameTimeListener listener : listeners) {
                    listener.onFrameDuration(frameTime);
                }
            }
        }
        lastFrameTime = frameTimeNanos;
        // Re-posting is needed because a Choreographer frame callback runs only once per post.
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void stop() {
        Choreographer.getInstance().removeFrameCallback(this);
        Iterator iter = skipNanosByPage.entrySet().iterator();

        StringBuilder page = new StringBuilder();
        StringBuilder time = new StringBuilder();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            page.append(entry.getKey())
                    .append(",");
            // Each total is divided by 16,600,000 ns, about one 60 Hz frame, so 70 ms gives 4;
            // page and time lists keep the same order, each item followed by a comma.
            time.append(Long.toString((long) entry.getValue() / 16600000))
                    .append(",");
        }
        Map<String, Object> result = new HashMap<>();
        result.put("page", page.toString());
        result.put("time", time.toString());

        // Totals are cleared before sending, so the next start begins from zero.
        skipNanosByPage.clear();
        AnalyseManager.getInstance()
                .trackEvent("frame_skip", result);
    }
}
