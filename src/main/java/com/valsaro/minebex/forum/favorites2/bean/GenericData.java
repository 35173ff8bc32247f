/*
 * Bare BaseModel subtype that declares no fields of its own.
 */
package com.valsaro.minebex.forum.favorites2.bean;

import com.valsaro.android.net.model.BaseModel;

public class GenericData extends BaseModel {
}
