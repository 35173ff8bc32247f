package com.valsaro.minebex.monitor;

import android.text.TextUtils;

import java.util.UUID;

/**
 * Generates or gets session id.
 */
public final class SessionId {

    private static String sessionId;

    /**
     * Generates session id.
     */
    public synchronized static void generate() {
        // Only the first call creates an id. Later calls keep it for the life of the process.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
    }

    /**
     * Gets session id.
     *
     * @return session id
     */
    public static String getSessionId() {
        // Unlocked check. generate() checks again under the lock, so concurrent first calls still
        // end up with one id.
        if (TextUtils.isEmpty(sessionId)) {
            generate();
        }
        return sessionId;
    }

}
