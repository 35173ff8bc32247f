package com.valsaro.minebex.hbhotplugui.event;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;
import com.valsaro.minebex.model.CommonData;

/**
 * Events the hot-plug pages exchange over EventBus.
 */
public class HotPlugEvents {

    /**
     * Data a page depends on has changed; tag names what changed (e.g. "address_changed").
     */
    public static class ChangeEvent {
        public boolean changed;
        public String tag;
    }

    /**
     * A cell finished updating its own data; type names the cell's field.
     */
    public static class CellUpdateEvent {
        public boolean success;
        public String type;
    }

    /**
     * A cell's click event that the page handles itself.
     */
    public static class ClickEventMessage {
        public ClickEvent clickEvent;
        public CommonData data;
    }

    /**
     * The page could not be built from the response; the page shows an error.
     */
    public static class ErrorEvent {
        public boolean failed;
    }

    /**
     * The user picked an option in a cell; data.type names the choice and its parameters carry the
     * values.
     */
    public static class SelectEvent {
        public TypeClickEvent data;
    }
}
