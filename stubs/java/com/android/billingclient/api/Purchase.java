// Stand-in for Play Billing (not available here): a purchase (none is made here; tests may build one).
package com.android.billingclient.api;

import java.util.List;

/**
 * Public and built from plain fields, unlike the real Purchase, which is made from Play's purchase
 * JSON and signature.
 */
public final class Purchase {
    private final List<String> products;
    private final int purchaseState;
    private final boolean acknowledged;
    private final String purchaseToken;

    public Purchase(List<String> products, int purchaseState, boolean acknowledged, String purchaseToken) {
        this.products = List.copyOf(products);
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() { return products; }

    public int getPurchaseState() { return purchaseState; }

    public boolean isAcknowledged() { return acknowledged; }

    public String getPurchaseToken() { return purchaseToken; }

    @Override
    public String toString() { return "Purchase(" + products + ", state " + purchaseState + ")"; }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {}
    }
}
