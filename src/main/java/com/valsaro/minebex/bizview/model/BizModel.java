package com.valsaro.minebex.bizview.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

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

    /** Set for "type_autumn" items: the template and data an autumn holder renders. */
    public Autumn autumnModel;

    public static class Autumn {
        public int mAdId;
        public String mAdTemplateName;
        public JsonObject data;
    }
}
