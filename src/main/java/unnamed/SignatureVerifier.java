/*
 * verifyPurchase rebuilds an RSA key from Base64 X.509 bytes and checks the Base64 signature over
 * the signed data with SHA1withRSA; every bad input or exception yields false.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's JSON was signed by Google Play with the app's licence key.
 */
public class SignatureVerifier {
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /** The app's Base64 licence key from the Play Console. */
    public static String getPublicKey() {
        return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    }

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // An empty argument fails before any decoding, so a missing signature never passes.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            // getBytes uses the default charset, which is UTF-8 on Android, so these must be the
            // exact bytes that were signed.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.log("verifyPurchase failed: " + e);
            return false;
        }
    }
}
