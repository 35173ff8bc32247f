/*
 * Callback that carries no data; callers learn only that handling finished.
 */
package com.valsaro.im.xmppsdk.IQ;

/**
 * IQ 结果处理完（如会话已写入数据库）后的通知
 */
public interface IQResponseListener {

    void onReceive();
}
