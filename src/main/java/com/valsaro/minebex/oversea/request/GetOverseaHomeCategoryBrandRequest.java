/*
 * Turns a template URL into a paged category-brand request address, which also serves as the cache
 * key.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.oversea.model.OverseaHomeCateBrandModel;

public class GetOverseaHomeCategoryBrandRequest extends PageRequest<OverseaHomeCateBrandModel> {

  private String url;
  private int page;
  private int pageSize;

  public GetOverseaHomeCategoryBrandRequest(String url, int page, int pageSize) {
    setApiType(1);
    this.url = url;
    this.page = page;
    this.pageSize = pageSize;
  }

  /**
   * For a logged-in user, the gender_age token is replaced by the user's key and stored back into
   * url. Page and pageSize then fill the format slots; for example "c/gender_age/%d/%d" with key
   * 3, page 2 and size 20 gives "c/3/2/20".
   */
  @Override protected String getRestUrl() {
    if(url.contains("gender_age")){
      if(UserManager.isLoggedIn()&&UserManager.getUser()!=null){
        url = url.replace("gender_age",String.valueOf(UserManager.getUser().mGenderAgeKey));
      }
    }
    return String.format(url, page, pageSize);
  }

  @Override public String getCacheKey() {
    return getRestUrl();
  }
}
