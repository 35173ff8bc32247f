/*
 * Routes each push operation to one vendor channel, chosen from the ROM type and from the
 * callbacks registered for each channel. Public calls get a channel number from selectChannel()
 * and delegate to the matching PushChannel in channelHandlers. start() and startDefault() store
 * that choice in currentChannel; until one of them runs, each call recomputes it. A vendor channel
 * is picked only if registerChannel() was called for it beforehand; otherwise channel 4 is used if
 * registered, else channel 0. Channels report back through bindAliasOnChannel() and
 * unbindAliasExclusive(), which post the registered PushCallback's onMessage or onToken to a
 * single background HandlerThread.
 */
package com.valsaro.android.uranus;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 推送通道的选择路由器
 * 通道编号: 0 个推, 1 小米, 2 OPPO, 7 华为, 4 信鸽, 5 vivo, -1 未知
 */
public final class PushRouter {

    /** 当前选择的推送通道 **/
    private static int currentChannel = -1;

    /**
     * 重新选择并启用推送通道
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        // Clearing the cached choice makes selectChannel() re-evaluate the ROM type and
        // registrations instead of returning the channel picked by an earlier start.
        currentChannel = -1;
        startChannel(context.getApplicationContext(), PushRouter.selectChannel());
    }

    /** 启用推送通道 **/
    private static void startChannel(Context context, int channel) {
        if (UranusConfig.debug) {
            UranusLog.d(new StringBuilder("[Uranus] started:").append(PushRouter.getChannelName(PushRouter.selectChannel())).toString());
        }
        // The channel is stored before initPush, so a fallback inside initPush, such as
        // startDefault() from the OPPO or vivo channel, overwrites it with 0, and all later
        // routing uses that.
        currentChannel = channel;
        // Every number selectChannel() can return (0, 1, 2, 4, 5, 7) has an entry in
        // channelHandlers, and startDefault() passes 0, which also has one.
        PushChannel channelInstance = channelHandlers.get(channel);
        channelInstance.initPush(context);
    }

    /**
     * Contract that each vendor channel implements. In the shown implementations,
     * unbindAliasExclusive() calls stopPush on competing channels, while turnOffPush() calls
     * turnOffPush2. Some implementations leave the tag and alias methods empty.
     */
    public interface PushChannel {
        String getRegistrationId(Context context);

        void initPush(Context context);

        void stopPush(Context context);

        void setTag(Context context, String tag);

        void bindAlias(Context context, String alias);

        void unbindAlias(Context context, String alias);

        void turnOffPush2(Context context);
    }

    /**
     * 关闭推送通道
     */
    public static void turnOffPush(Context context) {
        if (context == null) {
            return;
        }
        context = context.getApplicationContext();
        // Uses the cached channel after start() or startDefault(); otherwise it uses a freshly
        // computed one.
        int channel = selectChannel();
        PushChannel channelInstance = channelHandlers.get(channel);
        channelInstance.turnOffPush2(context);
    }

    /** 获取推送通道的注册ID **/
    public static String getRegistrationId(Context context) {
        // A null context yields null rather than an exception. A non-null context gives whatever
        // the channel returns; for example, OPPO and Huawei return null until their asynchronous
        // registration or token fetch has finished.
        if (context == null) {
            return null;
        }
        context = context.getApplicationContext();
        int channel = selectChannel();
        PushChannel channelInstance = channelHandlers.get(channel);
        return channelInstance.getRegistrationId(context);
    }

    /** 判断当前推送通道：按机型选择已注册的厂商通道，否则信鸽，再否则个推 **/
    public static int selectChannel() {
        // Only startChannel() writes currentChannel, so before start() or startDefault() every
        // call recomputes the choice and nothing is cached here.
        if (currentChannel >= 0) {
            return currentChannel;
        }
        // Worked example: ROM type 2 with a callback registered for 2 gives 2; ROM type 2 with
        // only 4 registered gives 4; ROM type 1 with nothing registered gives 0. The initial 4 is
        // overwritten in every branch.
        int channel = 4;
        int mobileType = RomUtil.getRomType();
        if (mobileType == 1 && isChannelRegistered(1)) {
            channel = 1;
        } else if (mobileType == 2 && isChannelRegistered(2)) {
            channel = 2;
        } else if (mobileType == 7 && isChannelRegistered(7)) {
            channel = 7;
        } else if (mobileType == 5 && isChannelRegistered(5)) {
            channel = 5;
        } else if (isChannelRegistered(4)) {
            channel = 4;
        } else {
            channel = 0;
        }
        return channel;
    }

    /** 获取推送通道的可读名称 **/
    public static String getChannelName(int channel) {
        // Numbers missing from channelNames fall through to the same "unkown" text that is stored
        // for -1.
        String channelName = channelNames.get(channel);
        if (channelName == null) {
            return "unkown";
        }
        return channelName;
    }

    /** 注册一个别名 **/
    public static void bindAlias(Context context, String alias) {
        // A null context, or a null or empty alias, is ignored silently, so no channel ever sees
        // it.
        if (context == null || TextUtils.isEmpty(alias)) {
            return;
        }
        context = context.getApplicationContext();
        int channel = selectChannel();
        PushChannel channelInstance = channelHandlers.get(channel);
        channelInstance.bindAlias(context, alias);
    }

    /** 注销一个别名 **/
    public static void unbindAlias(Context context, String alias) {
        if (context == null || TextUtils.isEmpty(alias)) {
            return;
        }
        context = context.getApplicationContext();
        int channel = selectChannel();
        PushChannel channelInstance = channelHandlers.get(channel);
        channelInstance.unbindAlias(context, alias);
    }

