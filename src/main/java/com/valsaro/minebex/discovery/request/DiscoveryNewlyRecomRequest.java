/*
 * Builds a paged request whose REST URL is made from the caller's pattern and the current page.
 * The API method is set only when isChooseMap is true.
 */
package com.valsaro.minebex.discovery.request;

import android.text.TextUtils;

import com.valsaro.minebex.discovery.model.DiscoveryNewlyRecomModel;
import com.valsaro.minebex.frame.model.PageRequest;

public class DiscoveryNewlyRecomRequest extends PageRequest<DiscoveryNewlyRecomModel> {

    public DiscoveryNewlyRecomRequest(int page,boolean isChooseMap,String url) {
        super();
        if (isChooseMap) {
            setApiMethod("minebex.discovery.newly.recom");
        }
        setApiType(1);
        setPage(page);
        // The pattern is stored in the URL parameters under "api_url" so that getRestUrl can read
        // it back.
        mUrlParams.put("api_url",url);
    }

   @Override
    public String getRestUrl(){
       String api_url = (String)mUrlParams.get("api_url");
       // A null or empty pattern gives a null URL. Otherwise "list-%d.html" with 2 stored under
       // "page" gives "list-2.html".
       if (TextUtils.isEmpty(api_url)){
           return null;
       }else {

           return String.format(api_url, mUrlParams.get("page"));
       }
    }
}
