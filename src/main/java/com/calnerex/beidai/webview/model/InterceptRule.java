package com.calnerex.beidai.webview.model;

/**
 * 一条网页拦截规则，由 bdGetWebInterceptInfo 的 config 数组逐项解析而来
 */
public class InterceptRule {
}
