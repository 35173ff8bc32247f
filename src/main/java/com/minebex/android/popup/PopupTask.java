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
     * 数据可用且能展示时展示弹层，返回是否已展示
     */
    default boolean tryShow(String data) {
        if (handleData(data) && canShow()) {
            show();
            return true;
        }
        return false;
    }
}
