package com.minebex.android.reporter;

/**
 * Flushes the session stored under key in the manager, if there still is one.
 */
final class SessionFlushRunnable implements Runnable {
    private final ReporterManager manager;
    private final String key;

    SessionFlushRunnable(ReporterManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public final void run() {
        ReportSession session = manager.sessions.get(key);
        if (session != null) {
            session.flush();
        }
    }
}
