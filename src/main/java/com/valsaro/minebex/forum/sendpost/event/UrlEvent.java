/*
 * Event carrying a target string; ForumAskQuestionActivity opens it when non-empty.
 */
package com.valsaro.minebex.forum.sendpost.event;

/**
 * 跳转事件,带一个url,当值不为空的时候跳到一个详情页,否则跳到固定页面
 */

public final class UrlEvent {
    public String target;

    public UrlEvent(String schema) {
        target = schema;
    }
}
