// Stand-in for Play Billing (not available here): a product's details (the stand-in finds no product, so none is made).
package com.android.billingclient.api;

import java.util.List;

/**
 * With a private constructor and no builder, no instance can exist here. The real details come
 * filled in from Play's product query.
 */
public final class ProductDetails {
    private final String productId;
    private final String title;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    private ProductDetails(String productId, String title, OneTimePurchaseOfferDetails oneTime,
                           List<SubscriptionOfferDetails> subscriptions) {
        this.productId = productId;
        this.title = title;
        this.oneTimePurchaseOfferDetails = oneTime;
        this.subscriptionOfferDetails = subscriptions;
    }

    public String getProductId() { return productId; }

    public String getTitle() { return title; }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTimePurchaseOfferDetails; }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return subscriptionOfferDetails; }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        private OneTimePurchaseOfferDetails(String formattedPrice) { this.formattedPrice = formattedPrice; }

        public String getFormattedPrice() { return formattedPrice; }
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerToken;

        private SubscriptionOfferDetails(String basePlanId, String offerToken) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
        }

        public String getBasePlanId() { return basePlanId; }

        public String getOfferToken() { return offerToken; }
    }
}
