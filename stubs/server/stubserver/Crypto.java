// Replacement backend for the driver app (stand-in for the real server, which can't be had here):
// the request encoding of the app (RequestJsonUtil.getEncryData / AES): a body {"privDecrypts":"<P>"}
// where P = Base64({"iv":"<16 chars>","value":"<Base64(AES-128-CBC/PKCS7(json))>"}).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Crypto {
    /** The 16-char key literal of RequestJsonUtil.getEncryData (the protocol's key). */
    static final String KEY = "AES_KEY_16_BYTES";
    private static final String IV_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    /** Decodes a privDecrypts value to the plain request JSON. */
    public static String decode(String priv) throws Exception {
        String inner = new String(Base64.getDecoder().decode(stripWs(priv)), StandardCharsets.UTF_8);
        JsonObject o = JsonParser.parseString(inner).getAsJsonObject();
        byte[] iv = o.get("iv").getAsString().getBytes(StandardCharsets.US_ASCII);
        byte[] ct = Base64.getDecoder().decode(stripWs(o.get("value").getAsString()));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(iv));
        return new String(c.doFinal(ct), StandardCharsets.UTF_8);
    }

    /** Encodes plain JSON the way the app does (for tests and tools): the privDecrypts value. */
    public static String encode(String json) throws Exception {
        char[] chars = new char[16];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length()));
        }
        String iv = new String(chars);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.US_ASCII)));
        String value = Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        String inner = "{\"iv\":\"" + iv + "\",\"value\":\"" + value + "\"}";
        return Base64.getEncoder().encodeToString(inner.getBytes(StandardCharsets.UTF_8));
    }

    static String stripWs(String s) {
        return s.replaceAll("\\s", "");
    }
}
