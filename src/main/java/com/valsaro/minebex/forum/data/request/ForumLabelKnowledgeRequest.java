/*
 * Builds a request against the wiki search API. Keyword and display type are not constructor
 * arguments, so callers chain setKeyword and setDisplayType to put them into mUrlParams. No
 * request type is set here.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumLabelKnowledgeData;

public class ForumLabelKnowledgeRequest extends BridgeBaseFrameRequest<ForumLabelKnowledgeData> {

    public ForumLabelKnowledgeRequest() {
        setApiMethod("yuerbao.tool.wiki.search");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ForumLabelKnowledgeRequest setKeyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }

    /**
     * Returns this, so both setters chain in either order.
     */
    public ForumLabelKnowledgeRequest setDisplayType(int displayType) {
        mUrlParams.put("display_type", displayType);
        return this;
    }
}
