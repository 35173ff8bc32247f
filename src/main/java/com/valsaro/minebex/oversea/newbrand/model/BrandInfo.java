/*
 * Model for one brand entry: its ids, images, title, country text and promotion text.
 */
package com.valsaro.minebex.oversea.newbrand.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class BrandInfo extends MineBexBaseModel {
    public int brandId;
    public int eventId;
    public String mainImg;
    public String title;
    public String icon;
    public String countryDesc;
    public String promotion;
}
