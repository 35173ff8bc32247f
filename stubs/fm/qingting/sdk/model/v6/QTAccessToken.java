/*
 * Stand-in for the audio SDK's access token model (not among the embedded SDK sources): the token
 * and the time it expires, in seconds since the epoch, as QTAPI builds it.
 */
package fm.qingting.sdk.model.v6;

public class QTAccessToken {

    private final String token;
    private final long expire;

    public QTAccessToken(String token, long expire) {
        this.token = token;
        this.expire = expire;
    }

    public String getToken() {
        return token;
    }

    public boolean isValid() {
        return token != null && !token.isEmpty() && System.currentTimeMillis() / 1000 < expire;
    }
}
