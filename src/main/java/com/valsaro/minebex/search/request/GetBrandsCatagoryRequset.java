/*
 * Requests brand categories as a SearchBrandCatagory with API type 1; getRestUrl returns a fixed
 * address with no parameters, next to the API method name set in the constructor.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.search.model.SearchBrandCatagory;

public class GetBrandsCatagoryRequset extends BaseApiRequest<SearchBrandCatagory> {

    public GetBrandsCatagoryRequset() {
        setApiMethod("minebex.martshow.category.brand.get");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        return String.format("%s/category_brand.html", "http://sapi.mall.example/martshow");
    }

}
