/*
 * A BizModel2 with a private key and public title and subtitle fields. The constructor sets key
 * and title and leaves subtitle null.
 */
package com.valsaro.minebex.store.home.model;

import com.valsaro.minebex.bizview.model.BizModel2;

public final class StoreTitleSubtitleModel implements BizModel2 {

    public StoreTitleSubtitleModel(String key, String title) {
        this.key = key;
        this.title = title;
    }

    private String key;
    public String title;
    public String subtitle;

}
