/*
 * Contract that PopupQueue drives: the queue orders tasks by getPriority, calls show and hide,
 * checks canShow, and matches onDismissed by getSceneId; isRequired, isCover and
 * isDismissWhenCover steer its queueing rules.
 */
package com.minebex.android.popup;

/**
 * 首页弹层（场景弹窗）：先交给 handleData 解析数据，canShow 判断能否展示，再 show / hide。
 */
public interface PopupTask {

    void show();

    void hide();

    boolean canShow();

    /**
     * 解析弹层数据，数据可用时为 true
     */
    boolean handleData(String data);

    int getPriority();

    boolean isRequired();

    boolean isCover();

    boolean isDismissWhenCover();

    String getSceneId();

    /**
     * 交给 handleData：数据可用时它自己展示弹层（或在图片加载好后展示），返回是否接下了这次展示
     */
    default boolean tryShow(String data) {
        return handleData(data);
    }
}
