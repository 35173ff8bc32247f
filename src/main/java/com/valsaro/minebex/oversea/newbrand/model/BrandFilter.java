/*
 * Model holding the list of options offered by a brand filter.
 */
package com.valsaro.minebex.oversea.newbrand.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandFilter extends MineBexBaseModel {
    public List<FilterElement> filterElements;
}
