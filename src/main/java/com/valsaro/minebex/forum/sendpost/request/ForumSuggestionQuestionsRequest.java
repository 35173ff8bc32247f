/*
 * Builds a paged GET request that searches question subjects by keyword. The keyword is sent
 * unchanged as a URL parameter, and results parse into ForumRelatedQuestionsData.
 */
package com.valsaro.minebex.forum.sendpost.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.sendpost.model.ForumRelatedQuestionsData;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 根据关键字搜索相关问题。
 */
public class ForumSuggestionQuestionsRequest extends ForumPageRequest<ForumRelatedQuestionsData> {
  public ForumSuggestionQuestionsRequest(String keyword) {
    setApiMethod("yuerbao.forum.wenda.post.subject.search");
    setRequestType(NetRequest.RequestType.GET);
    mUrlParams.put("keyword", keyword);
  }
}
