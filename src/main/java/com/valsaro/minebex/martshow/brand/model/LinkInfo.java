/*
 * Plain public holder for an int type plus url and title strings; none of them carry Gson
 * annotations.
 */
package com.valsaro.minebex.martshow.brand.model;

import com.valsaro.android.nuwa.Hack;

public class LinkInfo {

    public int type;
    public String url;
    public String title;

    public LinkInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
