/*
 * Stand-in for the audio SDK's listener of player-core events (not among the embedded SDK
 * sources): QTPlayerManager.dispatchEvent hands each event, with its type and data, to it on the
 * manager's handler.
 */
package fm.qingting;

import fm.qingting.common.QTPlayerEvent;

public interface PlayerEventListener {
    void onQTPlayerEvent(QTPlayerEvent event);
}
