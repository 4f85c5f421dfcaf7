/*
 * Verifies a purchase signature with the JDK security classes, returning a boolean and never
 * throwing.
 */
package com.zenvolio.reminder.database;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature Google Play puts on a purchase.
 */
public final class PurchaseVerifier {

    private PurchaseVerifier() {
    }

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData (the purchase JSON)
     * under base64PublicKey (a base64 X.509 RSA key). A missing key, data or signature, or one that
     * does not decode, gives false.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData)
                || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key text is base64-decoded and read as an X.509 public key; bad base64 or a
            // malformed key throws into the catch below.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is verified as its UTF-8 bytes, so a change to any byte of the text fails
            // verification.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Every failure, including an unsupported algorithm or encoding, reads as not
            // verified.
            return false;
        }
    }
}
