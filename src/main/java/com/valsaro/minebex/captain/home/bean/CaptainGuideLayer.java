/*
 * Gson model for a guide layer with a title and two image cells.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainGuideLayer extends MineBexBaseModel{

    @SerializedName("title")
    public String title;

    @SerializedName("tips_icon")
    public ImageCellBean tipsIcon;

    @SerializedName("arrow_icon")
    public ImageCellBean arrowIcon;

    public String getTitle(){
        if(title != null) {
            // Turns escaped "\n" sequences into real line breaks and stores the result back, so
            // later calls find nothing left to replace.
            title = title.replace("\\n", "\n");
        }
        return title;
    }
}
