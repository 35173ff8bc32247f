/*
 * Holds a media item's id, its duration and a map from bitrate to file path, filled from JSON or
 * by putBitratePath. getBitratePath resolves a requested bitrate to the stored path whose bitrate
 * is closest, so callers get a path even when no stored bitrate matches exactly.
 */
package fm.qingting.sdk.model.v6;

import android.util.SparseArray;
import fm.qingting.sdk.Bitrate;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to store the media information.
 */
public class MediaInfo implements Serializable {

    /**
     * duration
     */
    private int duration;

    /**
     * Media unique id.
     */
    private int id;

    /**
     * Keys are bitrates and values are file paths. SparseArray keeps its keys in ascending order,
     * which decides ties in getBitratePath.
     */
    private SparseArray<String> bitratePaths = new SparseArray<String>(3);

    /**
     * Used to parse the property from json.
     *
     * @param jsonObject
     * @throws JSONException
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        setId(jsonObject.getInt("id"));
        duration = jsonObject.optInt("duration");

        // bitrates_url is optional, but each entry in it must hold bitrate and file_path or
        // JSONException is thrown. A repeated bitrate overwrites the earlier path, and entries
        // from an earlier fromJson call are kept, not cleared.
        JSONArray array = jsonObject.optJSONArray("bitrates_url");

        if (array != null) {
            int len = array.length();

            for (int i = 0; i < len; i++) {
                JSONObject item = array.getJSONObject(i);
                int bitrate = item.getInt("bitrate");

                String filePath = item.getString("file_path");
                bitratePaths.put(bitrate, filePath);
            }
        }
    }

    /**
     * 获取某个码率的播放地址
     * 如果该码率不存在，则取距离该码率最近的码率的播放地址
     * 
     * @param bitrate
     *            码率
     * @return
     */
    public String getBitratePath(int bitrate) {
        int size = bitratePaths.size();
        // -1 means no candidate has been found yet. With no stored paths it stays -1, and the
        // final lookup returns null unless a path was stored under -1.
        int bestBitrate = -1;
        int minDisplacement = Integer.MAX_VALUE;

        for (int i = 0; i < size; i++) {
            int currentBitrate = bitratePaths.keyAt(i);

            int displacement = currentBitrate - bitrate;

            if (displacement < 0) {
                displacement = -displacement;
            } else if (displacement == 0) {
                // An exact match returns at once, without scanning the remaining keys.
                return bitratePaths.get(currentBitrate);
            }

            // The strict comparison keeps the first, lower key on a tie. With paths at 24 and 64,
            // a request for 44 is 20 away from both and gets the 24 path; a request for 48 is 16
            // from 64 and 24 from 24, so it gets the 64 path.
            if (displacement < minDisplacement) {
                minDisplacement = displacement;
                bestBitrate = currentBitrate;
            }
        }

        return bitratePaths.get(bestBitrate);
    }

    /**
     * 获取播放时长
     * 
     * @return
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * 设置比特率对应的路径
     * 
     * @param bitrate
     *            比特率
     * @param path
     *            文件路径
     */
    public void putBitratePath(Bitrate bitrate, String path) {
        bitratePaths.put(bitrate.getValue(), path);
    }

    /**
     * 
     * @param duration
     *            播放时长
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MediaInfo{");
        builder.append("id=");
        builder.append(id);
        builder.append(", duration=");
        builder.append(duration);
        builder.append(", paths=");
        builder.append(bitratePaths);
        builder.append("}");
        return builder.toString();
    }
}
