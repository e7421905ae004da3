/*
 * AES/CBC/PKCS5Padding encryption of text to Base64 and back, with the key and the IV each
 * supplied as a string, plus a helper that turns a string of digits in a given base into a decimal
 * string. Encrypt and Decrypt reduce key and IV to 16 characters by the same rule, so text from
 * Encrypt decrypts with the same sKey and ask. toD takes the value of each character from
 * formatting.
 */
package com.velraria.mid_common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /* 加密
     * 1.Key与IV不是16位时取MD5的中间16位
     * 2.创建和初始化密码器
     * 3.内容加密
     * 4.返回Base64字符串
     */
    public static String Encrypt(String sSrc, String sKey, String ask) throws Exception {
        // A null key prints a message and returns null instead of throwing; ask has no such check
        // and must be non-null.
        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }
        // 判断Key是否为16位
        if (sKey.length() != 16) {
            // A key of any other length, the empty string included, is replaced by the 16
            // characters at indices 8 to 23 of its Md5Util.MD5 result.
            String key16 = Md5Util.MD5(sKey);
            sKey = key16.substring(8, 24);
        }
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        // The IV goes through the same 16-character rule as the key.
        if (ask.length() != 16) {
            String ask16 = Md5Util.MD5(ask);
            ask = ask16.substring(8, 24);
        }
        IvParameterSpec iv = new IvParameterSpec(ask.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());

        return Base64.encode(encrypted);//此处使用BASE64做转码功能
    }

    //解密
    public static String Decrypt(String sSrc, String sKey, String ask) throws Exception {
        // Every failure, including bad Base64 and a wrong key or padding, is printed and turned
        // into a null return, so callers test for null instead of catching.
        try {
            // 判断Key是否正确
            if (sKey == null) {
                System.out.print("Key为空null");
                return null;
            }

            // 判断Key是否为16位
            if (sKey.length() != 16) {
                String key16 = Md5Util.MD5(sKey);
                sKey = key16.substring(8, 24);
            }

            // Here the key bytes are taken as ASCII, while Encrypt uses the platform default
            // charset.
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (ask.length() != 16) {
                String ask16 = Md5Util.MD5(ask);
                ask = ask16.substring(8, 24);
            }
            IvParameterSpec iv = new IvParameterSpec(ask.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(sSrc);//先用base64解码

            try {
                byte[] original = cipher.doFinal(encrypted1);
                return new String(original);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }

    /**
     * Reads str as a number in base mode, most significant digit first: toD("1f", 16) adds 1*16^1
     * = 16 and 15*16^0 = 15, giving "31". Each sum is done in double and cast to int, so a total
     * past Integer.MAX_VALUE stays at that maximum.
     */
    public static String toD(String str, int mode) {
        int s = 0;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            String s1 = str.substring(i, i + 1);
            s = (int) (s + formatting(s1) * Math.pow(mode, length - i - 1));
        }
        return String.valueOf(s);
    }

    /**
     * Maps "0" to "9" to 0 to 9 and lowercase "a" to "f" to 10 to 15; any other string, uppercase
     * letters included, gives 0.
     */
    public static int formatting(String str) {
        int temp = 0;
        for (int i = 0; i < 10; i++) {
            if (str.equals(String.valueOf(i))) {
                temp = i;
            }
        }
        if (str.equals("a"))
            temp = 10;
        if (str.equals("b"))
            temp = 11;
        if (str.equals("c"))
            temp = 12;
        if (str.equals("d"))
            temp = 13;
        if (str.equals("e"))
            temp = 14;
        if (str.equals("f"))
            temp = 15;
        return temp;
    }
}
