/*
 * Assigns the current user to one of an experiment's groups. It takes the tracking id from
 * ABTestManager modulo 100 and returns the list position of the first BucketRange containing that
 * value. Groups come from the experiment's bucket JSON array, or from a built-in two-group split
 * when that array is null or empty.
 */
package com.valsaro.minebex.abtest.strategy;

import com.valsaro.minebex.abtest.ABTestManager;
import com.valsaro.minebex.abtest.range.BucketRange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class RangeStrategy implements BucketStrategy {
    /**
     * 这是 100 个分桶中的部分区间，每个区间对应一个实验分组
     */
    List<BucketRange> buckets = new ArrayList<>();

    /**
     * @param name    实验名
     * @param buckets 实验的实验组配置
     */
    public RangeStrategy(String name, JSONArray buckets) {
        if (buckets == null || buckets.length() == 0) {
            // 如果实验没加配置，使用默认分组
            buckets = defaultBuckets();
        }
        // Position i becomes the BucketRange index, which drives its generated key and its
        // fallback range.
        for (int i = 0; i < buckets.length(); i++) {
            BucketRange bucket = new BucketRange(name, buckets.optJSONObject(i), i);
            this.buckets.add(bucket);
        }
    }

    private JSONArray defaultBuckets() {
        JSONArray defaultJsonArray = null;
        try {
            // Two groups covering 0-4 and 5-9, so the other 90 of the 100 values match no group.
            defaultJsonArray = new JSONArray("[{\"range\": \"0-4\"},{\"range\": \"5-9\"}]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultJsonArray;
    }

    /**
     * 返回分桶索引，Integer.MAX_VALUE 表示没有命中
     */
    @Override
    public int getIndex() {
        int trackingId = ABTestManager.getInstance().getBucketId();
        // An id of 0 never gets a group.
        if (trackingId == 0) {
            return Integer.MAX_VALUE;
        }
        // 100 个分桶
        int bucketIndex = trackingId % 100;

        // 找到范围内的分桶
        for (BucketRange bucket : buckets) {
            // The first match wins when ranges overlap; id 1234 gives 34, which a 30-39 range
            // would match.
            if (bucket.contains(bucketIndex)) {
                // BucketRange keeps Object's identity equals, so indexOf finds this same object
                // and returns its loop position.
                return buckets.indexOf(bucket);
            }
        }

        return Integer.MAX_VALUE;
    }

    @Override
    public String getName() {
        // getIndex runs twice, reading the tracking id each time; a miss maps to "default" and a
        // hit maps to that group's key.
        return getIndex() == Integer.MAX_VALUE ? "default" : buckets.get(getIndex()).key;
    }
}
