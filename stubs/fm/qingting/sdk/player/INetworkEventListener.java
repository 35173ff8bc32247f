/*
 * Stand-in for the audio SDK's network listener (not in the embedded SDK sources): QTNetworkMonitor
 * hands each connectivity event (QTNetworkMonitor.EVENT_*) with its network type to the player.
 */
package fm.qingting.sdk.player;

public interface INetworkEventListener {

    void onNetworkEvent(int event, Object networkInfo);
}
