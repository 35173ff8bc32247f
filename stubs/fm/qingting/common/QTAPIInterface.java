/*
 * Stand-in for the audio SDK's open API interface (not among the embedded SDK sources): the
 * members its implementation, openapi.v6.QTAPI, overrides.
 */
package fm.qingting.common;

import android.content.Context;

import fm.qingting.exception.QtException;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTRequest;

public interface QTAPIInterface {

    void init(Context context, String id, String clientId, String clientSecret, QTCallback callback,
              boolean enableLog) throws QtException;

    void request(QTRequest request);

    void request(QTRequest request, boolean enableLog);

    boolean isAuthorized();

    void setEnableDebug(boolean enabled);

    boolean isEnableDebug();
}
