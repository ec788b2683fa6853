package com.cynolia.hybridh5Pay.tool.WXinPay;

import java.security.MessageDigest;

/**
 * MD5 digest as lower-case hex.
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Hex MD5 of origin's bytes in charsetName; a null or unknown charset uses the platform
     * default. Returns null for a null origin.
     */
    public static String MD5Encode(String origin, String charsetName) {
        if (origin == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = charsetName == null || charsetName.length() == 0
                    ? origin.getBytes() : origin.getBytes(charsetName);
        } catch (Exception e) {
            bytes = origin.getBytes();
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            return null;
        }
    }
}
