package com.valsaro.minebex.message.config;

import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

/**
 * 卡片发送器: sends the product or order card shown in a chat tip as a chat message.
 */
public interface CardSender {

    void sendProduct(String id, String img, String desc, String showPrice, String scheme);

    void sendOrder(ChildOrder childOrder);
}
