/*
 * Wraps a DESede (triple DES) cipher for symmetric encryption and decryption, with string helpers
 * that carry text through UTF-8 and URL-safe Base64, plus MD5 and SHA-1 hex digests. An instance
 * is prepared with initialize, which creates the cipher and a generated key. It then normally
 * calls setKey, which replaces that key with one derived from a caller string; if setKey runs
 * before initialize, its key is overwritten. The static helpers follow that order on a fresh
 * instance per call, so the same key string both encrypts and decrypts.
 */
package cn.welravia.system.publicUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CryptUtils {
	// 算法工具
	private KeyGenerator keygen;
	// 密匙
	private SecretKey secretKey;
	// 加密器
	private Cipher cipher;
	// 默认密匙
	private String key = "KEY_PLACEHOLDER";

	// 日志
	private static final Logger logger = LoggerFactory.getLogger(CryptUtils.class);

	/**
	 * Pads with zero bytes or truncates to the 24 bytes DESede needs. "SampleKey" gives 9 UTF-8
	 * bytes followed by 15 zeros, and a 30-byte key keeps only its first 24 bytes. A null key
	 * throws NullPointerException.
	 */
	public static byte[] buildDESedeKey(String key) throws UnsupportedEncodingException {
		byte key_temp[] = new byte[24]; // DESede 3DES 长度为24个字节的秘钥
		byte temp[] = key.getBytes("UTF-8");
		if (key_temp.length > temp.length) {
			System.arraycopy(temp, 0, key_temp, 0, temp.length);
		} else {
			System.arraycopy(temp, 0, key_temp, 0, key_temp.length);
		}
		return key_temp;
	}

	public void setKey(String key) throws UnsupportedEncodingException {
		byte key_temp[] = buildDESedeKey(key);
		this.secretKey = new SecretKeySpec(key_temp, "DESede");
		if (logger.isDebugEnabled()) {
			logger.debug("CryptDES SecretKey: " + this.secretKey);
		}
	}

	public void initialize() throws NoSuchAlgorithmException, NoSuchPaddingException {
		keygen = KeyGenerator.getInstance("DESede");
		if (this.key != null && !this.key.isEmpty()) {
			// The seed only shapes the generated key, which setKey replaces whenever it runs
			// afterwards.
			keygen.init(new SecureRandom(this.key.getBytes()));
		}
		secretKey = keygen.generateKey();
		if (logger.isDebugEnabled()) {
			logger.debug("CryptDES SecretKey: " + secretKey);
		}
		cipher = Cipher.getInstance("DESede");
		logger.info("CryptDES实例初始化成功!");
	}

	// 加密
	public byte[] Encryptor(byte[] src) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		// 设置加密, 并通过密匙进行加密
		cipher.init(Cipher.ENCRYPT_MODE, this.secretKey);
		return cipher.doFinal(src);
	}

	// 解密
	public byte[] Decryptor(byte[] buffer) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		cipher.init(Cipher.DECRYPT_MODE, this.secretKey);
		return cipher.doFinal(buffer);
	}

	// 加密字符串, 失败时返回原字符串
	public synchronized String encryptor(String src) {
		try {
			byte[] buf = Encryptor(src.getBytes("UTF-8"));
			// URL-safe Base64 without padding; decodeBase64 in decryptor accepts this alphabet.
			return Base64.encodeBase64URLSafeString(buf);
		} catch (Exception ex) {
			logger.error("加密字符串出现错误，字符串：" + src + "异常原因：" + ex.getLocalizedMessage(), ex);
			return src;
		}
	}

	public static String encryptor(String key, String word) throws NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException {
		CryptUtils des = new CryptUtils();
		// 初始化密匙
		des.initialize();
		// 设置主密匙
		des.setKey(key);
		// 加密字串
		return des.encryptor(word);
	}

	// MD5摘要
	public String md5(String src) {
		return DigestUtils.md5Hex(src);
	}

	// SHA1摘要
	public String sha1(String src) {
		return DigestUtils.sha1Hex(src);
	}

	// 解密字符串, 失败时返回原字符串
	public synchronized String decryptor(String buff) {
		try {
			byte[] src = Base64.decodeBase64(buff);
			byte[] dest = Decryptor(src);
			return new String(dest, "UTF-8");
		} catch (Exception ex) {
			logger.error("解密字符串出现错误，字符串：" + buff + "异常原因：" + ex.getLocalizedMessage(), ex);
			return buff;
		}
	}

	public static String decryptor(String key, String word) throws NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException {
		CryptUtils des = new CryptUtils();
		// 初始化密匙
		des.initialize();
		// 设置主密匙
		des.setKey(key);
		// 解密字串
		return des.decryptor(word);
	}

	public static void main(String[] args) throws Exception {

		String key = "SampleKey";
		String word = "Hello World !";

		String v1 = CryptUtils.encryptor(key, word);

		String v2 = CryptUtils.decryptor(key, v1);

		System.out.println("key: " + key + ",string: " + word + ",v1: " + v1 + ",v2: " + v2);

		CryptUtils des1 = new CryptUtils();
		// 初始化密匙
		des1.initialize();
		// 设置主密匙
		des1.setKey(des1.key);

		String msg = "123";
		// 加密字串
		String msg1 = des1.encryptor(msg);
		// 解密字串
		String msg2 = des1.decryptor(msg1);

		System.out.println("明文是:" + msg);
		System.out.println("加密后:" + msg1);
		System.out.println("解密后:" + msg2);

	}
}
