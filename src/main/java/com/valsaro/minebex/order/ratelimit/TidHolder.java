/*
 * Reads the integer "tid" from a click event once, at construction, and returns that stored value
 * from its getter.
 */
package com.valsaro.minebex.order.ratelimit;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;

public class TidHolder {
    private int tid;

    public TidHolder(TypeClickEvent event){
        tid =event.getInt("tid");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getTid(){
        return tid;
    }

}
