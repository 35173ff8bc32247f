/*
 * Builds the oversea home request URL from a template. It substitutes the user's gender-age key
 * when logged in and puts in the page set through setPage().
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.oversea.model.OverseaHomePageModel;

public class GetOverseaHomeInfRequest extends BaseApiRequest<OverseaHomePageModel> {

    private int page;
    private int pageSize = 20;
    private String url;

    public GetOverseaHomeInfRequest(String url) {
        setApiType(1);
        setApiMethod("minebex.oversea.index.get");
        this.url = url;
    }

    /**
     * Call this before getRestUrl or getCacheKey, since page otherwise stays at 0.
     */
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected String getRestUrl() {

        if(url.contains("gender_age")){
            if(UserManager.isLoggedIn()&&UserManager.getUser()!=null){
                url = url.replace("gender_age",String.valueOf(UserManager.getUser().mGenderAgeKey));
            }
        }

        // The page fills the first format slot and 0 the second; the cache key below is this same
        // string, so each page caches separately.
        return String.format(url, page, 0);
    }

    @Override
    public String getCacheKey() {
        return getRestUrl();
    }
}
