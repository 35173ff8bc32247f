/*
 * Requests a recommendation list scoped by item, scene and event. When a user is signed in, their
 * id is attached as well.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.SearchRecomItems;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Util;

public class GetRecomItemRequest extends BaseApiRequest<SearchRecomItems> {
    public GetRecomItemRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);

        int uid = UserSessionManager.getUserInfo().mUId;
        // A uid of 0 leaves out the xid parameter. Otherwise the uid's decimal string is
        // Base64-encoded, so uid 123 becomes "MTIz".
        if (uid != 0) {
        	mUrlParams.put("xid", Base64Util.encode(Integer.toString(uid).getBytes()));
		}
    }

    public GetRecomItemRequest setIid(int iid) {
        // The iid is stored as a string, while event_id stays numeric.
        mUrlParams.put("iid", String.valueOf(iid));
        return this;
    }

    public GetRecomItemRequest setSceneId(String sceneId) {
        mUrlParams.put("scene_id", sceneId);
        return this;
    }

    public GetRecomItemRequest setEventId(long eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }

    public GetRecomItemRequest setType(String type) {
        return this;
    }

    public GetRecomItemRequest setGenderAge(int age) {
        return this;
    }
}
