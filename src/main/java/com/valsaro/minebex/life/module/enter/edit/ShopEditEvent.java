/*
 * The constructor sets only content and editType; phone1 and phone2 start as null and are left for
 * the sender to assign afterward.
 */
package com.valsaro.minebex.life.module.enter.edit;

/**
 * 商户信息编辑页保存后发出。editType 为 "phone" 时带两个电话，否则带单行输入的内容（店名）
 */
public class ShopEditEvent {

    public String content;

    public String editType;

    public String phone1;

    public String phone2;

    public ShopEditEvent(String content, String editType) {
        this.content = content;
        this.editType = editType;
    }
}
