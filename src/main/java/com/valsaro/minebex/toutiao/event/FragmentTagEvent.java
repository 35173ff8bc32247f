package com.valsaro.minebex.toutiao.event;

/**
 * 头条栏目页创建视图时发出，带上该 fragment 的 tag
 */
public class FragmentTagEvent {
    public String tag;

    public FragmentTagEvent(String tag) {
        this.tag = tag;
    }
}
