/*
 * Holds a position index and a list of preview OverseaMartShow entries; both are read under their
 * Java field names as JSON keys.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartShowTomorrowData extends MineBexBaseModel{
    @Expose
    public int positionTomorrow;


    @Expose
    public List<OverseaMartShow> mPreviewMartShows;
}
