/*
 * Page of accounts parsed from the accounts field; getList returns the field as it is, so it is
 * null when the field is absent.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class ToutiaoAccountList extends PageModel<ToutiaoAccount> {
    @Override
    public List<ToutiaoAccount> getList() {
        return mAccounts;
    }

    @Expose
    @SerializedName("accounts")
    private List<ToutiaoAccount> mAccounts;
}
