/*
 * Gson model for a response whose "users" array is read into a list of IMUserInfo entries, built
 * on the app's shared base model.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.im.immodel.IMUserInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CContactList extends MineBexBaseModel {
   @Expose
   @SerializedName("users")
   public List<IMUserInfo> mUsers;

   public C2CContactList() {
      if (Boolean.FALSE) {
         System.out.println(Hack.class);
      }
   }
}
