/*
 * Fixed numbers for Upyun uploads: time limits in seconds and the block size in bytes.
 */
package com.valsaro.minebex.upload.upyun;

/**
 * 又拍云上传的参数：超时（秒）与分块上传的块大小（字节）
 */
public final class UploadConfig {

    /** 一次上传请求的总时限 */
    public static final int UPLOAD_QUEUE_SIZE = 60;

    public static final int CONNECT_TIMEOUT_SECONDS = 15;

    public static final int SOCKET_TIMEOUT_SECONDS = 30;

    /** 分块上传时每块的大小 */
    public static final int BLOCK_SIZE = 500 * 1024;
}
