/*
 * Pairs a primary and a secondary product predicate, usually taken from four shared filters: none,
 * all, chosen and unchosen. The chosen and unchosen filters test is_choosed for exactly 1 and
 * exactly 0, so any other value matches neither filter.
 */
package com.valsaro.minebex.trade.cart;

import com.valsaro.minebex.model.Product;

/**
 * 商品选择器
 */
class ProductSelector {
    protected static ProductPredicate noneFilter = new ProductPredicate() {
        @Override
        public boolean matches(Product product) {
            return false;
        }
    };

    protected static ProductPredicate allFilter = new ProductPredicate() {
        @Override
        public boolean matches(Product product) {
            return true;
        }
    };

    protected static ProductPredicate chosenFilter = new ProductPredicate() {
        @Override
        public boolean matches(Product product) {
            return product.is_choosed == 1;
        }
    };

    protected static ProductPredicate unchosenFilter = new ProductPredicate() {
        @Override
        public boolean matches(Product product) {
            return product.is_choosed == 0;
        }
    };

    /**
     * Both fields are package-private and set only by the constructor; this class only stores them
     * and never combines them.
     */
    ProductPredicate primary;
    ProductPredicate secondary;

    public ProductSelector(ProductPredicate primary, ProductPredicate secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    protected interface ProductPredicate {
        boolean matches(Product product);
    }
}
