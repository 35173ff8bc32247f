/*
 * Plain element model for a section heading row, holding its text and a color string that is
 * parsed when the row is bound.
 */
package com.valsaro.minebex.martshow.findsimilar.model;

public class Title extends FindSimilarBaseModel {
    public String mTitle;
    public String mColor;

    public Title(String title, String color) {
        mTitle = title;
        mColor = color;
    }
}
