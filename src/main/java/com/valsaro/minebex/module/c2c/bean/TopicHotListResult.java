/*
 * Parses one page of hot topics and hands the topics list to PageModel through getList.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 热门话题列表 item 数据返回解析
 */
public class TopicHotListResult extends PageModel<TopicHotListResult.TopicHotList> {
	public List<TopicHotList> topics;

	@Override
	public List<TopicHotList> getList() {
		return topics;
	}

	public static class TopicHotList extends MineBexBaseModel {
		public String name;
		public long circle_id;
		@SerializedName("topic_imgs")
		public List<String> imgs;
		public List<String> avatars;
		public String participants;
	}
}
