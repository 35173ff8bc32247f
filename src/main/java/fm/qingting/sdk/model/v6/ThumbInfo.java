/*
 * Holds the small, medium and large thumbnail values of an item. They are read from JSON that may
 * use either size keys (200, 400, 800) or named keys, and are handed back as a map carrying both
 * styles.
 */
package fm.qingting.sdk.model.v6;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbInfo implements Serializable {

    private String largeThumb;
    private String mediumThumb;
    private String smallThumb;

    HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Each value is put under both key styles, so the map always has six entries.
        map.put("200_thumb", smallThumb);
        map.put("small_thumb", smallThumb);

        map.put("400_thumb", mediumThumb);
        map.put("medium_thumb", mediumThumb);

        map.put("800_thumb", largeThumb);
        map.put("large_thumb", largeThumb);

        return map;
    }

    void fromJson(JSONObject jsonObject) throws JSONException {
        // A size key wins when present; otherwise the named key is used, and optString yields an
        // empty string if neither exists. For {"small_thumb":"a","400_thumb":"b"}, small is "a",
        // medium is "b" and large is empty.
        String keyOfSmall = jsonObject.has("200_thumb") ? "200_thumb" : "small_thumb";
        String keyOfMedium = jsonObject.has("400_thumb") ? "400_thumb" : "medium_thumb";
        String keyOfLarge = jsonObject.has("800_thumb") ? "800_thumb" : "large_thumb";
        this.smallThumb = jsonObject.optString(keyOfSmall);
        this.mediumThumb = jsonObject.optString(keyOfMedium);
        this.largeThumb = jsonObject.optString(keyOfLarge);
    }

    public String getLargeThumb() {
        return largeThumb;
    }

    public String getMediumThumb() {
        return mediumThumb;
    }

    public String getSmallThumb() {
        return smallThumb;
    }
}
