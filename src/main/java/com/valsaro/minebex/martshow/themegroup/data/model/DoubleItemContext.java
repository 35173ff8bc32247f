/*
 * Groups theme items in a list that starts empty rather than null, so callers can add to it at
 * once.
 */
package com.valsaro.minebex.martshow.themegroup.data.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class DoubleItemContext extends MineBexBaseModel {
    public List<ThemeItemModel> items = new ArrayList<>();
}
