// Stand-in for the GDT ad SDK's Md5Util (com.qq.e.comm.util): only the members this app calls.
package com.qq.e.comm.util;

import java.security.MessageDigest;

public class Md5Util {

    /** MD5 of the UTF-8 bytes as 32 lower-case hex digits. */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
