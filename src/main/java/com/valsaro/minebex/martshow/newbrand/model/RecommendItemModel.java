package com.valsaro.minebex.martshow.newbrand.model;

import com.valsaro.minebex.model.Product;

import java.util.List;

/**
 * One "guess you like" show card of the brand page, built by NewBrandActivity from a recommended
 * MartShow; plain holder with no Gson keys.
 */
public final class RecommendItemModel {
    /** The page's theme colour, also used for the card's prices. */
    public int mainColor;
    public String recomId;
    public String title;
    /** The show's products; the card shows the first three. */
    public List<Product> items;
    public String countryName;
    public String countryCircleIcon;
    public String logo;
    /** Shown instead of logo when not empty. */
    public String squareLogo;
    public int eId;
    /** 满减 text, shown before the click text when present. */
    public String promotionFull;
    public String clickNum;
    public int mId;
    public int iId;
    /** The show opened by a tap on the card. */
    public int sourceEId;
    /** "oversea" cards open the oversea brand show. */
    public String eventType;
}
