/*
 * Builds a channel request whose URL comes from a format template supplied by the caller, parsed
 * into an OverseaMartList. getRestUrl swaps the literal text gender_age for the logged-in user's
 * key, then fills the template's placeholders with page and pageSize. The finished URL also serves
 * as the cache key.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.net.BaseApiRequest;

public class PagedRestRequest extends BaseApiRequest<OverseaMartList> {

    private String urlTemplate;
    private int page;
    private int pageSize;

    public PagedRestRequest(String urlTemplate) {
        setApiType(1);
        setApiMethod("minebex.martshow.channel.get");
        this.urlTemplate = urlTemplate;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
    }

    @Override
    protected String getRestUrl() {
        // The replaced text is stored back into urlTemplate, so the swap happens once per object.
        // With no logged-in user, the template keeps the literal text.
        if (urlTemplate.contains("gender_age") && UserManager.isLoggedIn() && UserManager.getUser() != null) {
            //将url中的gender_age替换为当前用户的gender_age key
            urlTemplate = urlTemplate.replace("gender_age", String.valueOf(UserManager.getUser().mGenderAgeKey));
        }

        return String.format(urlTemplate, page, pageSize);
    }

    @Override
    public String getCacheKey() {
        //直接将url作为缓存的key
        return getRestUrl();
    }
}
