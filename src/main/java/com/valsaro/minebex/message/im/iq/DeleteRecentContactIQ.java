/*
 * Builds an XMPP IQ of type set that asks the server to delete one recent contact, with the
 * contact id carried in an operate child element.
 */
package com.valsaro.minebex.message.im.iq;

import java.util.Random;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.SimpleIQ;

/**
 * 删除漫游联系人IQ
 */
public final class DeleteRecentContactIQ extends SimpleIQ {

    public String requestId;
    private final String contactId;

    public DeleteRecentContactIQ(String contactId) {
        super("query", "recentContact");
        this.contactId = contactId;
        // Random from 0 to 99998; the same string is stored in requestId and set as the stanza id,
        // so a caller can match the server's reply to this request.
        requestId = String.valueOf(new Random().nextInt(99999));
        setStanzaId(requestId);
        // Type set marks this as a change request rather than a query.
        setType(Type.set);
    }

    @Override
    public final IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        // <query><operate>id</operate></query>, the same form RecentContactReceiver reads back
        // from the reply.
        xml.rightAngleBracket();
        xml.element("operate", contactId);
        return xml;
    }
}
