/*
 * Two public string fields, desc and props, with no serialization annotations.
 */
package com.valsaro.minebex.model;

public class PdtHtml extends MineBexBaseModel {
    public String desc;
    public String props;
}
