package com.valsaro.minebex.utils.alarmmannager.model;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.NotificationModel;

/**
 * 重启闹钟模型
 */
public class RestartAlarmModel extends MineBexBaseModel {
    /**
     * 定时器闹钟唯一标识
     */
    public int mRequestCode;

    /**
     * 闹钟时间
     */
    public long mAlarmTime;

    /**
     * 重启的模型
     */
    public NotificationModel mNotifacation;

    /**
     * 延迟闹钟时间
     */
    public long mDelay;

    /**
     * 闹钟重启设置
     */
    public int mFlag;
}
