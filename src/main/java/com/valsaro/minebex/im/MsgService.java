/*
 * Bound Android service that keeps the IM connection in step with app visibility and network
 * state. Binding, rebinding, an activity resuming while bound, or a network change while bound and
 * in the foreground calls login, which resets the retry count and asks serviceHelper to connect
 * unless already authenticated. When an activity pauses while bound, a disconnect is scheduled
 * after ImConstants.getReconnectDelay and canceled if an activity resumes first. Messages that
 * cannot be sent are queued and, like queued IQs, sent in onAuthenticated; every connection event
 * is passed on to each entry in listeners.
 */
package com.valsaro.minebex.im;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.valsaro.minebex.utils.Logger;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.service.IMBaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jivesoftware.smack.packet.IQ;

public class MsgService extends IMBaseService {
    /**
     * Returned from onBind; clients call getService on it to reach this instance.
     */
    private IBinder binder = new LocalBinder();
    private NetBroadcastReceiver netReceiver;
    /**
     * Set by activity resume and pause; when one activity pauses and the next resumes, it ends up
     * true.
     */
    boolean isForeground;
    /**
     * True from onBind or onRebind until onUnbind; the lifecycle and network callbacks act only
     * while it is true.
     */
    boolean isBound;
    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * service, the main thread for a service; disconnectTask runs there.
     */
    Handler handler = new Handler();
    /**
     * Sent and cleared in onAuthenticated while holding this list's lock; being a plain ArrayList,
     * any code that adds to it should lock on it as well.
     */
    List<IQ> offlineIQs = new ArrayList<>();
    SmackImpl smackImpl;
    ServiceHelper serviceHelper;
    /**
     * Messages waiting for a connection. cacheMessage skips a message already present by equals,
     * and onAuthenticated drains the queue in insertion order.
     */
    private final ConcurrentLinkedQueue<ChatMessage> pendingMessages = new ConcurrentLinkedQueue<>();
    /**
     * Keyed by name; each connection event below is forwarded to every value.
     */
    ConcurrentHashMap<String, IMEventListener> listeners = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // SmackImpl is built first because ServiceHelper takes it as a constructor argument.
        smackImpl = new SmackImpl(this);
        serviceHelper = new ServiceHelper(this, smackImpl);

