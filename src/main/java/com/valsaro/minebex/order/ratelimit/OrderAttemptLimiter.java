/*
 * Counts attempts per order id in a static map shared by every instance, so limiters built from
 * separate events with the same "oid" add to one count.
 */
package com.valsaro.minebex.order.ratelimit;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;

import java.util.HashMap;
import java.util.Map;

public class OrderAttemptLimiter {
    private String orderId;

    public static Map<String,Integer> attemptCounts;

    public OrderAttemptLimiter(TypeClickEvent event) {
        orderId = event.getString("oid");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 记录该订单的尝试次数*/
    public void recordAttempt() {
        if(attemptCounts==null){
            attemptCounts = new HashMap<>();
        }
        if(attemptCounts.containsKey(orderId)){
            int count =attemptCounts.get(orderId);
            attemptCounts.put(orderId,count+1);
        }else{
            attemptCounts.put(orderId,1);
        }
    }

    /** 尝试次数不超过2次时允许继续*/
    public boolean canAttempt() {
        // Reads the map without creating it, so recordAttempt must have run at least once first.
        // After three recorded attempts the count is 3 and this returns false.
        if(!attemptCounts.containsKey(orderId)||attemptCounts.get(orderId)<=2){
            return true;
        }
        return false;
    }
}
