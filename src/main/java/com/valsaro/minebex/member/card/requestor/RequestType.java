/*
 * Two HTTP request methods, GET and POST.
 */
package com.valsaro.minebex.member.card.requestor;

/**
 * 请求类型
 */
public enum RequestType {
    GET,
    POST
}
