package com.valsaro.minebex.hbhotplugui;

import com.valsaro.minebex.hbhotplugui.di.ServiceRegistry;
import com.valsaro.minebex.hbhotplugui.service.CellCreator;
import com.valsaro.minebex.hbhotplugui.service.DataParser;
import com.valsaro.minebex.hbhotplugui.service.ViewCreator;

/**
 * Holds the services of one hot-plug list: the parser of the response, the creator of the cells and the creator of
 * their views, each kept under its service class.
 */
public class HotPlugAdapterHolder {

    private final ServiceRegistry registry = new ServiceRegistry();

    private HotPlugAdapterHolder(Builder builder) {
        registry.register(DataParser.class, builder.dataParser);
        registry.register(CellCreator.class, builder.cellCreator);
        registry.register(ViewCreator.class, builder.viewCreator);
        if (builder.dataParser != null) {
            builder.dataParser.attach(this);
        }
    }

    /**
     * Returns null for a service that was not set. Callers cast the result.
     */
    public Object getService(Class<?> serviceClass) {
        return registry.resolve(serviceClass);
    }

    public static class Builder {
        private DataParser dataParser;
        private CellCreator cellCreator;
        private ViewCreator viewCreator;

        public Builder setDataParser(DataParser dataParser) {
            this.dataParser = dataParser;
            return this;
        }

        public Builder setCellCreator(CellCreator cellCreator) {
            this.cellCreator = cellCreator;
            return this;
        }

        public Builder setViewCreator(ViewCreator viewCreator) {
            this.viewCreator = viewCreator;
            return this;
        }

        public HotPlugAdapterHolder build() {
            return new HotPlugAdapterHolder(this);
        }
    }
}
