/*
 * A rating row with colour, level, numeric rate and title, read by field name.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopRate extends MineBexBaseModel {

    public String color;
    public String level;
    public double rate;
    public String title;

}
