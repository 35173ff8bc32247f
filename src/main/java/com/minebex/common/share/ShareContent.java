package com.minebex.common.share;

import android.graphics.Bitmap;

import java.util.List;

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
    public boolean isCircle; // 是否分享到朋友圈
    public boolean silent; // 不提示分享结果
    public List<String> imageUrls; // 多图分享的图片（网络地址或本地路径）
}
