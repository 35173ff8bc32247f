/*
 * Binds a target object to ad load results: the target's AdsSchema annotation supplies a group,
 * and each AdsLoadedEvent from the default EventBus is passed to the target's AdsHandler methods
 * whose id matches. The subscriber registers on creation only when handler methods exist, and
 * unregister drops both the target and the method list.
 */
package com.valsaro.minebex.ad;

import android.text.TextUtils;

import com.valsaro.android.ads.AdsObserver;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.android.ads.annotation.AdsSchema;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 广告加载事件的订阅者，将加载完成的广告分发给目标对象中以{@link AdsHandler}标注的方法
 */
public final class AdsEventSubscriber extends AdsObserver {

    public AdsEventSubscriber(Object target) {
        super(target);
        if (target != null) {
            AdsSchema annotation = target.getClass().getAnnotation(AdsSchema.class);
            if (annotation != null) {
                if (annotation.value() != null) {
                    this.schemaValue = annotation.value();
                }
                if (annotation.group() != null) {
                    this.schemaGroup = annotation.group();
                }
            }
        }
        // Without handler methods the subscriber unregisters at once and clears its target.
        if (hasHandlerMethods()) {
            EventBus.getDefault().register(this);
        } else {
            unregister();
        }
    }

    /**
     * 重新订阅广告加载事件（已订阅或没有处理方法时不做处理）
     */
    public final void register() {
        if (hasHandlerMethods() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void unregister() {
        EventBus.getDefault().unregister(this);
        this.target = null;
        this.handlerMethods = null;
    }

    /**
     * 广告加载完成的处理
     * 若没有AdsEvent的tag，或广告加载时tag存在且相匹配值时进入广告处理
     * 若广告加载时tag存在不匹配，忽略本次广告
     */
    public final void onEventMainThread(AdsLoadedEvent adsEvent) {
        // An event with a non-empty tag reaches only subscribers whose group equals it; an empty
        // tag reaches every subscriber, and id 0 or a null list is ignored.
        boolean eventTagIsNotNull = !TextUtils.isEmpty(adsEvent.tag);
        if (adsEvent == null || adsEvent.id == 0 || adsEvent.ads == null ||
                (eventTagIsNotNull && !TextUtils.equals(adsEvent.tag, this.schemaGroup))) {
            return;
        }
        // Handlers get a fresh copy of the list, shared by all handlers of this event, not the
        // event's own list.
        List allAds = new ArrayList<>();
        allAds.addAll(adsEvent.ads);
        for (Method method : this.handlerMethods) {
            AdsHandler annotation = method.getAnnotation(AdsHandler.class);
            if (adsEvent.id != annotation.id()) {
                continue;
            }
            try {
                // setAccessible lets reflection reach non-public handler methods; a handler that
                // throws is logged and the remaining handlers still run.
                method.setAccessible(true);
                method.invoke(this.target, allAds);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
