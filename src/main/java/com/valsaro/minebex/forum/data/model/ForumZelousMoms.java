/*
 * Wraps the member strip: the list of members plus a link for the full listing.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumZelousMoms extends BridgeBaseModel {

    @SerializedName("zelous_mom_lists")
    public List<ForumZelousMom> mMoms;
    
    /**
     * Link opened for the complete member list, kept apart from the items themselves.
     */
    @SerializedName("zelous_mom_url")
    public String mMomUrl;
}
