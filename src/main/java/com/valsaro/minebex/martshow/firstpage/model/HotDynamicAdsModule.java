/*
 * Plain data for one hot dynamic floor, held in public fields. The mixed items list carries
 * ImageItem and RoomItem objects in display order, so a reader must check the type of each
 * element. The ids, the track data and the four colour lists apply to the whole floor.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态热门楼层：一组按顺序排列的图片（ImageItem）和栏目（RoomItem），以及整组的背景、标题、渐变和描述颜色
 * （颜色串不带 "#"，取第一个可解析的值）
 */
public class HotDynamicAdsModule {

    public int roomId;
    public int sessionId;
    public String pageTrackData;

    public List<String> backgroundColors;
    public List<String> titleColors;
    public List<String> gradientColors;
    public List<String> descColors;

    /**
     * 元素为 ImageItem 或 RoomItem，按展示顺序
     */
    public List<Object> items = new ArrayList<>();

    /**
     * 整宽图片，按 width:height 的比例显示，点击打开 target
     */
    public static class ImageItem {
        public String img;
        public String target;
        public int width;
        public int height;
    }

    /**
     * 一行四个商品的栏目
     */
    public static class RoomItem {
        /**
         * Starts as an empty list rather than null, so products can be added straight away.
         */
        public List<MartShowDynamicRoomAds.AdKidItem> products = new ArrayList<>();
    }
}
