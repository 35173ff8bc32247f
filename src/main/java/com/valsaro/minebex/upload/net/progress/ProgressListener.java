package com.valsaro.minebex.upload.net.progress;

/**
 * 监听发送进度的回调接口
 */
public interface ProgressListener {

    /**
     * 监听进度改变
     *
     * @param writtenBytes 已经发送了的字节数
     * @param totalBytes   总共需要发送的字节数
     */
    void onProgress(long writtenBytes, long totalBytes);
}
