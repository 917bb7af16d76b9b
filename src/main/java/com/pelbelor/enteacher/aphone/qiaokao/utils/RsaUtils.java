/*
 * RSA helpers for strings. One decrypts Base64 ciphertext with a Base64 PKCS#8 private key; the
 * other encrypts text with a Base64 X.509 public key and returns Base64. Each call decodes the key
 * and builds a new Cipher, and every failure propagates as an exception.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public final static  String KEY_ALGORITHM = "RSA";
    public static final String CHARSET = "UTF-8"; // 字符集
    public final static  String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String decryptByPrivateKey(String encryStr, String privateKey) throws Exception{
        //base64解码加密后的字符串
        byte[] inputByte = Base64.decode(encryStr.getBytes(CHARSET), Base64.DEFAULT);
        //base64编码的私钥
        byte[] decoded = Base64.decode(privateKey, Base64.DEFAULT);
        RSAPrivateKey priKey = (RSAPrivateKey) KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decoded));
        //RSA解密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, priKey);
        // Plaintext bytes are decoded with the platform default charset, not CHARSET.
        return new String(cipher.doFinal(inputByte));
    }

    public static String encryptByPublicKey(String str, String publicKey) throws Exception{
        //base64编码的公钥
        byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
        RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decoded));
        //RSA加密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // With PKCS#1 padding, one block holds at most the key size minus 11 bytes, e.g. 245 for a
        // 2048-bit key; longer input throws. DEFAULT flags may add line breaks to the output.
        String outStr = new String(Base64.encode(cipher.doFinal(str.getBytes(CHARSET)), Base64.DEFAULT));
        return outStr;
    }
}
