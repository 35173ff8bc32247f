/*
 * Data model holding a list of tags, where each Tag pairs a numeric tag_id with a tag_name. Both
 * levels extend MineBexBaseModel, and tags is null until something assigns it.
 */
package com.valsaro.minebex.c2c.bean;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ConcertTagList extends MineBexBaseModel {

    public List<Tag> tags;

    public ConcertTagList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class Tag extends MineBexBaseModel {
        public int tag_id;
        public String tag_name;

        public Tag() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
