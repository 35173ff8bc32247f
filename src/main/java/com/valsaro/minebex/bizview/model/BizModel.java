package com.valsaro.minebex.bizview.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.List;

/**
 * A business list item; {@link #type} ("type_poster", "type_title", "type_autumn", ...) picks its
 * holder in BizHolderFactory.
 */
public class BizModel extends MineBexBaseModel implements BizModel2 {

    @SerializedName("type")
    public String type;

    @SerializedName("item_track_data")
    public String item_track_data;

    /** The "type_poster" item's poster. */
    @SerializedName("type_poster")
    public PosterModel posterModel;

    /** The "type_icon_ad" item's icons. */
    @SerializedName("type_icon_ad")
    public IconModel iconModel;

    /** The "type_img_banner" item's image. */
    @SerializedName("type_img_banner")
    public ImageBannerModel imageBannerModel;

    /** The "type_hotspot_ad" item's hotspot images. */
    @SerializedName("type_hotspot_ad")
    public List<Ads> hotspotAds;

    /** The "type_three_block_ad" item's three ads. */
    @SerializedName("type_three_block_ad")
    public List<Ads> threeBlockAds;

    /** Set for "type_autumn" items: the template and data an autumn holder renders. */
    @SerializedName("type_autumn")
    public Autumn autumnModel;

    /** Track params the list loaders add to the item (tab, page_track_data, ...); not parsed. */
    private transient HashMap<String, Object> analyseData;

    /** The params added with putAnalyseInfo, sent with the item's click and exposure events. */
    public HashMap<String, Object> getAnalyseData() {
        if (analyseData == null) {
            analyseData = new HashMap<>();
        }
        return analyseData;
    }

    public void putAnalyseInfo(String key, Object value) {
        getAnalyseData().put(key, value);
    }

    public static class Autumn extends MineBexBaseModel {
        public int mAdId;
        public String mAdTemplateName;
        public JsonObject data;
    }
}
