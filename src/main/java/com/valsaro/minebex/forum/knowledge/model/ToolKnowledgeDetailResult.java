/*
 * Gson-parsed response of the wiki detail request. It holds a WikiDetail with the article content,
 * audio, counts, share data and first comments, plus a list of recommended wikis. The constants
 * name the two opinion_type values and two wiki_type strings.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.home.model.FeedAudio;
import com.valsaro.minebex.forum.knowledge.bean.ToolKnowledgeCommentBean;

import java.util.ArrayList;
import java.util.List;

public class ToolKnowledgeDetailResult extends BaseModel {
	/**
	 * These match opinion_type in WikiDetail: 1 recommends and 2 does not.
	 */
	public static final int UNSUPPORT_TYPE = 2;
	public static final int SUPPORT_TYPE = 1;
	public static final String TOPIC_WIKI_TYPE = "topic";
	public static final String GAME_WIKI_TYPE = "game";

	@SerializedName("wiki")
	public WikiDetail mWiki;
	@SerializedName("recommend_wikis")
	public ArrayList<RecommendWiki> mRecommendWiki;

	/**
	 * Title and link of a similar game from similar_game; being non-static, it is tied to an
	 * enclosing ToolKnowledgeDetailResult instance.
	 */
	public final class SimilarGame {
		@SerializedName("title")
		public String title;
		@SerializedName("target_url")
		public String targetUrl;
	}

	/**
	 * Wiki body: contentList holds content_arr as separate strings, comments holds the embedded
	 * comment beans, and counts come both as numbers and as display text.
	 */
	public final static class WikiDetail {
		@SerializedName("wiki_type")
		public String wikiType;// 类型
		@SerializedName("subject")
		public String subject;// 标题
		@SerializedName("label_img")
		public String labelImg;// 标签图
		@SerializedName("share_url")
		public String shareUrl;// 分享地址
		@SerializedName("share_summary")
		public String shareSummary;// 分享内容
		@SerializedName("share_img")
		public String shareImg;// 分享图
		@SerializedName("view_cnt_text")
		public String viewCountText;// 阅读数
		/**
		 * This is the numeric count; commentCountText carries the display string separately.
		 */
		@SerializedName("comment_cnt")
		public int commentCount;// 评论数
		@SerializedName("comment_cnt_text")
		public String commentCountText;// 评论数文案
		@SerializedName("useful_rate")
		public String usefulRate;// 有用率
		/**
		 * Counterpart of usefulRate, also kept as a string.
		 */
		@SerializedName("useless_rate")
		public String uselessRate;
		@SerializedName("opinion_type")
		public int opinionType;// 是否推荐：1:推荐，2:不推荐
		@SerializedName("comment_input_default")
		public String commentInputDefault;// 评论输入框文案
		@SerializedName("is_read")
		public int isRead;// 是否已读
		@SerializedName("content_arr")
		public ArrayList<String> contentList;
		@SerializedName("wiki_audio")
		public FeedAudio wikiAudio;
		@SerializedName("audio_shell_cnt")
		public int audioShellCount;
		@SerializedName("top_title")
		public String topTitle;
		@SerializedName("top_desc")
		public String topDesc;
		@SerializedName("comment_btn_text")
		public String commentBtnText;
		@SerializedName("top_content")
		public String topContent;
		@SerializedName("audio_bubble_text")
		public String audioBubbleText;
		@SerializedName("comment_btn_text_children")
		public String commentBtnTextChildren;
		@SerializedName("h5")
		public String h5Url;
		@SerializedName("similar_game")
		public SimilarGame similarGame;

		/**
		 * Returns true only when favorited is exactly 1; a value of 0, an absent key (which leaves
		 * 0) or any other value reads as not favorited.
		 */
		public final boolean isFavorited() {
			return favorited == 1;
		}
		@SerializedName("comments")
		public List<ToolKnowledgeCommentBean> comments;
		@SerializedName("normal_bubble_text")
		public String normalBubbleText;
		/**
		 * It is private so it is read only through isFavorited; Gson still fills it by reflection
		 * from the favorited key.
		 */
		@SerializedName("favorited")
		private int favorited;
	}
}
