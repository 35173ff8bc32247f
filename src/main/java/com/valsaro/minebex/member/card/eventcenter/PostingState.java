/*
 * Holds per-thread delivery state kept by EventBus in a ThreadLocal: pending events plus the loop
 * and main-thread flags.
 */
package com.valsaro.minebex.member.card.eventcenter;

import java.util.ArrayList;
import java.util.List;

public class PostingState {
    public List<Object> eventQueue = new ArrayList<Object>();//事件队列
    boolean isPosting = false;			//当前消息是否正在发送
    boolean isMainThread = false;		//当前是否在主线程
}
