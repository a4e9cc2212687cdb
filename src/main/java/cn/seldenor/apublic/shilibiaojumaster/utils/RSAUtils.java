/*
 * Encrypts bytes with an RSA public key that loadPublicKey builds from Base64 text; both methods
 * pass every parsing or cipher exception on to the caller.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密 (RSA/ECB/PKCS1Padding).
 */
public class RSAUtils {
    private static final String RSA = "RSA";

    /**
     * The public key from its Base64 X.509 (DER) text.
     */
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        return keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
    }

    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS#1 v1.5 padding the input must be at least 11 bytes shorter than the key, e.g.
        // at most 117 bytes for a 1024-bit key.
        return cipher.doFinal(data);
    }
}
