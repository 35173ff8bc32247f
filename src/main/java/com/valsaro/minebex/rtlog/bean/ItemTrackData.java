/*
 * Nested holder: an item's config holds an on/off flag and an array of per-event entries.
 */
package com.valsaro.minebex.rtlog.bean;

/**
 * 数据项自带的 track 数据中的实时日志配置
 */
public class ItemTrackData {
    public RtLogConf rtlog_conf;

    public static class RtLogConf {
        public boolean is_rtlog;
        public RtLogInfo[] rtlog_info;
    }
}
