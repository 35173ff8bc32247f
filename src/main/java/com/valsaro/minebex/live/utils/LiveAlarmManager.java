/*
 * Keeps a set of live-stream reminder alarms, one per key, saved in preferences as JSON with a
 * counter for alarm request codes. The single instance loads both values on first use. schedule
 * and cancel first drop entries whose time has passed, then change the set, set or cancel the
 * system alarm through AlarmUtils, and save the set again. getKeysJson reports the keys still
 * pending.
 */
package com.valsaro.minebex.live.utils;

import android.app.PendingIntent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LiveAlarmManager {

    /**
     * Next request code to hand out; it starts at 3000000 when none is stored, and only schedule
     * saves it, so ids stay unique across restarts.
     */
    public int nextId;
    private static LiveAlarmManager sInstance;

    /**
     * Entries count as duplicates by key alone (see AlarmEntry.equals), so the set holds at most
     * one entry per key.
     */
    public Set<AlarmEntry> alarms;

    public static LiveAlarmManager getInstance() {
        if (sInstance == null) {
            sInstance = new LiveAlarmManager();
        }
        return sInstance;
    }

    private LiveAlarmManager(){
        String json = PrefUtils.getString(AppHelper.getApplication(), "KEY_LIVE_ALARM");
        nextId = PrefUtils.getInt(AppHelper.getApplication(), "KEY_LIVE_GENERATE_ID", 3000000);
        if(!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic type HashSet<AlarmEntry> at
            // runtime, so the JSON is parsed into AlarmEntry objects.
            alarms = JsonUtil2.fromJson4(json, new TypeToken<HashSet<AlarmEntry>>() {
            }.getType());
        }else {
            alarms = new HashSet<>();
        }
    }

    public void schedule(String key,long timestamp,String title,String desc,String toast,String target){
        removeExpired();

        AlarmEntry entry = new AlarmEntry();
        entry.key = key;
        // The timestamp comes in seconds, so 1700000000 is stored as 1700000000000, the same unit
        // removeExpired compares with currentTimeMillis.
        entry.triggerTime = timestamp*1000;//保存成毫秒
        // If the key is already scheduled, its old request code is reused, so the new alarm goes
        // to the same request code.
        entry.requestCode = allocateId(key);
        entry.title = title;
        entry.desc = desc;
        // HashSet.add keeps the element already there when the key matches, so a rescheduled key
        // keeps its earlier stored triggerTime, title and desc.
        alarms.add(entry);

        NotificationModel model = new NotificationModel();
        model.target = target;
        model.title = title;
        model.desc = desc;
        model.type = 1;

        AlarmUtils.setAlarm(entry.requestCode,model,entry.triggerTime, PendingIntent.FLAG_UPDATE_CURRENT,true);
        PrefUtils.setInt(AppHelper.getApplication(), "KEY_LIVE_GENERATE_ID", nextId);
        PrefUtils.setString(AppHelper.getApplication(), "KEY_LIVE_ALARM", JsonUtil2.toJson4(alarms));
        ToastUtils.showToast(toast);
    }

    /**
     * Returns the request code of an entry with this key, or else takes nextId and increments it;
     * with an empty set and nextId 3000000 it returns 3000000 and leaves nextId at 3000001.
     */
    private int allocateId(String key){
        int id;
        if(alarms != null && alarms.size() > 0){
            for(AlarmEntry entry:alarms){
                if(TextUtils.equals(key,entry.key)){
                    id = entry.requestCode;
                    return id;
                }
            }
            id = nextId;
            nextId ++;
        }else {
            id = nextId;
            nextId ++;
        }
        return id;
    }

    private AlarmEntry findAlarm(String key){
        if(alarms != null && alarms.size() > 0) {
            for (AlarmEntry entry : alarms) {
                if (TextUtils.equals(key, entry.key)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Removal goes through the iterator so the set can change during the loop; nothing is saved
     * here, so the change is only written by a later schedule or cancel.
     */
    private void removeExpired() {
        long time = System.currentTimeMillis();
        Iterator<AlarmEntry> it = alarms.iterator();
        while(it.hasNext()){
            AlarmEntry entry = it.next();
            if(entry.triggerTime < time){
                it.remove();
            }
        }
    }

    //获取预约过的直播 id
    public String getKeysJson(){
        // Passed alarms are dropped first, so only future reminders are reported.
        removeExpired();
        List<String> keys = new ArrayList<>();
        if(alarms != null) {
            for (AlarmEntry entry : alarms) {
                keys.add(entry.key);
            }
        }
        return JsonUtil2.toJson4(keys);
    }

    //取消预约
    public void cancel(String key,String toast) {
        removeExpired();
        // An unknown key does nothing: no alarm is cancelled, nothing is saved and no toast is
        // shown.
        AlarmEntry alarm = findAlarm(key);
        if(alarm != null) {
            alarms.remove(alarm);
            AlarmUtils.cancelUnpaidAlarm(alarm.requestCode);
            PrefUtils.setString(AppHelper.getApplication(), "KEY_LIVE_ALARM", JsonUtil2.toJson4(alarms));
            ToastUtils.showToast(toast);
        }
    }

    public static class AlarmEntry{
        public String key;//记录 直播 id
        public int requestCode;
        public long triggerTime;//触发的时间

        public String title;
        public String desc;


        @Override
        public boolean equals(Object o) {
            if (o instanceof AlarmEntry) {
                return TextUtils.equals(((AlarmEntry) o).key, key);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // An empty or null key falls back to the identity hash, so such entries are not
            // matched as duplicates in the set.
            return TextUtils.isEmpty(key) ? super.hashCode():key.hashCode();
        }
    }
}
