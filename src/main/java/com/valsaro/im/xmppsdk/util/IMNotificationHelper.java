/*
 * Process-wide singleton that gives each chat partner a stable notification id, counting up from a
 * fixed base. It exposes the live id and count maps for callers to read and change.
 */
package com.valsaro.im.xmppsdk.util;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM 通知的编号和计数：每个聊天对象一个通知编号，同一对象的新消息更新同一条通知。
 */
public class IMNotificationHelper {

    private static final int FIRST_NOTIFICATION_ID = 0x1000;

    private static IMNotificationHelper instance;

    private final NotificationManager notificationManager;
    private final Map<String, Integer> notificationIdMap = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Integer> notificationCountMap = new ConcurrentHashMap<String, Integer>();
    private int nextId = FIRST_NOTIFICATION_ID;

    public static synchronized IMNotificationHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from retaining an Activity.
            instance = new IMNotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    private IMNotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * 聊天对象 id → 通知编号
     */
    public Map<String, Integer> getNotificationIdMap() {
        return notificationIdMap;
    }

    /**
     * 聊天对象 id → 未读通知条数
     */
    public Map<String, Integer> getNotificationCountMap() {
        return notificationCountMap;
    }

    /**
     * 返回该聊天对象的通知编号，第一次时分配新的编号
     */
    public synchronized int addNewNotification(String chatterId) {
        // The method-level lock keeps the lookup, increment and insert together, so two threads
        // can never receive the same new id.
        Integer id = notificationIdMap.get(chatterId);
        if (id == null) {
            // The first partner gets 0x1000 and the next gets 0x1001, while a repeat partner gets
            // its stored id back. A null chatterId throws, because ConcurrentHashMap forbids null
            // keys.
            id = nextId++;
            notificationIdMap.put(chatterId, id);
        }
        return id;
    }
}
