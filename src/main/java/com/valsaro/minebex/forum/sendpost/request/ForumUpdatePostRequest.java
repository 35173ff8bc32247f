/*
 * Builds the POST request for the "yuerbao.forum.post.update" API method by copying the fields of
 * a SendPostBean into request parameters through the inherited put. The constructor fills in each
 * parameter but skips empty strings, an empty image list and a null poll, so those keys are simply
 * left out. Text content, images and the poll are serialized to JSON strings before being put.
 * Each setter writes one key and returns this, so a caller can chain more changes after
 * construction.
 */
package com.valsaro.minebex.forum.sendpost.request;

import android.text.TextUtils;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.sendpost.bean.SendContentBean;
import com.valsaro.minebex.forum.sendpost.bean.SendPollBean;
import com.valsaro.minebex.forum.sendpost.bean.SendPostBean;
import com.valsaro.minebex.forum.sendpost.model.ForumSendPostReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新
 */
public class ForumUpdatePostRequest extends BridgeBaseApiRequest<ForumSendPostReqResult> {

    public ForumUpdatePostRequest(SendPostBean postBean) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.update");
        // With a null bean only the request type and API method are set, and no parameters are
        // added.
        if (postBean != null) {
            // post_id is put without the emptiness check used for the other strings, so an empty
            // or null id is still passed to put.
            setPostId(postBean.getPostId());
            if (!TextUtils.isEmpty(postBean.getGroupId())) {
                setGroupId(postBean.getGroupId());
            }
            if (!TextUtils.isEmpty(postBean.getTitle())) {
                setSubject(postBean.getTitle());
            }
            if (!TextUtils.isEmpty(postBean.getContent())) {
                // The plain text is wrapped as the only element of a list, so "content" is always
                // sent as a JSON array, even for a single block of text.
                SendContentBean contentBean = SendContentBean.fromText(postBean.getContent());
                List<SendContentBean> contents = new ArrayList<>();
                contents.add(contentBean);
                setContent(BridgeJsonUtil.toJson(contents));
            }
            // The type is always put, and it also decides below whether recipe fields are added.
            setType(postBean.getType());
            if (ForumUtils.isNotEmpty(postBean.getImgUrls())) {
                setImages(postBean.getImgUrls());
            }
            if (postBean.getPoll() != null)
                setPoll(postBean.getPoll());
            setRecipeParams(postBean);
            if (!TextUtils.isEmpty(postBean.getActivityId())) {
                setActivityId(postBean.getActivityId());
            }
            if (!TextUtils.isEmpty(postBean.getOriginType())) {
                setOriginType(postBean.getOriginType());
            }
        }
    }

    public ForumUpdatePostRequest setPostId(String postId) {
        put("post_id", postId);
        return this;
    }


    public ForumUpdatePostRequest setGroupId(String groupId) {
        put("group_id", groupId);
        return this;
    }


    public ForumUpdatePostRequest setSubject(String subject) {
        put("subject", subject);
        return this;
    }


    public ForumUpdatePostRequest setContent(String content) {
        put("content", content);
        return this;
    }


    public ForumUpdatePostRequest setType(int type) {
        put("type", type);
        return this;
    }


    public ForumUpdatePostRequest setImages(List<String> imgs) {
        // This repeats the constructor's check so that a direct caller passing an empty list adds
        // no "imgs" key.
        if (imgs != null && !imgs.isEmpty()) {
            put("imgs", BridgeJsonUtil.toJson(imgs));
        }
        return this;
    }


    public ForumUpdatePostRequest setPoll(SendPollBean poll) {
        put("poll_json", BridgeJsonUtil.toJson(poll));
        return this;
    }


    public ForumUpdatePostRequest setActivityId(String activityId) {
        put("activity_id", activityId);
        return this;
    }


    public ForumUpdatePostRequest setOriginType(String contextType) {
        put("origin_type", contextType);
        return this;
    }


    /**
     * Adds ingredients, time_id and age_id only when the post type is 2; any other type adds
     * nothing. The bean must be non-null, which the constructor ensures by calling this only
     * inside its null check.
     */
    public void setRecipeParams(SendPostBean postBean) {
        if (postBean.getType() == 2) {
            put("ingredients", postBean.getRecipeIngredients());
            put("time_id", postBean.getRecipeTime());
            put("age_id", postBean.getRecipeAge());
        }
    }

}
