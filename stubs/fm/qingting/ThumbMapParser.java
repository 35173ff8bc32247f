/*
 * Stand-in for the audio SDK's thumbnail parser (not among the embedded SDK sources): a JSON
 * object of thumbnail urls (size name to url) as a map.
 */
package fm.qingting;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class ThumbMapParser {

    private ThumbMapParser() {
    }

    public static HashMap<String, String> toMap(JSONObject thumbs) {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = thumbs.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, thumbs.optString(key));
        }
        return map;
    }
}
