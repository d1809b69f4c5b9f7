/*
 * Wraps DES encryption and decryption and Base64 text encoding, and decrypts incoming messages
 * with a key built from the app id. decryptMessage chains the steps: Base64 decode, pad the id,
 * build the DES key, decrypt, then turn the bytes into a String. Any failure along the way yields
 * an empty string.
 */
package unnamed;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加解密工具类
 *
 */
public class CryptoUtil {
	public static String defaultKey = "202cb962ac59075b964b07152d234b70";


	/**
	 * 生成des密钥
	 */
	public static SecretKey toDesKey(String source) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException{
		// DESKeySpec uses only the first 8 bytes of the array and throws InvalidKeyException when
		// there are fewer. This is why decryptMessage pads the id first.
		DESKeySpec dks = new DESKeySpec(source.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		return key;
	}

	/**
	 * des加密
	 * @param key des密钥
	 * @param content 加密内容
	 * @return 加密结果，失败时为 null
	 */
	public static byte[] encryptDes(SecretKey key,byte[] content){
		byte[] cipherByte = null;
		try {
			SecureRandom sr = new SecureRandom();
			// 用密钥初始化Cipher对象
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE,key, sr);
			// 正式执行加密操作
			cipherByte = cipher.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cipherByte;
	}

	/**
	 * des解密
	 * @param key des密钥
	 * @param content 解密内容
	 * @return 解密结果，失败时为 null
	 */
	public static byte[] decryptDes(SecretKey key,byte[] content){
		byte[] cipherByte = null;
		try {
			SecureRandom sr = new SecureRandom();
			// 用密钥初始化Cipher对象
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE,key, sr);
			// 正式执行解密操作
			cipherByte = cipher.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cipherByte;
	}

	public static String toBase64(byte[] content){
		if (content==null) {
			return null;
		}
		// Base64.DEFAULT breaks the output into lines and adds padding, so the returned text may
		// contain newline characters.
		return Base64.encodeToString(content, Base64.DEFAULT);
	}

	public static byte[] fromBase64(String content){
		if (content==null) {
			return null;
		}
		return Base64.decode(content, Base64.NO_PADDING);
	}

	public static String decryptMessage(String message){
		try {
			byte[] content=CryptoUtil.fromBase64(message);
			String id=AppConfig.getAppId();
			SecretKey key = CryptoUtil.toDesKey(padKey(id));
			// When decryption fails, decryptDes returns null, and new String(null) then throws a
			// NullPointerException, which the catch turns into "".
			return new String(CryptoUtil.decryptDes(key, content));
		} catch (Exception e) {
			e.printStackTrace();
			return "";

		}
	}

	/**
	 * 末尾补 "0" 直到长度至少为 8
	 */
	public static String padKey(String key){
		// Adds one "0" per recursive call, so "abc" becomes "abc00000". A key of 8 or more
		// characters comes back unchanged.
		if(key.length()<8){
			return padKey(key+"0");
		}
		return key;
	}
}
