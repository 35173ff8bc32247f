/*
 * Holds an image's address and size as Gson-exposed fields, handing back the size as whole
 * numbers.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BaseImage extends MineBexBaseModel {
    @Expose
    public String img;

    @Expose
    public double width;

    @Expose
    public double height;

    public String getUrl(){
        return img;
    }

    /**
     * The cast drops any fraction, so a width of 120.7 comes back as 120.
     */
    public int getWidth(){
        return (int)width;
    }

    public int getHeight(){
        return (int)height;
    }
}
