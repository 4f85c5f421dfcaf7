package com.zenvolio.reminder;

import android.app.Application;
import android.util.Base64;

import com.zenvolio.reminder.database.BillingKeys;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.PremiumStatus;
import com.zenvolio.reminder.database.Products.ProductIds;
import com.zenvolio.reminder.database.PurchaseVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The purchase rules: what the stored flags unlock, which flag each product sets, and the
 * signature check every purchase goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseRulesTest {

    private static final String JSON = "{\"productId\":\"premium\",\"purchaseToken\":\"t\"}";

    @Test
    public void premiumStatusFollowsThePurchaseFlags() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = new PreferenceStore();
        PremiumStatus status = new PremiumStatus(app, store);
        ReminderTestSupport.boughtNothing();
        assertFalse(status.isPremium() || status.hasAdFreeAccess() || status.hasThemeAccess()
                || status.hasNotificationIntake());
        assertEquals("", status.getPlanName());

        // A single part unlocks only itself.
        store.setThemesAccess(app, true);
        assertTrue(status.hasThemeAccess());
        assertFalse(status.isPremium() || status.hasAdFreeAccess() || status.hasNotificationIntake());
        assertEquals("Themes", status.getPlanName());

        // Premium bought on the sale unlocks every part.
        store.setThemesAccess(app, false);
        store.setPro70(app, true);
        assertTrue(status.isPremium() && status.hasAdFreeAccess() && status.hasThemeAccess()
                && status.hasNotificationIntake());
        assertEquals("PRO", status.getPlanName());
    }

    /**
     * BillingPresenter (via MainActivity), FullScreenPresenter/PurchasePresenter (via their views)
     * and ProVersionFragment store each SKU under these flags; one SKU must mean one flag.
     */
    @Test
    public void everyProductNameGivesTheSkuOfItsFlag() {
        // pro
        assertEquals(ProductIds.monthlyId(), ProductIds.getLifetimeId());
        assertEquals(ProductIds.monthlyId(), ProductIds.getPremiumSku());
        // no ad
        assertEquals(ProductIds.lifetimeId(), ProductIds.getMonthlyId());
        assertEquals(ProductIds.lifetimeId(), ProductIds.getRemoveAdsSku());
        // themes
        assertEquals(ProductIds.trialId(), ProductIds.getYearlyId());
        assertEquals(ProductIds.trialId(), ProductIds.getThemesSku());
        // intake from notification
        assertEquals(ProductIds.bundleId(), ProductIds.getTrialId());
        assertEquals(ProductIds.bundleId(), ProductIds.getIntakeFromNotificationSku());
        // pro70: the sale offer
        assertEquals(ProductIds.yearlyId(), ProductIds.getAll());

        Set<String> skus = new HashSet<>();
        skus.add(ProductIds.monthlyId());
        skus.add(ProductIds.yearlyId());
        skus.add(ProductIds.lifetimeId());
        skus.add(ProductIds.trialId());
        skus.add(ProductIds.bundleId());
        assertEquals(5, skus.size());
    }

    @Test
    public void purchaseVerifierRefusesWhatItCannotVerify() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(JSON.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // The app holds no licence key, so nothing verifies; nor does it under a key that does not decode.
        assertFalse(PurchaseVerifier.verifyPurchase(BillingKeys.getPublicKey(), JSON, signature));
        assertFalse(PurchaseVerifier.verifyPurchase("not a key", JSON, signature));
        // Tampered data.
        assertFalse(PurchaseVerifier.verifyPurchase(publicKey, JSON.replace("premium", "themes"), signature));

        // A correct signature under the key passed in verifies.
        assertTrue(PurchaseVerifier.verifyPurchase(publicKey, JSON, signature));
    }
}
