/*
 * Collects tracking entries for one named event, grouping id|trackData pairs into one string per
 * group key.
 */
package com.valsaro.minebex.captain.home.analytics;

import java.util.HashMap;

public final class Track {
    public static final class Event {

        /**
         * Each call appends "id|trackData," to its group's builder, creating the builder on first
         * use; a null groupKey goes to "default". For example, append(7, "a", null) followed by
         * append(9, "b", null) leaves "7|a,9|b," under "default". Nothing happens while buckets is
         * null.
         */
        public final void append(Object id, Object trackData, Object groupKey)
        {
            if (buckets == null)
            {
                return;
            }
            String key;
            StringBuilder builder;
            if (groupKey != null)
            {
                key = groupKey.toString();
            } else
            {
                key = "default";
            }
            builder = buckets.get(key);
            if (builder == null)
            {
                builder = (new StringBuilder()).append(id).append("|").append(trackData).append(",");
                buckets.put(key, builder);
                return;
            } else
            {
                builder.append(id).append("|").append(trackData).append(",");
                return;
            }
        }

        public HashMap<String, Object> params;
        public HashMap<Object, StringBuilder> buckets;
        public String pageName;


        /**
         * The event name is stored under e_name, and the page is fixed to the captain home route.
         */
        public Event(String eventName)
        {
            params = new HashMap<>();
            params.put("e_name", eventName);
            buckets = new HashMap<>();
            pageName = "bb/captain/home";
        }
    }


}
