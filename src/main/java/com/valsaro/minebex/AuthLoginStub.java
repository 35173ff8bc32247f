/*
 * Service-side Binder stub. A service subclasses Stub and implements the three methods, and
 * onTransact unpacks each incoming call into them.
 */
package com.valsaro.minebex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the authorised-login service: another app asks for a login code for its
 * source and registers an AuthLoginCallback that receives it. Codes 0x01 requestCode, 0x02
 * register, 0x03 unregister; the caller must write the same descriptor.
 */
public interface AuthLoginStub extends IInterface {

    void requestCode(String source) throws RemoteException;

    void register(AuthLoginCallback cb) throws RemoteException;

    void unregister(AuthLoginCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements AuthLoginStub {
        private static final String DESCRIPTOR = "com.valsaro.minebex.IAuthLogin";

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it
            // directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the system's interface query with the descriptor string.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 0x01:
                    // Throws SecurityException if the caller wrote a different descriptor, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    requestCode(data.readString());
                    // Marks the reply as successful; the caller reads this header before any
                    // result.
                    reply.writeNoException();
                    return true;
                case 0x02:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback binder is wrapped through AuthLoginCallbackStub.asInterface
                    // before it reaches register, and code 0x03 wraps it the same way for
                    // unregister.
                    register(AuthLoginCallback.AuthLoginCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 0x03:
                    data.enforceInterface(DESCRIPTOR);
                    unregister(AuthLoginCallback.AuthLoginCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall back to Binder, which handles the standard system
                    // transactions and reports any other code as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
