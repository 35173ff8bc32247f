/*
 * Plain holder of one image and a more-pictures label, and its fields carry no Gson key
 * annotations.
 */
package com.valsaro.minebex.discovery.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryBuyTripleFollowImgModel extends MineBexBaseModel {
    public String mImg;
    public String mHasMorePicDesc;
}
