/*
 * Builds a POST request that adds a comment and attaches the caller's image list to the parsed
 * result. The constructor fills the fixed parameters and the chained setters add optional ones.
 * jsonParse routes through parseResult, which copies the images field onto the returned
 * ForumCommentResult.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

public class CommentAddRequest extends BridgeBaseApiRequest<ForumCommentResult> {

    /**
     * This field is never passed to put. parseResult copies it onto the result, so setImages must
     * run before the response is parsed.
     */
    private List<String> images;

    public CommentAddRequest(int parentId,
                             int postId,
                             String content
    ) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.comment.add");
        put("parent_id", parentId);
        // A negative postId leaves post_id out, so -1 sends only parent_id and content.
        if (postId >= 0) {
            put("post_id", postId);
        }
        put("content", content);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CommentAddRequest putImages(List<String> images) {
        // A null or empty list adds nothing, so imgs is passed to put only when there is at least
        // one image.
        if (images != null && !images.isEmpty()) {
            put("imgs", BridgeJsonUtil.toJson(images));
        }
        return this;
    }

    public CommentAddRequest setImages(List<String> images) {
        this.images = images;
        return this;
    }

    public CommentAddRequest setAudio(String audioUrl) {
        put("audio", audioUrl);
        return this;
    }

    @Override
    public ForumCommentResult jsonParse(String result) {
        return parseResult(result);
    }

    public ForumCommentResult parseResult(String result) {
        ForumCommentResult comment = (ForumCommentResult) super.jsonParse(result);
        comment.mImages = this.images;
        return comment;
    }
}
