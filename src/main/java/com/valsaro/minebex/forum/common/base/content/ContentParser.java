/*
 * Turns a JSON array of content blocks into ContentItems objects. parse walks the top-level array
 * and hands each object to parseItem, which builds a block by its "type" and, for section and
 * list, passes the "content" array to parseItems for text, link and gif children. Failures are
 * swallowed at three levels: a JSON error ends the top-level loop but keeps what was parsed, a bad
 * block becomes null and is dropped, and a bad child is skipped alone.
 */
package com.valsaro.minebex.forum.common.base.content;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentParser {

    /**
     * Never returns null; input that is not a JSON array gives an empty list. Example:
     * [{"type":"section","content":[]}] gives one SectionItem with no children.
     */
    public static List<ContentItems.BaseItem> parse(String jsonData) {
        JSONArray arr;
        List<ContentItems.BaseItem> items = new ArrayList<ContentItems.BaseItem>();

        try {
            arr = new JSONArray(jsonData);
            int size = arr.length();
            for (int i = 0; i < size; i++) {
                ContentItems.BaseItem item = parseItem((JSONObject) arr.get(i));
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            // The catch sits outside the loop, so blocks after the failing index are lost while
            // earlier ones stay in the list.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Returns null for a missing or unknown type, and also when a section or list lacks its
     * "content" array, because getJSONArray then throws and the catch falls through to the final
     * return.
     */
    private static ContentItems.BaseItem parseItem(JSONObject obj) {
        try {
            String type = getStringOrNull(obj, "type");
            ContentItems.BaseItem item = null;
            if ("section".equals(type)) {
                ContentItems.SectionItem sectionItem = new ContentItems.SectionItem();
                item = sectionItem;
                // Only text, link and gif children survive; nested sections, images or other types
                // inside content are dropped silently.
                sectionItem.items = parseItems(obj.getJSONArray("content"));
            } else if ("list".equals(type)) {
                ContentItems.ListItem listItem = new ContentItems.ListItem();
                item = listItem;
                listItem.items = parseItems(obj.getJSONArray("content"));
            } else if ("image".equals(type)) {
                item = new ContentItems.ImageItem();
                String title = getStringOrNull(obj, "title");
                String width = getStringOrNull(obj, "width");
                String height = getStringOrNull(obj, "height");
                ((ContentItems.ImageItem) item).title = title;
                ((ContentItems.ImageItem) item).width = width;
                ((ContentItems.ImageItem) item).height = height;
                item.content = getStringOrNull(obj, "content");
            } else if ("video".equals(type)) {
                item = new ContentItems.VideoItem();
                String previewUrl = getStringOrNull(obj, "preview_url");
                String autoPlay = getStringOrNull(obj, "auto_play");
                String width = getStringOrNull(obj, "width");
                String height = getStringOrNull(obj, "height");
                String fullscreen = getStringOrNull(obj, "full_screen");
                // Video blocks never set content; each attribute, including auto_play and
                // full_screen, stays a string, or null when its key is absent.
                String id = getStringOrNull(obj, "id");
                ((ContentItems.VideoItem) item).previewUrl = previewUrl;
                ((ContentItems.VideoItem) item).autoPlay = autoPlay;
                ((ContentItems.VideoItem) item).width = width;
                ((ContentItems.VideoItem) item).height = height;
                ((ContentItems.VideoItem) item).fullScreen = fullscreen;
                ((ContentItems.VideoItem) item).id = id;
            } else if ("devision".equals(type)) {
                item = new ContentItems.DivisionItem();
                item.content = getStringOrNull(obj, "content");
            } else if ("product".equals(type)) {
                item = new ContentItems.ProductItem2();
                // The image URL is read from the "imgurl" key, not a key named after the field, so
                // renaming either side breaks the mapping.
                item.content = getStringOrNull(obj, "content");
                ((ContentItems.ProductItem2) item).title = getStringOrNull(obj, "title");
                ((ContentItems.ProductItem2) item).price = getStringOrNull(obj, "price");
                ((ContentItems.ProductItem2) item).imageUrl = getStringOrNull(obj, "imgurl");
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static List<ContentItems.BaseItem> parseItems(JSONArray arr) {
        List<ContentItems.BaseItem> items = new ArrayList<ContentItems.BaseItem>();
        for (int i = 0; i < arr.length(); i++) {
            // The try sits inside the loop, so one malformed child costs only that child, not its
            // siblings.
            try {
                JSONObject subObj = (JSONObject) arr.get(i);
                String type = getStringOrNull(subObj, "type");

                ContentItems.BaseItem subItem = null;
                if ("text".equals(type)) {
                    subItem = new ContentItems.TextItem();
                    subItem.content = getStringOrNull(subObj, "content");
                    // Each branch adds its own item; a child whose type matches none is left out
                    // rather than added as null.
                    items.add(subItem);
                } else if ("link".equals(type)) {
                    subItem = new ContentItems.LinkItem();
                    String linkText = getStringOrNull(subObj, "text");
                    // The "content" key fills LinkItem.content and the "text" key fills
                    // LinkItem.text.
                    String linkUrl = getStringOrNull(subObj, "content");
                    ((ContentItems.LinkItem) subItem).text = linkText;
                    subItem.content = linkUrl;
                    items.add(subItem);
                } else if ("gif".equals(type)) {
                    subItem = new ContentItems.GifItem();
                    String id = getStringOrNull(subObj, "id");
                    ((ContentItems.GifItem) subItem).id = id;
                    subItem.content = getStringOrNull(subObj, "content");
                    items.add(subItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * A missing key gives null; a present key is read with getString, whose JSONException
     * propagates to the caller's catch.
     */
    public static String getStringOrNull(JSONObject obj, String key) throws JSONException {
        return obj.has(key) ? obj.getString(key) : null;
    }
}
