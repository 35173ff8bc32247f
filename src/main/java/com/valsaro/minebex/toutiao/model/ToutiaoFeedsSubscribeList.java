/*
 * Page of subscription entries holding two lists, the recommended ones and the user's own, plus a
 * subscription URL.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoFeedsSubscribeList extends PageModel<ToutiaoSubscribe> {
    @Expose
    @SerializedName("subscibes")
    private List<ToutiaoSubscribe> subscribes;

    @Expose
    @SerializedName("my_subscribes")
    public List<ToutiaoSubscribe> mySubscribes;

    @Expose
    @SerializedName("subs_url")
    public String subsUrl;

    /**
     * Builds a fresh list on each call, recommended entries first and then the user's own; with 2
     * and 3 entries it holds 5, and changes to it never reach the fields.
     */
    @Override
    public List<ToutiaoSubscribe> getList() {
        List<ToutiaoSubscribe> list = new ArrayList<>();
        if (subscribes != null) {
            list.addAll(subscribes);
        }
        if (mySubscribes != null) {
            list.addAll(mySubscribes);
        }
        return list;
    }

    /**
     * Unlike getList, this getter and getMySubscribeList store an empty list for a missing key and
     * return the field itself.
     */
    public List<ToutiaoSubscribe> getSubscribeList() {
        if (subscribes == null) {
            subscribes = new ArrayList<>(0);
        }
        return subscribes;
    }

    public List<ToutiaoSubscribe> getMySubscribeList() {
        if (mySubscribes == null) {
            mySubscribes = new ArrayList<>(0);
        }
        return mySubscribes;
    }
}
