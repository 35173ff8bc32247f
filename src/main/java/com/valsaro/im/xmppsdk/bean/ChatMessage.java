/*
 * Models one chat message for the XMPP layer. Static factories build outgoing text, image, product
 * and order messages, and createReceiveMessage builds an empty received one. The content is a list
 * of unparsed child bodies: getMsgBody turns it into JSON, and getXml turns the message into a
 * Smack stanza through IMXmlParseHelper unless page-supplied XML was set. Direction, status and
 * chat type are enums that can be rebuilt from ints. Two messages are equal when their unique id
 * and participant match, and sorting compares the msgTime strings.
 */
package com.valsaro.im.xmppsdk.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.childbody.ChildBody;
import com.valsaro.im.xmppsdk.bean.childbody.ChildImage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.packet.Message;

public class ChatMessage implements Comparable<ChatMessage> {

    /**
     * Values for msgType. The factories set TXT, IMAGE, PRODUCT or ORDER, and no code in this
     * class assigns MIX.
     */
    public static final int TXT = 0;// 文本
    public static final int IMAGE = 1;// 图片
    public static final int PRODUCT = 2;// 商品
    public static final int ORDER = 3;// 订单
    public static final int MIX = 4;// 混合

    /**
     * isFlag compares flag with this value; flag starts at 0, so a new message is unflagged until
     * setFlag(1).
     */
    public static final int FAGFLAG = 1;
    private long conversationId;
    private String from;
    private String to;
    /**
     * Outgoing messages get a random UUID from the body constructor, and received ones get the
     * caller's id; equals and hashCode both read it.
     */
    private String mUniqueId;//消息唯一id
    private String xml;// 页面给出的消息 xml
    private String msgTime;
    @Expose
    @SerializedName("bodyList")
    private List<UnparseChildBody> bodyList;
    private Status status = Status.CREATE;
    private int msgType = TXT;
    private ChatType chatType = ChatType.Chat;
    private Direct mDirect = Direct.RECEIVE;
    private String participant;// 聊天对象
    private boolean isReceipt = false;
    private String remark;// 备注
    private int flag = 0;
    private String url;
    private String groupId;

    public ChatMessage() {

    }

