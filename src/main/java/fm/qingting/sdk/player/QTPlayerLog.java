/*
 * Builds comma-joined, quoted text records of player actions on top of the base fragment from
 * PayloadBuilder, and writes them through QTPlayerEvent.writeLog under the QTPlayerManager tag.
 * reportPlayProgram and every on* method go through buildLogMessage. Nothing is written unless
 * enabled has been set to true on the single shared instance.
 */
package fm.qingting.sdk.player;

import fm.qingting.telemetry.PayloadBuilder;
import fm.qingting.common.QTPlayerEvent;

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

    /**
     * The message is built before the enabled check. The arguments land as programId = id,
     * duration = mediaType and fromPage = type.
     */
    public final void reportPlayProgram(String id, String type, String mediaType) {
        String message = buildLogMessage(PayloadBuilder.getInstance().buildBaseJson(null, null, null), "playProgram", id, mediaType, type);
        if (enabled) {
            QTPlayerEvent.writeLog(TYPE, message);
        }
    }

    public final void onInit() {
        // Empty strings fill the id, url and page fields, so each is written as "".
        report("init", "", "", "");
    }

    public final void onPlayProgram(String id, String fromPage, String url) {
        report("playProgram", id, url, fromPage);
    }

    public final void onPlayRadio(String id, String fromPage, String url) {
        report("playRadio", id, url, fromPage);
    }

    public final void onReplayRadio(String id, String fromPage, String url) {
        report("replayRadio", id, url, fromPage);
    }

    /** As reportPlayProgram, with the played url in the duration field. */
    private void report(String action, String id, String url, String fromPage) {
        if (enabled) {
            QTPlayerEvent.writeLog(TYPE, buildLogMessage(PayloadBuilder.getInstance().buildBaseJson(null, null, null),
                    action, id, url, fromPage));
        }
    }

    /**
     * The uuid argument is prepended as-is with no separator. After it come extra, action,
     * programId, duration, fromPage and two constant tags, each wrapped in double quotes and
     * joined by commas, with PLAYER_VERSION last. For action init with every other field and extra
     * empty, the tail reads "","init","","","","v6","2.1.0","1.0.0. Null arguments appear as the
     * text null.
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
