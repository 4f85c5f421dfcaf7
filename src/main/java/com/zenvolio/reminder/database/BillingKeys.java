/*
 * Gives the licence key through a static method; the private constructor keeps the class from
 * being instantiated.
 */
package com.zenvolio.reminder.database;

/**
 * The licence key that purchases are checked against.
 */
public final class BillingKeys {

    private BillingKeys() {
    }

    /**
     * The app's licence public key is not part of this project, so there is none: with an empty
     * key PurchaseVerifier verifies no purchase.
     */
    public static String getPublicKey() {
        return "";
    }
}
