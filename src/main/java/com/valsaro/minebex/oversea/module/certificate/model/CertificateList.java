/*
 * Holds one page of certificate entries parsed by Gson, the member_cards list plus count, page and
 * page_size, and is the response type of GetCardNumberRequest.
 */
package com.valsaro.minebex.oversea.module.certificate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CertificateInfo;

import java.util.List;

public class CertificateList extends MineBexBaseModel {
    /**
     * Stays null when the response has no member_cards key.
     */
    @SerializedName("member_cards")
    @Expose
    public List<CertificateInfo> mCertificateList;

    @SerializedName("count")
    @Expose
    public int mCount;

    @SerializedName("page")
    @Expose
    public int mPage;

    @SerializedName("page_size")
    @Expose
    public int mPageSize;
}
