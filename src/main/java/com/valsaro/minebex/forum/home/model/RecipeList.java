package com.valsaro.minebex.forum.home.model;

/**
 * 推荐食谱
 */

public final class RecipeList {
}
