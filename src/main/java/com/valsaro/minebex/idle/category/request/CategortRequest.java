/*
 * Declares the idle category API request; its response parses as CategoryResult, using API type 1
 * and a fixed category page URL.
 */
package com.valsaro.minebex.idle.category.request;

import com.valsaro.minebex.idle.category.model.CategoryResult;
import com.valsaro.minebex.net.BaseApiRequest;

public class CategortRequest extends BaseApiRequest<CategoryResult> {

    public CategortRequest() {
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        return String.format("%s//idle/category.html", "http://sapi.shop.example");
    }
}
