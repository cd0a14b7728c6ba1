package cn.welravia.system.publicUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 读取属性文件中指定参数的值
 */
public class ReadProperty {

	public Map<String, String> setProp(String fileName,List<String> param) {
		Map<String, String> map=new HashMap<String, String> ();
		Properties props = new Properties();
		try (InputStream is = getClass().getResourceAsStream(fileName)) {
			props.load(is);
			for (String l : param) {
				String value = props.getProperty(l);
				// Properties.load reads the stream as ISO-8859-1, so the bytes are recovered and
				// decoded again as UTF-8. A missing parameter is left out of the map.
				if (value == null) {
					continue;
				}
				value=new String(value.getBytes("ISO-8859-1"),"utf-8");
				map.put(l, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return map;
	}
}
