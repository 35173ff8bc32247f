/*
 * Uses the same post detail method as ForumPostDetailRequest, yuerbao.forum.post.detail.get with
 * post_id, but asks for api_v=4 instead of 3.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.ForumPostDetailData;
import com.valsaro.minebex.net.BaseApiRequest;

public class ForumRecipeDetailRequest extends BaseApiRequest<ForumPostDetailData> {

	public ForumRecipeDetailRequest(int postId) {
		setApiMethod("yuerbao.forum.post.detail.get");
		mUrlParams.put("post_id", postId);
		mUrlParams.put("api_v", 4);
	}

}
