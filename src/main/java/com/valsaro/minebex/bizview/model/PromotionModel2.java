/*
 * Plain data holder for a promotion, with a numeric code and message, title and subtitle text,
 * filled by a constructor and read or written through public fields.
 */
package com.valsaro.minebex.bizview.model;

public final class PromotionModel2 implements BizModel2 {

    public PromotionModel2(int code, String message, String title, String subtitle) {
        this.code = code;
        this.message = message;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Sets code -2 and fixed Chinese message and subtitle text; title is left null.
     */
    @Deprecated
    public PromotionModel2() {
        this.code = -2;
        this.message = "当前暂无东东，赶紧去逛逛吧！";
        this.subtitle = "逛逛今日特卖";
    }

    public int code;
    public String title;
    public String subtitle;
    public String message;
}
