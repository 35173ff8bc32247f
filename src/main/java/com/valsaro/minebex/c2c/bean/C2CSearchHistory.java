/*
 * Pairs a search string with a state code that marks it as empty (-1), a nickname search (0) or a
 * product search (1).
 */
package com.valsaro.minebex.c2c.bean;

import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CSearchHistory extends MineBexBaseModel {

    public static final int STATE_EMPTY = -1;
    public static final int STATE_NICK = 0;
    public static final int STATE_PRODUCT = 1;

    public String content;
    public int state;

    public C2CSearchHistory(String content, int state) {
        this.content = content;
        this.state = state;
    }
}
