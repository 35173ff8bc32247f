/*
 * Gson model for the recommendation home page, holding the age options, the selected age, an
 * optional recommended scene and the category groups. getList merges the scene and the groups into
 * one list for the paging base class.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class AlbumRecs extends PageModel<AlbumRec> {

    @SerializedName("recom_sence")
    public RecomSection recom_sence;

    @Expose
    @SerializedName("audio_categories")
    public List<AlbumRec> albumRecs;

    @SerializedName("selected_age")
    public int selected_age;

    @SerializedName("age_maps")
    public ArrayList<AgeMap> age_map;

    /**
     * Returns a new list and never null. If recom_sence has 3 albums and audio_categories has 4
     * groups, the result has 5 entries, with the scene group first.
     */
    @Override
    public List<AlbumRec> getList() {
        List<AlbumRec> albumRecs = new ArrayList<>();
        // A scene that is null or has no albums adds no group, so no empty row is made.
        if (recom_sence != null && !CollectionUtils.isEmpty(recom_sence.albums)) {
            AlbumRec albumRec = new AlbumRec();
            albumRec.title = recom_sence.title;
            // Type 2 marks this built group apart from parsed groups, which keep the default type
            // of 1.
            albumRec.type = 2;
            albumRec.albumList = recom_sence.albums;
            albumRecs.add(albumRec);
        }
        if (!CollectionUtils.isEmpty(this.albumRecs)) {
            albumRecs.addAll(this.albumRecs);
        }
        return albumRecs;
    }
}
