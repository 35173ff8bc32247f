/*
 * GET request for the combined search, parameterized once in its constructor by keyword and
 * optional stage, with a display_type of 0.
 */
package com.obterel.yuerbao.search.request;

import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.search.model.SearchCompositeResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SearchCompositeRequest extends ForumPageRequest<SearchCompositeResult>{

    public SearchCompositeRequest(String keyword, String stage) {
        setApiMethod("yuerbao.mom.search");
        setRequestType(NetRequest.RequestType.GET);

        // Keyword is sent as given, without an emptiness check.
        putUrlParam("keyword",keyword);
        putUrlParam("display_type","0");
        // Null and empty stage are both skipped, since TextUtils.isEmpty is true for either.
        if(!TextUtils.isEmpty(stage)){
            putUrlParam("stage",stage);
        }
    }
}