    /**
     * Outgoing constructor that stamps a fresh UUID and the current device time, then wraps the
     * given child as the only entry of bodyList. The child must be non-null because toUnparseChild
     * is called on it.
     */
    public ChatMessage(ChildBody child, int type) {
        this.mUniqueId = UUID.randomUUID().toString();
        this.msgTime = DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime()));
        this.msgType = type;
        this.bodyList = new ArrayList<UnparseChildBody>();
        UnparseChildBody bodyChild = child.toUnparseChild();
        this.bodyList.add(bodyChild);
    }

    /**
     * The sender goes into from and the recipient into participant; the to field stays null.
     */
    public static ChatMessage createSimpleMessage(String text, String provider, String to) {
        ChildTXT childTXT = new ChildTXT(text);
        ChatMessage message = new ChatMessage(childTXT, TXT);
        message.setFrom(provider);
        message.setParticipant(to);
        message.setmDirect(Direct.SEND);
        return message;
    }

    /**
     * The image URL goes both into the url field and into the child body, and height is also kept
     * in remark.
     */
    public static ChatMessage createSendImageMessage(String imgUrl, String height, String provider, String to) {
        ChildImage childImg = new ChildImage(imgUrl, height);
        ChatMessage message = new ChatMessage(childImg, IMAGE);
        message.setUrl(imgUrl);
        message.setFrom(provider);
        message.setParticipant(to);
        message.setmDirect(Direct.SEND);
        message.setRemark(height);
        return message;
    }

    public static ChatMessage createSendProductMessage(String iId, String iName, String price, String iImg, String text, String provider, String to) {
        ChildProduct childProduct = new ChildProduct(iId, iName, price, iImg, text);
        ChatMessage message = new ChatMessage(childProduct, PRODUCT);
        message.setFrom(provider);
        message.setParticipant(to);
        message.setmDirect(Direct.SEND);
        return message;
    }

    public static ChatMessage createSendOrderMessage(ChildOrder childOrder, String provider, String to) {
        ChatMessage message = new ChatMessage(childOrder, ORDER);
        message.setFrom(provider);
        message.setParticipant(to);
        message.setmDirect(Direct.SEND);
        return message;
    }

    /**
     * msgTime is left null, so compareTo sorts this message before every dated one until
     * setMsgTime is called; getMsgBody returns null until bodies are added.
     */
    public static ChatMessage createReceiveMessage(String id) {
        ChatMessage message = new ChatMessage();
        message.setmDirect(Direct.RECEIVE);
        message.setmUniqueId(id);
        message.bodyList = new ArrayList<UnparseChildBody>();
        return message;
    }

    public void updateImageUrl(String url, String height) {
        // Only IMAGE messages are changed; for other types both url and body stay as they are.
        if (this.msgType == IMAGE) {
            this.url = url;
            // With an empty body list only the url field changes, because there is no slot 0 to
            // replace.
            if (this.bodyList != null && !this.bodyList.isEmpty()) {
                ChildImage img = new ChildImage(url, height);
                UnparseChildBody body = img.toUnparseChild();
                this.bodyList.set(0, body);
            }
        }
    }

    public static Message toMessage(ChatMessage message) {
        return IMXmlParseHelper.IMMsgToXmppMessage(message);
    }

    /**
     * 发送时的 XMPP 消息文本：页面给出的 xml（setXml），否则由消息生成
     */
    public String getXml() {
        // Falls back to building the stanza through toMessage and serializing it, so each call
        // without setXml rebuilds the XML.
        return xml != null ? xml : toMessage(this).toXML().toString();
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getmUniqueId() {
        return mUniqueId;
    }

    public void setmUniqueId(String mUniqueId) {
        this.mUniqueId = mUniqueId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public List<UnparseChildBody> getBodyList() {
        return bodyList;
    }

    public void setBodyList(List<UnparseChildBody> bodyList) {
        this.bodyList = bodyList;
    }

    public String getMsgBody() {
        // Null or empty body lists give null rather than "[]".
        if (this.bodyList == null || this.bodyList.isEmpty()) {
            return null;
        }
        Gson gson = IMUtils.getGson();
        // The whole list is serialized through the instrumentation wrapper as one JSON array.
        return !(gson instanceof Gson) ? gson.toJson(this.bodyList)
                : NBSGsonInstrumentation.toJson((Gson) gson, this.bodyList);
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public boolean isGroup() {
        return this.chatType == ChatType.GroupChat;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public static enum Direct {
        RECEIVE, SEND;

        /**
         * Maps a stored int back to a constant by position; for example Status.valueOf(3) gives
         * FAIL. Reordering the constants changes what each int maps to, and values outside the
         * range throw IndexOutOfBoundsException.
         */
        public static Direct valueOf(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                throw new IndexOutOfBoundsException("Invalid ordinal");
            }
            return values()[ordinal];
        }
    }

    public static enum Status {
        CREATE, SUCCESS, INPROGRESS, FAIL, UPLOADINGFAIL;

        public static Status valueOf(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                throw new IndexOutOfBoundsException("Invalid ordinal");
            }
            return values()[ordinal];
        }
    }

    public static enum ChatType {
        Chat, GroupChat;

        public static ChatType valueOf(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                throw new IndexOutOfBoundsException("Invalid ordinal");
            }
            return values()[ordinal];
        }
    }

    public Direct getmDirect() {
        return mDirect;
    }

    public void setmDirect(Direct direct) {
        this.mDirect = direct;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int fag) {
        this.flag = fag;
    }


    public boolean isFlag() {
        return this.flag == FAGFLAG;
    }

    public String getUrl() {
        String result = null;
        // An explicitly set url wins; otherwise the "url" attribute of the first body is read, and
        // any exception there is logged and gives null.
        if (this.url != null) {
            result = this.url;
        } else {
            if (this.bodyList != null && !this.bodyList.isEmpty()) {
                try {
                    result = this.bodyList.get(0).getAttribute("url");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
            }
        }
        return result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isReceipt() {
        return this.isReceipt;
    }

    public void setIsReceipt(boolean flag) {
        this.isReceipt = flag;
    }

    @Override
    public int compareTo(ChatMessage another) {
        // A null msgTime sorts first: this null gives -1, and another null with this set gives 1.
        // Otherwise the time strings are compared character by character, so the order is only as
        // chronological as the string format makes it.
        if (this.msgTime == null || another.msgTime == null) {
            int result = 1;
            if (this.msgTime == null) {
                result = -1;
            }
            return result;
        }
        return this.msgTime.compareTo(another.msgTime);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ChatMessage other = (ChatMessage) obj;
        // Unique id and participant must both match; TextUtils.equals handles the non-null side.
        if (mUniqueId == null) {
            if (other.mUniqueId != null) {
                return false;
            }
        } else if (!TextUtils.equals(mUniqueId, other.mUniqueId)) {
            return false;
        }
        if (participant == null) {
            if (other.participant != null) {
                return false;
            }
        } else if (!TextUtils.equals(participant, other.participant)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines unique id, participant and groupId with the usual 31 multiplier, where a null
        // field adds 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mUniqueId == null) ? 0 : mUniqueId.hashCode());
        result = prime * result + ((participant == null) ? 0 : participant.hashCode());
        result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
        return result;
    }
}
