/*
 * Sends a timer notice to another application's client endpoint over HTTP and reports whether that
 * side applied it. The request is a UTF-8 form POST carrying optType and timerId to appDomain
 * followed by CLIENT_URL, and the reply body is read as a boolean.
 */
package cn.welravia.timerManage.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticeUtil {
	/** 日志记录*/
	private static final Logger logger = LoggerFactory.getLogger(NoticeUtil.class);
	
	public static boolean notice(String appDomain, String optType, String timerId) throws Exception{
		// A blank domain skips the request entirely and falls through to false.
		if(StringUtils.isNotBlank(appDomain)){
			CloseableHttpClient httpclient = HttpClients.createDefault();
	        // The URL is plain concatenation, so appDomain supplies the scheme, host and context
	        // path, and a trailing slash on it yields a double slash.
	        HttpPost httppost = new HttpPost(appDomain + TimerConstant.CLIENT_URL);
	        // 创建参数队列
	        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
	        formparams.add(new BasicNameValuePair("optType", optType));
	        formparams.add(new BasicNameValuePair("timerId", timerId));
	        try {
	            UrlEncodedFormEntity uefEntity = new UrlEncodedFormEntity(formparams, "UTF-8");
	            httppost.setEntity(uefEntity);
	            logger.info("[" + appDomain + "]客户端URL：" + httppost.getURI());
	            CloseableHttpResponse response = httpclient.execute(httppost);
	            try {
	                HttpEntity entity = response.getEntity();
	                if(entity != null) {
	                    String content = EntityUtils.toString(entity, "UTF-8");
	                    logger.info("[" + appDomain + "]客户端返回内容：" + content);
	                    // Boolean.valueOf is true only for "true", ignoring case, so any other
	                    // body counts as failure.
	                    return Boolean.valueOf(content);
	                }
	            } finally {
	                response.close();
	            }
	        } finally {
	            try {
	                httpclient.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
		}
		return false;
	}
}
