package com.valsaro.minebex.weex.component;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.WXCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表的吸顶组件和 appear/disappear 监听：滚动时把吸顶组件固定在列表顶部，并在被监听组件进入或离开可见区域时
 * 向 Weex 发出 "appear" / "disappear" 事件
 */
class HeaderHelper {

    private final HBWXListComponent list;

    /** Filled by WXStickyHelper: list ref to (child ref to sticky child). */
    private final Map<String, Map<String, WXComponent>> stickMap = new HashMap<>();

    /** Watched children by ref: [0] appear watched, [1] disappear watched, [2] last seen visible. */
    private final Map<String, boolean[]> watches = new HashMap<>();
    private final Map<String, WXComponent> watched = new HashMap<>();

    HeaderHelper(HBWXListComponent list) {
        this.list = list;
    }

    Map<String, Map<String, WXComponent>> getStickMap() {
        return stickMap;
    }

    /** type 0 watches appearing, 1 disappearing; watch false stops that watch. */
    void setAppearanceWatch(List<WXComponent> children, WXComponent child, int type, boolean watch) {
        boolean[] state = watches.get(child.getRef());
        if (state == null) {
            // an appear event is fired when the watch is bound, so the child starts as visible
            state = new boolean[] {false, false, true};
            watches.put(child.getRef(), state);
            watched.put(child.getRef(), child);
        }
        state[type] = watch;
        if (!state[0] && !state[1]) {
            watches.remove(child.getRef());
            watched.remove(child.getRef());
        }
    }

    void onBeforeScroll(int dx, int dy) {
        update();
    }

    void onPostScrollToPosition(int position) {
        update();
    }

    private void update() {
        RecyclerView recycler = list.getHostView() == null ? null : list.getHostView().getRefreshableView();
        if (recycler == null || !(recycler.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recycler.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        pinStickyChildren(manager, first);
        for (Map.Entry<String, boolean[]> entry : watches.entrySet()) {
            boolean[] state = entry.getValue();
            int position = positionOf(watched.get(entry.getKey()));
            boolean visible = position >= 0 && position >= first && position <= last;
            if (visible != state[2]) {
                state[2] = visible;
                if (visible && state[0]) {
                    list.getInstance().fireEvent(entry.getKey(), "appear");
                } else if (!visible && state[1]) {
                    list.getInstance().fireEvent(entry.getKey(), "disappear");
                }
            }
        }
    }

    /** A sticky child of the first visible cell stays at the list's top while its cell scrolls out. */
    private void pinStickyChildren(LinearLayoutManager manager, int first) {
        Map<String, WXComponent> sticky = stickMap.get(list.getRef());
        if (sticky == null) {
            return;
        }
        for (WXComponent child : sticky.values()) {
            View view = child.getHostView();
            if (view == null) {
                continue;
            }
            int position = positionOf(child);
            View cellView = position == first ? manager.findViewByPosition(position) : null;
            view.setTranslationY(cellView != null && cellView.getTop() < 0 ? -cellView.getTop() : 0);
        }
    }

    /** The list position of the cell that holds component, or -1. */
    private int positionOf(WXComponent component) {
        WXComponent cell = component;
        while (cell != null && !(cell instanceof WXCell)) {
            cell = cell.getParent();
        }
        for (int i = 0; i < list.childCount(); i++) {
            if (list.getChild(i) == (cell != null ? cell : component)) {
                return i;
            }
        }
        return -1;
    }
}
