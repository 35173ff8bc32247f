package fm.qingting.sdk;

/**
 * 接口请求、播放器初始化的回调
 */
public interface QTCallback<T> {

    void onQTCallback(QTResponse response);
}
