/*
 * Bound Android service that keeps the XMPP chat connection for the signed-in user and fans its
 * events out to registered listeners. A login first needs an IP token: its listener picks a random
 * server address and starts a background login thread, and the connection callbacks then reset
 * per-session state, drain queued messages and fetch the blocked-user list and message badge.
 * Binding cancels or restarts a ten-minute idle timer, unbinding starts it, and its expiry shuts
 * the connection down. Pages reach the blocked-user list, the send methods and the listener map
 * through LocalBinder or the static methods.
 */
package com.valsaro.minebex.message.im.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.e.EmptyHolderQ;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.IMSmackClient;
import com.valsaro.minebex.message.im.ImContactStore;
import com.valsaro.minebex.message.im.activity.ChatActivity;
import com.valsaro.minebex.message.im.event.ChatStateChangedEvent;
import com.valsaro.minebex.message.im.immodel.IMShieldUser;
import com.valsaro.minebex.message.im.immodel.IMShieldUserList;
import com.valsaro.minebex.message.im.imrequest.GetShieldUsersRequest;
import com.valsaro.minebex.message.im.websupport.IMConnectionListener;
import com.valsaro.minebex.c2c.bean.IMIpToken;
import com.valsaro.minebex.c2c.request.C2CGetIMIpTokenRequest;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.dns.dnscache.DnsUtils;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.service.IMBaseService;
import com.valsaro.im.xmppsdk.util.IMNotificationHelper;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;
import com.valsaro.im.xmppsdk.util.IMUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public class IMService extends IMBaseService {
    /**
     * Static, so queued messages outlive one service instance within the process; onAuthenticated
     * drains it after each successful login.
     */
    private static final ConcurrentLinkedQueue<ChatMessage> pendingMessages = new ConcurrentLinkedQueue<>();    // 尚未发送的消息缓存
    /**
     * Keyed by a caller-chosen string; each connection callback below is forwarded to every value
     * in turn.
     */
    private static ConcurrentHashMap<String, IMEventListener> eventListeners = new ConcurrentHashMap<>();
    /** 消息id缓存 */
    private ConcurrentHashMap<String, Integer> sentMessageIds;
    /** 当前session的缓存id，session改变(重新登陆)，清空缓存 */
    private int sessionId = 0;
    /**
     * Copied from Logger.enabled in onCreate; when true, a redirect also shows a toast.
     */
    private boolean debugLogging;
    private final String logTag = "IM_Service";
    /**
     * Last token answer holding the login token, port and server addresses; null makes
     * loginWithStoredToken fetch a new one first.
     */
    private IMIpToken ipToken;
    private String deviceId;
    private String uidString;
    private String gtToken;
    /**
     * Picked at random from ipToken.mImIps; it keeps the previous pick when a token arrives
     * without addresses.
     */
    private String imServerIp;
    private Vibrator vibrator;
    private PowerManager.WakeLock wakeLock;
    private IMNotificationHelper notificationHelper;
    /**
     * Both maps come from IMNotificationHelper in onCreate; showNotification increments
     * notificationCounts per sender.
     */
    private Map<String, Integer> notificationIds;
    private Map<String, Integer> notificationCounts;
    /**
     * One Intent is reused for every notification, and its extras are overwritten each time.
     */
    private Intent chatIntent;
    private GetMessageBadgeRequest messageBadgeRequest;
    private C2CGetIMIpTokenRequest ipTokenRequest;
    /**
     * Non-null while a login thread runs; isLoginInProgress treats that as busy, and the thread
     * clears it when it ends.
     */
    private Thread loginThread;
    private GetShieldUsersRequest shieldUsersRequest;
    /** 当前屏蔽列表 */
    public List<IMShieldUser> shieldUsers;
    public IMSmackClient imConnection;
    public String sessionKey;
    /**
     * The user a page last sent a message as (bridge command sendMsg).
     */
    public String fromId;
    /**
     * Set from outside this class; it decides in onBind, onRebind and onMessageSent whether the
     * idle timer restarts or is cancelled.
     */
    public boolean appActive;
    /**
     * Static count of IP-token requests, reset to 0 in onBind; requestIpToken stops once it is
     * above 5, so counts 0 through 5 each send and step up, and at most six requests go out
     * between binds.
     */
    private static int tokenRequestCount;
    /**
     * True from sending a token request until its listener answers; meanwhile loginAsync refuses
     * to start through isLoginInProgress.
     */
    private static boolean tokenRequesting;
    public boolean bound;
    /**
     * Created with the service object, so it posts to the main thread's looper and disconnectTask
     * runs there.
     */
    private Handler handler = new Handler();
    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private final int idleDisconnectDelay = 10 * 60 * 1000;    // 闲置若10分钟，则网络断开
    /** 获取屏蔽用户列表是否成功，=false的时候会重试获取 */
    private boolean shieldUsersLoaded;
    // callback
    private RequestListener badgeListener = new RequestListener<MessageBadge>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onSuccess(MessageBadge badge) {
            // A null badge changes nothing and posts no events.
            if (badge != null) {
                BadgeManager.setMessageBadge(badge);
                // 发送事件，更新badge
                EventBus.getDefault().post(badge);
                EventBus.getDefault().post(new EmptyHolderQ());
            }
        }
    };
    private RequestListener<IMIpToken> ipTokenListener = new RequestListener<IMIpToken>() {
        @Override
        public void onComplete() {
            // Each callback clears tokenRequesting first so that the login or retry that follows
            // is not blocked by isLoginInProgress.
            tokenRequesting = false;
        }

        @Override
        public void onError(Exception e) {
            tokenRequesting = false;
            // Retrying from the error path stays bounded because requestIpToken returns once
            // tokenRequestCount passes 5.
            requestIpToken();
            e.printStackTrace();
        }

        @Override
        public void onSuccess(IMIpToken result) {
            tokenRequesting = false;
            ipToken = result;
            try {
                // A missing token object throws here and lands in the catch, which asks for a
                // fresh token instead of logging in.
                String token = ipToken.mToken.mToken;
                BXmppManager.getInstance(IMService.this).setPort(ipToken.mPort);
                if (ipToken.mImIps != null && ipToken.mImIps.size() > 0) {
                    int count = ipToken.mImIps.size();
                    // The random pick spreads logins over the listed servers; with three
                    // addresses, nextInt(3) yields index 0, 1 or 2.
                    int position = new Random().nextInt(count);
                    imServerIp = ipToken.mImIps.get(position);
                }
                loginAsync(uidString, token, gtToken, deviceId, imServerIp);
            } catch (Exception e) {
                requestIpToken();
                e.printStackTrace();
            }
        }
    };
    /**
     * 获取屏蔽列表成功，发送事件
     */
    private RequestListener<IMShieldUserList> shieldUsersListener = new RequestListener<IMShieldUserList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onSuccess(IMShieldUserList result) {
            if (result != null) {
                // A non-null answer counts as loaded even when its list is null, so
                // onAuthenticated stops refetching; an error leaves the flag false.
                shieldUsersLoaded = true;
                if (result.mShieldUsers != null) {
                    shieldUsers = result.mShieldUsers;
                    // The list is also saved as JSON in IM preferences under the key
                    // "IMSheildlist".
                    IMPreferencesUtil.putString(IMService.this, "IMSheildlist", IMUtils.getGson().toJson(result.mShieldUsers));
                }
            }
            // Posted on every success callback, even for a null result, so listeners refresh chat
            // state either way.
            EventBus.getDefault().post(new ChatStateChangedEvent(1));
        }
    };
    private Runnable disconnectTask = new Runnable() {

        @Override
        public void run() {
            // Runs on the handler's thread after the idle delay; the shutdown also notifies
            // listeners through onDisconnect.
            shutdownConnection();
        }
    };

    // 移除屏蔽用户
    public final synchronized void removeShieldUser(IMShieldUser shieldUser) {
        // Removal goes through IMShieldUser.equals, so any object with the same uid removes the
        // first matching entry.
        if (shieldUsers != null) {
            shieldUsers.remove(shieldUser);
        }
    }

    public final synchronized void addShieldUser(IMShieldUser shieldUser) {
        // The list is created lazily, and add does not check for an existing entry with the same
        // uid.
        if (shieldUsers == null) {
            shieldUsers = new ArrayList<>();
        }
        shieldUsers.add(shieldUser);
    }

    /**
     * Builds a throwaway IMShieldUser only to reach its uid-based equals through contains; a null
     * list means nobody is blocked.
     */
    public final boolean isShielded(String uid) {
        if (shieldUsers != null) {
            IMShieldUser user = new IMShieldUser(uid);
            return shieldUsers.contains(user);
        }
        return false;
    }

    private IBinder binder = new LocalBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed; it lives through its bindings.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This registration is what routes posted IMEvent objects to onEventMainThread.
        EventBus.getDefault().register(this);
        debugLogging = Logger.enabled;
        imConnection = new IMSmackClient(this);
        sentMessageIds = new ConcurrentHashMap<>();
        // Starting from the stored list lets blocking work before the server's list arrives.
        shieldUsers = ImContactStore.getShieldList(this);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running while showNotification builds a
        // notification.
        wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName());
        notificationHelper = IMNotificationHelper.getInstance(getApplicationContext());
        notificationCounts = notificationHelper.getNotificationCountMap();
        notificationIds = notificationHelper.getNotificationIdMap();
        chatIntent = new Intent(this, ChatActivity.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A fresh bind gives the token request cap a new budget of six requests.
        tokenRequestCount = 0;
        // When the app is not active the idle timer is cancelled outright; when it is active the
        // timer restarts at 10 minutes.
        if (!appActive) {
            handler.removeCallbacks(disconnectTask);
        } else {
            rescheduleDisconnect();
        }
        // 未连接
        if (!isConnected()) {
            // Bad login data makes loginWithStoredToken throw IMException; it is only printed, and
            // the bind still succeeds.
            try {
                // 重新建立
                loginWithStoredToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bound = true;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        // Same timer and login handling as onBind, but the token request counter is not reset.
        if (!appActive) {
            handler.removeCallbacks(disconnectTask);
        } else {
            rescheduleDisconnect();
        }
        // 未连接
        if (!isConnected()) {
            try {
                // 重新建立
                loginWithStoredToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRebind(intent);
        bound = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // 解绑定后，闲置若10分钟，则网络断开
        handler.postDelayed(disconnectTask, idleDisconnectDelay);
        super.onUnbind(intent);
        bound = false;
        // Returning true makes Android call onRebind instead of onBind when a client binds again.
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels the pending idle shutdown so it cannot run again after the explicit one here.
        handler.removeCallbacks(disconnectTask);
        shutdownConnection();
        super.onDestroy();
    }

    /**
     * Binder implementation that will be interacted by service consumer.
     */
    public final class LocalBinder extends Binder {
        public IMService getService() {
            // Clients in the same process use this to call the service's methods directly.
            return IMService.this;
        }
    }

    /**
     * 接到推送，进行链接处理
     *
     * @param event
     */
    public void onEventMainThread(IMEvent event) {
        if (event == null) {
            return;
        }
        // Only type-2 events carrying a Headline whose business is "redirect" trigger a server
        // switch; all other events are ignored.
        if (event.getType() == 2) {
            Object obj = event.getObj();
            if (obj instanceof Headline) {
                Headline head = (Headline) obj;
                if (TextUtils.equals("redirect", head.getmBusiness())) {
                    if (debugLogging) {
                        ToastUtils.showShortToast("IP切换啦 重新登录啦");
                    }

                    // Clearing ipToken before the shutdown makes later logins wait for the new
                    // token requested next.
                    ipToken = null;
                    shutdownConnection();
                    requestIpToken();
                }
            }
        }
    }

    public final void loginWithStoredToken() throws IMException {
        uidString = "" + UserSessionManager.getUserInfo().mUId;
        gtToken = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "gt_token");
        deviceId = DeviceInfo2.getUdid(AppGlobals.getApplication());
        // Without a cached token a token request is started, and the login itself then happens in
        // ipTokenListener.onSuccess.
        if (null == ipToken || null == ipToken.mToken) {
            requestIpToken();
            return;
        }

        String token = ipToken.mToken.mToken;
        if (TextUtils.isEmpty(token)) {
            requestIpToken();
            return;
        }

        if (ipToken.mImIps != null && ipToken.mImIps.size() > 0) {
            int count = ipToken.mImIps.size();
            int position = new Random().nextInt(count);
            imServerIp = ipToken.mImIps.get(position);
        }
        // Invalid data clears ipToken so the next attempt fetches a new token, then throws to the
        // caller.
        if (TextUtils.isEmpty(uidString) || TextUtils.isEmpty(deviceId)
                || TextUtils.isEmpty(imServerIp)) {
            ipToken = null;
            throw new IMException("登录信息有误");
        }
        loginAsync(uidString, token, gtToken, deviceId, imServerIp);
    }

    /**
     * True only while imConnection exists and reports itself authenticated.
     */
    public final boolean isConnected() {
        return imConnection != null && imConnection.isAuthenticated();
    }

    public final boolean isAuthenticated() {
        return imConnection != null && imConnection.isAuthenticated();
    }

    private synchronized void loginAsync(final String uid, final String token, final String gt,
                                         final String deviceId, final String ip) {
        // isNetworkAvailable also shows a toast when offline, and no login is started then.
        if (isNetworkAvailable()) {
            // Because the method is synchronized, a second call made during the first sees
            // loginThread already set and returns.
            if (isLoginInProgress()) {
                return;
            }
            loginThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String mip = ip;
                        // Host names ending in "com" are resolved through DnsCache; a failed or
                        // empty lookup falls back to the name as given.
                        if (ip.endsWith("com")) {
                            String newip = resolveIp(ip);
                            if (!TextUtils.isEmpty(newip)) {
                                mip = newip;
                            }
                        }
                        imConnection.login(uid, token, gt, deviceId, mip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Clears the busy mark whether the login succeeded or threw, so a later
                        // loginAsync can try again.
                        if (null != loginThread) {
                            synchronized (loginThread) {
                                loginThread = null;
                            }
                        }
                    }
                }
            });
            loginThread.start();
        }
    }

    /**
     * Returns the first cached record's address as text, or null when there is no record or any
     * Throwable occurs.
     */
    private static String resolveIp(String serverName) {
        try {
            DnsRecord[] dns = DnsCache.getInstance().lookup(serverName);
            if (dns != null && dns.length > 0) {
                DnsRecord dnsResult = dns[0];
                if (dnsResult != null) {
                    return DnsUtils.toHostAddress(dnsResult.ip);
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * 返回一个判断是否正在登陆的值
     */
    public final boolean isLoginInProgress() {
        // Busy while a login thread exists or a token request is out, so loginAsync waits for the
        // token reply instead of racing it.
        return loginThread != null || tokenRequesting;
    }

    /**
     * 延迟断开连接
     */
    public final void rescheduleDisconnect() {
        handler.removeCallbacks(disconnectTask);
        handler.postDelayed(disconnectTask, idleDisconnectDelay);
    }

    /**
     * A page sent a message: the connection is in use, so the idle disconnect starts over, as at a bind while the
     * app is active.
     */
    public final void onMessageSent() {
        if (appActive) {
            rescheduleDisconnect();
        }
    }

    private void shutdownConnection() {
        // A running login thread is interrupted and forgotten before the connection is closed.
        if (null != loginThread && loginThread.isAlive()) {
            loginThread.interrupt();
            loginThread = null;
        }
        if (null != imConnection && imConnection.isAuthenticated()) {
            imConnection.disconnect();
        }
        // onDisconnect runs even when nothing was connected, so listeners, sent-message ids and
        // the badge are refreshed on every shutdown.
        onDisconnect();
    }

    public final void sendMessage(ChatMessage message) {
        // Unlike sendOrQueueMessage, this drops the message with a toast when not authenticated.
        if (!isConnected()) {
            ToastUtils.showShortToast("连接已断开");
            return;
        }
        if (null != imConnection && isNetworkAvailable()) {
            imConnection.sendNewMessage(message);
        }
    }
    
    public final void sendImageMessage(ChatMessage message) {
    	if (!isConnected()) {
    		ToastUtils.showShortToast("连接已断开");
    		return;
    	}
    	if (null != imConnection && isNetworkAvailable() && isConnected()) {
    		imConnection.sendImageMessage(message);
    	}
    }

    /**
     * 发送消息，未连接时放入待发送队列
     *
     * @param message
     */
    public final void sendOrQueueMessage(ChatMessage message) {
        // With no network, or before imConnection exists, the message is neither sent nor queued.
        if (null != imConnection && isNetworkAvailable()) {
            if (isConnected()) {
                imConnection.sendNewMessage(message);
            } else {
                queueMessage(message);
            }
        }
    }

    /**
     * 发送消息，未连接时放入待发送队列
     */
    public final void sendOrQueueReceipt(ChatMessage message) {
        if (null != imConnection && isNetworkAvailable()) {
            if (isConnected()) {
                imConnection.sendNewMessage(message);
            } else {
                queueMessage(message);
            }
        }
    }
    
    public final void sendIQ(IQ iq) {
    	if (!isConnected()) {
    		ToastUtils.showShortToast("连接已断开");
    		return;
    	}
    	if (null != imConnection && isNetworkAvailable() && isConnected()) {
    		imConnection.sendIQParket(iq);
    	}
    }

    /**
     * 收到新消息，通知接收器展示
     */
    public static void dispatchMessageToListeners(ChatMessage message, String messageId) {
        // Only listeners that also implement IMConnectionListener receive chat messages; iterating
        // a ConcurrentHashMap does not throw ConcurrentModificationException when listeners are
        // added or removed meanwhile.
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            if (listener instanceof IMConnectionListener) {
                ((IMConnectionListener) listener).onChatMessage(message, messageId);
            }
        }
    }

    public static void dispatchXmppMessage(Message message) {
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            if (listener instanceof IMConnectionListener) {
                ((IMConnectionListener) listener).onXmppMessage(message);
            }
        }
    }

    private static void queueMessage(ChatMessage message) {
        // The duplicate check uses ChatMessage.equals, so a message queued twice is held once.
        if (!pendingMessages.contains(message)) {
            pendingMessages.add(message);
        }
    }

    /**
     * 增加连接监听器
     */
    public static void registerListener(String key, IMEventListener listener) {
        // The first listener for a key wins. Later adds with that key are ignored until
        // unregisterListener runs.
        if (!eventListeners.containsKey(key)) {
            eventListeners.put(key, listener);
        }
    }

    /**
     * 删除连接监听器
     */
    public static void unregisterListener(String key) {
        if (eventListeners.containsKey(key)) {
            eventListeners.remove(key);
        }
    }

    @Override
    public void onLogining() {
        for (String key : eventListeners.keySet()) {
            eventListeners.get(key).onLogining();
        }
    }

    @Override
    public void onAuthenticated() {
        // A new session discards the ids marked in the previous one and draws a fresh session
        // number from 0 to 9998.
        clearSentMessages();
        sessionId = new Random().nextInt(9999);
        // The IM unread count is zeroed locally; requestMessageBadge on connect or disconnect
        // fetches the server's value.
        BadgeManager.getMessageBadge().mImMessageCount = 0;
        for (String key : eventListeners.keySet()) {
            eventListeners.get(key).onAuthenticated();
        }
        // Messages are dispatched by type: 0 and 1 go through the direct send paths, 2 and 3
        // through the queue-capable ones, and any other type is polled and dropped.
        synchronized (pendingMessages) {
            while (!pendingMessages.isEmpty()) {
                ChatMessage msg = pendingMessages.poll();
                switch (msg.getMsgType()) {
                    case 0:
                        sendMessage(msg);
                        break;
                    case 1:
                        sendImageMessage(msg);
                        break;
                    case 2:
                        sendOrQueueMessage(msg);
                        break;
                    case 3:
                        sendOrQueueReceipt(msg);
                        break;
                    default:
                }
            }
        }
        // 屏蔽用户列表未获取，网络请求获取
        if (!shieldUsersLoaded) {
            boolean refresh = true;
            // A fetch is skipped while an earlier one is still unfinished, so quick reconnects do
            // not stack requests.
            if (shieldUsersRequest != null) {
                if (!shieldUsersRequest.isFinished) {
                    refresh = false;
                }
            }
            if (refresh) {
                shieldUsersRequest = new GetShieldUsersRequest();
                shieldUsersRequest.setRequestListener(shieldUsersListener);
                RequestSender.send(shieldUsersRequest);
            }
        }
    }

    private void requestMessageBadge() {
        // Without a user session no badge request is made.
        if (UserSessionManager.hasSession()) {
            boolean refresh = true;
            if (messageBadgeRequest != null) {
                if (!messageBadgeRequest.isFinished) {
                    refresh = false;
                }
            }
            if (refresh) {
                messageBadgeRequest = new GetMessageBadgeRequest();
                messageBadgeRequest.setRequestListener(badgeListener);
                RequestSender.send(messageBadgeRequest);
            }
        }
    }

    @Override
    public void onConnect() {
        // 连接上时，请求最新的消息状态
        requestMessageBadge();
        for (String key : eventListeners.keySet()) {
            eventListeners.get(key).onConnect();
        }
    }

    @Override
    public void onDisconnect() {
        // Ids are cleared before listeners hear of the disconnect, so by then isMessageSent is
        // false for all of them.
        clearSentMessages();
        // IM消息未读数变更
        requestMessageBadge();
        for (String key : eventListeners.keySet()) {
            eventListeners.get(key).onDisconnect();
        }
    }

    @Override
    public void onExceptionDisconnect() {
        for (String key : eventListeners.keySet()) {
            eventListeners.get(key).onExceptionDisconnect();
        }
    }

    @Override
    public void onReconnecting() {
        for (String key : eventListeners.keySet()) {
            eventListeners.get(key).onReconnecting();
        }
    }

    @Override
    public void tokenIsDisable() {
        // A rejected token is replaced by a new request before listeners are told.
        requestIpToken();
        for (String key : eventListeners.keySet()) {
            eventListeners.get(key).tokenIsDisable();
        }
    }

    public final void markMessageSent(String messageId){
        if(!TextUtils.isEmpty(messageId)) {
            // The value stored is the session number at marking time, while isMessageSent looks
            // only at the key; empty ids are never stored.
            sentMessageIds.put(messageId, sessionId);
        }
    }

    public final boolean isMessageSent(String messageId){
        return sentMessageIds.containsKey(messageId);
    }

    private void clearSentMessages(){
        sentMessageIds.clear();
        // sessionId 0 stands for no active session until onAuthenticated draws a new one.
        sessionId = 0;
    }

    private void requestIpToken() {
        // 防重复请求
        boolean can = true;
        // An unfinished earlier request blocks a new one, and that case does not use up the
        // counter.
        if (ipTokenRequest != null) {
            if (!ipTokenRequest.isFinished) {
                can = false;
            }
        }
        if (can) {
            if (tokenRequestCount > 5) {
                return;
            } else {
                tokenRequestCount += 1;
            }
            ipTokenRequest = new C2CGetIMIpTokenRequest();
            ipTokenRequest.setRequestListener(ipTokenListener);
            RequestSender.send(ipTokenRequest);
            // Set after sending; the listener clears it on success, error and completion.
            tokenRequesting = true;
        }
    }

    public final boolean isNetworkAvailable() {
        // Returns false with a "网络异常" toast, so every caller that checks it also warns the user.
        if (NetworkTypeUtil.isNetworkConnected(this)) {
            return true;
        } else {
            ToastUtils.showShortToast("网络异常");
        }
        return false;
    }

    /**
     * 收到消息后，设置通知提示
     */
    public final void showNotification(String fromUserId, String nickName, String message,
                                       Bitmap icon, String avater) {
        try {
            // Acquired before the early return so that the release in finally always matches it.
            wakeLock.acquire();
            if (TextUtils.isEmpty(nickName)) {
                return;
            }
            // Per-sender count: the first message from a user stores 1, the next 2, and so on.
            int nCount = 0;
            if (notificationCounts.containsKey(fromUserId)) {
                nCount = notificationCounts.get(fromUserId);
            }
            notificationCounts.put(fromUserId, nCount + 1);
            // Preview rule traced: "hi\nthere" cuts at the newline to "hi [...]"; an 80-character
            // text without newline becomes its first 50 characters plus " [...]"; a 30-character
            // text stays whole.
            int end = message.indexOf('\n');
            if (end < 0) {
                end = 0;
            }
            if (end > 50 || message.length() > 50) {
                end = 50;
            }
            String showMessage = null;
            if (end > 0) {
                showMessage = message.substring(0, end) + " [...]";
            } else {
                showMessage = message;
            }
            String title = nickName + ":" + showMessage;

            // 创建一个Notification
            int notificationId = notificationHelper.addNewNotification(fromUserId);
            C2CIMParams params = new C2CIMParams();
            params.setmNick(nickName);
            params.setmAvater(avater);
            params.setmUid(fromUserId);
            chatIntent.putExtra("param", params);
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using the notification id as request code keeps PendingIntents with different ids
            // apart, and FLAG_UPDATE_CURRENT replaces the extras of one that already exists.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId,
                    chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Falls back to the default avatar drawable when no icon was supplied.
            if (icon == null) {
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_default_mother);
            }

            // This local NotificationHelper shadows the IMNotificationHelper field only inside
            // this method.
            NotificationHelper notificationHelper = new NotificationHelper(this, notificationId);
            notificationHelper.showRemoteNotification(pendingIntent, nickName, message, AppUtils3.getAppIconResId(), icon, TimeUtils.formatServerDateTime());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released on every path, including the empty-nickname return and any exception.
            wakeLock.release();
        }
    }
}
