/*
 * Singleton that binds the app to MsgService, tracks connection events, relays incoming messages
 * and sends work queued while offline once the IM session authenticates. getInstance captures the
 * application context. MsgServiceConnection then stores the bound service, registers eventListener
 * in the service's listeners under "Key_MsgServiceManager", and installs msgCallback as the
 * MessageCenter listener of the service's SmackImpl before calling login. On authentication,
 * eventListener sends pendingIQs and pendingMessages through that service and empties them. When a
 * "redirect" headline arrives, msgCallback tears down the binding and asks the service to log in
 * again.
 */
package com.valsaro.minebex.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * 消息服务器的管理、帮助类
 */
public final class MsgServiceManager extends ListenerRegistry<String> {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static MsgServiceManager instance;
    private MessageCenter.MessageListener msgCallback;
    /**
     * Set by eventListener: 1 after connecting or authenticating, 3 after a normal disconnect, 2
     * after an abnormal one; it starts at 2.
     */
    private int connectionState = 2;
    private Set<String> pendingKeys = new HashSet<>();
    /**
     * Copy-on-write lists, so the loops in onAuthenticated walk a snapshot while other threads may
     * still add entries.
     */
    private List<IQ> pendingIQs = new CopyOnWriteArrayList<>();
    private List<PendingMessage> pendingMessages = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * message callback arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IMEventListener eventListener = new IMEventListener() {
        @Override
        public void tokenIsDisable() {
            Logger.debug("MsgServiceManager", "token禁用");
        }

        @Override
        public void onConnect() {
            Logger.debug("MsgServiceManager", "连接成功");
            connectionState = 1;
        }

        @Override
        public void onDisconnect() {
            Logger.debug("MsgServiceManager", "连接断开");
            connectionState = 3;
        }

        @Override
        public void onExceptionDisconnect() {
            Logger.debug("MsgServiceManager", "连接异常断开");
            connectionState = 2;
        }

        @Override
        public void onReconnecting() {
            Logger.debug("MsgServiceManager", "正在重连");
        }

        @Override
        public void onAuthenticated() {
            Logger.debug("MsgServiceManager", "认证成功");
            connectionState = 1;
            if (!pendingKeys.isEmpty()) {
                for (String key : pendingKeys) {
                    BaseListener listener = listeners.get(key);
                    if (listener == null) {
                        continue;
                    }
                    MsgService service = msgService;
                }
                pendingKeys.clear();
            }

            // Each queued IQ is sent at once when the network is up and the service is
            // authenticated. Otherwise it moves into the service's offlineIQs and login is
            // started, so it goes out after reconnecting. IQs met while no service is bound are
            // not kept, because the list is cleared below.
            if (!pendingIQs.isEmpty()) {
                for (IQ message : pendingIQs) {
                    if (bound && msgService != null) {
                        MsgService service = msgService;
                        // isNetworkAvailable also shows a toast when it returns false.
                        if (MsgUtils.isNetworkAvailable(service) && service.isImAuthenticated()) {
                            if (service.smackImpl != null && service.isImAuthenticated() && message != null) {
                                service.smackImpl.sendIQParket(message);
                            }
                            continue;
                        }
                        // 未连接时先缓存命令，登录后再发送
                        Logger.debug("MsgService", "连接已断开，缓存命令，连接后发送");
                        // The add is made while holding the offlineIQs list's own monitor.
                        synchronized (service.offlineIQs) {
                            service.offlineIQs.add(message);
                        }
                        service.login();
                    }
                }
                pendingIQs.clear();
            }

            if (!pendingMessages.isEmpty()) {
                for (PendingMessage pendingMessage : pendingMessages) {
                    if (bound && msgService != null && pendingMessage != null) {
                        MsgService service = msgService;
                        // Entries with an empty type or a null message are skipped. Type "image"
                        // goes through SmackImpl directly; any other non-empty type goes through
                        // service.sendMessage.
                        String type = pendingMessage.type;
                        ChatMessage chatMessage = pendingMessage.message;
                        if (TextUtils.isEmpty(type) || chatMessage == null) {
                            continue;
                        }
                        if ("image".equals(type)) {
                            // 图片消息：先入库更新再发送
                            if (service.smackImpl != null && MsgUtils.isNetworkAvailable(service) && service.isImAuthenticated()) {
                                SmackImpl smack = service.smackImpl;
                                ChatMessage prepared = smack.prepareMessage(chatMessage);
                                smack.messageDao.updateMessageBody(prepared);
                                smack.sendMessage(prepared);
                            }
                        } else {
                            service.sendMessage(chatMessage);
                        }
                        Logger.verbose("MsgService", "send: " + type + "  msg:" + chatMessage.getXml());
                    }
                }
                pendingMessages.clear();
            }
        }

        @Override
        public void onLogining() {
            Logger.debug("MsgServiceManager", "正在登录");
        }
    };

