/*
 * TuanItem subclass adding only a cid field and the Serializable marker.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.io.Serializable;

public class CollocationDetailProp extends TuanItem implements Serializable {

	@Expose
	@SerializedName("cid")
	public int	mCid;
}
