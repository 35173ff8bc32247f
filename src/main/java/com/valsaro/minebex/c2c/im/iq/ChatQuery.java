/*
 * Builds a set-type IQ in the recentContact namespace whose stanza id is a random decimal number.
 * The no-argument constructor sets the id and type, and the one-argument form also records one id
 * to delete. When ids are present, serialization writes a single operate element with value del
 * whose text is the ids joined by commas. With no ids, the query is written as an empty element.
 * The caller can read the id back through getQueryId to match the server's reply.
 */
package com.valsaro.minebex.c2c.im.iq;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jivesoftware.smack.packet.IQ;

/**
 * 联系人漫游协议消息
 * <query xmlns="recentContact"><operate value="del">uid</operate></query>
 * <query xmlns="recentContact"/>
 */
public class ChatQuery extends IQ {

    private String queryId;
    private List<String> ids;

    private final String operateTag = "operate";
    private final String valueAttrName = "value";
    private final String delValue = "del";

    public ChatQuery(){
        super("query", "recentContact");
        // nextInt(99999) yields 0 to 99998, so ids are short decimal strings and two queries can
        // draw the same one.
        queryId = String.valueOf(new Random().nextInt(99999));
        ids = new ArrayList<String>();
        setStanzaId(queryId);
        setType(Type.set);
    }

    public ChatQuery(String delId){
        this();
        ids.add(delId);
    }

    public String getQueryId() {
        return queryId;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        String idStr = buildIds();
        // A null result means the id list is empty, which selects the empty form of the query
        // element.
        if(idStr == null){
            xml.setEmptyElement();
        }else{
            xml.halfOpenElement(operateTag);
            xml.optAttribute(valueAttrName, delValue);
            xml.rightAngleBracket();
            xml.append(idStr);
            xml.closeElement(operateTag);
        }
        return xml;
    }

    private String buildIds(){
        if(ids.isEmpty()){
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (String id : ids){
            sb.append(",").append(id);
        }
        // Only reached when the list is non-empty, so a leading comma always exists; ids "a" and
        // "b" give ",a,b", trimmed to "a,b".
        return sb.deleteCharAt(0).toString();
    }
}
