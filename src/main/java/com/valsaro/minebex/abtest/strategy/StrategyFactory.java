/*
 * Picks one experiment's strategy from its JSON. Type 0, which is also the value when "type" is
 * absent, builds a RangeStrategy from the "buckets" array; a null config or any other type gets
 * the no-group default.
 */
package com.valsaro.minebex.abtest.strategy;

import org.json.JSONObject;

public class StrategyFactory {
    public static BucketStrategy create(String name, JSONObject exp) {
        if (exp != null) {
            switch (StrategyFactory.getType(exp)) {
                case 0:
                    return new RangeStrategy(name, exp.optJSONArray("buckets"));
                default:
                    break;
            }
        }
        return new DefaultStrategy();
    }

    public static int getType(JSONObject exp) {
        return exp != null ? exp.optInt("type", 0) : -1;
    }
}
