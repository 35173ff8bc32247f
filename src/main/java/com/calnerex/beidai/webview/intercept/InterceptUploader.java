/*
 * Holds the intercept rules in one public static list that callers read and set directly.
 */
package com.calnerex.beidai.webview.intercept;

import com.calnerex.beidai.webview.model.InterceptRule;

import java.util.List;

/**
 * 网页请求拦截上报：页面经 bdGetWebInterceptInfo 下发的拦截规则，未下发或解析失败时为 null
 */
public class InterceptUploader {

    public static List<InterceptRule> interceptRules;
}
