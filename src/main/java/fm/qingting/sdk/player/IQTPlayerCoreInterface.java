/*
 * Binder interface for controlling a player core across processes. Stub is the receiving side.
 * asInterface returns the local object when the binder lives in the same process and otherwise
 * wraps it in Proxy, whose methods write the interface token and arguments into a Parcel, send a
 * numbered transaction and read back an exception marker and any result. Stub.onTransact decodes
 * the same numbers and arguments and calls the implementation, so each proxy method's transaction
 * code, argument order and argument types must match its case there.
 */
package fm.qingting.sdk.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import fm.qingting.sdk.player.aidl.IQTPlayerHandler;

public interface IQTPlayerCoreInterface extends IInterface {

	public abstract static class Stub extends Binder implements
			IQTPlayerCoreInterface {

		static class Proxy implements IQTPlayerCoreInterface {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			/**
			 * Transaction 8 carries no arguments. The reply holds an exception marker and then the
			 * position int, and readException rethrows any exception the remote side reported
			 * before the int is read.
			 */
			public int getCurrentPosition() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				int result;
				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					this.remote.transact(8, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					// Both parcels come from a pool and are returned here in finally, so they are
					// recycled even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			public int getDuration() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				int result;
				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					this.remote.transact(7, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			public String getInterfaceDescriptor() {
				return "fm.qingting.sdk.player.IQTPlayerCoreInterface";
			}

			/**
			 * Flags 0 makes transact wait for the reply, so this returns only after the remote
			 * init has finished or its exception has been rethrown.
			 */
			public void init() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					this.remote.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void pause() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					this.remote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void pauseNetworkRead() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					this.remote.transact(4, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void play() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					this.remote.transact(5, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			/**
			 * A null handler is sent as a null binder; the receiving side rebuilds a handler from
			 * the binder through IQTPlayerHandler.Stub.asInterface.
			 */
			public void registerHandler(IQTPlayerHandler handler)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					IBinder handlerBinder;
					if (handler != null) {
						handlerBinder = handler.asBinder();
					} else {
						handlerBinder = null;
					}

					data.writeStrongBinder(handlerBinder);
					this.remote.transact(13, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void release() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					this.remote.transact(12, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void retryPlayUrl() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					this.remote.transact(14, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			/**
			 * The position is written as a single int right after the token, which is where case 6
			 * reads it.
			 */
			public void seek(int position) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					data.writeInt(position);
					this.remote.transact(6, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void setDataSource(String url) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					data.writeString(url);
					this.remote.transact(10, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			/**
			 * Booleans travel as ints, true as 1 and false as 0; onTransact treats any nonzero
			 * value as true.
			 */
			public void setDebugMode(boolean b) throws RemoteException {
				int i = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					if (b) {
						i = 1;
					}
					data.writeInt(i);
					this.remote.transact(9, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void setLooping(boolean looping) throws RemoteException {
				int flag = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					if (looping) {
						flag = 1;
					}

					data.writeInt(flag);
					this.remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			/**
			 * The three ints are written in the order first, second, third. Case 11 reads them
			 * back in the same order because Java evaluates call arguments left to right.
			 */
			public void setTimeout(int first, int second, int third)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Proxy.this.getInterfaceDescriptor());
					data.writeInt(first);
					data.writeInt(second);
					data.writeInt(third);
					this.remote.transact(11, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}
		}

		/**
		 * Registers this object under the descriptor so that queryLocalInterface on this binder
		 * within the same process returns it.
		 */
		public Stub() {
			attachInterface(this, "fm.qingting.sdk.player.IQTPlayerCoreInterface");
		}

		/**
		 * Returns null for a null binder. A same-process binder yields the implementation itself,
		 * so its calls skip parceling, while any other binder is wrapped in a new Proxy on each
		 * call.
		 */
		public static IQTPlayerCoreInterface asInterface(IBinder binder) {
			IQTPlayerCoreInterface result;
			if (binder == null) {
				result = null;
			} else {
				IInterface localInterface = binder
						.queryLocalInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				if (localInterface != null && localInterface instanceof IQTPlayerCoreInterface) {
					result = (IQTPlayerCoreInterface) localInterface;
				} else {
					result = new Proxy(binder);
				}
			}

			return result;
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * handled starts true and stays true for every listed code; only unknown codes defer to
		 * Binder.onTransact and take its result. Each case checks the token with enforceInterface
		 * before reading arguments, then writes the no-exception marker before any result so that
		 * the proxy's readException and readInt line up.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean handled = true;
			boolean enabled = false;
			switch (code) {
			default:
				handled = super.onTransact(code, data, reply, flags);
				break;
			// This code is answered with the descriptor string alone and no exception marker.
			case 1598968902:
				reply.writeString("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				break;
			case 1:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				this.init();
				reply.writeNoException();
				break;
			case 2:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				// handled is still true here, so enabled becomes true for any nonzero int.
				if (data.readInt() != 0) {
					enabled = handled;
				}

				this.setLooping(enabled);
				reply.writeNoException();
				break;
			case 3:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				this.pause();
				reply.writeNoException();
				break;
			case 4:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				this.pauseNetworkRead();
				reply.writeNoException();
				break;
			case 5:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				this.play();
				reply.writeNoException();
				break;
			case 6:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				this.seek(data.readInt());
				reply.writeNoException();
				break;
			case 7:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				// The result is written after writeNoException, matching the proxy's
				// readException-then-readInt order.
				int i = this.getDuration();
				reply.writeNoException();
				reply.writeInt(i);
				break;
			case 8:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				int j = this.getCurrentPosition();
				reply.writeNoException();
				reply.writeInt(j);
				break;
			case 9:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				if (data.readInt() != 0) {
					enabled = handled;
				}

				this.setDebugMode(enabled);
				reply.writeNoException();
				break;
			case 10:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				this.setDataSource(data.readString());
				reply.writeNoException();
				break;
			case 11:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				this.setTimeout(data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				break;
			case 12:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				this.release();
				reply.writeNoException();
				break;
			case 13:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				this.registerHandler(IQTPlayerHandler.Stub
						.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			// As the last case it needs no break; control simply reaches the return.
			case 14:
				data.enforceInterface("fm.qingting.sdk.player.IQTPlayerCoreInterface");
				this.retryPlayUrl();
				reply.writeNoException();
			}

			return handled;
		}
	}

	/**
	 * Fourteen operations follow, each bound to one transaction code from 1 to 14 in both Stub and
	 * Proxy.
	 */
	public int getCurrentPosition() throws RemoteException;

	public int getDuration() throws RemoteException;

	public void init() throws RemoteException;

	public void pause() throws RemoteException;

	public void pauseNetworkRead() throws RemoteException;

	public void play() throws RemoteException;

	public void registerHandler(IQTPlayerHandler handler) throws RemoteException;

	public void release() throws RemoteException;

	public void retryPlayUrl() throws RemoteException;

	public void seek(int position) throws RemoteException;

	public void setDataSource(String url) throws RemoteException;

	public void setDebugMode(boolean b) throws RemoteException;

	public void setLooping(boolean looping) throws RemoteException;
	
	public void setTimeout(int first, int second, int third) throws RemoteException;
}
