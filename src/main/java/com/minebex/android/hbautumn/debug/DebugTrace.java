/*
 * A Trace is created by begin, gets one timed entry per step call, and is added by end to a static
 * list, synchronizing on that list. Each entry measures the gap since the previous step, so steps
 * must be called in the order they happen.
 */
package com.minebex.android.hbautumn.debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Times the steps of one render or inflate. Records are kept only while DebugConfig.enabled is
 * on; PerformanceClickListener lists and clears them.
 */
public final class DebugTrace {

    private static final List<Trace> records = new ArrayList<>();

    public static final class Trace {
        final String templateId;
        final long start;
        long last;
        final StringBuilder steps = new StringBuilder();

        Trace(String templateId) {
            this.templateId = templateId;
            this.start = System.currentTimeMillis();
            this.last = start;
        }

        /**
         * Each step is measured from the previous one, or from start for the first. For example,
         * begin at 1000, js at 1012 and mustache at 1030 append " js:12ms mustache:18ms".
         */
        void step(String name) {
            long now = System.currentTimeMillis();
            steps.append(' ').append(name).append(':').append(now - last).append("ms");
            last = now;
        }

        @Override
        public String toString() {
            // total is last minus start, so it ends at the last recorded step, not at end; a trace
            // with no steps shows total:0ms.
            return templateId + " total:" + (last - start) + "ms" + steps;
        }
    }

    public static Trace begin(String templateId) {
        return new Trace(templateId);
    }

    public static void stepJs(Trace trace) {
        trace.step("js");
    }

    public static void stepMustache(Trace trace) {
        trace.step("mustache");
    }

    public static void stepParse(Trace trace) {
        trace.step("parse");
    }

    public static void stepConvert(Trace trace) {
        trace.step("convert");
    }

    public static void stepInflate(Trace trace) {
        trace.step("inflate");
    }

    /**
     * Traces are timed even when debugging is off; only here are they dropped.
     */
    public static void end(Trace trace) {
        if (DebugConfig.enabled) {
            synchronized (records) {
                records.add(trace);
            }
        }
    }

    public static List<Trace> getRecords() {
        return records;
    }
}
