package com.valsaro.minebex.hbhotplugui;

import com.valsaro.minebex.hbhotplugui.converter.CellListConverter;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.hbhotplugui.core.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.di.CellBinder;
import com.valsaro.minebex.hbhotplugui.di.ServiceRegistry;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeManager;
import com.valsaro.minebex.utils.HotPlugCellFactory;

/**
 * Holds the parts of one hot-plug page: the converter that turns the response into cells, the
 * optional step that reworks the cell list, and the view types that the page's registry set up.
 * The presenter and the list adapter of a page share one engine.
 */
public class HotPlugEngine {

    private final ServiceRegistry components = new ServiceRegistry();

    /**
     * The registry's view types are registered here, so the engine is ready for an adapter as soon
     * as it is built. Parts left unset are kept as null.
     */
    private HotPlugEngine(HotPlugEngineBuilder builder) {
        ViewTypeManager viewTypeManager = new ViewTypeManager();
        components.register(ViewTypeManager.class, viewTypeManager);
        components.register(HotPlugConverter.class, builder.converter);
        components.register(CellListConverter.class, builder.itemConverter);
        components.register(CellBinder.class, builder.service);
        components.register(HotPlugCellFactory.class, builder.cellFactory);
        if (builder.registry != null) {
            builder.registry.registerViewTypes(viewTypeManager);
        }
    }

    /**
     * Returns the part kept under the given class (ViewTypeManager, HotPlugConverter or
     * CellListConverter), or null when it was not set. Callers cast the result.
     */
    public Object getComponent(Class<?> componentClass) {
        return components.resolve(componentClass);
    }

    /**
     * Returns the page service kept under the given class (CellBinder, HotPlugCellFactory), or
     * null when it was not set.
     */
    public Object getService(Class<?> serviceClass) {
        return components.resolve(serviceClass);
    }

    public static class HotPlugEngineBuilder {
        public HotPlugConverter converter;
        public CellListConverter itemConverter;
        public HotPlugAdapter registry;
        public CellBinder service;
        public HotPlugCellFactory cellFactory;

        public HotPlugEngine build() {
            return new HotPlugEngine(this);
        }
    }
}
