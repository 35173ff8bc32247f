/*
 * Builder for tracking event parameters. Each constructor seeds params with an event name plus
 * either a tuan id and status or a tab, and sets the page path for the detail page or the asset
 * page. append2 groups extra name-value records into strings keyed by condition.
 */
package com.valsaro.minebex.beiji.orderdetailv2.helper;

import java.util.HashMap;

/**
 * @notes：埋点参数配置
 **/
public final class TrackingParams {

    public static final class Builder {

        public String pagePath;
        public HashMap<String, Object> params = new HashMap<>();
        public HashMap<Object, StringBuilder> records;

        public Builder(String eName, String tuanId, int status) {
            params.put("e_name", eName);
            params.put("tuan_id", tuanId);
            params.put("status", status);

            records = new HashMap<>();

            this.pagePath = "bb/beiji/order_detail";
        }

        public Builder(String eName, String tab) {
            params.put("e_name", eName);
            params.put("tab", tab);

            records = new HashMap<>();

            this.pagePath = "bb/beiji/asset";
        }

        /**
         * 按 condition 分组追加 "name|value," 记录，condition 为空时归入 default
         */
        public void append2(Object name, Object value, Object condition) {
            // records is public and may be set to null, in which case nothing is recorded.
            if (records == null) {
                return;
            }

            StringBuilder s;
            String whichList = "default";
            if (condition != null) {
                // The key is condition.toString(), so different objects with the same text share
                // one record string.
                whichList = condition.toString();
            }
            s = records.get(whichList);
            if (s == null) {
                // append2("a", 1, null) then append2("b", 2, null) leave "a|1,b|2," under
                // "default"; a condition of 3 stores under "3".
                s = new StringBuilder().append(name).append("|").append(value).append(",");
                records.put(whichList, s);
            } else {
                s.append(name).append("|").append(value).append(",");
            }
        }
    }

}
