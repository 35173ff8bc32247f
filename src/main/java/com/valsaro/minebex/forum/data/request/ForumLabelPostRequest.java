/*
 * Builds a post search request whose keyword and display_type come from chained setters writing
 * into mUrlParams. It mirrors ForumLabelKnowledgeRequest but uses the post search API method.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumLabelPostData;

public class ForumLabelPostRequest extends BridgeBaseFrameRequest<ForumLabelPostData> {

    public ForumLabelPostRequest() {
        setApiMethod("yuerbao.forum.post.search");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns this so calls chain, for example new
     * ForumLabelPostRequest().setKeyword(k).setDisplayType(1).
     */
    public ForumLabelPostRequest setKeyword(String keyword){
        mUrlParams.put("keyword", keyword);
        return this;
    }

    public ForumLabelPostRequest setDisplayType(int displayType){
        mUrlParams.put("display_type", displayType);
        return this;
    }
}
