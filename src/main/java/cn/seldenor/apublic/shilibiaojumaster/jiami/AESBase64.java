package cn.seldenor.apublic.shilibiaojumaster.jiami;

import android.util.Base64;

/**
 * Base64 used by the request encryption. The flags are those of {@link Base64}
 * (the callers pass Base64.DEFAULT), so the coding is exactly android.util.Base64's.
 */
public final class AESBase64 {

    private AESBase64() {
    }

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
