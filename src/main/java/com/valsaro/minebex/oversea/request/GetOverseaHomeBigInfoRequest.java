/*
 * Builds a paged home-page request whose URL comes from a caller-supplied format string. When the
 * user is logged in, a gender_age token in the URL is swapped for their key, and the resulting URL
 * doubles as the cache key.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.oversea.model.OverseaHomeBigPageModel;

public class GetOverseaHomeBigInfoRequest extends PageRequest<OverseaHomeBigPageModel> {
    private String mUrlFormat;
    private int mPage;
    private int mPageSize;

    public GetOverseaHomeBigInfoRequest(String url, int page, int pageSize) {
        setApiType(1);
        mUrlFormat = url;
        mPage = page;
        mPageSize = pageSize;
    }

    @Override
    protected String getRestUrl() {
        // The replacement is written back into mUrlFormat, so it happens at most once. If the user
        // is logged out, the literal "gender_age" text stays in the URL.
        if (mUrlFormat.contains("gender_age")) {
            if(AccountManager.isLoggedIn()&&AccountManager.getUserInfo()!=null){
                mUrlFormat = mUrlFormat.replace("gender_age", String.valueOf(AccountManager.getUserInfo().mGenderAgeKey));
            }
        }
        // The page and page size fill the format's first two specifiers in that order; for
        // example, "list/%d/%d" with 2 and 20 gives "list/2/20".
        return String.format(mUrlFormat, mPage, mPageSize);
    }

    @Override
    public String getCacheKey() {
        // Keying the cache on the resolved URL keeps different pages and gender keys in separate
        // entries.
        return getRestUrl();
    }

}
