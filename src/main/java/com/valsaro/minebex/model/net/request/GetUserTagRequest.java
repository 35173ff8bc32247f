/*
 * Fetches the user's tag data from the method named by AppConstants.userTagApi and parses it as a
 * MineBexUserTag.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.account.MineBexUserTag;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetUserTagRequest extends BaseApiRequest<MineBexUserTag> {
    public GetUserTagRequest() {
        setApiMethod(AppConstants.userTagApi);
    }

}
