/*
 * Builds a POST request that adds an invited user to a post, sending both ids in the body.
 */
package com.valsaro.minebex.forum.sendpost.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 添加被邀请人
 */
public class ForumInviteAnswerAdd extends ForumPageRequest<BaseModel> {

  /**
   * The invited user id comes first, ahead of the post id.
   */
  public ForumInviteAnswerAdd(int uid, int postId) {
    setApiMethod("yuerbao.forum.invite.answer.add");
    setRequestType(NetRequest.RequestType.POST);
    mEntityParams.put("post_id", postId);
    mEntityParams.put("invited_uid", uid);
  }
}
