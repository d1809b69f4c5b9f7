/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding and returns Base64 text, and decrypts
 * such text back to a string. Both directions build the key through getKey and use the same IV, so
 * encrypt output decrypts with the same key string.
 */
package com.garsavo.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Name     Ciphercrypt
 * @Descripe AES加密
 */
public class Ciphercrypt {
    /**
     * @Method decrypt
     * @Descripe AES解密
     */
    public static String decrypt(byte[] content,String secretkey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // content is Base64 text as bytes, as encrypt produces; it is decoded before decryption.
        byte[] decodeBase64 = Base64.decode(content,Base64.DEFAULT);
        //创建密钥
        SecretKeySpec spec = getKey(secretkey );
        //解密
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, spec,new IvParameterSpec("0102030405060708".getBytes()));
        byte[] decodeByacipher = cipher.doFinal(decodeBase64);
        // Decoded with the platform default charset.
        String strs = new String(decodeByacipher);
        return strs;

    }

    /**
     * @Method encrypt
     * @Descripe AES加密
     */
    public static String encrypt(byte[] content, String secretkey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        //创建密钥
        SecretKeySpec spec = getKey(secretkey );
        //加密
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, spec,new IvParameterSpec("0102030405060708".getBytes()));
        byte[] byteResult = cipher.doFinal(content);
        // Base64.DEFAULT wraps long output with line breaks, which decode accepts.
        String str = Base64.encodeToString(byteResult, Base64.DEFAULT);

        return str;
    }


    private static SecretKeySpec getKey(String secretkey){
        //获取密钥并截取或补零至16个字节
        byte []raw = secretkey.getBytes();
        // A 16-byte key selects AES-128: a key string like "abc" fills bytes 0-2 and leaves 13
        // zero bytes, while a 20-byte one keeps only its first 16.
        byte []enCodeFormat = new byte[16];
        for (int i=0;i<raw.length && i<enCodeFormat.length;i++){
            enCodeFormat[i] = raw[i];
        }
        SecretKeySpec spec = new SecretKeySpec(enCodeFormat,"AES");
        return spec;
    }


}
