package com.valsaro.minebex.c2c.im.imrequest;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.im.immodel.IMHistoryMsgResponse;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * C2C IM-获取历史聊天消息
 */
public class GetHistoryMsgRequest extends BaseApiRequest<IMHistoryMsgResponse> {
    public GetHistoryMsgRequest() {
        setApiMethod("minebex.im.history.message.get");
        setPageSize(20); // 默认拿20个消息
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取多少个消息
     *
     * @param pageSize 消息条数
     * @return this
     */
    public GetHistoryMsgRequest setPageSize(int pageSize) {
        // Replaces the default of 20 set in the constructor.
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * 指定时间戳
     *
     * @param beginTime 时间戳
     * @return this
     */
    public GetHistoryMsgRequest setBeginTime(long beginTime) {
        // Shares the begin_time key with setBeginTimeText, so whichever is called last wins.
        mUrlParams.put("begin_time", String.valueOf(beginTime));
        return this;
    }

    /**
     * 指定时间戳
     *
     * @param beginTime 时间戳文本
     * @return this
     */
    public GetHistoryMsgRequest setBeginTimeText(String beginTime) {
        // The text is passed through unchanged; no parsing or checking of the timestamp happens
        // here.
        mUrlParams.put("begin_time", beginTime);
        return this;
    }

    /**
     * 聊天对象
     *
     * @param contacts 聊天对象
     * @return this
     */
    public GetHistoryMsgRequest setContacts(String contacts) {
        mUrlParams.put("contacts", contacts);
        return this;
    }
}
