/*
 * Android bound service that keeps one chat connection alive for the screens bound to it and
 * passes connection events to registered listeners. login() takes a cached address-and-token
 * bundle from preferences, or asks the server for one, picks a random server address and runs
 * IMConnection.login on a background thread. When authentication is reported through
 * onAuthenticated, the session counter is reset, messages queued while offline are sent and the
 * blocked-user list is fetched if it is not loaded yet. Binding cancels any pending disconnect and
 * logs in; unbinding schedules a disconnect five minutes later. The service also builds and posts
 * message notifications for each conversation.
 */
package com.valsaro.minebex.module.c2c.im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.activity.C2CMessageCenterActivity;
import com.valsaro.minebex.module.c2c.bean.IMIpToken;
import com.valsaro.minebex.module.c2c.im.ChatContactStore;
import com.valsaro.minebex.module.c2c.im.IMConnection;
import com.valsaro.minebex.module.c2c.im.event.ShieldUsersEvent;
import com.valsaro.minebex.module.c2c.im.immodel.IMShieldUser;
import com.valsaro.minebex.module.c2c.im.immodel.IMShieldUserList;
import com.valsaro.minebex.module.c2c.im.imrequest.GetShieldUsersRequest;
import com.valsaro.minebex.module.c2c.request.C2CGetIMIpTokenRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.service.IMBaseService;
import com.valsaro.im.xmppsdk.util.IMNotificationHelper;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jivesoftware.smack.packet.IQ;

import de.greenrobot.event.EventBus;
import com.valsaro.minebex.utils.DeviceInfo;

public class IMService extends IMBaseService {

    private MineBexApplication application;
    /**
     * Static, so every instance of the service shares it; it holds messages queued while not
     * authenticated, and onAuthenticated drains it.
     */
    private static final ConcurrentLinkedQueue<ChatMessage> offlineMessages = new ConcurrentLinkedQueue();
    /**
     * Listeners keyed by name; every connection callback below loops over all of them.
     */
    private static ConcurrentHashMap<String, IMEventListener> eventListeners = new ConcurrentHashMap();
    /**
     * Non-null while a login attempt runs; together with tokenRequestPending it makes
     * isLoginInProgress return true, which blocks a second startLogin.
     */
    Thread loginThread;
    /**
     * Set in requestIpToken and cleared by each ipTokenListener callback; while true, startLogin
     * does nothing.
     */
    static boolean tokenRequestPending;
    String userId;
    String userAccount;
    String deviceId;
    IMIpToken ipToken;
    /**
     * Chosen at random from ipToken.mImIps; if that list is null or empty the value from an
     * earlier login stays.
     */
    String imServerIp;
    IMConnection imConnection;
    private String chattingWith;
    /**
     * Maps a session id to the sessionNumber current when it was added; emptied on authentication
     * and on disconnect.
     */
    private ConcurrentHashMap<String, Integer> sessionIds;
    /**
     * Loaded from ChatContactStore in onCreate and replaced by the server list in
     * handleShieldUsers; lookups rely on IMShieldUser equality.
     */
    List<IMShieldUser> shieldUsers;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Per-conversation count of notifications built so far; buildNotification uses it to set the
     * notification number.
     */
    private Map<String, Integer> notificationCounts;
    private Map<String, Integer> notificationIds;
    private Vibrator vibrator;
    protected PowerManager.WakeLock wakeLock;
    private Intent messageCenterIntent;
    private IMNotificationHelper notificationHelper;

    private Handler handler = new Handler();
    private final String logTag = "IMService";
    private int sessionNumber = 0;
    /**
     * In milliseconds because scheduleDisconnect passes it to Handler.postDelayed: 1000 * 60 * 5 =
     * 300000.
     */
    private final int disconnectDelay = 1000 * 60 * 5;//5分钟后解除链接

