/*
 * Fetches the mart show category list as a CategoryList with API type 1, from the fixed address
 * returned by getRestUrl; no parameters are taken.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.search.model.CategoryList;

public class GetMartshowCategoryRequest extends BaseApiRequest<CategoryList> {

    public GetMartshowCategoryRequest() {
        setApiMethod("minebex.martshow.category.get");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        return String.format("%s/category/1.html", "http://sapi.mall.example/martshow");
    }
}
