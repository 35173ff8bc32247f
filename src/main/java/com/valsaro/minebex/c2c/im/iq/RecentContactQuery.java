/*
 * Builds a get-type IQ with an empty query element in the recentContact namespace. Like ChatQuery,
 * it uses a random stanza id that getQueryId exposes for matching the reply.
 */
package com.valsaro.minebex.c2c.im.iq;

import java.util.Random;

import org.jivesoftware.smack.packet.SimpleIQ;

/**
 * 联系人漫游协议查询数据包
 * <iq type="get"><query xmlns="recentContact"/></iq>
 */
public class RecentContactQuery extends SimpleIQ {

	private String queryId;

	public RecentContactQuery() {
		super("query", "recentContact");
		queryId = String.valueOf(new Random().nextInt(99999));
		setStanzaId(queryId);
		setType(Type.get);
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		return super.getIQChildElementBuilder(xml);
	}

	public String getQueryId() {
		return queryId;
	}
}
