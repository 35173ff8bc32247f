/*
 * Maps one knowledge entry and reports its id through BridgeIdAnalyse under the key name "id",
 * with null as its recommendation id.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.analyse.BridgeIdAnalyse;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class ForumLabelKnowledgeItem extends BridgeBaseModel implements BridgeIdAnalyse {

    @SerializedName("wiki_id")
    public int mWikiId;
    @SerializedName("content")
    public String mContent;
    @SerializedName("subject")
    public String mSubject;

    @Override
    public String analyseId() {
        // Turns the int into text by string concatenation, so a missing wiki_id gives "0".
        return mWikiId + "";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    @Override
    public String analyseRecomId() {
        return null;
    }
}
