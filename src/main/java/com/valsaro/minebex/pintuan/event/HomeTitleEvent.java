package com.valsaro.minebex.pintuan.event;

/**
 * Title data of the pintuan home's first page: rule link, logo and search hint.
 */
public final class HomeTitleEvent {

    public String rule;
    public String logo;
    public String searchWord;

    public HomeTitleEvent(String rule, String logo, String searchWord) {
        this.rule = rule;
        this.logo = logo;
        this.searchWord = searchWord;
    }
}
