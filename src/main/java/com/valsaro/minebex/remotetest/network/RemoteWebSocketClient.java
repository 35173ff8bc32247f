/*
 * A WebSocket client for the remote test connection, created by WSService. On open it updates the
 * notification, sends device info and adds the client-id interceptor to RequestSender once, then
 * reports connected. Each text message goes to MessageRouter.dispatch with this client as the
 * reply channel. On close it resets networking to no proxy and reports disconnected, and on error
 * it shows the exception message in the notification and reports disconnected. Each state report
 * goes back to the service as a WeakHandler message.
 */
package com.valsaro.minebex.remotetest.network;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.remotetest.floatbutton.FloatButtonView;
import com.valsaro.minebex.remotetest.handler.MessageRouter;
import com.valsaro.minebex.remotetest.handler.basicinfo.BasicInfoHandler;
import com.valsaro.minebex.remotetest.support.NotificationHelper;
import com.valsaro.minebex.utils.WeakHandler;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocketClient封装
 */
public class RemoteWebSocketClient extends WebSocketClient {

    private String tag = RemoteWebSocketClient.class.getSimpleName();

    private NotificationHelper notifier;

    private Context context;

    private WeakHandler messageHandler;

    public RemoteWebSocketClient(URI uri, Context context, WeakHandler messageHandler) {
        super(uri);
        this.context = context;
        this.notifier = new NotificationHelper(context);
        this.messageHandler = messageHandler;
    }

    @Override
    public void onOpen(ServerHandshake data) {
        // uri is the target inherited from WebSocketClient, so this shows the host and port from
        // the connect URL.
        String text = "ip: " + uri.getHost() + " port: " + uri.getPort();
        notifier.updateContent("\u5df2\u8fde\u63a5", text);
        BasicInfoHandler.sendClientInfo(this);
        // 连接新的web后
        if (!RequestSender.getInstance().interceptors.contains(ClientIdInterceptor.getInstance())) {
            // 重新初始化网络，添加remote test request interceptor。
            RequestSender.reset();
            RequestSender.addInterceptor(ClientIdInterceptor.getInstance());
            RequestSender.rebuild();
        }
        sendStatus(FloatButtonView.STATE_CONNECTED);
        String.format("\n--------onOpen-------\n%s\n -----------------------", text);
    }

    @Override
    public void onMessage(String message) {
        MessageRouter.dispatch(this, message);
        String.format("\n--------onMessage()------- \n msg=%s\n -----------------------", message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        NetworkSetup.initNetwork();
        if (TextUtils.isEmpty(reason)) {
            // Notification 4132 is cancelled only when the close reason is empty; a close with a
            // reason leaves the notification showing.
            notifier.manager.cancel(4132);
        }
        sendStatus(FloatButtonView.STATE_DISCONNECTED);
        String.format("\n----------onClose()---------- \n code=%s, reason=%s, remote=%s\n -----------------------", code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
        notifier.updateContent(ex.getMessage(), "");
        sendStatus(FloatButtonView.STATE_DISCONNECTED);
        String.format("\n-----------Exception()--------- \n ex=%s\n ------------------------", ex.toString());
    }

    /**
     * A new client that has not connected yet, or one that has fully closed, returns true, while
     * an open or closing client returns false.
     */
    public final boolean isAvailable() {
        // 不处于关闭中或open状态可用。
        return !isOpen() && !isClosing();
    }

    /**
     * 发送状态给handler
     * @param state state
     */
    private void sendStatus(int state) {
        // The value 1 matches the check in WSService.handleMessage, and arg1 carries the
        // FloatButtonView state.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = state;
        messageHandler.sendMessage(msg);
    }

}
