/*
 * Receives IM messages through the public messageReceiver, logs each non-null one, and forwards it
 * to the single listener field. Null messages are dropped, and messages that arrive while no
 * listener is set are logged but not delivered.
 */
package com.valsaro.minebex.im;

import com.valsaro.minebex.utils.Logger;
import com.valsaro.im.xmppsdk.util.MessageReceiver;

import org.jivesoftware.smack.packet.Message;

/**
 * 接收IM消息并转交给监听者
 */

public final class MessageCenter {

    /**
     * Package-private, so it is set from within the package; holds one listener at a time.
     */
    MessageListener listener;

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public MessageReceiver messageReceiver = new MessageReceiver() {
        @Override
        public void messageArrive(final Message msg) {
            if (msg == null) {
                return;
            }
            Logger.debug("MsgCenter", "收到消息了：" + msg.toString());
            if (listener != null) {
                listener.onMessage(msg);
            }
        }
    };
}
