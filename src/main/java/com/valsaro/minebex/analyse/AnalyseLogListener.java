/*
 * Subclasses implement only log. onEvent passes eventType as the tag and kv unchanged as the
 * message.
 */
package com.valsaro.minebex.analyse;

/**
 * 以 tag、内容两项输出的 {@link AnalyseListener}：事件类型为 tag
 */
public abstract class AnalyseLogListener implements AnalyseListener {

    public abstract void log(String tag, String msg);

    @Override
    public void onEvent(String eventType, String kv) {
        log(eventType, kv);
    }
}
