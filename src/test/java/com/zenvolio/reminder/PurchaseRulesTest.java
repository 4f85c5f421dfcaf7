/*
 * Checks PurchaseVerifier.verifyPurchase against an RSA key pair made fresh for the test. The
 * private half signs a fixed purchase JSON. The check must then fail for the app's stored key, for
 * a key string that does not decode and for altered data, and pass only for the matching public
 * key with the untouched JSON.
 */
package com.zenvolio.reminder;

import android.app.Application;
import android.util.Base64;

import com.zenvolio.reminder.database.BillingKeys;
import com.zenvolio.reminder.database.PurchaseVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The signature check every purchase goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseRulesTest {

    /**
     * The signed payload; the tampered case swaps the product id inside it, so the bytes change
     * while the signature stays the same.
     */
    private static final String JSON = "{\"productId\":\"premium\",\"purchaseToken\":\"t\"}";

    @Test
    public void purchaseVerifierRefusesWhatItCannotVerify() throws Exception {
        // A new key pair each run, so the passing case cannot depend on any key kept in the app.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // NO_WRAP keeps the Base64 on one line, the form in which verifyPurchase takes its key
        // string.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // The verifier must check with SHA1withRSA over the same UTF-8 bytes for the final
        // assertTrue to hold.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(JSON.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // The app holds no licence key, so nothing verifies; nor does it under a key that does not decode.
        assertFalse(PurchaseVerifier.verifyPurchase(BillingKeys.getPublicKey(), JSON, signature));
        // An arbitrary string in the key's place must give false rather than throw out of the
        // test.
        assertFalse(PurchaseVerifier.verifyPurchase("not a key", JSON, signature));
        // Tampered data.
        assertFalse(PurchaseVerifier.verifyPurchase(publicKey, JSON.replace("premium", "themes"), signature));

        // A correct signature under the key passed in verifies.
        assertTrue(PurchaseVerifier.verifyPurchase(publicKey, JSON, signature));
    }
}
