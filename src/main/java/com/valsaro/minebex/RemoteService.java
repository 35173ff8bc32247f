/*
 * Declares a Binder service with three calls: sending a string, and registering or unregistering
 * an AuthLoginCallback. It also provides the server-side stub that unpacks incoming transactions
 * into those calls. Codes 1, 2 and 3 map to send, registerCallback and unregisterCallback. Each
 * call checks the interface token before reading its argument.
 */
package com.valsaro.minebex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.valsaro.android.nuwa.Hack;

public interface RemoteService extends IInterface {

    abstract class RemoteServiceStub extends Binder implements RemoteService {

        public RemoteServiceStub() {
            // Attaching under the descriptor lets queryLocalInterface return this same object to
            // callers in the same process.
            this.attachInterface(this, "com.valsaro.minebex.IRemoteService");
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            boolean result = true;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.valsaro.minebex.IRemoteService");
                    break;
                case 0x01:
                    data.enforceInterface("com.valsaro.minebex.IRemoteService");
                    String arg0 = data.readString();
                    send(arg0);
                    reply.writeNoException();
                    break;
                case 0x02:
                    data.enforceInterface("com.valsaro.minebex.IRemoteService");
                    // The caller's binder is wrapped through asInterface, so a callback from
                    // another process arrives as a new proxy, and a null binder arrives as null.
                    AuthLoginCallback callback =
                            AuthLoginCallback.AuthLoginCallbackStub.asInterface(data.readStrongBinder());
                    registerCallback(callback);
                    reply.writeNoException();
                    break;
                case 0x03:
                    data.enforceInterface("com.valsaro.minebex.IRemoteService");
                    AuthLoginCallback callback1 =
                            AuthLoginCallback.AuthLoginCallbackStub.asInterface(data.readStrongBinder());
                    // For a callback from another process, asInterface builds a new proxy on every
                    // call. The object passed here is therefore a different instance from the one
                    // passed to registerCallback, though both wrap the same binder.
                    unregisterCallback(callback1);
                    reply.writeNoException();
                    break;
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }
    }

    void registerCallback(AuthLoginCallback cb) throws RemoteException;

    void unregisterCallback(AuthLoginCallback cb) throws RemoteException;

    void send(String bduss) throws RemoteException;
}
