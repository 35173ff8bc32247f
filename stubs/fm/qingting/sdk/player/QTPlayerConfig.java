/*
 * Stand-in for the audio SDK's player settings (not in the embedded SDK sources), as QTPlayer.init
 * reads them: the audio stream, the progress interval in seconds and the proxy settings (none).
 */
package fm.qingting.sdk.player;

import android.media.AudioManager;

public class QTPlayerConfig {

    private final int streamType;
    private final int updateInterval;
    private final QTProxyConfig proxyConfig;

    public QTPlayerConfig() {
        this(AudioManager.STREAM_MUSIC, 1, null);
    }

    public QTPlayerConfig(int streamType, int updateInterval, QTProxyConfig proxyConfig) {
        this.streamType = streamType;
        this.updateInterval = updateInterval;
        this.proxyConfig = proxyConfig;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    public QTProxyConfig getProxyConfig() {
        return proxyConfig;
    }
}
