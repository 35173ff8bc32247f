/*
 * Registers the message pages with HBRouter: four bb/c2c/messages_ paths to C2CMyMessageActivity,
 * the message center, the chat order list, and two chat paths to ChatActivity. Each activity has
 * one HBExtraTypes with a null transfer map that all of its paths share. HBRouter.sort runs once
 * after the last registration, and mapAction registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.message.im.activity.ChatActivity;
import com.valsaro.minebex.message.im.activity.ChatOrderActivity;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.message.messagecenter.C2CMyMessageActivity;

/**
 * @Description 消息message页面register
 */
@Mapping(name = "default")
public final class HBRouterMappingMessage implements IRouter {

    public static final void map() {
        HBExtraTypes action0 = new HBExtraTypes();
        action0.setTransfer(null);
        // Follow, like, comment and super all open C2CMyMessageActivity with action0 and pass
        // false in the fourth and sixth positions.
        HBRouter.map("bb/c2c/messages_follow", C2CMyMessageActivity.class, action0, false, "4.2.0", false, "", "");
        HBRouter.map("bb/c2c/messages_like", C2CMyMessageActivity.class, action0, false, "4.2.0", false, "", "");
        HBRouter.map("bb/c2c/messages_comment", C2CMyMessageActivity.class, action0, false, "4.2.0", false, "", "");
        HBRouter.map("bb/c2c/messages_super", C2CMyMessageActivity.class, action0, false, "4.2.0", false, "", "");
        HBExtraTypes action1 = new HBExtraTypes();
        action1.setTransfer(null);
        HBRouter.map("bb/c2c/message", C2CMessageCenterActivity.class, action1, true, "4.2.0", true, "", "");
        HBExtraTypes action2 = new HBExtraTypes();
        action2.setTransfer(null);
        HBRouter.map("bb/c2c/IM_orderList", ChatOrderActivity.class, action2, false, "4.2.0", false, "", "");
        HBExtraTypes action3 = new HBExtraTypes();
        action3.setTransfer(null);
        // Both bb/im/chat and bb/im/newchat open ChatActivity with the same options, since they
        // share action3.
        HBRouter.map("bb/im/chat", ChatActivity.class, action3, true, "4.2.0", true, "", "");
        HBRouter.map("bb/im/newchat", ChatActivity.class, action3, true, "4.2.0", true, "", "");
        HBRouter.sort();
    }

    public static final void mapAction() {

    }
}
