/*
 * Plain holder for a header's title, description and title icon; none of its fields carry a Gson
 * annotation.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanLimitMartGroupHeaderModel extends MineBexBaseModel {
    public String mTitle;
    public String mDesc;
    public TuanLimitMartGroupListModel.HeaderImage mTitleIcon;
}
