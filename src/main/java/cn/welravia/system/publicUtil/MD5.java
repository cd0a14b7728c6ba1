/*
 * Returns the lowercase 32-character hex MD5 of a string through commons-codec.
 */
package cn.welravia.system.publicUtil;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5摘要工具
 */
public class MD5 {

	/**
	 * 返回字符串的MD5摘要，十六进制表示
	 */
	public String getMD5ofStr(String inbuf) {
		return DigestUtils.md5Hex(inbuf);
	}
}
