/*
 * Turns a JSON array string describing a post body into a list of ContentBlock objects. parse
 * walks the top level, and parseBlock builds one block per object according to its type. Section
 * and list blocks get their children from parseInlineItems, which accepts only text, link and gif.
 * Every string field is read through getStringOrNull, so a missing key becomes null instead of an
 * error. JSON errors are printed and absorbed at each level, so callers get a list that may be
 * partial or empty.
 */
package com.valsaro.minebex.forum.post;

import com.valsaro.minebex.forum.post.PostContent.ContentBlock;
import com.valsaro.minebex.forum.post.PostContent.DivisionContent;
import com.valsaro.minebex.forum.post.PostContent.GifContent;
import com.valsaro.minebex.forum.post.PostContent.ImageContent;
import com.valsaro.minebex.forum.post.PostContent.LinkContent;
import com.valsaro.minebex.forum.post.PostContent.ListContent;
import com.valsaro.minebex.forum.post.PostContent.ProductContent;
import com.valsaro.minebex.forum.post.PostContent.SectionContent;
import com.valsaro.minebex.forum.post.PostContent.TextContent;
import com.valsaro.minebex.forum.post.PostContent.VideoContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 帖子内容正文json解析器
 */
public final class PostContentParser {

    public static List<ContentBlock> parse(String jsonString) {
        List<ContentBlock> arrayList = new ArrayList<ContentBlock>();
        try {
            // Invalid JSON, or a string that is not an array, throws here and leaves the returned
            // list empty.
            JSONArray jsonArray = new JSONArray(jsonString);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                ContentBlock block = PostContentParser.parseBlock((JSONObject) jsonArray.get(i));
                // Unknown types and failed blocks come back null and are skipped, so the output
                // can be shorter than the input array.
                if (block != null) {
                    arrayList.add(block);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    private static ContentBlock parseBlock(JSONObject jsonObject) {
        ContentBlock contentBlock = null;
        try {
            // A type not matched below leaves the block null. For example, a top-level text object
            // is dropped, because text is read only inside a section or list.
            String type = getStringOrNull(jsonObject, "type");
            if ("section".equals(type)) {
                // Here content must be a JSON array. A missing or non-array content throws, and
                // the whole block is discarded.
                contentBlock = new SectionContent();
                ((SectionContent) contentBlock).items = parseInlineItems(jsonObject.getJSONArray("content"));
            } else if ("list".equals(type)) {
                contentBlock = new ListContent();
                ((ListContent) contentBlock).items = parseInlineItems(jsonObject.getJSONArray("content"));
            } else if ("image".equals(type)) {
                // Each image field is optional; any absent key simply stays null.
                contentBlock = new ImageContent();
                String title = getStringOrNull(jsonObject, "title");
                String width = getStringOrNull(jsonObject, "width");
                String height = getStringOrNull(jsonObject, "height");
                ((ImageContent) contentBlock).title = title;
                ((ImageContent) contentBlock).width = width;
                ((ImageContent) contentBlock).height = height;
                ((ImageContent) contentBlock).content = getStringOrNull(jsonObject, "content");
            } else if ("video".equals(type)) {
                // The content field is not read for video blocks.
                contentBlock = new VideoContent();
                ((VideoContent) contentBlock).previewUrl = getStringOrNull(jsonObject, "preview_url");
                ((VideoContent) contentBlock).autoPlay = getStringOrNull(jsonObject, "auto_play");
                ((VideoContent) contentBlock).width = getStringOrNull(jsonObject, "width");
                ((VideoContent) contentBlock).height = getStringOrNull(jsonObject, "height");
                ((VideoContent) contentBlock).fullScreen = getStringOrNull(jsonObject, "full_screen");
                ((VideoContent) contentBlock).id = getStringOrNull(jsonObject, "id");
            } else if ("devision".equals(type)) {
                contentBlock = new DivisionContent();
                ((DivisionContent) contentBlock).content = getStringOrNull(jsonObject, "content");
            } else if ("product".equals(type)) {
                // The JSON key imgurl fills imageUrl.
                contentBlock = new ProductContent();
                ((ProductContent) contentBlock).content = getStringOrNull(jsonObject, "content");
                ((ProductContent) contentBlock).title = getStringOrNull(jsonObject, "title");
                ((ProductContent) contentBlock).price = getStringOrNull(jsonObject, "price");
                ((ProductContent) contentBlock).imageUrl = getStringOrNull(jsonObject, "imgurl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // 解析出错时不返回未完成的内容块
            contentBlock = null;
        }
        return contentBlock;
    }

    private static List<ContentBlock> parseInlineItems(JSONArray jsonArray) {
        List<ContentBlock> arrayList = new ArrayList<>();
        // Each element is tried on its own, so one bad element is skipped and the rest are kept;
        // unknown types are ignored without a log.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String type = getStringOrNull(jsonObject, "type");
                if ("text".equals(type)) {
                    TextContent textContent = new TextContent();
                    textContent.content = getStringOrNull(jsonObject, "content");
                    arrayList.add(textContent);
                } else if ("link".equals(type)) {
                    LinkContent linkContent = new LinkContent();
                    linkContent.text = getStringOrNull(jsonObject, "text");
                    linkContent.content = getStringOrNull(jsonObject, "content");
                    arrayList.add(linkContent);
                } else if ("gif".equals(type)) {
                    GifContent gifContent = new GifContent();
                    gifContent.id = getStringOrNull(jsonObject, "id");
                    gifContent.content = getStringOrNull(jsonObject, "content");
                    arrayList.add(gifContent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    private static String getStringOrNull(JSONObject jsonObject, String key) throws JSONException {
        // getString converts non-string values to text, so a numeric width of 300 becomes "300".
        // Only an absent key yields null.
        return jsonObject.has(key) ? jsonObject.getString(key) : null;
    }
}