        // Removed again in onDestroy; the callbacks object is built in the constructor, so it
        // exists by the time it is registered here.
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        //注册网络变化广播接收者
        if (netReceiver == null) {
            netReceiver = new NetBroadcastReceiver();
            netReceiver.listener = new NetBroadcastReceiver.NetworkListener() {
                @Override
                public void onNetworkChanged(int netType) {
                    // Any netType other than 0 triggers login, but only while bound and in the
                    // foreground; in the background, login waits for onActivityResumed.
                    if (netType != 0 && isBound && isForeground) {
                        Logger.debug("MsgService", "网络可用，应用在前台，发起重连");
                        login();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("MsgService", "IMService onBind");
        // login runs on every bind; it resets the retry count even when already authenticated and
        // connects only when not.
        isBound = true;
        login();
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Logger.debug("MsgService", "IMService onRebind");
        isBound = true;
        login();
    }

    /**
     * Unlike login, it clears ipToken and calls connectIfReady without checking authentication;
     * tokenIsDisable relies on this. IMException is caught, and the serviceHelper null check makes
     * it do nothing before onCreate.
     */
    public final void relogin() {
        try {
            // 重置重试次数
            if (serviceHelper != null) {
                serviceHelper.retryCount = 0; // 重置计数
                serviceHelper.ipToken = null;
                serviceHelper.connectIfReady();//清除token重登陆
            }
        } catch (IMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires serviceHelper, so it must not run before onCreate. The retry count is reset on
     * every call, connectIfReady is tried only when not authenticated, and any exception is
     * printed and swallowed.
     */
    public final void login() {
        serviceHelper.retryCount = 0; // 重置计数

        if (!isImAuthenticated()) {
            try {
                serviceHelper.connectIfReady();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug("MsgService", "IMService onUnbind");
        super.onUnbind(intent);
        // Cancels a pending delayed disconnect and marks the service unbound; returning true makes
        // Android call onRebind instead of onBind for the next client that binds.
        cancelDisconnectTask();
        isBound = false;
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("MsgService", "IMService onStartCommand");
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service for
        // this start request.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("MsgService", "IMService onDestroy");
        // Disconnects before unregistering; netReceiver is nulled in finally so it is cleared even
        // when unregistering throws.
        disconnect();
        if (netReceiver != null)
            try {
                unregisterReceiver(netReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                netReceiver = null;
            }
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * False while smackImpl has not been created.
     */
    public final boolean isImAuthenticated() {
        if (smackImpl != null) {
            return smackImpl.isAuthenticated();
        }
        return false;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * The same Runnable instance is posted and removed, which is what lets removeCallbacks find
     * the scheduled task.
     */
    Runnable disconnectTask;

    /**
     * Builds the lifecycle callbacks and the delayed disconnect task before onCreate registers the
     * callbacks and the handler posts the task.
     */
    public MsgService() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // A resume of any activity cancels a pending disconnect and re-checks the login.
                isForeground = true;
                if (isBound) {
                    cancelDisconnectTask();
                    Logger.debug("MsgService", "onActivityResumed 检查登录情况");
                    login();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isForeground = false;
                if (isBound) {
                    // 退到后台后延时断线
                    Logger.debug("MsgService", "重置延时断线");
                    // Removing first keeps at most one pending task: each pause restarts the
                    // 600,000 ms countdown instead of adding another.
                    handler.removeCallbacks(disconnectTask);
                    handler.postDelayed(disconnectTask, ImConstants.getReconnectDelay());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        };
        disconnectTask = new Runnable() {
            @Override
            public void run() {
                Logger.debug("MsgService", "执行断连任务");
                disconnect();
            }
        };
    }

    private void cancelDisconnectTask() {
        Logger.debug("MsgService", "移除延时断线任务");
        handler.removeCallbacks(disconnectTask);
    }

    /**
     * Lets in-process clients get this service instance after binding.
     */
    public final class LocalBinder extends Binder {
        public MsgService getService() {
            return MsgService.this;
        }
    }

    /**
     * 退出登陆
     */
    public final void disconnect() {
        // Requires serviceHelper. Stops the login thread, disconnects smack only when
        // authenticated, clears any scheduled disconnect, then notifies listeners through
        // onDisconnect even when nothing was connected.
        serviceHelper.stopLoginThread();
        if (smackImpl != null && smackImpl.isAuthenticated()) {
            smackImpl.disconnect();
        }
        cancelDisconnectTask();
        Logger.debug("MsgService", "try to disconnect im");
        onDisconnect();
    }

    /**
     * 发送消息
     *
     * @param msg 明细参阅{@link ChatMessage}
     */
    final void sendMessage(ChatMessage msg) {
        // When conditions fail, canSendMessage has already queued the message and called login;
        // the message is sent later from onAuthenticated.
        if (canSendMessage(msg)) {
            smackImpl.sendMessage(smackImpl.prepareMessage(msg));
        }
    }

    private void cacheMessage(ChatMessage msg) {
        // contains compares with ChatMessage.equals, so a message already queued is not added
        // twice.
        if (!pendingMessages.contains(msg)) {
            pendingMessages.add(msg);
        }
    }

    /**
     * 检查是否具备发送条件，不具备时缓存消息并发起登录
     */
    private boolean canSendMessage(ChatMessage msg) {
        // Requires network, authentication and smackImpl; when any is missing it also queues the
        // message and calls login, so the check has side effects.
        boolean canSend = MsgUtils.isNetworkAvailable(this) && isImAuthenticated()
                && smackImpl != null;
        if (!canSend) {
            cacheMessage(msg);
            login();
            Logger.debug("MsgService", "不具备发送条件，缓存消息，发起登录");
        }
        return canSend;
    }

    @Override
    public void onLogining() {
        // This and each callback below forward the same event to every registered listener, in map
        // iteration order.
        for (String name : listeners.keySet()) {
            listeners.get(name).onLogining();
        }
    }

    @Override
    public void onAuthenticated() {
        Logger.debug("MsgService", "IM登录成功");
        for (String name : listeners.keySet()) {
            listeners.get(name).onAuthenticated();
        }

        // Queued IQs go out before pending messages, under the list's lock, and the list is
        // cleared only after every entry was tried.
        synchronized (offlineIQs) {
            if (!offlineIQs.isEmpty()) {
                Logger.debug("MsgService", "发送离线IQ命令");
                for (IQ iq : offlineIQs) {
                    if (smackImpl != null && iq != null) {
                        smackImpl.sendIQParket(iq);
                    }
                }
                offlineIQs.clear();
            }
        }

        //发送离线消息
        synchronized (pendingMessages) {
            while (!pendingMessages.isEmpty()) {
                // poll removes messages in the order they were queued before each is sent.
                ChatMessage msg = pendingMessages.poll();
                if (msg != null) {
                    Logger.debug("MsgService", "发送离线消息");

                    // Types 0, 2, 3 and any unlisted type go through sendMessage; type 1 is
                    // checked with canSendMessage and then passed to sendIMImage.
                    switch (msg.getMsgType()) {
                        case 0:
                        case 2:
                        case 3:
                            sendMessage(msg);
                            break;
                        case 1://图片，先上传再发送
                            if (canSendMessage(msg)) {
                                smackImpl.sendIMImage(msg);
                            }
                            break;
                        default:
                            sendMessage(msg);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onConnect() {
        Logger.debug("MsgService", "IM连接成功");
        for (String name : listeners.keySet()) {
            listeners.get(name).onConnect();
        }
    }

    @Override
    public void onDisconnect() {
        Logger.debug("MsgService", "IM断开");
        for (String name : listeners.keySet()) {
            listeners.get(name).onDisconnect();
        }
    }

    @Override
    public void onExceptionDisconnect() {
        Logger.debug("MsgService", "IM异常断连");
        for (String name : listeners.keySet()) {
            listeners.get(name).onExceptionDisconnect();
        }
    }

    @Override
    public void onReconnecting() {
        Logger.debug("MsgService", "IM重连中...");
        for (String name : listeners.keySet()) {
            listeners.get(name).onReconnecting();
        }
    }

    @Override
    public void tokenIsDisable() {
        Logger.debug("MsgService", "失效token");
        // relogin runs before listeners hear tokenIsDisable, so a new connect has already been
        // requested when they are notified.
        relogin();
        for (String name : listeners.keySet()) {
            listeners.get(name).tokenIsDisable();
        }
    }
}
