/*
 * Stand-in for the phones that receive the API server's text messages (see ApiServer): there is no SMS gateway
 * here, so each message the stand-in server sends (a verification code) is printed and kept here by phone number,
 * where the host's user (or a test) reads it as a phone owner reads the message.
 */
package standin.apiserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SmsInbox {
    private static final Map<String, String> LAST = new ConcurrentHashMap<>();

    /** The last message sent to the phone number, or null when none was sent. */
    public static String lastTo(String phone) {
        return phone == null ? null : LAST.get(phone);
    }

    /** The digits of the last message sent to the phone number (the code it carries), or null. */
    public static String lastCodeTo(String phone) {
        String message = lastTo(phone);
        return message == null ? null : message.replaceAll("\\D", "");
    }

    /** As lastCodeTo, and the message is read: the next call answers null until another message comes. */
    public static String takeCodeTo(String phone) {
        String message = phone == null ? null : LAST.remove(phone);
        return message == null ? null : message.replaceAll("\\D", "");
    }

    /** A new server starts with no messages. */
    static void clear() {
        LAST.clear();
    }

    static void send(String phone, String message) {
        LAST.put(phone, message);
        System.out.println("[stand-in SMS to " + phone + "] " + message);
    }

    private SmsInbox() {
    }
}