    /**
     * Handed to every client in onBind so bound activities can reach this service.
     */
    private IBinder binder = new IMServiceBinder(this);
    private C2CGetIMIpTokenRequest ipTokenRequest;
    /**
     * Handles the reply to requestIpToken; a successful reply leads straight into startLogin.
     */
    private ApiRequestListener<IMIpToken> ipTokenListener = new ApiRequestListener<IMIpToken>() {
        @Override
        public void onSuccess(IMIpToken result) {
            handleIpToken(result);
        }

        @Override
        public void onError(Exception e) {
            // The flag is cleared first so the retry can set it again; the retry only goes out if
            // the current request object reports isFinished.
            tokenRequestPending = false;//token 请求结束
            requestIpToken();//token 请求出错则重新请求一次
            e.printStackTrace();

        }

        @Override
        public void onComplete() {
            tokenRequestPending = false;//token 请求结束
        }

        // Caches the token JSON under "c2c_im_ip_token" so the next login() can skip the network
        // request. Unlike login(), it does not check for empty values before starting the login.
        // Any exception, such as a NullPointerException when mToken is null, leads to another
        // token request.
        public void handleIpToken(IMIpToken ipToken) {
            // This must be cleared before startLogin below, or isLoginInProgress would see this
            // request still pending and skip the login.
            tokenRequestPending = false;//token 请求结束
            IMPreferencesUtil.putString(MineBexApplication.getInstance(), "c2c_im_ip_token", ipToken.toJsonString());
            IMService.this.ipToken = ipToken;
            try {
                String token = IMService.this.ipToken.mToken.mToken;
                if (IMService.this.ipToken.mImIps != null && IMService.this.ipToken.mImIps.size() > 0) {
                    // nextInt(size) gives 0 to size-1; with three addresses one of indices 0, 1 or
                    // 2 is chosen.
                    int randomId = new Random().nextInt(IMService.this.ipToken.mImIps.size());
                    IMService.this.imServerIp = IMService.this.ipToken.mImIps.get(randomId);
                }
                IMService.this.startLogin(IMService.this.userId, token, IMService.this.userAccount, IMService.this.deviceId, IMService.this.imServerIp);
            } catch (Exception e) {
                requestIpToken();//token 请求失败则再请求一次
                e.printStackTrace();
            }
        }
    };

    private GetShieldUsersRequest shieldUsersRequest;
    boolean shieldUsersLoaded;
    ApiRequestListener<IMShieldUserList> shieldUsersListener = new ApiRequestListener<IMShieldUserList>() {
        @Override
        public void onSuccess(IMShieldUserList result) {
            handleShieldUsers(result);
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }

        // A non-null reply marks the list as loaded even when its mShieldUsers is null, so
        // onAuthenticated will not ask again; onError leaves the flag false, so the next
        // authentication retries. ShieldUsersEvent is posted even for a null reply.
        public void handleShieldUsers(IMShieldUserList shieldUserList) {
            if (shieldUserList != null) {
                shieldUsersLoaded = true;
                if (shieldUserList.mShieldUsers != null) {
                    shieldUsers = shieldUserList.mShieldUsers;
                    ChatContactStore.saveShieldUsers(IMService.this, shieldUserList.mShieldUsers);
                }
            }
            EventBus.getDefault().post(new ShieldUsersEvent(1));


        }
    };

    public IMService() {
    }

    /**
     * Changes only the in-memory list; nothing here writes it back through ChatContactStore.
     */
    public synchronized void addShieldUser(IMShieldUser shieldUser) {
        if (shieldUsers == null) {
            shieldUsers = new ArrayList<IMShieldUser>();
        }
        shieldUsers.add(shieldUser);
    }

    public synchronized void removeShieldUser(IMShieldUser shieldUser) {
        if (shieldUsers != null) {
            shieldUsers.remove(shieldUser);
        }
    }

    /**
     * Builds a probe IMShieldUser from the id and relies on List.contains, which uses equals; with
     * no list loaded the answer is false.
     */
    public boolean isShieldUser(String sessionId) {
        boolean isShield = false;
        if (shieldUsers != null) {
            IMShieldUser tempUser = new IMShieldUser(sessionId);
            isShield = shieldUsers.contains(tempUser);
        }
        return isShield;
    }

    public List<IMShieldUser> getShieldUsers() {
        return shieldUsers;
    }

