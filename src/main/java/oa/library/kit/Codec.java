/*
 * Holds hashing helpers; MD5 turns a string into its hex digest.
 */
package oa.library.kit;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Codec {

    public static class MD5 {

        /** Lower-case hex MD5 of the UTF-8 bytes. */
        public static String getMD5Str(String str) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // Masking with 0xff prints each byte unsigned as two digits, so the 16 digest
                    // bytes give 32 characters.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform must provide MD5, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }
    }
}
