/*
 * Paged model of hot topics: the "topics" list is what getList hands to the paging base, and each
 * topic reports its circle_id as its analytics id.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TopicHotListResult extends PageModel<TopicHotListResult.TopicHotList> {
    public List<TopicHotList> topics;

    @Override
    public List<TopicHotList> getList() {
        return topics;
    }

    public static class TopicHotList extends MineBexBaseModel {
        public long circle_id;
        public String name;
        public String participants;
        public List<String> avatars;
        /**
         * Filled from the JSON field "topic_imgs".
         */
        @SerializedName("topic_imgs")
        public List<String> imgs;

        @Override
        public String analyseId() {
            // Formats the id in decimal, so 42 becomes "42".
            return String.valueOf(circle_id);
        }

        @Override
        public String analyseIdName() {
            return "circle_id";
        }
    }
}
