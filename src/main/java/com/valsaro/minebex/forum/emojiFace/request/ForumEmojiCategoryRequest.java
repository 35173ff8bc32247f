/*
 * API request typed to ForumEmojiCategoryReqResult, whose API method name and GET request type are
 * both fixed in the constructor.
 */
package com.valsaro.minebex.forum.emojiFace.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.minebex.forum.emojiFace.model.ForumEmojiCategoryReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumEmojiCategoryRequest extends BridgeBaseApiRequest<ForumEmojiCategoryReqResult> {
    public ForumEmojiCategoryRequest() {
        setApiMethod("yuerbao.user.expression.category.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
