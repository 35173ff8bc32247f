/*
 * Builds an XMPP get query, an empty query element in the recentContact namespace. Its stanza id
 * is a random number, kept in requestId so the reply can be matched.
 */
package com.valsaro.minebex.message.im.iq;

import java.util.Random;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.SimpleIQ;

/**
 * 联系人漫游IQ
 */
public final class RecentContactIQ extends SimpleIQ {

    public String requestId;

    /**
     * 构造函数
     */
    public RecentContactIQ() {
        super("query", "recentContact");
        // nextInt(99999) yields 0 to 99998. The reply carries this same value back as its stanza
        // id.
        requestId = String.valueOf(new Random().nextInt(99999));
        setStanzaId(requestId);
        setType(Type.get);
    }

    @Override
    public final IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        return super.getIQChildElementBuilder(xml);
    }
}
