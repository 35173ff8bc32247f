/*
 * Binder interface for a service that takes a message string and lets clients register and
 * unregister login-result callbacks. Stub attaches itself under the descriptor, and its onTransact
 * maps codes 1, 2 and 3 to notifyString, registerCallback and unregisterCallback. For codes 2 and
 * 3 it turns the strong binder in the parcel back into an IAuthLoginCallBack through that
 * interface's asInterface.
 */
package com.valsaro.minebex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {

    void notifyString(String message) throws RemoteException;

    void registerCallback(IAuthLoginCallBack loginCallBack) throws RemoteException;

    void unregisterCallback(IAuthLoginCallBack loginCallBack) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteService {

        public Stub() {
            // Attaching under the same descriptor that onTransact enforces lets
            // queryLocalInterface return this Stub to callers in the same process.
            this.attachInterface(this, "com.valsaro.minebex.IRemoteService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.valsaro.minebex.IRemoteService");
                    notifyString(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.valsaro.minebex.IRemoteService");
                    // The callback arrives as a binder; asInterface turns it into a proxy, or into
                    // null when no binder was sent, and the implementation receives that value.
                    registerCallback(IAuthLoginCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.valsaro.minebex.IRemoteService");
                    unregisterCallback(IAuthLoginCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.valsaro.minebex.IRemoteService");
                    return true;
                }
            }
            // Codes other than 1 to 3 and the descriptor query go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
