/*
 * Tag list read by Gson without annotations, so the field names tags, tag_id and tag_name are
 * themselves the JSON keys.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ConcertTagList extends MineBexBaseModel {

    public List<Tag> tags;

    public static class Tag extends MineBexBaseModel{

        public int tag_id;

        public String tag_name;

    }

}