    /**
     * The connection is given this service as its owner; the wake lock has level 1,
     * PowerManager.PARTIAL_WAKE_LOCK, and showNotification holds it while building a notification.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.imConnection = new IMConnection(this);
        this.application = MineBexApplication.getInstance();
        this.sessionIds = new ConcurrentHashMap();
        this.shieldUsers = ChatContactStore.loadShieldUsers(this);
        this.vibrator = (Vibrator) getSystemService("vibrator");
        this.wakeLock = ((PowerManager) getSystemService("power")).newWakeLock(1, getPackageName());
        initNotification();
    }

    /**
     * Cancels the disconnect that onUnbind scheduled, then logs in if the connection is not
     * authenticated. A login failure such as IMException is only printed, and the binder is still
     * returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        handler.removeCallbacks(disconnectTask);
        if (!isConnected()) {
            try {
                login();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return binder;
    }

    /**
     * Called instead of onBind because onUnbind returns true; it does the same cancel-and-login
     * work.
     */
    @Override
    public void onRebind(Intent intent) {
        handler.removeCallbacks(disconnectTask);
        if (!isConnected()) {
            try {
                login();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRebind(intent);
    }

    /**
     * 当所有的 activity unbind 后调用
     * 1. 当该方法 return true 时，再次有 activity bind 时，会触发 onRebind() 方法
     * 2. 当该方法 return false 时，每次有 activity bind 时会触发 onBind() 方法
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(logTag, "IMService onUnbind");
        // If no client binds again within five minutes, disconnectTask runs; onBind or onRebind
        // removes it first.
        scheduleDisconnect(disconnectDelay);
        super.onUnbind(intent);
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "IMService onStartCommand");
        // START_NOT_STICKY: the system does not recreate the service after killing it, so its
        // lifetime follows the bindings.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "IMService onDestroy");
        // The pending task is removed before disconnecting so it cannot run on a destroyed
        // service.
        this.handler.removeCallbacks(this.disconnectTask);
        disconnect();
        super.onDestroy();
    }

    /**
     * Gets the notification manager and maps from the SDK helper; every notification opens
     * C2CMessageCenterActivity.
     */
    private void initNotification() {
        this.notificationHelper = IMNotificationHelper.getInstance(getApplicationContext());
        this.notificationManager = notificationHelper.getNotificationManager();
        this.notificationCounts = notificationHelper.getNotificationCountMap();
        this.notificationIds = notificationHelper.getNotificationIdMap();
        this.messageCenterIntent = new Intent(this, C2CMessageCenterActivity.class);
    }

    /**
     * Order of preference: the cached token from preferences, then a fresh one from
     * requestIpToken, whose listener calls startLogin itself. IMException is thrown only when a
     * cached token exists but the user id, device id or server address is empty; the cache is
     * cleared first, so the next call requests a new token.
     */
    public void login() throws IMException {
        this.userId = "" + MineBexApplication.getInstance().getUserInfo().mUId;
        this.userAccount = MineBexApplication.getInstance().getUserAccount();
        this.deviceId = DeviceInfo.getDeviceId(MineBexApplication.getInstance());
        String ipTokenJSONString = IMPreferencesUtil.getString(MineBexApplication.getInstance(), "c2c_im_ip_token");
        if (!TextUtils.isEmpty(ipTokenJSONString)) {
            this.ipToken = ((IMIpToken) JsonUtils.fromJsonClass(ipTokenJSONString, IMIpToken.class));
        }
        if ((this.ipToken == null) || (this.ipToken.mToken == null)) {
            requestIpToken();
        } else {
            String token = this.ipToken.mToken.mToken;
            if (TextUtils.isEmpty(token)) {
                requestIpToken();
            } else {
                if ((this.ipToken.mImIps != null) && (this.ipToken.mImIps.size() > 0)) {
                    int randomId = new Random().nextInt(this.ipToken.mImIps.size());
                    this.imServerIp = ((String) this.ipToken.mImIps.get(randomId));
                }
                if ((TextUtils.isEmpty(this.userId)) || (TextUtils.isEmpty(this.deviceId)) || (TextUtils.isEmpty(this.imServerIp))) {
                    IMPreferencesUtil.removeData(this, "c2c_im_ip_token");
                    this.ipToken = null;
                    throw new IMException("登陆信息有误");
                }
                startLogin(this.userId, token, this.userAccount, this.deviceId, this.imServerIp);
            }
        }
    }

    /**
     * Counts as connected only once the connection is authenticated, not just open; every send
     * path checks this.
     */
    public boolean isConnected() {
        return this.imConnection != null ? this.imConnection.isAuthenticated() : false;
    }

    /**
     * Synchronized so two callers cannot both pass the isLoginInProgress check and start two
     * threads. The login runs on its own thread and not on the caller's, which for onBind is the
     * main thread. The finally block clears loginThread so a later call can start again.
     */
    final synchronized void startLogin(final String userId, final String token, final String userAccount, final String deviceId, final String serverIp) {
        if ((isNetworkAvailable()) && (!isLoginInProgress())) {
            this.loginThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        IMService.this.imConnection.login(userId, token, userAccount, deviceId, serverIp);
                    } catch (Exception e) {
                        Log.d("IMService", "登陆失败");
                        e.printStackTrace();
                    } finally {
                        if (IMService.this.loginThread != null) {
                            synchronized (IMService.this.loginThread) {
                                IMService.this.loginThread = null;
                            }
                        }
                    }
                }
            });
            this.loginThread.start();
        }
    }

    /**
     * Returns true while a login thread exists or a token request is pending.
     */
    public boolean isLoginInProgress() {
        if ((this.loginThread != null) || (tokenRequestPending)) {
            Log.d("IMService", "a connection is still goign on!");
            return true;
        } else {
            return false;
        }
    }

    /**
     * The handler was made when the service was created, so the task runs on that thread's looper,
     * which for a service is the main thread.
     */
    private void scheduleDisconnect(int delay) {
        Log.d("IM", "延时断线");
        this.handler.postDelayed(this.disconnectTask, delay);
    }

    private Runnable disconnectTask = new Runnable() {
        public void run() {
            Log.d("IM", "执行断连任务");
            disconnect();
        }
    };

    /**
     * Interrupts a login still running and clears the reference so a later login can start; an
     * unauthenticated connection is left as it is.
     */
    final void disconnect() {
        if ((this.loginThread != null) && (this.loginThread.isAlive())) {
            this.loginThread.interrupt();
            this.loginThread = null;
        }
        if ((this.imConnection != null) && (this.imConnection.isAuthenticated())) {
            this.imConnection.disconnect();
        }
        Log.d("IMService", "try to disconnect im");
    }

    /**
     * When not authenticated the message is dropped after a toast and is not queued; use
     * sendOrQueueMessage to keep it.
     */
    public void sendMessage(ChatMessage chatMessage) {
        if (!isConnected()) {
            ToastUtils.show("连接已断开");
            return;
        }
        if ((this.imConnection != null) && (isNetworkAvailable())) {
            this.imConnection.sendMessage(chatMessage);
        }
    }

    public void sendGroupMessage(ChatMessage chatMessage) {
        if (!isConnected()) {
            ToastUtils.show("连接已断开");
            return;
        }
        if ((this.imConnection != null) && (isNetworkAvailable()) && (isConnected())) {
            this.imConnection.sendGroupMessage(chatMessage);
        }
    }

    /**
     * A connected service sends the message; an unauthenticated one queues it for onAuthenticated.
     * With no network, isNetworkAvailable shows a toast and the message is neither sent nor
     * queued.
     */
    public void sendOrQueueMessage(ChatMessage chatMessage) {
        if ((this.imConnection != null) && (isNetworkAvailable())) {
            if (isConnected()) {
                this.imConnection.sendMessage(chatMessage);
            } else {
                queueOfflineMessage(chatMessage);
            }
        }
    }

    /**
     * Same steps as sendOrQueueMessage; onAuthenticated sends type 3 messages from the queue
     * through here.
     */
    public void sendOrQueueRetryMessage(ChatMessage chatMessage) {
        if ((this.imConnection != null) && (isNetworkAvailable())) {
            if (isConnected()) {
                this.imConnection.sendMessage(chatMessage);
            } else {
                queueOfflineMessage(chatMessage);
            }
        }
    }

    public void sendAckMessage(ChatMessage chatMessage) {
        if (!isConnected()) {
            ToastUtils.show("连接已断开");
            return;
        }
        if ((this.imConnection != null) && (isNetworkAvailable()) && (isConnected())) {
            this.imConnection.sendAckMessage(chatMessage);
        }
    }

    public void sendRecallMessage(ChatMessage chatMessage) {
        if (!isConnected()) {
            ToastUtils.show("连接已断开");
            return;
        }
        if ((this.imConnection != null) && (isNetworkAvailable()) && (isConnected())) {
            this.imConnection.sendRecallMessage(chatMessage);
        }
    }

    public void sendIQPacket(IQ iqpacket) {
        if (!isConnected()) {
            ToastUtils.show("连接已断开");
            return;
        }
        if ((this.imConnection != null) && (isNetworkAvailable()) && (isConnected())) {
            this.imConnection.sendIQParket(iqpacket);
        }
    }

    public void onChatMessage(String from, ChatMessage chatMessage) {
    }

    /**
     * contains uses ChatMessage.equals, so a message already queued is not added twice.
     */
    public void queueOfflineMessage(ChatMessage chatMessage) {
        if (!offlineMessages.contains(chatMessage)) {
            offlineMessages.add(chatMessage);
        }
    }

    /**
     * The first listener registered under a name is kept; to replace one, call removeEventListener
     * first.
     */
    public void addEventListener(String name, IMEventListener eventListerner) {
        if (!eventListeners.containsKey(name)) {
            eventListeners.put(name, eventListerner);
        }
    }

    public void removeEventListener(String name) {
        if (eventListeners.containsKey(name)) {
            eventListeners.remove(name);
        }
    }

    @Override
    public void onLogining() {
        for (String key : eventListeners.keySet()) {
            ((IMEventListener) eventListeners.get(key)).onLogining();
        }
    }

    /**
     * Steps in order: old sessions are cleared, a new sessionNumber is drawn, the IM unread count
     * is reset, listeners are told, the offline queue is drained, and the blocked-user list is
     * fetched if not loaded yet.
     */
    @Override
    public void onAuthenticated() {
        Log.d("IM", "IM登陆成功");
        clearSessions();
        // nextInt(9999) gives 0 to 9998; putSessionId stores this number for each session added
        // until the next reset.
        this.sessionNumber = new Random().nextInt(9999);
        this.application.getUnreadCounts().mImMessageCount = 0;
        for (String key : eventListeners.keySet()) {
            ((IMEventListener) eventListeners.get(key)).onAuthenticated();
        }
        synchronized (offlineMessages) {
            while (!offlineMessages.isEmpty()) {
                ChatMessage msg = (ChatMessage) offlineMessages.poll();
                Log.d("IMService", "发送离线消息");
                // Each queued message is sent by its type: 0 direct, 1 group, 2 and 3 through the
                // send-or-queue paths. A type outside 0 to 3 is polled and dropped.
                switch (msg.getMsgType()) {
                    case 0:
                        sendMessage(msg);
                        break;
                    case 1:
                        sendGroupMessage(msg);
                        break;
                    case 2:
                        sendOrQueueMessage(msg);
                        break;
                    case 3:
                        sendOrQueueRetryMessage(msg);
                }
            }
        }
        if (!shieldUsersLoaded) {
            requestShieldUsers();
        }
    }

    @Override
    public void onConnect() {
        Log.d("IM", "IM连接成功");
    }

    /**
     * Only the sessions are cleared here; listeners are told only about abnormal disconnects and
     * reconnects.
     */
    @Override
    public void onDisconnect() {
        Log.d("IM", "IM断开");
        clearSessions();
    }

    @Override
    public void onExceptionDisconnect() {
        Log.d("IM", "IM异常断连");
        for (String key : eventListeners.keySet()) {
            ((IMEventListener) eventListeners.get(key)).onExceptionDisconnect();
        }
    }

    @Override
    public void onReconnecting() {
        Log.d("IM", "IM重连中...");
        for (String key : eventListeners.keySet()) {
            ((IMEventListener) eventListeners.get(key)).onReconnecting();
        }
    }

    /**
     * The new token's listener stores it over the cached one and logs in again through
     * handleIpToken.
     */
    @Override
    public void tokenIsDisable() {
        Log.d("IM", "失效token");
        requestIpToken();
    }

    /**
     * Null or empty ids are ignored; the value stored is the sessionNumber drawn at the last
     * authentication, or 0 after a clear.
     */
    public void putSessionId(String sessionId) {
        if (!TextUtils.isEmpty(sessionId)) {
            this.sessionIds.put(sessionId, Integer.valueOf(this.sessionNumber));
        }
    }

    public boolean hasSessionId(String sessionId) {
        return this.sessionIds.containsKey(sessionId);
    }

    /**
     * Resets sessionNumber to 0; onAuthenticated draws a new one right after calling this.
     */
    public void clearSessions() {
        this.sessionIds.clear();
        this.sessionNumber = 0;
        Log.d("IMService", "清除session");
    }

    public String getChattingWith() {
        return this.chattingWith;
    }

    public void setChattingWith(String chatUid) {
        this.chattingWith = chatUid;
    }

    public void clearChattingWith() {
        this.chattingWith = null;
    }

    /**
     * Only one token request runs at a time: while the previous one is not finished this call does
     * nothing and the pending flag stays as it is.
     */
    final void requestIpToken() {
        if ((this.ipTokenRequest == null) || (this.ipTokenRequest.isFinished)) {
            this.ipTokenRequest = new C2CGetIMIpTokenRequest();
            this.ipTokenRequest.setRequestListener(this.ipTokenListener);
            MineBexApplication.getInstance().getRequestManager().add(this.ipTokenRequest);
            tokenRequestPending = true;
        }
    }

    /**
     * Works the same way as requestIpToken but sets no pending flag, so it does not affect
     * isLoginInProgress.
     */
    private void requestShieldUsers() {
        if ((this.shieldUsersRequest == null) || (this.shieldUsersRequest.isFinished)) {
            this.shieldUsersRequest = new GetShieldUsersRequest();
            this.shieldUsersRequest.setRequestListener(this.shieldUsersListener);
            MineBexApplication.getInstance().getRequestManager().add(this.shieldUsersRequest);
        }
    }

    /**
     * Each false result also shows a network-error toast, so every send attempt made while offline
     * shows one.
     */
    private boolean isNetworkAvailable() {
        if (ToastUtils.isNetworkAvailable(this)) {
            return true;
        }
        ToastUtils.show("网络异常");
        return false;
    }

    /**
     * The wake lock is released in finally, even when building or posting throws. The id passed to
     * notify comes from its own addNewNotification call, separate from the one buildNotification
     * makes for the PendingIntent request code.
     */
    public void showNotification(final String conversationId, final String from, final String message, final Bitmap headIcon) {
        try {
            this.wakeLock.acquire();
            boolean isValid = buildNotification(conversationId, from, message, headIcon);
            if (isValid) {
                int notificationId = this.notificationHelper.addNewNotification(conversationId);
                this.notificationManager.notify(notificationId, this.notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.wakeLock.release();
        }
    }

    /**
     * Returns false only for an empty sender, before the count changes; otherwise it raises the
     * conversation's count, builds the notification and stores it in the notification field for
     * showNotification.
     */
    private boolean buildNotification(String conversationId, String from, String message, Bitmap headIcon) {
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        int count = this.notificationCounts.containsKey(conversationId) ? ((Integer) this.notificationCounts.get(conversationId)).intValue() : 0;
        count++;
        this.notificationCounts.put(conversationId, Integer.valueOf(count));

        // Char code 10 is the newline. Ticker examples: "hello\nworld" gives index 5 and
        // "Bob:hello [...]"; an 80-character message with no newline gives index 0, then 50
        // because of its length, so its first 50 characters plus " [...]"; "hi" stays at 0 and
        // gives "Bob:hi".
        int index = message.indexOf(10);
        if (index < 0) {
            index = 0;
        }
        if ((index > 50) || (message.length() > 50)) {
            index = 50;
        }

        // the ticker text is shortened; the notification content keeps the full message
        String trunkContent = from + ":" + (index > 0 ? message.substring(0, index) + " [...]" : message);
        int notificationId = this.notificationHelper.addNewNotification(conversationId);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request code and
        // replaces its extras.
        PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, this.messageCenterIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(MineBexApplication.getInstance().getPackageName(), R.layout.layout_push_im);
        if (headIcon != null) {
            contentView.setImageViewBitmap(R.id.icon, headIcon);
        } else {
            contentView.setImageViewResource(R.id.icon, R.drawable.avatar_default_mother);
        }
        contentView.setTextViewText(R.id.title, from);
        contentView.setTextViewText(R.id.content, message);
        contentView.setTextViewText(R.id.time, TimeUtils.formatNow());
        // setTextViewTextSize on RemoteViews exists only from API 16, so older devices keep the
        // layout's sizes.
        if (Build.VERSION.SDK_INT >= 16) {
            contentView.setTextViewTextSize(R.id.content, TypedValue.COMPLEX_UNIT_SP, 12.0F);
            contentView.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_SP, 14.0F);
        }
        // Defaults 3 is DEFAULT_SOUND plus DEFAULT_VIBRATE; setContent supplies the layout_push_im
        // view filled in above, and auto-cancel removes the notification when tapped.
        this.notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ticker_icon_24).setContentTitle(from).setLargeIcon(BitmapFactory.decodeResource(MineBexApplication.getInstance().getResources(), MineBexApplication.getInstance().getAppIconResId())).setContentText(message).setTicker(trunkContent).setContentIntent(pIntent).setAutoCancel(true).setDefaults(3).setContent(contentView).build();
        // The number is set only from the second notification of a conversation onward, so the
        // third message shows 3.
        if (count > 1) {
            this.notification.number = count;
        }
        if (count > 1) {
            this.notification.number = count;
        }
        return true;
    }
}
