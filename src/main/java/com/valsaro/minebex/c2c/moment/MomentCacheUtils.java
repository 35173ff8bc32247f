/*
 * Keeps one draft of a long moment per user in shared preferences, and converts moment content
 * between JSON arrays of typed blocks and MomentContent item objects. Parsing goes from text or
 * Gson objects to parseMomentItem, which picks a block type and uses parseInlineItems for section
 * and list bodies. serializeBlockItems and serializeInlineItems write the same key names back out.
 * replaceImageUrls swaps local image entries for URLs from an ImgItem list. The rest are URL
 * helpers, all built on getQueryParam, and an ImageSpan that centres its drawable on the text
 * line.
 */
package com.valsaro.minebex.c2c.moment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.google.gson.JsonObject;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.utils.IntentHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文缓存和动态转换 以及业务代码缓存
 */
public class MomentCacheUtils {

    /**
     * Draft of a long moment. Fields start as empty strings, so a draft parsed from JSON with keys
     * missing still has no null fields.
     */
    public static class CachedMoment {
        public String title = "";
        public String imgPath = "";
        public String content = "";

        public CachedMoment() {
            // Boolean.FALSE unboxes to false, so the print never runs; the block only references
            // the Hack class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * A JSONException from put is printed and swallowed, so the result may lack keys but is still
     * a JSON object string.
     */
    public static String toJson(CachedMoment cachedMoment) {
        JSONObject json = new JSONObject();
        try {
            json.put("title", cachedMoment.title);
            json.put("imgPath", cachedMoment.imgPath);
            json.put("content", cachedMoment.content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Missing keys fall back to empty strings. Unparsable input prints the error and returns a
     * draft whose fields are all empty, never null.
     */
    public static CachedMoment fromJson(String strJson) {
        CachedMoment moment = new CachedMoment();
        try {
            JSONObject json = new JSONObject(strJson);
            moment.title = json.optString("title", "");
            moment.imgPath = json.optString("imgPath", "");
            moment.content = json.optString("content", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moment;
    }

    /**
     * The key is "moment_" + the current user's mUId + "_5", so uid 42 gives "moment_42_5". The
     * other cache methods build the same key, which keeps exactly one draft per user.
     */
    public static boolean hasLongCache(Context context) {
        String str = getCachePrefs(context).getString("moment_" + UserManager.getUser().mUId + "_" + 5, null);
        return !TextUtils.isEmpty(str);
    }
    /**
     * 一个用户一个缓存
     * @param context
     */
    public static void clearLongCache(Context context) {
        // apply() writes to disk asynchronously, but later reads through the same
        // SharedPreferences already see the removal.
        getCachePrefs(context).edit().remove("moment_" + UserManager.getUser().mUId + "_" + 5).apply();
    }

    public static void saveLongCache(Context context, CachedMoment cachedMoment) {
        getCachePrefs(context).edit().putString("moment_" + UserManager.getUser().mUId + "_" + 5, toJson(cachedMoment)).apply();
    }

    /**
     * Returns null when nothing is stored. Otherwise it goes through fromJson, which never returns
     * null.
     */
    public static CachedMoment loadLongCache(Context context) {
        String jsonStr = getCachePrefs(context).getString("moment_" + UserManager.getUser().mUId + "_" + 5, null);
        return TextUtils.isEmpty(jsonStr) ? null : fromJson(jsonStr);
    }

    /**
     * Every cache method reads this one private preferences file, so drafts of different users
     * live side by side under their own keys.
     */
    private static SharedPreferences getCachePrefs(Context context) {
        return context.getSharedPreferences("moment_long_cache", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when either argument is null. Otherwise it returns the rebuilt array, which keeps
     * the original order and every block that isn't replaced.
     */
    public static String replaceImageUrls(String cache, List<ImgItem> mImageFiles) {
        String result = "";
        if (cache != null && mImageFiles != null) {
            JSONArray result_json = new JSONArray();
            try {
                JSONArray contents_json = new JSONArray(cache);
                // Counting starts at 1, so entry 0 of mImageFiles is never used. With three files,
                // the first two local images get files 1 and 2 and a third local image stays
                // unchanged.
                int index_image = 1;
                for (int i = 0; i < contents_json.length(); i++) {
                    JSONObject content = (JSONObject) contents_json.get(i);
                    if (content.getString("content") != null && content.getString("content").startsWith("file://") && "image".equals(content.getString("type"))) {
                        // Once the list runs out, the remaining local images are copied through
                        // unchanged.
                        if (index_image < mImageFiles.size()) {
                            JSONObject image_json = new JSONObject();
                            image_json.put("type", "image");
                            image_json.put("title", content.getString("title"));
                            image_json.put("width", content.getString("width"));
                            image_json.put("height", content.getString("height"));
                            // url2 is preferred, and mUrl is used only when url2 is empty.
                            if (TextUtils.isEmpty(mImageFiles.get(index_image).url2)) {
                                image_json.put("content", mImageFiles.get(index_image).mUrl);
                            } else {
                                image_json.put("content", mImageFiles.get(index_image).url2);
                            }
                            result_json.put(image_json);
                            index_image++;
                        } else {
                            result_json.put(content);
                        }
                    } else {
                        result_json.put(content);
                    }
                }
            } catch (JSONException e) {
                // The catch is outside the loop, so a failure keeps only the blocks added before
                // the bad element. A non-object element throws ClassCastException, which this
                // catch does not handle.
                e.printStackTrace();
            }
            result = result_json.toString();
        }
        return result;
    }

    /**
     * Returns an empty list when the text isn't a JSON array. Blocks that parseMomentItem rejects
     * are skipped.
     */
    public static List<MomentContent.ContentItem> parseMomentItemString(String content) {
        List<MomentContent.ContentItem> items = new ArrayList<MomentContent.ContentItem>();
        try {
            // One try covers the whole loop, so a parse error stops at that element and returns
            // the items gathered so far.
            JSONArray array = new JSONArray(content);
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = (JSONObject) array.get(i);
                MomentContent.ContentItem item = parseMomentItem(object);
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * The try is inside the loop here, so one bad element is skipped and the rest are still
     * parsed.
     */
    public static List<MomentContent.ContentItem> parseMomentItemList(List<JsonObject> arr) {
        List<MomentContent.ContentItem> items = new ArrayList<MomentContent.ContentItem>();
        int size = arr.size();
        for (int i = 0; i < size; i++) {
            try {
                JsonObject jsonObject = arr.get(i);
                // Each Gson JsonObject is printed and reparsed as an org.json JSONObject so that
                // both entry points share parseMomentItem.
                JSONObject object = new JSONObject(jsonObject.toString());
                MomentContent.ContentItem item = parseMomentItem(object);
                if (item != null) {
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * Returns null for an unknown type or when any required key is missing, since getString throws
     * and the catch below returns null. Only mid and iid on products are optional.
     */
    private static MomentContent.ContentItem parseMomentItem(JSONObject object) {
        try {
            MomentContent.ContentItem item;
            final String type = object.getString("type");
            if ("section".equals(type)) {
                item = new MomentContent.SectionItem();
                ((MomentContent.SectionItem) item).items = parseInlineItems(object.getJSONArray("content"));
            } else if ("list".equals(type)) {
                item = new MomentContent.ListItem();
                ((MomentContent.ListItem) item).items = parseInlineItems(object.getJSONArray("content"));
            } else if ("image".equals(type)) {
                item = new MomentContent.ImageItem();
                final String label = object.getString("title");
                // Image fields are read from the keys as written: thumbnailPath from "width" and
                // originalPath from "height". serializeBlockItems writes them back to the same
                // keys.
                final String thumbnailPath = object.getString("width");
                final String originalPath = object.getString("height");
                ((MomentContent.ImageItem) item).label = label;
                ((MomentContent.ImageItem) item).thumbnailPath = thumbnailPath;
                ((MomentContent.ImageItem) item).originalPath = originalPath;
                ((MomentContent.ImageItem) item).text = object.getString("content");
            } else if ("video".equals(type)) {
                item = new MomentContent.VideoItem();
                // Video fields also come from keys with other names: url from "id", videoId from
                // "auto_play", title from "width", author from "height" and size from
                // "full_screen". The serializer mirrors each one.
                final String videoUrl = object.getString("id");
                final String coverUrl = object.getString("preview_url");
                final String videoId = object.getString("auto_play");
                final String title = object.getString("width");
                final String author = object.getString("height");
                final String size = object.getString("full_screen");
                ((MomentContent.VideoItem) item).url = videoUrl;
                ((MomentContent.VideoItem) item).coverUrl = coverUrl;
                ((MomentContent.VideoItem) item).videoId = videoId;
                ((MomentContent.VideoItem) item).title = title;
                ((MomentContent.VideoItem) item).author = author;
                ((MomentContent.VideoItem) item).size = size;
                ((MomentContent.VideoItem) item).text = object.getString("content");
            } else if ("devision".equals(type)) {
                // The type string is matched exactly as "devision"; the serializer writes the same
                // spelling.
                item = new MomentContent.DivisionItem();
                ((MomentContent.DivisionItem) item).text = object.getString("content");
            } else if ("product".equals(type)) {
                // productId is read from "title". label and url default to "" when mid or iid is
                // absent.
                item = new MomentContent.ProductItem2();
                ((MomentContent.ProductItem2) item).text = object.getString("content");
                ((MomentContent.ProductItem2) item).productId = object.getString("title");
                ((MomentContent.ProductItem2) item).price = object.getString("price");
                ((MomentContent.ProductItem2) item).imagePath = object.getString("imgurl");
                ((MomentContent.ProductItem2) item).label = object.optString("mid", "");
                // 长动态中商品的iid
                ((MomentContent.ProductItem2) item).url = object.optString("iid", "");
            } else {
                return null;
            }

            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unknown inline types are dropped without error. A missing key or a non-object element skips
     * only that entry, because the try is per element.
     */
    private static List<MomentContent.ContentItem> parseInlineItems(JSONArray array) {
        List<MomentContent.ContentItem> items = new ArrayList<MomentContent.ContentItem>();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject object = (JSONObject) array.get(i);
                final String type = object.getString("type");
                if ("text".equals(type)) {
                    MomentContent.TextItem item = new MomentContent.TextItem();
                    item.text = object.getString("content");
                    items.add(item);
                } else if ("link".equals(type)) {
                    MomentContent.LinkItem item = new MomentContent.LinkItem();
                    // A link keeps its display text under "text" and its target under "content".
                    item.linkText = object.getString("text");
                    item.text = object.getString("content");
                    items.add(item);
                } else if ("gif".equals(type)) {
                    MomentContent.GifItem item = new MomentContent.GifItem();
                    item.url = object.getString("id");
                    item.text = object.getString("content");
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Inverse of parseMomentItem. Items of any other type are left out of the result.
     */
    public static String serializeBlockItems(List<MomentContent.ContentItem> blockitems) {
        JSONArray array = new JSONArray();
        StringBuilder blockString = new StringBuilder("");
        int size = blockitems.size();
        for (int i = 0; i < size; i++) {
            MomentContent.ContentItem item = blockitems.get(i);
            // list is checked by a separate if. Its type also fails every test in the chain below,
            // so it is written once.
            if ("list".equals(item.getType())) {
                MomentContent.ListItem listitem = (MomentContent.ListItem) item;
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "list");
                    JSONArray content_array = serializeInlineItems(listitem.items);
                    object.put("content", content_array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            // A null field value makes JSONObject.put remove that key. parseMomentItem then
            // rejects the block when it is read back, because getString requires the key.
            if ("section".equals(item.getType())) {
                MomentContent.SectionItem section_item = (MomentContent.SectionItem) item;
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "section");
                    JSONArray content_array = serializeInlineItems(section_item.items);
                    object.put("content", content_array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            } else if ("image".equals(item.getType())) {
                MomentContent.ImageItem image = (MomentContent.ImageItem) item;
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "image");
                    object.put("title", image.label);
                    object.put("width", image.thumbnailPath);
                    object.put("height", image.originalPath);
                    object.put("content", image.text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            } else if ("video".equals(item.getType())) {
                MomentContent.VideoItem video = (MomentContent.VideoItem) item;
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "video");
                    object.put("id", video.url);
                    object.put("preview_url", video.coverUrl);
                    object.put("width", video.title);
                    object.put("height", video.author);
                    object.put("auto_play", video.videoId);
                    object.put("full_screen", video.size);
                    object.put("content", video.text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            } else if ("devision".equals(item.getType())) {
                MomentContent.DivisionItem division = (MomentContent.DivisionItem) item;
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "devision");
                    object.put("content", division.text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            } else if ("product".equals(item.getType())) {
                MomentContent.ProductItem2 product = (MomentContent.ProductItem2) item;
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "product");
                    object.put("imgurl", product.imagePath);
                    object.put("title", product.productId);
                    object.put("price", product.price);
                    object.put("iid", product.url);
                    object.put("mid", product.label);
                    object.put("content", product.text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
        }
        return array.toString();
    }

    /**
     * Inverse of parseInlineItems, with the same three types and keys. Items of other types are
     * skipped.
     */
    public static JSONArray serializeInlineItems(List<MomentContent.ContentItem> itemlist) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < itemlist.size(); i++) {
            MomentContent.ContentItem item = itemlist.get(i);
            if ("gif".equals(item.getType())) {
                MomentContent.GifItem gif = (MomentContent.GifItem) item;
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "gif");
                    object.put("id", gif.url);
                    object.put("content", gif.text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            } else if ("text".equals(item.getType())) {
                MomentContent.TextItem text = (MomentContent.TextItem) item;
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "text");
                    object.put("content", text.text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            } else if ("link".equals(item.getType())) {
                MomentContent.LinkItem link = (MomentContent.LinkItem) item;
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "link");
                    object.put("text", link.linkText);
                    object.put("content", link.text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
        }
        return array;
    }

    /**
     * Image span that shifts its drawable vertically so it sits centred on the text line instead
     * of on the baseline.
     */
    public static class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Drawable d) {
            super(d);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Width is rect.right, and the line metrics are set so the line is about as tall as the
         * drawable.
         */
        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            int lineHeight;
            int drawHeight;
            // fm is null when only the width is requested, so the metrics are changed only when
            // the caller passes them in.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                lineHeight = fmPaint.bottom - fmPaint.top;
                drawHeight = rect.bottom - rect.top;
                // Example: font bottom - top = 40 and drawable height 60. Then top = 30 - 10 = 20
                // and bottom = 30 + 10 = 40, so ascent = -40 and descent = 20, a 60 px line
                // centred on the drawable.
                int top = drawHeight / 2 - lineHeight / 4;
                int bottom = drawHeight / 2 + lineHeight / 4;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            canvas.save();
            // Example: font spacing 48 and drawable height 60 give (48 - 60) / 2 = -6, so the
            // drawable starts 6 px above the line top and overhangs evenly.
            int transY = ((int) paint.getFontSpacing() - d.getBounds().height()) / 2 + top;
            canvas.translate(x, transY);
            d.draw(canvas);
            // restore undoes the translate so later spans draw at their own positions.
            canvas.restore();
        }
    }

    /**
     * linkType 1 or 2 selects the item-detail URL built from enItemId. Any other value selects the
     * moment-detail URL built from momentId. Neither value is URL-encoded.
     */
    public static String buildDetailUrl(int linkType, String enItemId, String momentId) {
        String xq = "";
        if (linkType == 2 || linkType == 1) {
            xq = "http://m.shop.example/detail/detail.html?iid=" + enItemId + "&beibeiapp_info={\"target\":\"detail\",\"iid\":" + enItemId + "}";
        } else {
            xq = "http://m.shop.example/wego/moment-detail.html?mid=" + momentId + "&beibeiapp_info={\"target\":\"wego_moment_detail\",\"data\":\"" + momentId + "\",\"position\":0,\"ver\":\"3.0.0\"}";
        }
        return xq;
    }

    /**
     * 获取url中实现定义参数
     *
     * @param paramUrl
     * @param key
     * @return
     */
    public static String getQueryParam(String paramUrl, String key) {
        // Returns null for an empty URL, an empty key, no "?", or no matching parameter.
        if (TextUtils.isEmpty(paramUrl)) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String ret = null;
        // Only the first "?" starts the query. Nothing strips a "#" fragment, so it stays on the
        // last value.
        int startQueryPosition = paramUrl.indexOf("?");
        if (startQueryPosition > -1) {
            String[] params = paramUrl.substring(startQueryPosition + 1).split("&");
            if (null != params && params.length > 0) {
                for (int j = 0; j < params.length; j++) {
                    // "iid=" splits to one part and is skipped, so an empty value also gives null.
                    // "a=b=c" yields "b".
                    String[] split = params[j].split("=");
                    // The loop doesn't stop at a match, so a repeated key returns its last value.
                    if (split.length >= 2 && key.equals(split[0])) {
                        ret = split[1];
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Order of preference: an iid opens item detail, then a mid opens the moment. Otherwise the
     * whole string is treated as a number.
     */
    public static void openMomentLink(Activity activity, String url) {
        String iid = getQueryParam(url, "iid");
        // A non-numeric iid still takes this branch, and parseIntSafely turns it into 0.
        if (iid != null) {
            IntentHelper.jumpToItemDetail(activity, parseIntSafely(iid), -1, false, -1, -1);
        } else {
            String mid = getQueryParam(url, "mid");
            if (mid != null) {
                ShopRouter.openMomentDetail(activity, mid, false, -1);
            } else {
                // A URL such as "123" opens moment 123, while any non-numeric URL opens moment
                // "0".
                ShopRouter.openMomentDetail(activity, String.valueOf(parseIntSafely(url)), false, -1);
            }
        }
    }

    /**
     * Returns 2 when the URL has an iid parameter and 1 otherwise. buildDetailUrl takes its
     * item-detail branch for both values.
     */
    public static int getLinkType(String url) {
        String iid = getQueryParam(url, "iid");
        return iid != null ? 2 : 1;
    }

    /**
     * null, non-numeric and out-of-int-range input all throw NumberFormatException here and give
     * 0.
     */
    public static int parseIntSafely(String num) {
        int ret = 0;
        try {
            ret = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null for blank input or when the dot rule fails. A null url throws on trim.
     */
    public static String normalizeUrl(String url) {
        String ret = null;
        boolean matched = false;
        if (!TextUtils.isEmpty(url.trim())) {
            String pureUrl = url;
            // The scheme is stripped only for the dot check. The returned value keeps the original
            // string.
            if (url.startsWith("http://")) {
                pureUrl = pureUrl.substring(7);
            } else if (url.startsWith("https://")) {
                pureUrl = pureUrl.substring(8);
            }
            // the host part must contain at least one dot and no empty segment
            String[] splits = pureUrl.split("\\.");
            // A string without a dot, such as "localhost", gives one segment and stays unmatched.
            if (splits.length > 1) {
                int splitSize = splits.length;
                int i = 0;
                for (i = 0; i < splitSize; i++) {
                    if (TextUtils.isEmpty(splits[i])) {
                        break;
                    }
                }
                // i reaches splitSize only when no segment was empty. "a..b" and ".a" fail, while
                // "a.b." passes because split drops trailing empty strings.
                if (i == splitSize) {
                    matched = true;
                }
            }
            // The check also covers any path, so a dot-separated path with an empty segment fails
            // too.
            if (matched && (url.startsWith("http://") || url.startsWith("https://"))) {
                ret = url;
            } else if (matched && !url.startsWith("http://")) {
                ret = "http://" + url;
            }
        }
        return ret;
    }
}
