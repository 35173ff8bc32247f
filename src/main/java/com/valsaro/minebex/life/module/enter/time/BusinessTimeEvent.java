package com.valsaro.minebex.life.module.enter.time;

/**
 * 营业时间页面提交后发出：营业日 id 串、起止时间（当天第几分钟）和展示文案
 */
public class BusinessTimeEvent {

    /**
     * 营业日 id，逗号分隔，如 "1,3,5"
     */
    public String dayIds;

    /**
     * 展示文案，如 "周一至周五 09:00~21:00"
     */
    public String timeText;

    /**
     * 开始时间，当天第几分钟；与 endMinute 都为 0 时表示还没选
     */
    public int startMinute;

    /**
     * 结束时间，当天第几分钟，全天营业为 1440
     */
    public int endMinute;
}
