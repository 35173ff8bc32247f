/*
 * Stand-in for the audio SDK's player event (not in the embedded SDK sources): one event of the
 * player with its type and argument, as QTPlayerAgent.OnPlayEventListener describes them
 * (type 0 play state, 1 stream state, 3 progress, 4 audio focus).
 */
package fm.qingting.sdk.player;

public class QTPlayerEvent {

    public interface PlayerEventListener {
        void onQTPlayerEvent(QTPlayerEvent event);
    }

    private final int type;
    private final int arg;

    public QTPlayerEvent(int type, int arg) {
        this.type = type;
        this.arg = arg;
    }

    public int getType() {
        return type;
    }

    public int getArg() {
        return arg;
    }
}
