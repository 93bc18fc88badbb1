/*
 * Hashes text to lowercase hex MD5, and builds the login digest by hashing the mobile joined to
 * the password's own MD5.
 */
package com.jalvinor.app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtil {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String encodeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from printing sign-extended, and %02x
                // pads values below 16, so each byte gives exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 登录密码：md5(手机号 + md5(密码))，服务端可由注册时保存的 md5(密码) 校验
     */
    public static String encodePasswordToMD5(String mobile, String password) {
        return encodeMD5(mobile + encodeMD5(password));
    }
}
