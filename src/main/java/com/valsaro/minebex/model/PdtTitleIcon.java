/*
 * Pairs an icon string with integer width and height values.
 */
package com.valsaro.minebex.model;

public class PdtTitleIcon extends MineBexBaseModel {
    public String icon;
    public int width;
    public int height;
}
