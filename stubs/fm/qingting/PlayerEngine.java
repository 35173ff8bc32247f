/*
 * Stands in for the audio SDK's player engine contract (not in the embedded SDK sources): what
 * QTPlayerService's binder hands each call on to. Written from the service's calls; QTPlayer is
 * the engine the service creates.
 */
package fm.qingting;

import fm.qingting.sdk.player.aidl.IQTPlayerHandler;

public interface PlayerEngine {

    void duck();

    void unduck();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void play();

    void pause();

    void pauseNetworkRead();

    boolean seek(int msec);

    void setDataSource(String url);

    void setLooping(boolean isLooping);

    void setTimeout(int connectInMillis, int readInMillis, int writeInMillis);

    void registerHandler(IQTPlayerHandler handler);

    void release();
}
