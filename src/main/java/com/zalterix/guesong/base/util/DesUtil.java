package com.zalterix.guesong.base.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import kotlin.text.Charsets;

/**
 * des加解密操作类
 */
public class DesUtil {
    /*加密算法*/
    public static final String DES_ALGORITHM = "DES";

    /**
     * DES 加密
     *
     * @param data        数据
     * @param key         秘钥，长度不小于8位
     * @return 加密数据
     */
    public static String encryptToBase64(byte[] data, String key) {
        return EncodeUtils.base64Encode2String(encrypt(data, key));
    }

    public static String encryptToBase64(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return encryptToBase64(data.getBytes(Charset.forName("utf-8")), key);
    }

    /**
     * DES 解密
     *
     * @param data        数据
     * @param key         秘钥，长度不小于8位
     * @return 解密数据
     */
    public static byte[] decryptFromBase64(byte[] data, String key) {
        return decrypt(EncodeUtils.base64Decode(data), key);
    }


    public static String decryptFromBase64(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        byte[] bytes = EncodeUtils.base64Decode(data);
        return new String(decrypt(bytes, key), Charsets.UTF_8);
    }

    /**
     * DES 加密
     *
     * @param data 数据
     * @param key  秘钥，长度不小于8位
     * @return 加密数据
     */
    public static byte[] encrypt(final byte[] data, final byte[] key) {
        return des(data, key, Cipher.ENCRYPT_MODE);
    }

    /**
     * DES 加密
     *
     * @param data 数据
     * @param key  秘钥，长度不小于8位
     * @return 加密数据
     */
    public static byte[] encrypt(final byte[] data, final String key) {
        return encrypt(data, Objects.requireNonNull(key).getBytes(Charsets.UTF_8));
    }

    /**
     * DES 解密
     *
     * @param data 将要解密的数据
     * @param key  秘钥，长度不小于8位
     * @return 解密后原始数据
     */
    public static byte[] decrypt(final byte[] data, final byte[] key) {
        return des(data, key, Cipher.DECRYPT_MODE);
    }

    /**
     * DES 解密
     *
     * @param data 将要解密的数据
     * @param key  秘钥，长度不小于8位
     * @return 解密后原始数据
     */
    public static byte[] decrypt(final byte[] data, final String key) {
        return decrypt(data, Objects.requireNonNull(key).getBytes(Charsets.UTF_8));
    }

    /**
     * DES 加密或解密
     *
     * @param data 数据
     * @param key  密钥
     * @param mode 模式
     * @return 加密或解密后的数据
     */
    private static byte[] des(byte[] data, byte[] key, int mode) {
        try {
            // 生成一个可信任的随机数源
            SecureRandom sr = new SecureRandom();
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key);
            // 创建一个密钥工厂,然后用它把DESKeySpec对象转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES_ALGORITHM);
            SecretKey securekey = keyFactory.generateSecret(dks);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
            // 用密钥初始化Cipher对象
            cipher.init(mode, securekey, sr);
            // 正式执行加密或解密操作
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
