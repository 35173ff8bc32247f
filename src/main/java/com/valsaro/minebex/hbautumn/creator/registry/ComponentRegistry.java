/*
 * Maps tag names from the layout markup to the ViewCreator that builds each kind of view. One
 * shared instance is created on first use. The private constructor fills in the built-in tags, and
 * register lets callers add more. Because register skips names already present, it cannot replace
 * a built-in mapping.
 */
package com.valsaro.minebex.hbautumn.creator.registry;

import com.valsaro.minebex.hbautumn.creator.ButtonCreator;
import com.valsaro.minebex.hbautumn.creator.FlexboxCreator;
import com.valsaro.minebex.hbautumn.creator.FrameCreator;
import com.valsaro.minebex.hbautumn.creator.HorizontalScrollCreator;
import com.valsaro.minebex.hbautumn.creator.ImageCreator;
import com.valsaro.minebex.hbautumn.creator.ListCreator;
import com.valsaro.minebex.hbautumn.creator.TextCreator;
import com.valsaro.minebex.hbautumn.creator.VerticalScrollCreator;
import com.valsaro.minebex.hbautumn.creator.ViewCreator;
import com.valsaro.minebex.hbautumn.creator.ViewPagerBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件注册中心
 */
public class ComponentRegistry {
    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the registry, only when
     * getInstance first touches it, under the class-initialization lock.
     */
    private static class Holder {
        private static final ComponentRegistry instance = new ComponentRegistry();
    }

    /**
     * 支持的基础元素
     */
    public Map<String, ViewCreator> components = new HashMap<String, ViewCreator>();

    private ComponentRegistry() {
        registerDefaults();
    }

    /**
     * Returns null for an unregistered name; keys are case-sensitive, so "viewpager" does not find
     * the "ViewPager" entry.
     */
    public ViewCreator get(String componentName) {
        return components.get(componentName);
    }

    private void registerDefaults() {
        // 支持五类基础组件
        // list, text, image, flex, button
        // 列表
        register("ul", new ListCreator());
        // 文本
        register("span", new TextCreator());
        // Several tags share one creator type, but each registration gets its own instance.
        register("p", new TextCreator());
        // 容器
        register("div", new FlexboxCreator());
        register("li", new FlexboxCreator());
        // 图片
        register("img", new ImageCreator());
        // 按钮
        register("button", new ButtonCreator());
        register("a", new TextCreator());
        // 扩展内部标签
        register("framelayout", new FrameCreator());
        // 提供内置支持横纵滚动的布局
        register("HScrollView", new HorizontalScrollCreator());
        // Tag names are stored exactly as written, so the markup must use "HScrollView" and
        // "VScrollView" with this capitalization.
        register("VScrollView", new VerticalScrollCreator());

        // ViewPager
        register("ViewPager", new ViewPagerBuilder());
    }

    /**
     * The first registration wins; a later call with an existing name is ignored rather than
     * overwriting it.
     */
    public void register(String componentName, ViewCreator creator) {
        if (!components.containsKey(componentName)) {
            components.put(componentName, creator);
        }
    }

    public static ComponentRegistry getInstance() {
        return ComponentRegistry.Holder.instance;
    }
}