    private MsgServiceManager() {
        msgCallback = new MessageCenter.MessageListener() {
            @Override
            public void onMessage(final Message message) {
                // Every incoming packet is checked for a headline; a null result simply skips the
                // redirect handling.
                Headline headline = IMXmlParseHelper.parseHeadline(message);
                if (headline != null) {
                    // Redirect order: disconnect first, then unbind and stop the service if it is
                    // bound, then relogin. The finally resets bound even when unbinding throws.
                    if (TextUtils.equals("redirect", headline.getmBusiness())) {
                        if (Logger.debugBuild) {
                            ToastUtils.showShortToast("IP切换啦 重新登录啦");
                        }
                        if (msgService != null) {
                            try {
                                //先断开服务
                                msgService.disconnect();
                                if (appContext != null) {
                                    if (serviceConnection != null && bound) {
                                        appContext.unbindService(serviceConnection);
                                        final Intent intent = new Intent(appContext, MsgService.class);
                                        appContext.stopService(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                bound = false;
                            }
                        }
                        // msgService is not cleared above, so relogin runs on the same instance
                        // that was just disconnected.
                        MsgService imService = MsgServiceManager.this.msgService;
                        if (imService != null) {
                            //再触发重连服务
                            imService.relogin();
                        }
                    }
                }
                if (listeners != null && !listeners.isEmpty()) {
                    for (Map.Entry<String, BaseListener> entry : listeners.entrySet()) {
                        final BaseListener listener = entry.getValue();
                        if (listener != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                }
            }
        };
    }

    /**
     * The application context is stored before the instance is built, so the constructor and later
     * callbacks can rely on appContext.
     */
    public static MsgServiceManager getInstance() {
        if (instance == null) {
            synchronized (MsgServiceManager.class) {
                if (instance == null) {
                    appContext = AppGlobals.getApplication().getApplicationContext();
                    instance = new MsgServiceManager();
                }
            }
        }
        return instance;
    }

    final class MsgServiceConnection implements ServiceConnection {

        private MsgServiceManager manager = MsgServiceManager.this;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the in-process LocalBinder is accepted; any other binder is logged as a failure
            // and leaves msgService unchanged.
            if (service instanceof MsgService.LocalBinder) {
                Logger.debug("MsgServiceManager", "service bind 成功 ");
                MsgService.LocalBinder binder = (MsgService.LocalBinder) service;
                MsgServiceManager.this.msgService = binder.getService();
                MsgService msgService = MsgServiceManager.this.msgService;
                IMEventListener eventListener = MsgServiceManager.this.eventListener;
                // An existing entry under this key is left in place rather than replaced.
                if (!msgService.listeners.containsKey("Key_MsgServiceManager")) {
                    msgService.listeners.put("Key_MsgServiceManager", eventListener);
                }
                MsgService msgService1 = MsgServiceManager.this.msgService;
                MessageCenter.MessageListener msgCallback = MsgServiceManager.this.msgCallback;
                // msgCallback only receives messages if the service's smackImpl and its
                // listenerHolder exist at bind time.
                if (msgService1.smackImpl != null) {
                    SmackImpl smack = msgService1.smackImpl;
                    if (smack.listenerHolder != null) {
                        smack.listenerHolder.listener = msgCallback;
                    }
                }
                // Login starts only after the listeners are installed, so the connect and
                // authentication events reach eventListener.
                if (msgService != null) {
                    msgService.login();
                }
            } else {
                Logger.debug("MsgServiceManager", "service bind 失败 ");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // msgService is left as it was; only the binding flags are reset.
            manager.serviceConnection = null;
            manager.bound = false;
        }

        /**
         * 绑定失效后重置状态，并用新的连接重新绑定服务
         */
        @Override
        public void onBindingDied(ComponentName name) {
            // The dead binding is dropped and a fresh MsgServiceConnection is bound. bound then
            // holds bindService's result, or false when there is no context.
            manager.serviceConnection = null;
            manager.bound = false;
            Context context = MsgServiceManager.appContext;
            if (context == null) {
                manager.bound = false;
            } else {
                Intent intent = new Intent(context, MsgService.class);
                manager.serviceConnection = manager.new MsgServiceConnection();
                manager.bound = context.bindService(intent, manager.serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * A message waiting for authentication; type "image" selects the SmackImpl path in
     * onAuthenticated, and any other non-empty value selects service.sendMessage.
     */
    static final class PendingMessage {
        String type;
        ChatMessage message;
    }

    /**
     * Set in onServiceConnected and read by the queue flushing and by MsgUtils.updateConversation
     * for the shield list.
     */
    MsgService msgService;

    /**
     * Application context, so the singleton does not hold an activity.
     */
    static Context appContext;

    MsgServiceConnection serviceConnection;

    /**
     * Checked before unbinding and before sending queued work. It is set false on disconnect, dead
     * binding or redirect, and set to bindService's result on rebinding.
     */
    boolean bound;
}
