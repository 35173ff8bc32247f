/*
 * Contract for list items whose exposure can be reported: three string getters (analyseId,
 * analyseIdName and analyseRecomId), plus optional track data and a JsonObject that both default
 * to null. fillPagedMap groups items by page id into PagedToStringList buckets. Each bucket's
 * toString joins the items' analyseId values with commas.
 */
package com.valsaro.minebex.analyse;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 可统计曝光的数据项：曝光上报时取它的 id、名称、推荐 id 与 track 数据
 */
public interface IdAnalyse {

    String analyseId();

    String analyseIdName();

    String analyseRecomId();

    /**
     * 项自带的 track 数据，没有时为 null
     */
    default String analyseIdTrackData() {
        return null;
    }

    /**
     * 项自带的哪吒埋点数据，没有时为 null
     */
    default JsonObject getNeZha() {
        return null;
    }

    /**
     * 按 pageIdMap 中本项对应的页 id，把本项加入该页的列表；没有页 id 的项不加入
     */
    default void fillPagedMap(Map<Object, Object> pageIdMap, HashMap<Object, PagedToStringList> pagedMap) {
        // This item itself is the lookup key, so pageIdMap must contain an equal key for it under
        // equals and hashCode. An item that is not in the map is skipped silently.
        Object pageId = pageIdMap.get(this);
        if (pageId != null) {
            // The bucket is created on first use, so items that share a page id are appended to
            // one list in call order.
            if (pagedMap.get(pageId) == null) {
                pagedMap.put(pageId, new PagedToStringList());
            }
            pagedMap.get(pageId).add(this);
        }
    }

    /**
     * 同一页的数据项，toString 为各项 analyseId 以 "," 相连
     */
    class PagedToStringList extends ArrayList<IdAnalyse> {

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (IdAnalyse item : this) {
                // A comma is written before every item except the first. For example, ids a, b and
                // c give "a,b,c", and an empty list gives a string with no characters.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(item.analyseId());
            }
            return sb.toString();
        }
    }
}
