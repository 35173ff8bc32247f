/*
 * Builds a service registry holding a new view-type registry plus the controller, node view and
 * cell binder set through Builder, then hands that view-type registry to the controller. Services
 * are looked up by the exact class key they were registered under, so
 * getService(DefaultViewTypeRegistry.class) returns the same instance the controller received. A
 * container can only be made through Builder.build(), and the constructor ends by calling
 * initialize.
 */
package com.valsaro.minebex.hbhotplugui;

import com.valsaro.minebex.hbhotplugui.di.CellBinder;
import com.valsaro.minebex.hbhotplugui.di.Controller;
import com.valsaro.minebex.hbhotplugui.di.NodeView;
import com.valsaro.minebex.hbhotplugui.di.ServiceRegistry;
import com.valsaro.minebex.hbhotplugui.viewtype.DefaultViewTypeRegistry;

/**
 * Dependency Injection Container.
 * Configuration of hbhotplugui modules.
 */
public class DependencyContainer {
    private ServiceRegistry registry;
    private DefaultViewTypeRegistry viewFactory;

    private DependencyContainer(Builder builder) {
        registry = new ServiceRegistry();
        viewFactory = new DefaultViewTypeRegistry();

        // The controller must be registered before initialize resolves it. A builder field left
        // unset is stored as null, and a null controller makes initialize throw
        // NullPointerException at controller.register.
        registry.register(DefaultViewTypeRegistry.class, viewFactory);
        registry.register(Controller.class, builder.controller);
        registry.register(NodeView.class, builder.nodeView);
        registry.register(CellBinder.class, builder.cellBinder);
        initialize();
    }

    /**
     * This is public, so each extra call passes the same viewFactory to the controller again.
     */
    public void initialize() {
        Controller controller = (Controller) registry.resolve(Controller.class);
        controller.register(viewFactory);
    }

    /**
     * Returns the object registered under exactly this class, or null for an unregistered key;
     * callers cast the result themselves.
     */
    public Object getService(Class<?> serviceClass) {
        return registry.resolve(serviceClass);
    }

    /**
     * Builder for DependencyContainer.
     */
    public static class Builder {
        private NodeView nodeView;
        private CellBinder cellBinder;
        private Controller controller;

        public Builder setNodeView(NodeView nodeView) {
            this.nodeView = nodeView;
            return this;
        }

        public Builder setCellBinder(CellBinder cellBinder) {
            this.cellBinder = cellBinder;
            return this;
        }

        public Builder setController(Controller controller) {
            this.controller = controller;
            return this;
        }

        /**
         * The setters may be called in any order or skipped; build reads the fields as they are at
         * that moment.
         */
        public DependencyContainer build() {
            return new DependencyContainer(this);
        }
    }
}
