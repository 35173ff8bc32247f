/*
 * Plain holder for the single ack number parsed from an upload reply.
 */
package com.valsaro.minebex.rtlog;

/**
 * 上报服务的应答：ack 为请求所带随机数加一
 */
final class AckResult {
    public int ack;
}
