/*
 * Posts any object to the default greenrobot EventBus. Each nested event carries a single final
 * uid string.
 */
package com.valsaro.minebex.module.c2c.activity;

import de.greenrobot.event.EventBus;

/**
 * C2C 页面之间的事件，经默认 EventBus 发出。关注和取消关注都带被关注用户的 uid。
 */
public final class C2CBus {

    /**
     * The private constructor leaves the static post as the only way to use the class.
     */
    private C2CBus() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static class FollowUserEvent {
        public final String uid;

        public FollowUserEvent(String uid) {
            this.uid = uid;
        }
    }

    public static class CancelFollowUserEvent {
        public final String uid;

        public CancelFollowUserEvent(String uid) {
            this.uid = uid;
        }
    }
}
