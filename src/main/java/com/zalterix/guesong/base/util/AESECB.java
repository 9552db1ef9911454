/*
 * Wraps text for transport by AES-encrypting it, Base64-encoding the ciphertext and URL-encoding
 * that result, and undoes the same three steps in reverse to read it back. Both directions build
 * the key from the same fixed UTF-8 string. A separate helper returns the lowercase hex MD5 digest
 * of a string.
 */
package com.zalterix.guesong.base.util;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESECB {

    /**
     * Any failure, including a null content (getBytes runs inside the try), is caught and yields
     * null instead of an exception.
     */
    public static String encryptAndEncode(String content) {
        String encoded = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            SecretKeySpec key = new SecretKeySpec("YOUR_AES_KEY_PLACEHOLDER".getBytes("UTF-8"), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] raw = cipher.doFinal(content.getBytes("UTF-8"));
            encoded = Base64.getEncoder().encodeToString(raw);
            // URL-encoding runs last so Base64 characters such as '+', '/' and '=' survive inside
            // a URL or form; decryptAndDecode undoes it first.
            encoded = URLEncoder.encode(encoded, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            encoded = null;
        }
        return encoded;
    }

    public static String decryptAndDecode(String content) {
        // Text holding a "<p>" tag is treated as plain HTML and returned untouched; a null content
        // throws NullPointerException here, before the try.
        if (content.contains("<p>")) {
            return content;
        }
        String decoded = null;
        try {
            // The steps run in reverse of encryptAndEncode: URL-decode, Base64-decode, decrypt;
            // any failure leaves decoded null.
            content = URLDecoder.decode(content, "UTF-8");
            byte[] raw = ("YOUR_AES_KEY_PLACEHOLDER").getBytes("UTF-8");
            SecretKeySpec key = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] content2 = Base64.getDecoder().decode(content);
            byte[] raw2 = cipher.doFinal(content2);
            decoded  = new String(raw2, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }

    public static String MD5(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] hash = md5.digest(msg.getBytes());
            for (byte b : hash) {
                // Masking with 0xFF drops the sign, so a byte of -1 becomes "ff"; a byte of 10
                // gives "a", padded to "0a", so each byte yields two digits.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexString.toString();
    }
}
