package com.minebex.common.share;

import android.graphics.Bitmap;

/**
 * validateParams requires title, summary, targetUrl and imageUrl to be non-empty.
 */
public class ShareContent {
    public String title; // 标题
    public String summary; // 描述
    public String targetUrl; // 目标url
    public String imageUrl; // 图片的url
    public boolean isVideo; // 是否为视频
    public boolean isLocalImage; // 是否为本地图片
    public Bitmap bitmap;//bitmap
    public String channelName;
    public String extra; // 附加信息
}
