/*
 * Builds a POST request that adds or removes a favorite. A single isAdd flag chooses both the API
 * method and the name of the id parameter. Both parameters go into mEntityParams, and the int type
 * is converted to a String first.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumFavoriteRequest extends BaseApiRequest<ForumBaseModel> {

    public ForumFavoriteRequest(boolean isAdd, String postId, int postType) {
        setRequestType(NetRequest.RequestType.POST);
        if (isAdd) {
            setApiMethod("minebex.forum.favorite.add");
        } else {
            setApiMethod("minebex.forum.favorite.delete");
        }
        // The same isAdd is passed on so that the parameter name matches the method chosen above.
        setBizId(postId, isAdd);
        setBizType(postType);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ForumFavoriteRequest setBizType(int bizType) {
        mEntityParams.put("biz_type", String.valueOf(bizType));
        return this;
    }

    /**
     * For example, setBizId("42", false) puts "42" under biz_ids, while passing true puts it under
     * biz_id.
     */
    public ForumFavoriteRequest setBizId(String bizId, boolean isAdd) {
        if (isAdd) {
            mEntityParams.put("biz_id", bizId);
        } else {
            mEntityParams.put("biz_ids", bizId);
        }
        return this;
    }

}
