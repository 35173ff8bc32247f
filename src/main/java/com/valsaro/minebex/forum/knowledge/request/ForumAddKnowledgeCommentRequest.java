/*
 * Builds a POST request to the forum API method that adds a comment to a wiki entry. The wiki id,
 * parent id and content go into the entity parameters. Images can be attached afterwards through
 * setImgs, which turns the list into one JSON string.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.knowledge.model.ForumAddKnowledgeCommentResult;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.List;

public class ForumAddKnowledgeCommentRequest extends ForumApiRequest<ForumAddKnowledgeCommentResult> {

    public ForumAddKnowledgeCommentRequest(String wikiId, String content, String parentId) {
        setApiMethod("minebex.forum.wiki.comment.add");
        setRequestType(NetRequest.RequestType.POST);
        setWikiId(wikiId);
        setParentId(parentId);
        setContent(content);
    }

    public ForumAddKnowledgeCommentRequest setWikiId(String wikiId) {
        mEntityParams.put("wiki_id", wikiId);
        return this;
    }

    public ForumAddKnowledgeCommentRequest setParentId(String parentId) {
        mEntityParams.put("parent_id", parentId);
        return this;
    }

    public ForumAddKnowledgeCommentRequest setContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }

    public ForumAddKnowledgeCommentRequest setImgs(List<String> imgs) {
        // A null or empty list adds nothing, so no "imgs" key is sent at all. Otherwise the whole
        // list travels as a single JSON string value rather than as separate entries.
        if (imgs != null && !imgs.isEmpty())
            mEntityParams.put("imgs", JsonUtils.toJsonString(imgs));
        return this;
    }
}
