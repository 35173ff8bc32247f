/*
 * POST request that sinks or lifts a post in the feed according to the type code. The
 * four-argument constructor runs the two-argument one first and then adds the reason id and text.
 * Both constructors therefore share the same API method and base body.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 帖子下沉或者上浮
 *
 */
public class ForumPostSetDownRequest extends ForumApiRequest<BaseModel> {

    public ForumPostSetDownRequest(int postId, int type) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.feed.down");
        mEntityParams.put("post_id", postId);
        mEntityParams.put("type", type); //下沉or上浮
    }

    public ForumPostSetDownRequest(int postId, int type, int operateId, String reason) {
        this(postId, type);
        mEntityParams.put("reason_id", operateId);
        mEntityParams.put("reason_text", reason);

    }
}
