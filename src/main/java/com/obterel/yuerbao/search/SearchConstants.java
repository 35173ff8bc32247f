package com.obterel.yuerbao.search;

/**
 * 搜索结果页共用的常量与阶段切换
 */
public final class SearchConstants {

    /**
     * A downward scroll step above this many pixels hides the keyboard.
     */
    public static final int SCROLL_THRESHOLD = 10;

    public static final int scrollThreshold = SCROLL_THRESHOLD;

    /**
     * The stage a result page offers to switch to: "yunqi" and "yuer" swap; any other stage has
     * none and gives null.
     */
    public static String getSwitchStage(String stage) {
        if ("yunqi".equals(stage)) {
            return "yuer";
        }
        if ("yuer".equals(stage)) {
            return "yunqi";
        }
        return null;
    }

    /**
     * Display name of a stage key, e.g. "yuer" gives "育儿".
     */
    public static String getStageName(String stage) {
        return SearchTypeUtils.getStageTitle(stage);
    }
}
