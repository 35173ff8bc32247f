/*
 * Builds a parameterless request for the recipe configuration, leaving the request type and shared
 * settings to the ForumApiRequest base class.
 */
package com.valsaro.minebex.forum.sendpost.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.sendpost.model.ForumRecipeConfigGetResult;

/**
 * 食谱配置拉取
 */
public class ForumRecipeConfigGetRequest extends ForumApiRequest<ForumRecipeConfigGetResult> {

  public ForumRecipeConfigGetRequest() {
    setApiMethod("yuerbao.forum.recipe.config.get");
  }
}
