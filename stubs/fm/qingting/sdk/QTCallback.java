package fm.qingting.sdk;

/**
 * 接口请求、播放器初始化的回调
 * （音频 SDK 的替身：嵌入的 SDK 源码中没有此类）
 */
public interface QTCallback<T> {

    void onQTCallback(QTResponse response);
}
