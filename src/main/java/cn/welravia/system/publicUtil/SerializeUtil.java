/*
 * Turns objects into bytes and back with standard Java serialization. Both directions return null
 * for null input and, after logging, for any failure, so a null result cannot tell a stored null
 * from an error.
 */
package cn.welravia.system.publicUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对象序列化工具，供JedisUtil.Objects存取对象
 */
public class SerializeUtil {
	/** 日志记录*/
	private static final Logger logger = LoggerFactory.getLogger(SerializeUtil.class);

	/**
	 * 序列化对象，null返回null
	 */
	public static byte[] serialize(Object object) {
		if (object == null) {
			return null;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Closing flushes the object stream before the buffer is read; without it the byte
			// array could be incomplete.
			oos.close();
			return baos.toByteArray();
		} catch (Exception e) {
			logger.error("序列化对象失败：" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 反序列化对象，null返回null
	 */
	public static Object unserialize(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try {
				return ois.readObject();
			} finally {
				// Runs even when readObject throws.
				ois.close();
			}
		} catch (Exception e) {
			logger.error("反序列化对象失败：" + e.getMessage(), e);
			return null;
		}
	}
}
