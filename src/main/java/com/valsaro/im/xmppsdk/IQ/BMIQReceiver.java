package com.valsaro.im.xmppsdk.IQ;

import org.jivesoftware.smack.packet.IQ;

/**
 * 处理某一种 IQ 的接收者，按 IQ 子元素的名字和命名空间注册到 IQReceiverManagner。
 */
public abstract class BMIQReceiver<T extends IQ> {

    private final String element;
    private final String namespace;

    public BMIQReceiver(String element, String namespace) {
        this.element = element;
        this.namespace = namespace;
    }

    public String getElement() {
        return element;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * @param iq   收到的 IQ（id、类型、收发方）
     * @param data IQ 子元素的完整 XML 文本
     */
    public abstract void onReceive(T iq, String data);
}
