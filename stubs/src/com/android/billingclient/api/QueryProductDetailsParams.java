/* Stand-in for Google Play Billing: the products a details query asks about (own builders). */
package com.android.billingclient.api;

import java.util.List;

/**
 * newBuilder gives the params, not the library's Builder, and neither build checks anything.
 */
public class QueryProductDetailsParams {
    List<Product> products;

    public static QueryProductDetailsParams newBuilder() {
        return new QueryProductDetailsParams();
    }

    public QueryProductDetailsParams setProductList(List<Product> products) {
        this.products = products;
        return this;
    }

    public QueryProductDetailsParams build() {
        return this;
    }

    public static class Product {
        String id;
        String type;

        public static Product newBuilder() {
            return new Product();
        }

        public Product setProductId(String id) {
            this.id = id;
            return this;
        }

        public Product setProductType(String type) {
            this.type = type;
            return this;
        }

        public Product build() {
            return this;
        }
    }
}
