/*
 * Builds the POST request that creates or edits a forum post from a SendPostBean. The constructor
 * argument postType picks the API method (1 adds, 2 updates) and decides whether post_id is sent.
 * The bean's own postType field is sent as type, and it decides the empty-content and recipe
 * cases. Optional string fields are added only when non-empty. Body text is wrapped by
 * addTextContent into a one-element JSON list before it is stored as content.
 */
package com.valsaro.minebex.forum.sendpost.request;

import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.core.JsonUtil2;
import com.valsaro.minebex.forum.sendpost.model.ForumSendPostReqResult;
import com.valsaro.minebex.forum.sendpost.model.SendContentBean;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖请求
 */
public class ForumSendPostRequest extends ForumApiRequest<ForumSendPostReqResult> {

  public ForumSendPostRequest(SendPostBean bean, int postType) {
    setRequestType(NetRequest.RequestType.POST);
    if (postType == 1) {
      setApiMethod("yuerbao.forum.post.add");
    } else if (postType == 2) {
      setApiMethod("yuerbao.forum.post.update");
    }

    mUrlParams.put("api_v", 3);

    // A null bean yields a request with only the method and api_v set.
    if (bean != null) {
      if (postType == 2) {
        mEntityParams.put("post_id", bean.postId);
      }

      if (!TextUtils.isEmpty(bean.groupId)) {
        mEntityParams.put("group_id", bean.groupId);
      }

      if (!TextUtils.isEmpty(bean.postTitle)) {
        mEntityParams.put("subject", bean.postTitle);
      }

      if (!TextUtils.isEmpty(bean.postContent)) {
        addTextContent(bean.postContent);
      } else if (bean.postType == 4) {
        addTextContent("");
      }

      mEntityParams.put("type", bean.postType);

      if (!CollectionUtils.isEmpty(bean.getImgUrls())) {
        List<String> imgs = bean.getImgUrls();
        if (imgs != null && !imgs.isEmpty()) {
          // The image URLs go out as one JSON string, not as separate parameters.
          mEntityParams.put("imgs", JsonUtil2.toJson2(imgs));
        }
      }

      if (bean.postPoll != null) {
        mEntityParams.put("poll_json", JsonUtil2.toJson2(bean.postPoll));
      }

      if (!TextUtils.isEmpty(bean.tagId)) {
        mEntityParams.put("tag_id", bean.tagId);
      }

      // Bean type 2 sends the three recipe fields with no empty check.
      if (bean.postType == 2) {
        mEntityParams.put("ingredients", bean.recipeIngredients);
        mEntityParams.put("time_id", bean.recipeTime);
        mEntityParams.put("age_id", bean.recipeAge);
      }

      if (!TextUtils.isEmpty(bean.activityId)) {
        mEntityParams.put("activity_id", bean.activityId);
      }
      if (!TextUtils.isEmpty(bean.originType)) {
        mEntityParams.put("origin_type", bean.originType);
      }
    }
  }

  /**
   * Serialises the text as a single-element list of SendContentBean, so "hi" becomes a JSON array
   * with one text entry, and stores it under content.
   */
  private void addTextContent(String text) {
    SendContentBean sendContentBean = SendContentBean.fromText(text);
    List<SendContentBean> list = new ArrayList<>();
    list.add(sendContentBean);
    setContent(JsonUtil2.toJson2(list));
  }

  private ForumSendPostRequest setContent(String content) {
    mEntityParams.put("content", content);
    return this;
  }
}
