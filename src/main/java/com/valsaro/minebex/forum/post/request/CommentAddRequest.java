/*
 * POST request that adds a comment or a reply to a post, sending the parent id, an optional post
 * id and the text in the body. Both jsonParse overrides first let the base class parse the
 * response, then set the result's mImages to this request's imageList reference. This way the
 * returned result carries the same list object the request holds.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.google.gson.JsonElement;
import com.valsaro.minebex.forum.post.model.ForumCommentResult;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

/**
 * 评论帖子
 *
 */
public class CommentAddRequest extends ForumApiRequest<ForumCommentResult> {

    private List<String> imageList;

    public CommentAddRequest(int parentId, int postId, String content) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.comment.add");
        mEntityParams.put("parent_id", parentId);
        // A negative postId leaves post_id out of the body; zero and positive ids are sent.
        if (postId >= 0) {
            mEntityParams.put("post_id", postId);
        }
        mEntityParams.put("content", content);
    }

    @Override
    public ForumCommentResult jsonParse(String data) {
        // The cast relies on the base parser returning a ForumCommentResult for this request type.
        ForumCommentResult result = (ForumCommentResult) super.jsonParse(data);
        result.mImages = imageList;
        return result;
    }

    @Override
    public ForumCommentResult jsonParse(JsonElement json, String forapi) {
        ForumCommentResult result = (ForumCommentResult) super.jsonParse(json, forapi);
        result.mImages = imageList;
        return result;
    }
}
