/*
 * Binder interface, laid out as an AIDL stub and proxy, that carries a login result string between
 * processes. Stub.asInterface returns whatever queryLocalInterface yields for the descriptor when
 * it implements this interface, and otherwise wraps the binder in Proxy2. Proxy2 marshals
 * onLoginResult as transaction code 1 behind an interface token. On the receiving side,
 * Stub.onTransact checks that token, reads the string and calls the implementation. Both sides
 * must use the same descriptor string and code 1.
 */
package com.valsaro.minebex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 登录结果的回调
 */

public interface IAuthLoginCallBack extends IInterface {

    public void onLoginResult(String str) throws RemoteException;

    abstract class Stub extends Binder implements IAuthLoginCallBack {
        public static IAuthLoginCallBack asInterface(IBinder binder) {
            // A null binder maps to null rather than to a proxy.
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.valsaro.minebex.IAuthLoginCallBack");
            // A binder without a matching local interface, such as one from another process, gets
            // a proxy that forwards each call as a transaction.
            if (iInterface == null || !(iInterface instanceof IAuthLoginCallBack)) {
                return new Proxy2(binder);
            }
            return (IAuthLoginCallBack) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data,
                                  Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the platform's descriptor query; answering it tells the
                // other side which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.valsaro.minebex.IAuthLoginCallBack");
                    return true;
                }
                case 1: {
                    // enforceInterface throws SecurityException when the caller's token differs,
                    // so this descriptor must match the one Proxy2 writes exactly.
                    data.enforceInterface("com.valsaro.minebex.IAuthLoginCallBack");
                    this.onLoginResult(data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the descriptor query and 1 fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements IAuthLoginCallBack {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onLoginResult(String value) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.valsaro.minebex.IAuthLoginCallBack");
                    _data.writeString(value);
                    // Flags 0 makes the call synchronous, waiting for the reply; readException
                    // rethrows any exception the remote side wrote into it.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
