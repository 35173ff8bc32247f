/*
 * Model extending MineBexBaseModel with a public list of Product items.
 */
package com.valsaro.minebex.model;

import java.util.List;

public class Invalid extends MineBexBaseModel {

	public List<Product> mProducts;
}
