package com.valsaro.minebex.toutiao.event;

/**
 * 视频分发事件
 */
public class VideoDistributeEvent {
}
