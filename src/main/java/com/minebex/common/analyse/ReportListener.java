/*
 * Callback told about each recorded event, with a "type:params" string.
 */
package com.minebex.common.analyse;

/**
 * 每记录一条事件时通知，内容为 "事件类型:参数"
 */
public interface ReportListener {

    void onEventReport(String reportInfo);
}
