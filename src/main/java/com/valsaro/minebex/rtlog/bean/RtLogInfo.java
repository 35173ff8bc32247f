/*
 * Plain public fields with no checks; any of them may be null.
 */
package com.valsaro.minebex.rtlog.bean;

/**
 * 需要实时上报的事件：事件名、取值字段与秒针监测地址
 */
public class RtLogInfo {
    public String event_name;
    public String event_field;
    public String miaozhen;
}
