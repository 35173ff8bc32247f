package com.valsaro.minebex.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ConfigPoller;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.minebex.message.config.ImConfig;
import com.valsaro.minebex.message.im.ChatItem;
import com.valsaro.minebex.message.im.activity.ChatActivity;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/** IM chat and the message centre, against the stand-in API and chat servers. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    private IMService service;

    @Before
    public void signedIn() throws Exception {
        Screens.signIn(server, 20001);
        service = (IMService) Screens.bindServices(IMService.class).get(0);
    }

    /** The chat's connection ends with the test, as the app's end ends it (see Screens.closeChat). */
    @After
    public void chatClosed() throws Exception {
        Screens.closeChat(service);
    }

    /**
     * A seller's profile, "私信": the chat opens with the seller, signs
     * in to the chat server with the token the API handed out, sends what the user typed, and shows the answer the
     * chat server relays; a second message shows beside the first; the message centre then lists the conversation
     * with the last answer.
     */
    @Test
    public void aMessageToASellerGetsTheAnswerTheChatServerRelays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity profile = Screens.open("minebex://bb/c2c/wego_mine?uid=30002");
        Screens.await(() -> Screens.texts(profile).contains("萌宝玩具屋"));
        profile.findViewById(com.valsaro.minebex.c2c.R.id.ll_msg).performClick();
        Intent chatIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        // the app's own chat screen stays (the switch in the config the start fetches once the privacy policy is
        // agreed; off, it hands over to the web chat and closes)
        ConfigPoller.getInstance().fetchConfig();
        Screens.await(() -> ConfigManager.getInstance().getConfig(ImConfig.class).h5ImAbTestsV2);
        Activity chat = Screens.start(chatIntent);
        assertFalse(chat.isFinishing());
        Screens.await(() -> Screens.texts(chat).contains("萌宝玩具屋"));

        // the chat signs in on its own threads: a message sent before that is refused with a toast, and sent again
        Screens.await(() -> {
            int shown = ShadowToast.shownToastCount();
            ((EditText) chat.findViewById(R.id.et_edit)).setText("这件连体衣还有80码吗");
            chat.findViewById(R.id.btn_send).performClick();
            return ShadowToast.shownToastCount() == shown;
        });
        Screens.await(() -> Screens.texts(chat).contains("您说的「这件连体衣还有80码吗」已收到"));
        assertTrue(Screens.texts(chat).contains("这件连体衣还有80码吗"));
        // a second message in the same chat joins the list beside the first
        ((EditText) chat.findViewById(R.id.et_edit)).setText("有90码吗");
        chat.findViewById(R.id.btn_send).performClick();
        Screens.await(() -> Screens.texts(chat).contains("您说的「有90码吗」已收到"));
        // both show as rows laid out in the list
        ListView list = ((AutoLoadMoreListView) chat.findViewById(R.id.listview)).getRefreshableView();
        Screens.await(() -> shown(list).contains("有90码吗\n") && shown(list).contains("这件连体衣还有80码吗\n"));
        chat.finish();

        Activity center = Screens.open("minebex://bb/c2c/message");
        Screens.await(() -> Screens.texts(center).contains("您说的「有90码吗」已收到"));
        assertTrue(Screens.texts(center).contains("萌宝玩具屋"));
    }

    /**
     * 私聊 on a seller's moment, tapped by its word: its view intent (minebex://chat), resolved as the system resolves
     * it, opens the chat with the seller over the moment, the moment's product shown as a card; the card sent shows
     * in the chat with the product's text and price.
     */
    @Test
    public void aMomentsPrivateMessageOpensTheChatWithItsSeller() throws Exception {
        ConfigPoller.getInstance().fetchConfig();
        Screens.await(() -> ConfigManager.getInstance().getConfig(ImConfig.class).h5ImAbTestsV2);
        Activity moment = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=5004");
        Screens.await(() -> Screens.texts(moment).contains("夏季防晒衣清仓，尺码齐全"));
        Screens.tap(moment, "私聊");
        Intent chatIntent = shadowOf(moment).getNextStartedActivity();
        Activity chat = Screens.startResolved(chatIntent);
        assertTrue(chat instanceof ChatActivity);
        Screens.await(() -> Screens.texts(chat).contains("小鹿童装店，欢迎咨询"));
        // the moment's product, handed on, shows as the card the user may send
        assertTrue(Screens.texts(chat).contains("夏季防晒衣清仓，尺码齐全\n49\n发送"));
        assertFalse(chat.isFinishing());
        assertFalse(moment.isFinishing());

        // sent once the chat has signed in (before that the chat refuses it with a toast)
        Screens.await(() -> {
            int shown = ShadowToast.shownToastCount();
            Screens.tap(chat.findViewById(R.id.product_btn_send));
            return ShadowToast.shownToastCount() == shown;
        });
        ListView list = ((AutoLoadMoreListView) chat.findViewById(R.id.listview)).getRefreshableView();
        Screens.await(() -> sentCard(list) != null);
        String card = Screens.texts(sentCard(list));
        assertTrue(card, card.contains("夏季防晒衣清仓，尺码齐全\n49\n"));
    }

    /** The laid-out row of a product card the user sent. */
    private static View sentCard(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            ChatMessage message = item instanceof ChatItem ? ((ChatItem) item).message : null;
            if (message != null && message.getMsgType() == 2 && message.getmDirect() == ChatMessage.Direct.SEND) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The mine tab's messages icon: the message centre opens by its view intent (minebex://c2c_message_center),
     * resolved as the system resolves it, over the home screen, with the user's unread system messages.
     */
    @Test
    public void theMineTabsMessagesOpenTheMessageCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("tab", 4)).setup().get();
        View messages = home.findViewById(R.id.tv_num);
        Screens.await(messages::isShown);
        ((View) messages.getParent()).performClick();
        Intent toCentre = shadowOf(home).getNextStartedActivity();
        Activity centre = Screens.startResolved(toCentre);
        assertTrue(centre instanceof C2CMessageCenterActivity);
        Screens.await(() -> Screens.texts(centre).contains("3\n系统消息"));
        assertFalse(home.isFinishing());
    }

    /**
     * The customer-service bridge: the server names the seller's service account encrypted, and the chat it opens
     * reads it with the app's public key and talks to that account.
     */
    @Test
    public void theServiceBridgeOpensTheChatWithTheSellersServiceAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigPoller.getInstance().fetchConfig();
        Screens.await(() -> ConfigManager.getInstance().getConfig(ImConfig.class).h5ImAbTestsV2);
        Activity bridge = Screens.open("minebex://bb/base/customerbridge?euid=30001");
        Screens.await(bridge::isFinishing);
        Activity chat = Screens.start(shadowOf(app).getNextStartedActivity());
        Screens.await(() -> Screens.texts(chat).contains("小鹿童装店客服"));
    }

    private static String shown(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(Screens.texts(list.getChildAt(i)));
        }
        return rows.toString();
    }
}
