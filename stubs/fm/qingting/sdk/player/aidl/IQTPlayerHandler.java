package fm.qingting.sdk.player.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the audio SDK's player-callback binder interface (not among the embedded SDK
 * sources), in the form of its sibling IQTPlayerCoreInterface: the player core registers one
 * through registerHandler and reports to it. Transaction codes: 1 getStreamType, 2 sendMessage.
 */
public interface IQTPlayerHandler extends IInterface {

	public abstract static class Stub extends Binder implements IQTPlayerHandler {
		private static final String DESCRIPTOR = "fm.qingting.sdk.player.aidl.IQTPlayerHandler";

		static class Proxy implements IQTPlayerHandler {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public int getStreamType() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(1, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public void sendMessage(int msg1, int msg2) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(msg1);
					data.writeInt(msg2);
					this.remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IQTPlayerHandler asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
			if (localInterface instanceof IQTPlayerHandler) {
				return (IQTPlayerHandler) localInterface;
			}
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case 1:
				data.enforceInterface(DESCRIPTOR);
				int streamType = this.getStreamType();
				reply.writeNoException();
				reply.writeInt(streamType);
				return true;
			case 2:
				data.enforceInterface(DESCRIPTOR);
				int msg1 = data.readInt();
				int msg2 = data.readInt();
				this.sendMessage(msg1, msg2);
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}
	}

	public int getStreamType() throws RemoteException;

	public void sendMessage(int msg1, int msg2) throws RemoteException;
}
