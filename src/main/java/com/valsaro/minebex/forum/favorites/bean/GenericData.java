/*
 * Adds no fields or methods, so it carries only what the base model defines.
 */
package com.valsaro.minebex.forum.favorites.bean;

import com.minebex.android.bridge.model.BridgeBaseModel;

public class GenericData extends BridgeBaseModel {
}
