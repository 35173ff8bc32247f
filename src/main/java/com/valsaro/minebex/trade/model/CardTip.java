/*
 * Describes one cart tip: discount text, a rule link, a list of ActivityIcon entries and a
 * description, all read by Gson from the annotated keys.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class CardTip extends CommonData {

	@SerializedName("discount")
    @Expose
    public String mDiscount;

	@SerializedName("rule_url")
    @Expose
    public String mRuleUrl;

	@SerializedName("activity_icons")
    @Expose
    public List<ActivityIcon> mActivityIcons;

	@SerializedName("desc")
    @Expose
    public String mDesc;

}
