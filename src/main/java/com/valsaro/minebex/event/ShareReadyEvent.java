package com.valsaro.minebex.event;

/**
 * 分享图片准备完成、分享弹窗即将出现时发出
 */
public class ShareReadyEvent {
}
