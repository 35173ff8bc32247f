package fm.qingting.sdk.player.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the audio SDK's player binder interface (not among the embedded SDK sources),
 * written from QTPlayerService's binder and in the form of its sibling IQTPlayerHandler.
 * Transaction codes follow the order of the methods below, from 1.
 */
public interface IQTPlayer extends IInterface {

	public abstract static class Stub extends Binder implements IQTPlayer {
		private static final String DESCRIPTOR = "fm.qingting.sdk.player.aidl.IQTPlayer";

		static class Proxy implements IQTPlayer {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			/** Writes the token and the int arguments and transacts; the getters (3 to 5) read the reply's int. */
			private int call(int code, int... args) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (int arg : args) {
						data.writeInt(arg);
					}
					remote.transact(code, data, reply, 0);
					reply.readException();
					return code >= 3 && code <= 5 ? reply.readInt() : 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			private void callWith(int code, String text, IBinder binder) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (text != null) {
						data.writeString(text);
					} else {
						data.writeStrongBinder(binder);
					}
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void duck() throws RemoteException { call(1); }
			public void unduck() throws RemoteException { call(2); }
			public int getCurrentPosition() throws RemoteException { return call(3); }
			public int getDuration() throws RemoteException { return call(4); }
			public boolean isPlaying() throws RemoteException { return call(5) != 0; }
			public void play() throws RemoteException { call(6); }
			public void pause() throws RemoteException { call(7); }
			public void pauseNetworkRead() throws RemoteException { call(8); }
			public void seek(int msec) throws RemoteException { call(9, msec); }
			public void setDataSource(String url) throws RemoteException { callWith(10, url, null); }
			public void setDebugMode(boolean debugable) throws RemoteException { call(11, debugable ? 1 : 0); }
			public void setLooping(boolean isLooping) throws RemoteException { call(12, isLooping ? 1 : 0); }
			public void setTimeout(int connectInMillis, int readInMillis, int writeInMillis) throws RemoteException {
				call(13, connectInMillis, readInMillis, writeInMillis);
			}
			public void registerHandler(IQTPlayerHandler handler) throws RemoteException {
				callWith(14, null, handler != null ? handler.asBinder() : null);
			}
			public void release() throws RemoteException { call(15); }
		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IQTPlayer asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IQTPlayer) {
				return (IQTPlayer) local;
			}
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code < 1 || code > 15) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			int result = 0;
			switch (code) {
			case 1: duck(); break;
			case 2: unduck(); break;
			case 3: result = getCurrentPosition(); break;
			case 4: result = getDuration(); break;
			case 5: result = isPlaying() ? 1 : 0; break;
			case 6: play(); break;
			case 7: pause(); break;
			case 8: pauseNetworkRead(); break;
			case 9: seek(data.readInt()); break;
			case 10: setDataSource(data.readString()); break;
			case 11: setDebugMode(data.readInt() != 0); break;
			case 12: setLooping(data.readInt() != 0); break;
			case 13: setTimeout(data.readInt(), data.readInt(), data.readInt()); break;
			case 14: registerHandler(IQTPlayerHandler.Stub.asInterface(data.readStrongBinder())); break;
			default: release(); break;
			}
			reply.writeNoException();
			if (code >= 3 && code <= 5) {
				reply.writeInt(result);
			}
			return true;
		}
	}

	void duck() throws RemoteException;

	void unduck() throws RemoteException;

	int getCurrentPosition() throws RemoteException;

	int getDuration() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void pauseNetworkRead() throws RemoteException;

	void seek(int msec) throws RemoteException;

	void setDataSource(String url) throws RemoteException;

	void setDebugMode(boolean debugable) throws RemoteException;

	void setLooping(boolean isLooping) throws RemoteException;

	void setTimeout(int connectInMillis, int readInMillis, int writeInMillis) throws RemoteException;

	void registerHandler(IQTPlayerHandler handler) throws RemoteException;

	void release() throws RemoteException;
}
