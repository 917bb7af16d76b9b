/*
 * RSA helpers that work on Base64 text. Encryption takes a Base64 X.509 public key and returns
 * Base64 ciphertext. Decryption takes that ciphertext and a Base64 PKCS#8 private key and returns
 * the plaintext. Both sides use the same RSA/ECB/PKCS1Padding transformation, so a matching key
 * pair reads the other side's output.
 */
package com.pelbelor.enteacher.aphone.helper;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static final String charsetName = "UTF-8";
    public static final String keyAlgorithm = "RSA";
    public static final String cipherTransformation = "RSA/ECB/PKCS1Padding";

    public static String decryptByPrivateKey(String pRet,String rsaPrivateKey) throws Exception{

        // Base64.DEFAULT tolerates line breaks, so the newline-wrapped output of
        // encryptByPublicKey decodes here directly.
        byte[] bytesEncrypted = Base64.decode(pRet.getBytes(charsetName), Base64.DEFAULT);
        // 解码私钥
        byte[] keyBytes = Base64.decode(rsaPrivateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.DECRYPT_MODE, (RSAPrivateKey)privateKey);
        // 执行解密操作
        byte[] des = cipher.doFinal(bytesEncrypted);
        // The plaintext bytes become a String in the platform default charset, not charsetName.
        return new String(des);
    }

    public static String encryptByPublicKey(String data,String pubKey)throws Exception{
        byte[] keyBytes = Base64.decode(pubKey, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        // Names mode and padding explicitly, the same transformation that decryption uses
        // (PKCS1Padding).
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // A single doFinal processes one RSA block, so with PKCS#1 padding the UTF-8 input can be
        // at most the key size in bytes minus 11, e.g. 117 bytes for a 1024-bit key; longer input
        // makes doFinal throw.
        byte[] enddata = cipher.doFinal( data.getBytes(charsetName));//encrypt
        // DEFAULT encoding wraps the output every 76 characters and adds a trailing newline.
        return new String(Base64.encode(enddata, Base64.DEFAULT));
    }

}
