/*
 * Turns a JSON array string into a list of moment nodes. parse walks the top-level array and hands
 * each object to parseItem, which picks a node class by its type field. For section and list
 * nodes, parseChildren turns the content array into children, accepting only text, link and gif
 * entries. Fields are read through optString, which gives null for absent keys. JSON errors are
 * printed and swallowed at each level, so a failing entry is dropped instead of aborting the whole
 * parse.
 */
package com.valsaro.minebex.forum.longment;

import com.valsaro.minebex.forum.longment.MomentElements.DivisionItem;
import com.valsaro.minebex.forum.longment.MomentElements.GifItem;
import com.valsaro.minebex.forum.longment.MomentElements.ImageItem;
import com.valsaro.minebex.forum.longment.MomentElements.LinkItem;
import com.valsaro.minebex.forum.longment.MomentElements.ListItem;
import com.valsaro.minebex.forum.longment.MomentElements.MomentItem;
import com.valsaro.minebex.forum.longment.MomentElements.ProductItem2;
import com.valsaro.minebex.forum.longment.MomentElements.SectionItem;
import com.valsaro.minebex.forum.longment.MomentElements.TextItem;
import com.valsaro.minebex.forum.longment.MomentElements.VideoItem;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentParser {
    /**
     * A string that cannot be parsed as an array yields an empty list, never null.
     */
    public static List<MomentItem> parse(String jsonStr) {
        List<MomentItem> momentItems = new ArrayList<>();
        try {
            JSONArray array = NBSJSONArrayInstrumentation.init(jsonStr);
            for (int i = 0, length = array.length(); i < length; i++) {
                MomentItem item = parseItem((JSONObject) array.get(i));
                // parseItem returns null for unknown types and for entries whose fields fail to
                // read, so those entries are skipped.
                if (item != null) {
                    momentItems.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return momentItems;
    }

    private static MomentItem parseItem(JSONObject json) {
        try {
            MomentItem item = null;
            // A missing type gives null, which matches no branch below, so the entry comes back
            // null.
            String type = optString(json, "type");
            if ("section".equals(type)) {
                // getJSONArray throws when content is absent or not an array, and the catch below
                // then turns the whole section into null.
                item = new SectionItem();
                ((SectionItem) item).children = parseChildren(json.getJSONArray("content"));
            } else if ("list".equals(type)) {
                item = new ListItem();
                ((ListItem) item).children = parseChildren(json.getJSONArray("content"));
            } else if ("image".equals(type)) {
                item = new ImageItem();
                String title = optString(json, "title");
                String width = optString(json, "width");
                String height = optString(json, "height");
                ((ImageItem) item).title = title;
                ((ImageItem) item).width = width;
                ((ImageItem) item).height = height;
                ((ImageItem) item).content = optString(json, "content");
            } else if ("video".equals(type)) {
                item = new VideoItem();

                ((VideoItem) item).previewUrl = optString(json, "preview_url");
                ((VideoItem) item).autoPlay = optString(json, "auto_play");
                ((VideoItem) item).width = optString(json, "width");
                ((VideoItem) item).height = optString(json, "height");
                ((VideoItem) item).fullScreen = optString(json, "full_screen");
                ((VideoItem) item).id = optString(json, "id");
            } else if ("devision".equals(type)) {
                item = new DivisionItem();
                ((DivisionItem) item).content = optString(json, "content");
            } else if ("product".equals(type)) {
                item = new ProductItem2();
                // The price and title keys map directly, while the lower-case key imgurl fills the
                // field imgUrl.
                item.content = optString(json, "content");
                ((ProductItem2) item).title = optString(json, "title");
                ((ProductItem2) item).price = optString(json, "price");
                ((ProductItem2) item).imgUrl = optString(json, "imgurl");
            }
            // Types such as text, link or gif reach here with item still null, because they are
            // accepted only inside a section or list.
            return item;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static List<MomentItem> parseChildren(JSONArray jsonChildren) {
        List<MomentItem> children = new ArrayList<>();
        // Each child has its own try, so one bad entry is printed and skipped while the rest are
        // still collected.
        for (int i = 0; i < jsonChildren.length(); i++) {
            try {
                JSONObject obj = (JSONObject) jsonChildren.get(i);
                String type = optString(obj, "type");
                // Any other child type, including a nested section or list, is silently left out.
                if ("text".equals(type)) {
                    TextItem child = new TextItem();
                    child.content = optString(obj, "content");
                    children.add(child);
                } else if ("link".equals(type)) {
                    LinkItem child = new LinkItem();
                    child.text = optString(obj, "text");
                    child.content = optString(obj, "content");
                    children.add(child);
                } else if ("gif".equals(type)) {
                    GifItem child = new GifItem();
                    child.id = optString(obj, "id");
                    child.content = optString(obj, "content");
                    children.add(child);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return children;
    }

    public static String optString(JSONObject jsonObj, String key) throws JSONException {
        // has is checked first because getString throws on an absent key, and any JSONException
        // that getString does throw passes to the caller's catch.
        return jsonObj.has(key) ? jsonObj.getString(key) : null;
    }
}
