/* Stand-in for Google Play Billing: a product of the stand-in store, named and priced from its id. */
package com.android.billingclient.api;

public class ProductDetails {
    private final String id;

    ProductDetails(String id) {
        this.id = id;
    }

    public String getProductId() {
        return id;
    }

    public String getName() {
        return "Player's " + id.substring(id.lastIndexOf('.') + 1);
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails();
    }

    public class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return "$" + id.length() % 5 + ".99";
        }
    }
}
