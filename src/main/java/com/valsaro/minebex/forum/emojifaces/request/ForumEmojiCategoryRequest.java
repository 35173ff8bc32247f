/*
 * Configures a forum API call whose response is parsed into ForumEmojiCategoryReqResult. The
 * constructor fixes the API method name and makes it a GET.
 */
package com.valsaro.minebex.forum.emojifaces.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.emojifaces.model.ForumEmojiCategoryReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumEmojiCategoryRequest extends ForumApiRequest<ForumEmojiCategoryReqResult> {
    public ForumEmojiCategoryRequest() {
        setApiMethod("yuerbao.user.expression.category.get");

        setRequestType(NetRequest.RequestType.GET);
    }
}
