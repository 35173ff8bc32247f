/*
 * A bound service that hands out an AuthLoginStub binder so another component can ask for an auth
 * login code. The client calls register to store its callback, then requestCode(source). That
 * builds a GetAuthLoginCodeRequest and sends it through RequestSender. The listener turns the
 * reply into loginResult and calls notifyCallbacks, which delivers the string to the stored
 * callback. If register has not been called before the reply, the result is not delivered.
 */
package com.valsaro.minebex.utils.authlogin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.valsaro.minebex.AuthLoginCallback;
import com.valsaro.minebex.AuthLoginStub;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.authlogin.model.AuthLoginCode;
import com.valsaro.minebex.utils.authlogin.request.GetAuthLoginCodeRequest;

/**
 * 授权登录逻辑
 */

public class AuthLoginService extends Service {

    /**
     * The last outcome: the returned code on success, "false" for an unsuccessful or null reply,
     * and "error" when the request failed.
     */
    private String loginResult;
    private RemoteCallbackList<AuthLoginCallback> callbackList = new RemoteCallbackList<AuthLoginCallback>();
    /**
     * Only the most recently registered callback is notified, and unregister does not clear this
     * field.
     */
    AuthLoginCallback callback;
    private GetAuthLoginCodeRequest codeRequest;


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * beginBroadcast and finishBroadcast bracket the call, but delivery goes straight to the
     * stored callback field.
     */
    private void notifyCallbacks() {
        if (callback != null) {
            callbackList.beginBroadcast();
            try {
                callback.onResult(this.loginResult);
            } catch (RemoteException e) {
                // remote side is gone; nothing to notify
            }
            callbackList.finishBroadcast();
        }
    }


    /**
     * Returned from onBind. It shares codeRequest and callback with codeListener, and a new
     * requestCode replaces the earlier request.
     */
    private AuthLoginStub.Stub binder = new AuthLoginStub.Stub() {
        @Override
        public void requestCode(String source) throws RemoteException {
            // Any earlier request is finished before being replaced, so at most one request is
            // held at a time.
            if (codeRequest != null) {
                codeRequest.finish();
            }
            codeRequest = new GetAuthLoginCodeRequest();
            codeRequest.setSource(source);
            codeRequest.setRequestListener(codeListener);
            RequestSender.send(codeRequest);
        }

        @Override
        public void register(AuthLoginCallback cb) throws RemoteException {
            if (cb != null) {
                // A later register replaces this field, while earlier callbacks stay in
                // callbackList.
                callback = cb;
                callbackList.register(callback);
            }
        }

        @Override
        public void unregister(AuthLoginCallback cb) throws RemoteException {
            if (cb != null) {
                callbackList.unregister(cb);
            }
        }
    };

    private RequestListener<AuthLoginCode> codeListener = new RequestListener<AuthLoginCode>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(AuthLoginCode result) {
            handleResult(result);
        }

        @Override
        public void onError(Exception e) {
            // The literal "error" lets clients tell a failed request apart from an unsuccessful
            // reply ("false").
            loginResult = "error";
            notifyCallbacks();
        }

        public void handleResult(AuthLoginCode result) {
            // A null result or a false success both give "false"; a successful reply with code X
            // delivers X.
            if (result != null && result.success) {
                loginResult = result.code;
            } else {
                loginResult = "false";
            }
            notifyCallbacks();
        }

    };

    @Override
    public void onDestroy() {
        // Unregisters every callback in the list before the service is torn down.
        this.callbackList.kill();
        super.onDestroy();
    }
}
