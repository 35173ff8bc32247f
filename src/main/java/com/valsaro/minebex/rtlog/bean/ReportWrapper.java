/*
 * Carries one upload batch. The common parameters and the events are fixed at construction. The
 * encrypted content and the retry count are filled in later through setters.
 */
package com.valsaro.minebex.rtlog.bean;

import java.util.List;
import java.util.Map;

/**
 * 一次上报：公共参数、事件列表、加密后的内容与已重试次数
 */
public class ReportWrapper {
    private Map<String, Object> common;
    private List<Event> events;
    /**
     * Stays null until setEncryptContent is called.
     */
    private String encryptContent;
    /**
     * Starts at 0 and changes only through setRetryCount.
     */
    private int retryCount;

    public ReportWrapper(Map<String, Object> common, List<Event> events) {
        this.common = common;
        this.events = events;
    }

    public Map<String, Object> getCommon() {
        return common;
    }

    public List<Event> getEvents() {
        return events;
    }

    public String getEncryptContent() {
        return encryptContent;
    }

    public void setEncryptContent(String encryptContent) {
        this.encryptContent = encryptContent;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
