/*
 * One static HashMap, shared by this class and every subclass.
 */
package com.valsaro.minebex.analyse.mapping;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件 id 到事件名的表，由子类在类加载时填入
 */
public class EventNameMap {

    protected static final Map<String, String> eventNames = new HashMap<>();
}
