/*
 * Holds a list of Product entries; the field has no mapping annotations and stays null until
 * assigned.
 */
package com.valsaro.minebex.trade.model;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Product;

import java.util.List;

public class Invalid extends MineBexBaseModel {
	public List<Product> mProducts;
}
