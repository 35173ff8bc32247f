/*
 * A Gson page of promotion items read from the activity_messages key, with getList exposing that
 * field to the PageModel base type.
 */
package com.valsaro.minebex.member.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class PromotionList extends PageModel<PromotionItem> {
    @Expose
    @SerializedName("activity_messages") 
    public List<PromotionItem> mPromotionList;

    public PromotionList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the field itself rather than a copy, so the result is null when the response lacks
     * activity_messages.
     */
    @Override
    public List<PromotionItem> getList() {
        return mPromotionList;
    }

}
