/*
 * Empty subclass of BaseAnalyseModel that Ingredient extends; it adds no fields or methods.
 */
package com.obterel.yuerbao.search.model;

import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class SearchRecipeAnalyseMode extends BaseAnalyseModel {
}