    /** 设置推送标签 **/
    public static void setTag(Context context, String tag) {
        // Empty tags are dropped here, so channel implementations never receive one through this
        // method.
        if (context == null || TextUtils.isEmpty(tag)) {
            return;
        }
        context = context.getApplicationContext();
        int channel = selectChannel();
        PushChannel channelInstance = channelHandlers.get(channel);
        channelInstance.setTag(context, tag);
    }

    /**
     * Serves as the allow-list for registerChannel() and as the order in which
     * unbindAliasExclusive() stops the other channels.
     */
    private static final List<Integer> fallbackOrder = Collections.unmodifiableList(Arrays.asList(
            0, 1, 2, 7,
            4, 5));

    private static final SparseArray<String> channelNames = new SparseArray<String>();
    static {
        channelNames.put(-1, "unkown");
        channelNames.put(0, "getui");
        channelNames.put(1, "xiaomi");
        channelNames.put(2, "oppo");
        channelNames.put(7, "huawei");
        channelNames.put(4, "xinge_new");
        channelNames.put(5, "vivo");
    }

    /**
     * Entries are read from static CHANNEL fields when PushRouter loads, so each channel number
     * maps to one instance for the life of the process.
     */
    private static final SparseArray<PushChannel> channelHandlers = new SparseArray<PushChannel>();
    static {
        channelHandlers.put(0, com.valsaro.android.uranus.getui.GetuiChannel.CHANNEL);
        channelHandlers.put(1, com.valsaro.android.uranus.xm.XiaomiChannel.CHANNEL);
        channelHandlers.put(2, com.valsaro.android.uranus.oppo.OppoChannel.CHANNEL);
        channelHandlers.put(7, com.valsaro.android.uranus.hw.HuaweiPush.CHANNEL);
        channelHandlers.put(4, com.valsaro.android.uranus.xg.XingeChannel.CHANNEL);
        channelHandlers.put(5, com.valsaro.android.uranus.vivo.VivoChannel.CHANNEL);
    }

    /**
     * Maps a channel number to the callback that receives its messages and tokens. A channel's
     * presence here is what lets selectChannel() pick it.
     */
    private static final SparseArray<PushCallback> registeredChannels = new SparseArray<PushCallback>();

    private static final HandlerThread workerThread = new HandlerThread("uranus-daemon-thread");
    static {
        // The thread is started in this static block, which comes before workerHandler's
        // initializer, so getLooper() has a running thread to return a Looper from. Nothing in
        // this class quits the thread.
        workerThread.start();
    }

    /**
     * Messages and tokens for the registered callbacks run here one at a time, off the caller's thread.
     */
    private static final Handler workerHandler = new Handler(workerThread.getLooper());

    private static boolean isChannelRegistered(int channel) {
        if (registeredChannels == null || registeredChannels.size() == 0) {
            return false;
        }
        // indexOfKey tests presence only, so a channel counts as registered whatever its callback
        // does.
        return registeredChannels.indexOfKey(channel) >= 0;
    }

    /** 强制启用个推通道 **/
    public static void startDefault(Context context) {
        // Skips selection and the null check and passes the context on as given. It records 0 in
        // currentChannel, so every later call routes to channel 0 until start() runs again.
        startChannel(context, 0);
    }

    /**********************************通道切换****************************************/

    /**
     * 注册一个子推送器
     */
    public static void registerChannel(final int channel, final PushCallback cell) {
        // Numbers outside fallbackOrder and null callbacks are dropped without notice. Registering
        // the same number again replaces the earlier callback.
        if (!fallbackOrder.contains(channel)) {
            return;
        }
        if (cell == null) {
            return;
        }
        registeredChannels.put(channel, cell);
    }

    /**
     * 把某个子通道收到的消息交给该通道注册的回调
     */
    public static void bindAliasOnChannel(final int channel, final String alias) {
        // Messages from a channel with no registered callback are dropped.
        if (registeredChannels.indexOfKey(channel) < 0) {
            return;
        }
        final PushCallback cell = registeredChannels.get(channel);
        // The callback runs later on the worker thread, not on the caller's thread. Catching
        // Throwable there keeps one failing callback from ending the shared looper thread, which
        // later posts still need.
        workerHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    cell.onMessage(alias);
                } catch (Throwable e) {
                    UranusLog.e(e);
                }
            }
        });
    }

    /**
     * 停止其他通道，并把该子通道的 token 交给该通道注册的回调
     */
    public static void unbindAliasExclusive(final Context context, final int channel, final String alias) {
        // The registration check comes before the loop, so for a channel with no callback, no
        // other channel is stopped either.
        if (registeredChannels.indexOfKey(channel) < 0) {
            return;
        }
        // With channel 2, as OPPO's onRegister passes, this calls stopPush on 0, 1, 7, 4 and 5 in
        // that order. It does so synchronously on the caller's thread, before the token is queued.
        for (Integer channels : fallbackOrder) {
            if (channel == channels) {
                continue;
            }
            PushChannel pushChannel = channelHandlers.get(channels);
            if (pushChannel != null) {
                pushChannel.stopPush(context);
            }
        }
        final PushCallback cell = registeredChannels.get(channel);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    cell.onToken(alias);
                } catch (Throwable e) {
                    UranusLog.e(e);
                }
            }
        });
    }
}
