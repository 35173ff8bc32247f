/*
 * Model for a title text paired with an icon.
 */
package com.valsaro.minebex.oversea.newbrand.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class BrandTitle extends MineBexBaseModel {
    public String title;
    public String icon;
}
