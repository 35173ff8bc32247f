/*
 * Builds one experiment group's slice of the bucket values from a JSON entry, with a key that is
 * either given or derived from the experiment name and position, and an inclusive start-end range.
 * contains then tests a bucket value against that range.
 */
package com.valsaro.minebex.abtest.range;

import org.json.JSONObject;

/**
 * 代表分桶（Bucket）中的一部分
 */
public class BucketRange {
    /**
     * 当分桶值在范围内时，就属于这个 Bucket
     */
    public int[] range;
    /**
     * Bucket 对应的 Key
     */
    public String key;

    /**
     * 当前所属实验名
     */
    public String experimentName;

    /**
     * 当前是实验的第几个 bucket
     */
    public int bucketIndex;

    public BucketRange(String experimentName, JSONObject jsonObject, int bucketIndex) {
        this.experimentName = experimentName;
        this.bucketIndex = bucketIndex;
        // buildKey() is evaluated even when "key" is present, so experimentName and bucketIndex
        // must be set first; index 0 of experiment "exp" gives "exp_1".
        key = jsonObject.optString("key", buildKey());
        range = parseRange(jsonObject);
    }
    
    private int[] parseRange(JSONObject jsonObject) {
        int[] range;
        if (jsonObject.has("range")) {
            try {
                String[] rangeSplit = jsonObject.optString("range").split("-");
                // "10-19" becomes {10, 19}; a value with no dash or with a non-number throws, and
                // the catch falls back to the default range.
                range = new int[]{Integer.valueOf(rangeSplit[0]), Integer.valueOf(rangeSplit[1])};
            } catch (Exception ignored) {
                range = defaultRange();
            }
        } else {
            range = defaultRange();
        }
        return range;
    }
    
    private int[] defaultRange() {
        // Each position gets five consecutive values, so index 2 gives 10-14; this depends on
        // bucketIndex being set before parseRange runs.
        int start = bucketIndex * 5;
        return new int[]{start, start + 5 - 1};
    }
    
    /**
     * 如果key没有设置，就自动生成一个
     */
    private String buildKey() {
        return experimentName + "_" + (bucketIndex + 1);
    }

    /**
     * 检查分桶值是否在这个 Bucket 内，范围为 0-0 时视为不包含
     */
    public boolean contains(int bucket) {
        if (range[0] == 0 && range[1] == 0) {
            return false;
        }
        // Both ends are inclusive, so a 0-4 range matches 0 through 4.
        return range[0] <= bucket && bucket <= range[1];
    }

}
