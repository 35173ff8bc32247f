/*
 * Describes the channel list API call: the constructor picks the API method from the tab, and
 * getRestUrl turns the stored URL template into the request URL, which also serves as the cache
 * key.
 */
package com.valsaro.minebex.martshow.firsttabpage.channel.request;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.net.BaseApiRequest;

public class ChannelRequest extends BaseApiRequest<OverseaMartList> {

    private int page;
    private int size;
    private String url;

    public ChannelRequest(String url, String tab) {
        setApiType(1);
        if (!StringUtils.isEmpty(tab)) {
            setApiMethod("minebex.martshow.channel.get." + tab);
        } else {
            setApiMethod("minebex.martshow.channel.get");
        }
        this.url = url;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        //空实现,size 不会被修改
    }

    /**
     * Replaces the gender_age placeholder with the logged-in user's key and writes the result back
     * to url. It then formats page and size into the template, so url must hold two matching
     * format specifiers.
     */
    @Override
    protected String getRestUrl() {
        if (url.contains("gender_age")) {
            if (UserManager.isLoggedIn() && UserManager.getUser() != null) {
                url = url.replace("gender_age", String.valueOf(UserManager.getUser().mGenderAgeKey));
            }
        }
        return String.format(url, page, size);
    }

    /**
     * Same string as the request URL, so each page and user key is cached separately.
     */
    @Override
    public String getCacheKey() {
        return getRestUrl();
    }
}
