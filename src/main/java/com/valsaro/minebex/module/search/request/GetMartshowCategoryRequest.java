/*
 * Requests the category list, parsed as CategoryList, with API type 1 and a fixed REST path that
 * takes no parameters.
 */
package com.valsaro.minebex.module.search.request;

import com.valsaro.minebex.model.CategoryList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetMartshowCategoryRequest extends BaseApiRequest<CategoryList>{

	public GetMartshowCategoryRequest(){
		setApiMethod("minebex.martshow.category.get");
		setApiType(1);
	}
	
	@Override
	public String getRestUrl() {
		return String.format("%s/category/1.html", "http://api.store.example/martshow");
	}

}
