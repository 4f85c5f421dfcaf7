/*
 * Maps product names to SKU strings. The class and its nested holder have private constructors and
 * only static getters, and several getters return the same constant.
 */
package com.zenvolio.reminder.database;

/**
 * The in-app products.
 */
public final class Products {

    private Products() {
    }

    /**
     * The SKUs under every name the billing screens use. Each name gives the SKU of one purchase
     * flag, the same flag on every screen: the presenters' monthly/yearly/... names do not stand
     * for the same products in BillingPresenter as in FullScreenPresenter and PurchasePresenter.
     */
    public static final class ProductIds {

        /** Sets key_pro. */
        private static final String PREMIUM = "premium";
        /** Sets key_pro70: premium on the sale offer. */
        private static final String PREMIUM_SALE = "premium_sale";
        /** Sets key_no_ad. */
        private static final String REMOVE_ADS = "remove_ads";
        /** Sets key_themes_access. */
        private static final String THEMES = "themes";
        /** Sets key_intake_from_notification. */
        private static final String INTAKE_FROM_NOTIFICATION = "intake_from_notification";

        private ProductIds() {
        }

        /**
         * For example, getPremiumSku, monthlyId and getLifetimeId all return PREMIUM, so changing
         * that constant changes all three.
         */
        public static String getPremiumSku() {
            return PREMIUM;
        }

        public static String getRemoveAdsSku() {
            return REMOVE_ADS;
        }

        public static String getThemesSku() {
            return THEMES;
        }

        public static String getIntakeFromNotificationSku() {
            return INTAKE_FROM_NOTIFICATION;
        }

        /**
         * The one product the sale offer sells.
         */
        public static String getAll() {
            // This is the same SKU that yearlyId returns.
            return PREMIUM_SALE;
        }

        // BillingPresenter's names (MainActivity stores monthly as pro, yearly as pro70, lifetime
        // as no-ad, trial as themes and bundle as intake from notification).

        public static String monthlyId() {
            // monthlyId and getMonthlyId return different SKUs, PREMIUM here and REMOVE_ADS below,
            // so the two name sets are not interchangeable.
            return PREMIUM;
        }

        public static String yearlyId() {
            return PREMIUM_SALE;
        }

        public static String lifetimeId() {
            return REMOVE_ADS;
        }

        public static String trialId() {
            // trialId returns THEMES, while getTrialId below returns INTAKE_FROM_NOTIFICATION.
            return THEMES;
        }

        public static String bundleId() {
            return INTAKE_FROM_NOTIFICATION;
        }

        // FullScreenPresenter's and PurchasePresenter's names (their views store monthly as
        // no-ad, yearly as themes, lifetime as pro and trial as intake from notification).

        public static String getMonthlyId() {
            // Each of these four returns a SKU that one of the names above also returns; none of
            // them returns PREMIUM_SALE.
            return REMOVE_ADS;
        }

        public static String getYearlyId() {
            return THEMES;
        }

        public static String getLifetimeId() {
            return PREMIUM;
        }

        public static String getTrialId() {
            return INTAKE_FROM_NOTIFICATION;
        }
    }
}
