/*
 * Plain holder of reminder fields with no Gson annotations and no Parcelable support; nothing in
 * this class sets, reads or checks them.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class RemindInfoModel extends MineBexBaseModel {

    public int mCoupinType;

    public  String mNotifyType;

    public long mNotifyTime;

    public String mNotifyTitle;

    public String mNotifyBody;

    public String mNotifyText;

    public int mIId;

    public String mActivityId;

    public String mClassId;

    public String mNotifyTarget;
}
