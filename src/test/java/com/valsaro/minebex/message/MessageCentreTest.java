/*
 * Checks the message centre's rules by sending its API requests directly through RequestSender,
 * with no page involved. The server is started once for the class through Screens, and
 * Screens.signIn stores the session the requests use. send turns each request's listener callbacks
 * into a return value, so the test reads as a plain sequence: list, badge, mark read, badge, list.
 */
package com.valsaro.minebex.message;

import static org.junit.Assert.assertEquals;

import com.valsaro.minebex.member.messagecenter.model.MessageList;
import com.valsaro.minebex.member.messagecenter.request.AddMessageReadRequest;
import com.valsaro.minebex.member.messagecenter.request.GetMessagesRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.apiserver.ApiServer;

/** The message centre's rules: system messages come newest first, and reading one lowers the unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void messagesComeNewestFirstAndReadingOneLowersTheUnreadCount() throws Exception {
        Screens.signIn(server, 20001);
        MessageList list = send(new GetMessagesRequest().setPage(1).setPageSize(10));
        assertEquals(3, list.messages.size());
        // Newest first means index 0 holds the latest message.
        assertEquals("恭喜获得一张10元优惠券", list.messages.get(0).content);
        // The explicit type argument is needed because the result is dereferenced at once, which
        // gives Java no target type to infer T from.
        assertEquals(3, this.<MessageBadge>send(new GetMessageBadgeRequest()).mSystemMessageCount);

        AddMessageReadRequest read = new AddMessageReadRequest();
        // The newest message is marked read by sending its mid under "mids".
        read.mEntityParams.put("mids", String.valueOf(list.messages.get(0).mid));
        this.<CommonData>send(read);
        // Reading one of the three unread messages takes the badge from 3 to 2.
        assertEquals(2, this.<MessageBadge>send(new GetMessageBadgeRequest()).mSystemMessageCount);
        MessageList again = send(new GetMessagesRequest().setPage(1).setPageSize(10));
        // The same message, still first, now comes back with status 1.
        assertEquals(1, again.messages.get(0).status);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> T send(BaseApiRequest request) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        request.setRequestListener(new RequestListener<Object>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object data) {
                result.set(data);
            }

            @Override
            public void onError(Exception e) {
                result.set(e);
            }
        });
        RequestSender.send(request);
        Screens.await(() -> result.get() != null);
        if (result.get() instanceof Exception) {
            // An error callback fails the test, carrying the request's exception as the cause.
            throw new AssertionError((Exception) result.get());
        }
        // The cast to T is unchecked; a wrong type argument fails only where the caller uses the
        // result.
        return (T) result.get();
    }
}
