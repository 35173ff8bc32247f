/*
 * Bound Service that exposes a QTPlayer through the IQTPlayer AIDL interface. Each bind builds a
 * PlayerBinder with its own player; all binder methods are synchronized on that binder, so calls
 * arriving on different binder threads run one at a time. Once release has run, every call that
 * needs the player throws RemoteException.
 */
package fm.qingting.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import fm.qingting.Logger;
import fm.qingting.PlayerEngine;
import fm.qingting.sdk.player.QTPlayer;
import fm.qingting.sdk.player.aidl.IQTPlayer;
import fm.qingting.sdk.player.aidl.IQTPlayerHandler;

/**
 * 提供IQTPlayer.Stub实现的Service, 内部由{@link QTPlayer}完成播放.
 */
public class QTPlayerService extends Service {

    static class PlayerBinder extends IQTPlayer.Stub {

        /**
         * Created with the binder and set to null by release; null is the released state.
         */
        private PlayerEngine player = new QTPlayer();

        private PlayerBinder() {
        }

        /**
         * Turns use after release into a RemoteException for the remote caller.
         */
        private PlayerEngine getPlayer() throws RemoteException {
            if (player == null) {
                throw new RemoteException();
            }
            return player;
        }

        @Override
        public synchronized void duck() throws RemoteException {
            getPlayer().duck();
        }

        @Override
        public synchronized int getCurrentPosition() throws RemoteException {
            return getPlayer().getCurrentPosition();
        }

        @Override
        public synchronized int getDuration() throws RemoteException {
            return getPlayer().getDuration();
        }

        @Override
        public synchronized boolean isPlaying() throws RemoteException {
            return getPlayer().isPlaying();
        }

        @Override
        public synchronized void pause() throws RemoteException {
            getPlayer().pause();
        }

        @Override
        public synchronized void pauseNetworkRead() throws RemoteException {
            getPlayer().pauseNetworkRead();
        }

        @Override
        public synchronized void play() throws RemoteException {
            getPlayer().play();
        }

        /**
         * 注册接收播放器事件的{@link IQTPlayerHandler}
         *
         * @param handler
         *
         * @throws RemoteException
         */
        @Override
        public synchronized void registerHandler(IQTPlayerHandler handler) throws RemoteException {
            getPlayer().registerHandler(handler);
        }

        @Override
        public synchronized void release() throws RemoteException {
            // getPlayer is called first, so a second release throws. The field is cleared before
            // temp.release(), so the binder counts as released even if that call throws.
            PlayerEngine temp = getPlayer();
            player = null;
            temp.release();
        }

        @Override
        public synchronized void seek(int msec) throws RemoteException {
            getPlayer().seek(msec);
        }

        @Override
        public synchronized void setDataSource(String url) throws RemoteException {
            getPlayer().setDataSource(url);
        }

        @Override
        public synchronized void setDebugMode(boolean debugable) throws RemoteException {
            // Changes Logger's static setting without touching the player, so it still works after
            // release.
            Logger.setDebugMode(debugable);
        }

        @Override
        public synchronized void setLooping(boolean isLooping) throws RemoteException {
            getPlayer().setLooping(isLooping);
        }

        @Override
        public synchronized void setTimeout(int connectInMillis, int readInMillis, int writeInMillis)
                throws RemoteException {
            getPlayer().setTimeout(connectInMillis, readInMillis, writeInMillis);
        }

        @Override
        public synchronized void unduck() throws RemoteException {
            getPlayer().unduck();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each call builds a new binder and so a new QTPlayer.
        return new PlayerBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug("QTPlayerService", "unbind:" + intent);
        // Returning false means onRebind is not requested for later binds.
        return false;
    }

}
