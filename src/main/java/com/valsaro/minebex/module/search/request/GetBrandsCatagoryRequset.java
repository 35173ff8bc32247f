/*
 * Requests brand-category data, parsed as SearchBrandCatagory. The constructor sets the method and
 * API type 1, and getRestUrl supplies a fixed REST path that takes no parameters.
 */
package com.valsaro.minebex.module.search.request;

import com.valsaro.minebex.module.search.model.SearchBrandCatagory;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetBrandsCatagoryRequset extends BaseApiRequest<SearchBrandCatagory>{
	public GetBrandsCatagoryRequset(){
		setApiMethod("minebex.martshow.category.brand.get");
		setApiType(1);
	}

	@Override
	protected String getRestUrl() {
		return String.format("%s/category_brand.html", "http://api.store.example/martshow");
	}

}
