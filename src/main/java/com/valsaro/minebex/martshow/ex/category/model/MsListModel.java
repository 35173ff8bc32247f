/*
 * One page of the list holds the page number, the wrapped entries, a has_more flag stored as an
 * int and page-level track data.
 */
package com.valsaro.minebex.martshow.ex.category.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbautumn.model.AutumnModel;

import java.util.List;

public class MsListModel extends AutumnModel {

    @SerializedName("page")
    public int mPage;
    @SerializedName("martshows")
    public List<MsItemModelWrapper> mMartShows;
    @SerializedName("has_more")
    public int has_more;
    @SerializedName("page_track_data")
    public String page_track_data;
}
