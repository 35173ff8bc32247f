/*
 * An empty BizModel2 type carrying no fields or behaviour.
 */
package com.valsaro.minebex.store.home.model;

import com.valsaro.minebex.bizview.model.BizModel2;

public final class StorePlaceholderModel implements BizModel2 {

}
