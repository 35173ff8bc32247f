/*
 * A vote attached to a post: subject, single or multiple choice, and option texts.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Poll extends BridgeBaseModel {
    /**
     * The values mMultiple can take.
     */
    public static final int SINGLE_SELECT = 0;
    public static final int MUTIPLE_SELECT = 1;

    @SerializedName("subject")
    @Expose
    public String mTitle;
    @SerializedName("multiple")
    @Expose
    public int mMultiple;
    @SerializedName("options")
    @Expose
    public List<Option> optionList;

    /**
     * Holds only the option text; vote counts live in PostPoll.Option.
     */
    public static class Option extends BridgeBaseModel {
        @SerializedName("option")
        @Expose
        public String text;
    }
}
