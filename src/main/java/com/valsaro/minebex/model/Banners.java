/*
 * Holds the image, title and target strings of one banner, mapped by Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class Banners extends MineBexBaseModel {

    @Expose
    public String img;
    @Expose
    public String title;
    @Expose
    public String target;
}
