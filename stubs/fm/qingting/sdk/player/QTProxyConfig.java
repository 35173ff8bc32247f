/*
 * Stand-in for the audio SDK's proxy settings (not in the embedded SDK sources), as QTPlayer.init
 * reads them: whether the SDK's HTTP calls are traced, and whether a failed one is tried again.
 */
package fm.qingting.sdk.player;

public class QTProxyConfig {

    private final boolean proxyHttps;
    private final boolean proxyPost;

    public QTProxyConfig(boolean proxyHttps, boolean proxyPost) {
        this.proxyHttps = proxyHttps;
        this.proxyPost = proxyPost;
    }

    public boolean getProxyHttps() {
        return proxyHttps;
    }

    public boolean getProxyPost() {
        return proxyPost;
    }
}
