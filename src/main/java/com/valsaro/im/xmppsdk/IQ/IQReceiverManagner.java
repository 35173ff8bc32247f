/*
 * Holds a process-wide registry of IQ receivers keyed by element name and namespace, and routes an
 * incoming IQ and its XML payload to the matching receiver. The map is concurrent, so registration
 * and dispatch can happen on different threads.
 */
package com.valsaro.im.xmppsdk.IQ;

import org.jivesoftware.smack.packet.IQ;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IQ 接收者的注册表：BXmppManager 收到 IQ 后按子元素名和命名空间交给对应的接收者。
 */
public class IQReceiverManagner {

    /**
     * The map is static, so registrations are shared by all callers for as long as the class stays
     * loaded.
     */
    private static final Map<String, BMIQReceiver> RECEIVERS = new ConcurrentHashMap<String, BMIQReceiver>();

    /**
     * The two parts are joined with a space, so "a" and "b" give "a b". A null part becomes the
     * text "null".
     */
    private static String key(String element, String namespace) {
        return element + " " + namespace;
    }

    /**
     * 同一元素和命名空间只保留最后注册的接收者
     */
    public static void addReceiver(BMIQReceiver receiver) {
        // A null receiver is ignored.
        if (receiver != null) {
            RECEIVERS.put(key(receiver.getElement(), receiver.getNamespace()), receiver);
        }
    }

    /**
     * 没有注册时返回 null
     */
    public static BMIQReceiver getReceiver(String element, String namespace) {
        return RECEIVERS.get(key(element, namespace));
    }

    public static void removeReceiver(String element, String namespace) {
        RECEIVERS.remove(key(element, namespace));
    }

    /**
     * 交给注册的接收者；没有接收者时返回 false
     */
    @SuppressWarnings("unchecked")
    public static boolean dispatch(IQ iq, String element, String namespace, String data) {
        // onReceive runs on the caller's thread, and its exceptions propagate to the caller.
        BMIQReceiver receiver = getReceiver(element, namespace);
        if (receiver == null) {
            return false;
        }
        receiver.onReceive(iq, data);
        return true;
    }
}
