/*
 * Common supertype of the list element models SingleItem and Title; it adds nothing to
 * MineBexBaseModel.
 */
package com.valsaro.minebex.martshow.findsimilar.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class FindSimilarBaseModel extends MineBexBaseModel {
}
