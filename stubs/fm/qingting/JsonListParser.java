/*
 * Stand-in for the audio SDK's list parser (not among the embedded SDK sources): one search hit
 * of the given class per element of a JSON array, each read by its fromJson.
 */
package fm.qingting;

import fm.qingting.sdk.model.v6.SearchInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonListParser {

    private JsonListParser() {
    }

    public static <T extends SearchInfo> ArrayList<T> parseList(JSONArray array, Class<T> type) throws JSONException {
        ArrayList<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            T item;
            try {
                item = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type + " has no public no-argument constructor", e);
            }
            item.fromJson(array.getJSONObject(i));
            list.add(item);
        }
        return list;
    }
}
