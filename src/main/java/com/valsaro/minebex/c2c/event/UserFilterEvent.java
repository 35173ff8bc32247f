/*
 * The filter id is fixed by the constructor and read only through getFilterId; there is no setter.
 */
package com.valsaro.minebex.c2c.event;

/**
 * 用户主页的筛选项改变，带选中的筛选 id；收到的列表按新 id 重新加载。
 */
public final class UserFilterEvent {
    private int filterId;

    public UserFilterEvent(int filterId) {
        this.filterId = filterId;
    }

    public int getFilterId() {
        return filterId;
    }
}
