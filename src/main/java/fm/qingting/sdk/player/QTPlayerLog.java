package fm.qingting.sdk.player;

import fm.qingting.telemetry.PayloadBuilder;
import fm.qingting.common.QTPlayerEvent;

/**
 * Eagerly created singleton. Nothing is written unless the public enabled flag is set.
 */
public final class QTPlayerLog {
    public static final String TYPE = QTPlayerManager.class.getSimpleName();
    private static String extra = "";
    public boolean enabled = false;

    private static QTPlayerLog instance = new QTPlayerLog();

    private QTPlayerLog() {
    }

    public static QTPlayerLog getInstance() {
        return instance;
    }

    public final void reportPlayProgram(String id, String type, String mediaType) {
        // The message is built even when logging is disabled.
        String message = buildLogMessage(PayloadBuilder.getInstance().buildBaseJson(null, null, null), "playProgram", id, mediaType, type);
        if (enabled) {
            QTPlayerEvent.writeLog(TYPE, message);
        }
    }

    /**
     * Builds a message that starts with the header string, followed by quoted, comma-separated
     * fields in this order: extra, action, programId, duration, fromPage, "v6", "2.1.0", then
     * PLAYER_VERSION. For example, action "playProgram" with id "42" yields
     * ..."playProgram","42",...
     */
    public static String buildLogMessage(String uuid, String action, String programId, String duration, String fromPage) {
        PayloadBuilder.getInstance();
        String message = uuid
                + "\"" + extra + "\""
                + ","
                + "\"" + action + "\""
                + ","
                + "\"" + programId + "\""
                + ","
                + "\"" + duration + "\""
                + ","
                + "\"" + fromPage + "\""
                + ","
                + "\"" + "v6" + "\""
                + ","
                + "\"" + "2.1.0" + "\""
                + ","
                + "\"" + QTPlayerManager.PLAYER_VERSION;
        return message;
    }
}
