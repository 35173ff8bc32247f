/*
 * Wraps one page of promotion entries read from the activity_messages key and gives them to the
 * paging base class through getList.
 */
package com.valsaro.minebex.c2c.messagecenter.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class PromotionList extends PageModel<PromotionItem>{
    
    @Expose
    @SerializedName("activity_messages")
    public List<PromotionItem> mPromotionList;

    public PromotionList() {
        Class<Hack> c = Hack.class;
    }
    
    @Override
    public List<PromotionItem> getList() {
        return mPromotionList;
    }

}
