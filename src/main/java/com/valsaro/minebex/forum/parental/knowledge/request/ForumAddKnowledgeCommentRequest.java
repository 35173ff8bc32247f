/*
 * Builds the POST call that adds a comment to a wiki entry. The constructor sets the API method
 * and request type, then puts wiki_id, parent_id and content into the entity parameters. setImgs
 * can be chained afterwards to attach images. Each setter returns this and overwrites any earlier
 * value under its key.
 */
package com.valsaro.minebex.forum.parental.knowledge.request;

import com.valsaro.minebex.forum.parental.knowledge.model.ForumAddKnowledgeCommentResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.JsonUtil2;

import java.util.List;

public class ForumAddKnowledgeCommentRequest extends BaseApiRequest<ForumAddKnowledgeCommentResult> {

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
        // A null or empty list adds nothing, so any earlier imgs value stays in place. Otherwise
        // the whole list is sent as one JSON string.
        if (imgs != null && !imgs.isEmpty()) {
            mEntityParams.put("imgs", JsonUtil2.toJson4(imgs));
        }
        return this;
    }
}
