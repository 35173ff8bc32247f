/*
 * Holds one room ad block whose items list mixes image entries and ad-item lists, added through
 * two addItem overloads.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import java.util.ArrayList;
import java.util.List;

public class MartShowFirstPageRoomAd {
    public String title;//房间title
    public int sort;
    /**
     * Typed as Object so both RoomAdEntry and RoomAdList fit; readers must check each element's
     * type.
     */
    public List<Object> items = new ArrayList<>();
    public List<String> imgUrls;
    public String link;
    public List<String> labels;
    public int displayCount;
    public String desc;

    public void addItem(RoomAdEntry item) {
        items.add(item);
    }

    public void addItem(RoomAdList itemList) {
        items.add(itemList);
    }

    public static class RoomAdEntry {
        public String title;
        public String url;
        public int width;
        public int height;
    }

    public static class RoomAdList {
        public List<MartShowDynamicRoomAds.AdKidItem> ads = new ArrayList<>();

        public void setAds(List<MartShowDynamicRoomAds.AdKidItem> ads) {
            // Clears, then copies into the same list object; a null argument throws after the list
            // is already emptied.
            this.ads.clear();
            this.ads.addAll(ads);
        }
    }

}
