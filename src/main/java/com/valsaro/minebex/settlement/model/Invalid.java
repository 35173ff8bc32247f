/*
 * Wraps a list of products, and with no @SerializedName any Gson mapping uses the key mProducts.
 */
package com.valsaro.minebex.settlement.model;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Product;

import java.util.List;

public class Invalid extends MineBexBaseModel {

    public List<Product> mProducts;

}
