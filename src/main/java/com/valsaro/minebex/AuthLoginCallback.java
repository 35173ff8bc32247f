/*
 * Defines a one-method Binder callback that carries a single string across processes, with a stub
 * for the receiving side and a proxy for the calling side. asInterface turns an IBinder into an
 * AuthLoginCallback: an in-process object registered under the descriptor is used directly, and
 * any other binder is wrapped in a proxy that marshals the string into a Parcel and transacts code
 * 1. On the receiving side, onTransact checks the descriptor, reads the string and passes it to
 * onResult. Both sides must use the same descriptor string and transaction code, or the call is
 * rejected or falls to the default branch.
 */
package com.valsaro.minebex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.valsaro.android.nuwa.Hack;

public interface AuthLoginCallback extends IInterface {

    abstract class AuthLoginCallbackStub extends Binder implements AuthLoginCallback {

        public static AuthLoginCallback asInterface(IBinder binder) {
            AuthLoginCallback iLogin;
            if (binder == null) {
                iLogin = null;
            } else {
                // queryLocalInterface yields an object only when the binder lives in this process
                // and was attached under this exact descriptor; in every other case a proxy is
                // built.
                IInterface iin = binder.queryLocalInterface("com.valsaro.minebex.IAuthLoginCallBack");
                if (iin != null && iin instanceof AuthLoginCallback) {
                    iLogin = (AuthLoginCallback) iin;
                } else {
                    iLogin = new AuthLoginCallbackProxy(binder);
                }
            }
            return iLogin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            boolean result = true;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.valsaro.minebex.IAuthLoginCallBack");
                    break;
                // Code 1 is onResult. The proxy writes the interface token and then the string, so
                // this side must enforce the token first and read in the same order.
                case 0x01:
                    data.enforceInterface("com.valsaro.minebex.IAuthLoginCallBack");
                    String arg0 = data.readString();
                    this.onResult(arg0);
                    reply.writeNoException();
                    break;
                default:
                    // Codes not handled here go to Binder's default handling, which returns false
                    // for codes it does not recognise.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        private static class AuthLoginCallbackProxy implements AuthLoginCallback {

            private IBinder remote;

            AuthLoginCallbackProxy(IBinder binder) {
                this.remote = binder;
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String token) throws RemoteException {

                // Both Parcels come from a shared pool and are recycled in the finally block, so
                // they go back even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.valsaro.minebex.IAuthLoginCallBack");
                    data.writeString(token);
                    remote.transact(0x01, data, reply, 0);
                    // readException rethrows any exception that the remote onResult reported
                    // through the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }


    }

    void onResult(String token) throws RemoteException;

}
