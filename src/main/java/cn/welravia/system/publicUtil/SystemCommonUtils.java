package cn.welravia.system.publicUtil;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.bouncycastle.util.encoders.Base64;

/**
 * system项目的通用方法
 */
public class SystemCommonUtils {
	/**
	 * base64解码功能
	 *   功能描述：通过Base64解码，返回解码后的字符串
	 */
	public static String base64DecodedData(String key) {
		if (StringUtils.isEmpty(key)) {
			return null;
		}
		// 通过Base64解码
		byte[] decodedData = Base64.decode(key);
		// 将解码结果转为字符串
		return new String(decodedData);
	}

	/**
	 * 判断上传文件
	 *   功能描述：判断是否是预期的文件类型
	 */
	public static boolean checkFile(String fileName,
			String fileTypeString) {
		boolean flag = false;
		if (StringUtils.isEmpty(fileTypeString)) {
			return flag;
		}
		String suffix = StringUtils.substringAfterLast(fileName, ".");
		// The suffix after the last dot is lower-cased and must equal one entry of the type list:
		// "a.PDF" passes against "pdf,doc", "a.df" and a name without a dot do not.
		if (ArrayUtils.contains(StringUtils.split(fileTypeString, ", "), suffix.trim().toLowerCase())) {
			flag = true;
		}
		return flag;
	}
}
