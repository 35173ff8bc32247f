package com.valsaro.minebex.forum.sendpost.bean;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Two parallel lists filled in pairs, so index i in each refers to the same uploaded image.
 */
public class SendPicResult extends MineBexBaseModel {
    public List<String> mRelativeUrl = new ArrayList<>();
    public List<String> mAbsoluteUrl = new ArrayList<>();

    public void addRelativeUrl(String url) {
        mRelativeUrl.add(url);
    }

    public void addAbsoluteUrl(String url) {
        mAbsoluteUrl.add(url);
    }
}
