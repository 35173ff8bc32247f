/*
 * Converts long-moment content between its JSON text (an array of blocks) and lists of
 * MomentElements elements. parseContent and parseJsonContent both pass each block object to
 * parseBlock, which picks the element class from "type" and, for section and list, calls
 * parseChildren on the nested "content" array. toContentString and toChildArray write the same
 * keys back in the opposite direction. The methods share no state: each call builds new lists and
 * arrays. Types that neither side knows are skipped in both directions.
 */
package com.valsaro.minebex.c2c.moment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长动态内容字符串与 MomentElements 元素之间的转换。
 * The JSON keys are the ones MomentCacheUtils reads and writes for the same content: a block
 * array of section, list, image, video, devision and product; section and list hold a
 * "content" array of text, link and gif children.
 */
public class MomentContentUtils {

    /**
     * Never returns null. Invalid or null input gives an empty list, or the blocks parsed before
     * the error. Blocks of unknown type are dropped.
     */
    public static List<MomentElements.Element2> parseContent(String content) {
        List<MomentElements.Element2> items = new ArrayList<MomentElements.Element2>();
        if (content == null) {
            return items;
        }
        try {
            // Text that is not a JSON array, such as "{}", throws here, and the catch returns the
            // still empty list.
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for an element that is not an object. For
                // [{"type":"devision","content":"a"}, 5] one DivisionElement is added, then the 5
                // ends the loop.
                MomentElements.Element2 item = parseBlock(array.getJSONObject(i));
                // A null block means an unknown or missing type; it is dropped without ending the
                // loop.
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            // The error is only printed, so a caller can't tell a partial list from a complete
            // one.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Like parseContent, for blocks already split by Gson. A bad block is skipped and the rest are
     * still parsed.
     */
    public static List<MomentElements.Element2> parseJsonContent(List<JsonObject> jsons) {
        List<MomentElements.Element2> items = new ArrayList<MomentElements.Element2>();
        if (jsons == null) {
            return items;
        }
        for (JsonObject json : jsons) {
            try {
                // Turning the Gson object back into text lets parseBlock reuse the org.json path.
                // Because the try sits inside the loop, an error here, including one thrown by
                // parseChildren, loses only this block.
                MomentElements.Element2 item = parseBlock(new JSONObject(json.toString()));
                if (item != null) {
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    private static MomentElements.Element2 parseBlock(JSONObject object) throws JSONException {
        // optString gives "" for a missing "type", which matches no branch, so such a block ends
        // as null.
        String type = object.optString("type");
        if ("section".equals(type)) {
            MomentElements.SectionElement section = new MomentElements.SectionElement();
            // optJSONArray gives null when "content" is missing or not an array. parseChildren
            // turns that into an empty list, so a section or list never has null children.
            section.children = parseChildren(object.optJSONArray("content"));
            return section;
        } else if ("list".equals(type)) {
            MomentElements.ListElement list = new MomentElements.ListElement();
            list.children = parseChildren(object.optJSONArray("content"));
            return list;
        } else if ("image".equals(type)) {
            MomentElements.ImageElement image = new MomentElements.ImageElement();
            // The keys map title to caption, width to size and height to scale. toContentString
            // writes them back under the same keys, so the pairing must change on both sides
            // together.
            image.caption = object.optString("title");
            image.size = object.optString("width");
            image.scale = object.optString("height");
            image.text = object.optString("content");
            return image;
        } else if ("video".equals(type)) {
            MomentElements.VideoElement video = new MomentElements.VideoElement();
            // "id" holds the video URL and "preview_url" the cover.
            video.videoUrl = object.optString("id");
            video.coverUrl = object.optString("preview_url");
            video.text = object.optString("content");
            return video;
        } else if ("devision".equals(type)) {
            MomentElements.DivisionElement division = new MomentElements.DivisionElement();
            division.text = object.optString("content");
            return division;
        } else if ("product".equals(type)) {
            // The editor shows mid in moment_tv_mid (productId) and iid in moment_tv_iid (brand).
            MomentElements.ProductElement product = new MomentElements.ProductElement();
            // optString turns each missing key into "" rather than null, so a parsed product has
            // no null string fields.
            product.title = object.optString("title");
            product.price = object.optString("price");
            product.imageUrl = object.optString("imgurl");
            product.productId = object.optString("mid");
            product.brand = object.optString("iid");
            product.text = object.optString("content");
            return product;
        }
        // Unknown types return null so the callers can skip them.
        return null;
    }

    /**
     * Only text, link and gif children are kept. A null array gives an empty list.
     */
    private static List<MomentElements.Element2> parseChildren(JSONArray array) throws JSONException {
        List<MomentElements.Element2> children = new ArrayList<MomentElements.Element2>();
        if (array == null) {
            return children;
        }
        for (int i = 0; i < array.length(); i++) {
            // A non-object child throws here, and the exception leaves through parseBlock. The
            // whole block is then lost, and in parseContent so are the blocks after it.
            JSONObject object = array.getJSONObject(i);
            String type = object.optString("type");
            // Children of any other type are skipped without error.
            if ("text".equals(type)) {
                MomentElements.TextElement text = new MomentElements.TextElement();
                text.text = object.optString("content");
                children.add(text);
            } else if ("link".equals(type)) {
                // "text" is the label shown, "content" the link target.
                MomentElements.LinkElement link = new MomentElements.LinkElement();
                link.label = object.optString("text");
                link.text = object.optString("content");
                children.add(link);
            } else if ("gif".equals(type)) {
                MomentElements.GifElement gif = new MomentElements.GifElement();
                // The gif's "id" key carries its url.
                gif.url = object.optString("id");
                gif.text = object.optString("content");
                children.add(gif);
            }
        }
        return children;
    }

    /**
     * Writes the blocks under the keys parseContent reads, so a round trip keeps every field it
     * knows. Blocks of other types are left out.
     */
    public static String toContentString(List<MomentElements.Element2> items) {
        JSONArray array = new JSONArray();
        try {
            // Each element's getType decides its branch, and the casts below rely on it matching
            // the element's class; a mismatch would throw ClassCastException.
            for (MomentElements.Element2 item : items) {
                JSONObject object = new JSONObject();
                String type = item.getType();
                if ("section".equals(type)) {
                    object.put("type", type);
                    object.put("content", toChildArray(((MomentElements.SectionElement) item).children));
                } else if ("list".equals(type)) {
                    object.put("type", type);
                    object.put("content", toChildArray(((MomentElements.ListElement) item).children));
                } else if ("image".equals(type)) {
                    MomentElements.ImageElement image = (MomentElements.ImageElement) item;
                    object.put("type", type);
                    // org.json's put with a null value removes the key. A null caption therefore
                    // leaves no "title" entry, which parseContent reads back as "".
                    object.put("title", image.caption);
                    object.put("width", image.size);
                    object.put("height", image.scale);
                    object.put("content", image.text);
                } else if ("video".equals(type)) {
                    MomentElements.VideoElement video = (MomentElements.VideoElement) item;
                    object.put("type", type);
                    object.put("id", video.videoUrl);
                    object.put("preview_url", video.coverUrl);
                    object.put("content", video.text);
                } else if ("devision".equals(type)) {
                    object.put("type", type);
                    object.put("content", item.text);
                } else if ("product".equals(type)) {
                    MomentElements.ProductElement product = (MomentElements.ProductElement) item;
                    object.put("type", type);
                    object.put("title", product.title);
                    object.put("price", product.price);
                    object.put("imgurl", product.imageUrl);
                    object.put("mid", product.productId);
                    object.put("iid", product.brand);
                    object.put("content", product.text);
                } else {
                    // continue skips the array.put below, so an unknown block leaves no empty
                    // object behind.
                    continue;
                }
                array.put(object);
            }
        } catch (JSONException e) {
            // If a put throws, the blocks already added are still written out.
            e.printStackTrace();
        }
        // An empty list gives "[]".
        return array.toString();
    }

    /**
     * Mirrors parseChildren. Null children give an empty array, so section and list blocks always
     * carry a "content" array.
     */
    private static JSONArray toChildArray(List<MomentElements.Element2> children) throws JSONException {
        JSONArray array = new JSONArray();
        if (children == null) {
            return array;
        }
        for (MomentElements.Element2 child : children) {
            JSONObject object = new JSONObject();
            String type = child.getType();
            if ("text".equals(type)) {
                object.put("type", type);
                object.put("content", child.text);
            } else if ("link".equals(type)) {
                object.put("type", type);
                // The label goes under "text" and the target under "content", the keys
                // parseChildren reads back.
                object.put("text", ((MomentElements.LinkElement) child).label);
                object.put("content", child.text);
            } else if ("gif".equals(type)) {
                object.put("type", type);
                object.put("id", ((MomentElements.GifElement) child).url);
                object.put("content", child.text);
            } else {
                continue;
            }
            array.put(object);
        }
        return array;
    }
}
