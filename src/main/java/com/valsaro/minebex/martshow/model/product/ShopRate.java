/*
 * A rating row with a level, a color, a numeric rate and a title, read by field name.
 */
package com.valsaro.minebex.martshow.model.product;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopRate extends MineBexBaseModel{
    public String level;
    public String color;
    public double rate;
    public String title;
}
