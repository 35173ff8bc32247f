/*
 * Builds a POST that creates a forum post from a SendPostBean. The constructor copies the group,
 * title, type, images, poll, recipe fields and an optional activity id into mEntityParams. Text
 * content is wrapped in a one-element JSON list of SendContentBean. Each setter writes one key,
 * replacing any earlier value, and returns this for chaining.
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

public class ForumSendPostRequset extends BaseApiRequest<ForumSendPostReqResult> {

    public ForumSendPostRequset(SendPostBean sendPostBean) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.forum.post.add");

        // With a null bean, only the request type and API method are set and no entity parameters
        // are added.
        if(sendPostBean != null) {
            setGroupId(sendPostBean.getGroupId());
            setSubject(sendPostBean.getTitle());
            // Null or empty text leaves the content key unset. Otherwise text such as "hi" becomes
            // a JSON array holding the single entry built by fromText.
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
            // activity_id is sent only when the bean has a non-empty one.
            if(!TextUtils.isEmpty(sendPostBean.getActivityId())) {
                mEntityParams.put("activity_id", sendPostBean.getActivityId());
            }
        }
    }

    public ForumSendPostRequset setGroupId(String groupId) {
        mEntityParams.put("group_id", groupId);
        return this;
    }

    public ForumSendPostRequset setSubject(String subject) {
        mEntityParams.put("subject", subject);
        return this;
    }

    public ForumSendPostRequset setContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }

    public ForumSendPostRequset setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public ForumSendPostRequset setImgs(List<String> imgs) {
        // A null or empty list leaves imgs out rather than sending an empty JSON array.
        if(imgs != null && !imgs.isEmpty()) {
            mEntityParams.put("imgs", JsonUtils.toJsonString(imgs));
        }
        return this;
    }

    public ForumSendPostRequset setPoll(SendPollBean pollBean) {
        // Unlike imgs, the poll is serialized and put on every call, whatever the bean holds.
        mEntityParams.put("poll_json", JsonUtils.toJsonString(pollBean));
        return this;
    }

    public void applyIngredients(SendPostBean sendPostBean) {
        // Only type 2 adds ingredients, time_id and age_id. For any other type, none of the three
        // keys is sent.
        if(sendPostBean.getType() == 2) {
            mEntityParams.put("ingredients", sendPostBean.getRecipeIngredients());
            mEntityParams.put("time_id", sendPostBean.getRecipeTime());
            mEntityParams.put("age_id", sendPostBean.getRecipeAge());
        }
    }
}
