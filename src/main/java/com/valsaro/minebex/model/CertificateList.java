/*
 * One page of card records, with the total count, page number and page size as sent by the server.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CertificateList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("member_cards")
    public List<CertificateInfo> mCertificateList;
}
