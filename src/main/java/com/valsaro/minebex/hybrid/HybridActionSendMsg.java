/*
 * Turns a send request from the web page into an IM ChatMessage and sends it through the running
 * IMService. doAction parses the arguments into an IMHybridMessage, builds a text, image, product
 * or order message from that type's fields, copies xml and msg_id onto it, and stores the page's
 * callback in IMServiceManager's callbacks under "send" instead of calling it. Image messages take
 * their own path through the IM connection; the other types use the service's sendMessage. An
 * unknown type builds no message, so nothing is sent or stored.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.message.im.IMSmackClient;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.message.im.websupport.IMHybridMessage;
import com.valsaro.minebex.message.im.websupport.IMServiceManager;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.HybridActionLogger;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildImage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.util.DateUtils;

import org.json.JSONObject;

/**
 * js 调用示例
 * hybrid.callNative(
 * {
 * 		'name':"sendMsg",
 * 		'args':{"type":"text","from":xx,"to":xx,"value":xx,"xml":xx,"msg_id":xx,"time":xx}
 * 		'callback':function(error){
 *
 *      }
 * })
 * <p>
 * from: 发消息的用户id
 * to: 消息对方的用户id
 * <p>
 * <p>
 * 消息类型有：
 * text 文本
 * image 图片
 * <p>
 * 新添加的消息类型：
 * product 商品消息
 * order 订单消息
 * <p>
 * <p>
 * 四种消息所需参数
 * 1. text
 * value 文本内容
 * 2. image
 * img 图片地址
 * pixel 尺寸 例如 300*400
 * md5 文件md5值
 * 3. product
 * product_id 商品id
 * price 商品价格
 * img 商品图片
 * title 商品标题
 * scheme 商品url scheme
 * <p>
 * 4. order
 * oid 订单id
 * total_fee 订单金额
 * status 订单状态
 * num 商品数量
 * gmt_create 下单时间
 * img 商品图片
 * <p>
 * <p>
 * 其他参数
 * xml 消息xml
 * msg_id 消息id
 * time 消息时间 格式为例：2014-12-01 11:26:04.997180
 */
public class HybridActionSendMsg implements HybridAction {
    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        HybridActionLogger.logDeprecatedCall(this, args);
        ChatMessage m = null;

        // The parsed message and its type must be present: switching on a null String throws
        // NullPointerException.
        IMHybridMessage message = GsonUtils.fromJsonSafely(args.toString(), IMHybridMessage.class);
        switch (message.mType) {
            case "text":
                m = ChatMessage.createSimpleMessage(message.mValue, message.mFrom, message.mTo);
                break;
            case "image":
                m = createSendImageMessage(message, message.mImg, message.mPixel, message.mMd5, message.mFrom, message.mTo);
                break;
            case "product":
                m = ChatMessage.createSendProductMessage(message.mProductId, message.mPrice, message.mImg, message.mTitle, message.mScheme, message.mFrom, message.mTo);
                break;
            case "order":
                m = ChatMessage.createSendOrderMessage(new ChildOrder(message.mOid, message.mTotalFee, message.mStatus, message.mNum, message.mGmtCreate, message.mImg), message.mFrom, message.mTo);
                break;
        }

        // Only a built message reaches the sending code, and the callback is stored only here.
        if (m != null) {
            m.setXml(message.mXml);
            m.setmUniqueId(message.mMsgId);
            IMServiceManager manager = IMServiceManager.getInstance();
            String type = message.mType;
            manager.callbacks.put("send", callback);
            switch (type) {
                case "text":
                    // Every branch first checks that a service is running; without one nothing is
                    // sent, though the callback is still stored.
                    if (manager.imService != null) {
                        manager.imService.sendMessage(m);
                    }
                    break;
                case "image":
                    if (manager.imService != null) {
                        IMService service = manager.imService;
                        // Disconnected: a toast is shown and nothing is sent. Connected but
                        // without an IM connection or authentication: nothing is sent and nothing
                        // is shown.
                        if (!service.isConnected()) {
                            ToastUtils.showShortToast("连接已断开");
                        } else if (service.imConnection != null && service.isAuthenticated() && service.isConnected()) {
                            IMSmackClient client = service.imConnection;
                            // The outgoing message is first saved through the client, its body
                            // updated in messageDao, and the saved copy is what gets sent.
                            ChatMessage prepared = client.saveOutgoingMessage(m);
                            client.messageDao.updateMessageBody(prepared);
                            client.sendMessage(prepared);
                        }
                    }
                    break;
                case "product":
                    if (manager.imService != null) {
                        manager.imService.sendMessage(m);
                    }
                    break;
                case "order":
                    if (manager.imService != null) {
                        manager.imService.sendMessage(m);
                    }
                    break;
            }
            // Runs whenever a service exists, including when the image branch sent nothing.
            if (manager.imService != null) {
                manager.imService.fromId = m.getFrom();
                manager.imService.onMessageSent();
            }
            Logger.info("IM_ServiceManager", "send: " + type + " " + m.getXml());
        }
    }

    /**
     * Builds an outgoing image message: the image child carries URL, pixel size and MD5, and the
     * message time comes from message.mTime through DateUtils.toChatTime.
     */
    public static ChatMessage createSendImageMessage(IMHybridMessage message, String imageurl, String pixel, String md5, String from, String to) {
        ChildImage image = new ChildImage();
        image.setUrl(imageurl);
        image.setPixel(pixel);
        image.setMd5(md5);
        ChatMessage imageMessage = new ChatMessage(image, 1);
        imageMessage.setUrl(imageurl);

        imageMessage.setFrom(from);
        // The recipient is read from message.mTo while the participant comes from the to argument;
        // doAction passes message.mTo for both, so they match there.
        imageMessage.setTo(message.mTo);
        imageMessage.setParticipant(to);
        imageMessage.setMsgTime(DateUtils.toChatTime(message.mTime));
        imageMessage.setmDirect(ChatMessage.Direct.SEND);
        return imageMessage;
    }
}
