/*
 * Holds a level number and a description string, both mapped by Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

//摇一摇夺宝返回层数对象
public class BackShellLevel extends MineBexBaseModel{
    @Expose
   public int level;//返回的层数
    @Expose
   public String desc;//返回的描述对象
}
