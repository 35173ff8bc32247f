package com.valsaro.minebex.hbhotplugui.core;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.hbhotplugui.cell.HotPlugAutumnCell;
import com.valsaro.minebex.hbhotplugui.viewholder.AutumnHolder2;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;

/**
 * Base of a page's cell registry: pairs each cell class with the factory that builds its view.
 * HotPlugEngine calls registerViewTypes once, when it is built. A page registry calls super first
 * and then adds its own cells.
 */
public class HotPlugAdapter {

    private AutumnManager autumnManager;

    public HotPlugAdapter() {
    }

    /**
     * With a manager, the generic template cells that HotPlugCellFactory builds get a view too.
     */
    public HotPlugAdapter(AutumnManager autumnManager) {
        this.autumnManager = autumnManager;
    }

    public void registerViewTypes(ViewTypeRegistry registry) {
        if (autumnManager != null) {
            registry.register(HotPlugAutumnCell.class, new AutumnHolder2.AutumnHolderFactory(autumnManager));
        }
    }
}
