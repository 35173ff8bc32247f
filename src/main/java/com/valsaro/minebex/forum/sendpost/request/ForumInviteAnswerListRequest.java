/*
 * Builds a paged GET request for the invite-to-answer list of one post. The post id goes in as a
 * URL parameter, and the result parses into InviteToAnswerListResult.
 */
package com.valsaro.minebex.forum.sendpost.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.sendpost.model.InviteToAnswerListResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 邀请回答 - 列表
 */
public class ForumInviteAnswerListRequest extends ForumPageRequest<InviteToAnswerListResult> {
  public ForumInviteAnswerListRequest(int postId) {
    setApiMethod("yuerbao.forum.invite.answer.list");
    setRequestType(NetRequest.RequestType.GET);
    mUrlParams.put("post_id", postId);
  }
}
