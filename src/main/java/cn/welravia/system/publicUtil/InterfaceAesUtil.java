/*
 * Encrypts and decrypts short strings with AES, exchanging the ciphertext as hex text. Both
 * directions derive the same key by hex-decoding the digest string computed from KEY. The block
 * cipher runs without padding, so the plaintext must be a whole number of 16-byte blocks. addzero
 * prepares input for encrypt by filling it to 32 characters with '\0', and removezero undoes that
 * fill after decrypt.
 */
package cn.welravia.system.publicUtil;

import org.apache.commons.lang.StringUtils;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

public class InterfaceAesUtil{
    // 密钥，可由系统属性 interface.aes.key 指定
    private static final String KEY = System.getProperty("interface.aes.key", "CHANGE_ME_SECRET");
    
    public static void main(String[] args) {
    	// The 11-character sample is padded to 32, encrypted to 64 hex characters, then decrypted
    	// and stripped back to 11, which the last line prints.
    	String pwd = "11111111111"; 
		try {
			pwd = encrypt(addzero(pwd));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		System.out.println(pwd);
		
    	try {
			pwd = removezero(decrypt(pwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	System.out.println(pwd);
    	System.out.println(pwd.length());
    }
    
    public static String decrypt(String strPlain) throws Exception {
    	MD5 md5 = new MD5();
    	BufferedBlockCipher cipher = new BufferedBlockCipher(new AESEngine());
    	CipherParameters param = new KeyParameter(Hex.decode(md5.getMD5ofStr(KEY)));
        cipher.init(false, param);
    	// A 64-character hex input decodes to 32 bytes, the same size as the plaintext, so the
    	// output buffer matches the input length.
    	byte[] output = Hex.decode(strPlain);
    	byte[] out = new byte[output.length];
    	int len2 = cipher.processBytes(output, 0, output.length, out, 0);
        cipher.doFinal(out, len2);
        // The result still carries the '\0' fill; pass it to removezero to recover the original
        // text.
        return new String(out);
    }
    
    public static String encrypt(String password) throws Exception {
    	MD5 md5 = new MD5();
    	BufferedBlockCipher cipher = new BufferedBlockCipher(new AESEngine());
        CipherParameters param = new KeyParameter(Hex.decode(md5.getMD5ofStr(KEY)));
        // Uses the platform default charset; 32 ASCII characters give 32 bytes, exactly two
        // blocks.
        byte[] input = password.getBytes();
        byte[] out = new byte[input.length];
        cipher.init(true, param);
        int len1 = cipher.processBytes(input, 0, input.length, out, 0);
        cipher.doFinal(out, len1);
        return new String(Hex.encode(out));
    } 
    
    /**
     * 补零操作，用'\0'补足32个字符
     * @param password
     * @return
     */
    public static String addzero(String password) {
    	int length = password.length();
    	//16+16个字符
    	if (length < 32) {    		
    		// Input of 32 characters or more is returned unchanged, so it must already be a block
    		// multiple to encrypt.
    		for(int i=length;i<32;i++){
    			password += '\0';
    		}
    	}   	
		return password;
	}
    /**
     * 去除补零操作
     * @param password
     * @return 返回空串 表示 密码非法
     */
    public static String removezero(String password) {
    	// Only a 32-character value is accepted, matching the addzero output; anything else yields
    	// the empty string.
    	if (null==password||"".equals(password)
    			||password.length()!=32) 
		{
			return "";
		}		
		// Strips only trailing '\0' characters, so nulls inside the text are kept.
		return StringUtils.stripEnd(password, "\0");
	}
}
