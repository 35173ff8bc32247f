/*
 * Builds a POST that updates an existing forum post from a SendPostBean. It fills the same entity
 * parameters as the create request, plus post_id and without activity_id. Content text is wrapped
 * in a one-element JSON list of SendContentBean. Each setter replaces one key in mEntityParams and
 * returns this.
 */
package com.valsaro.minebex.forum.sendpost.request;

import android.text.TextUtils;

import com.valsaro.minebex.forum.sendpost.bean.SendContentBean;
import com.valsaro.minebex.forum.sendpost.bean.SendPollBean;
import com.valsaro.minebex.forum.sendpost.bean.SendPostBean;
import com.valsaro.minebex.forum.sendpost.model.ForumSendPostReqResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumUpdatePostRequset extends BaseApiRequest<ForumSendPostReqResult> {

    public ForumUpdatePostRequset(SendPostBean sendPostBean) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.forum.post.update");

        // A null bean leaves only the request type and API method set, so no post_id is sent
        // either.
        if(sendPostBean != null) {
            setPostId(sendPostBean.getPostId());
            setGroupId(sendPostBean.getGroupId());
            setSubject(sendPostBean.getTitle());
            // Empty or null text skips the content key, so the request carries no content value.
            if(!TextUtils.isEmpty(sendPostBean.getContent())) {
                SendContentBean sendContentBean = SendContentBean.fromText(sendPostBean.getContent());
                List<SendContentBean> contentList = new ArrayList<>();
                contentList.add(sendContentBean);
                setContent(JsonUtils.toJsonString(contentList));
            }
            setType(sendPostBean.getType());
            setImgs(sendPostBean.getImgUrls());
            setPoll(sendPostBean.getPoll());
            applyIngredients(sendPostBean);
        }
    }

    public ForumUpdatePostRequset setPostId(String postId) {
        mEntityParams.put("post_id", postId);
        return this;
    }

    public ForumUpdatePostRequset setGroupId(String groupId) {
        mEntityParams.put("group_id", groupId);
        return this;
    }

    public ForumUpdatePostRequset setSubject(String subject) {
        mEntityParams.put("subject", subject);
        return this;
    }

    public ForumUpdatePostRequset setContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }

    public ForumUpdatePostRequset setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public ForumUpdatePostRequset setImgs(List<String> imgs) {
        // A null or empty list leaves the imgs key unset.
        if(imgs != null && !imgs.isEmpty()) {
            mEntityParams.put("imgs", JsonUtils.toJsonString(imgs));
        }
        return this;
    }

    public ForumUpdatePostRequset setPoll(SendPollBean pollBean) {
        // The poll JSON is put on every call, even when the bean holds no poll.
        mEntityParams.put("poll_json", JsonUtils.toJsonString(pollBean));
        return this;
    }

    public void applyIngredients(SendPostBean sendPostBean) {
        // Recipe fields go out only when the type is 2; other types omit ingredients, time_id and
        // age_id.
        if(sendPostBean.getType() == 2) {
            mEntityParams.put("ingredients", sendPostBean.getRecipeIngredients());
            mEntityParams.put("time_id", sendPostBean.getRecipeTime());
            mEntityParams.put("age_id", sendPostBean.getRecipeAge());
        }
    }
}
