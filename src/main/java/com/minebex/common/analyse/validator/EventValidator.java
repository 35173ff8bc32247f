/*
 * Checked before an event is saved; events that return false are not stored.
 */
package com.minebex.common.analyse.validator;

import com.minebex.common.analyse.bean.Event;

/**
 * 事件记录前校验：返回 false 的事件不保存
 */
public interface EventValidator {

    boolean isValid(Event event);
}
