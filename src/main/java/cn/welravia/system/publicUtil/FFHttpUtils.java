/*
 * Sends HTTP requests through Commons HttpClient 3 and returns a map whose "response" entry holds
 * the body and whose "sendStatus" entry holds the status code as text. One path is a fluent
 * builder: getInstance returns a fresh object, chained setters pick the method, content type,
 * charset, headers and proxy, and sendHttpRequestCommon sends with those settings. The static
 * helpers each send one POST, GET or JSON POST with a fixed UTF-8 charset, an optional "token"
 * header and an optional default proxy. In every path a failed send leaves "response" absent and
 * "sendStatus" as "0", because the exception is printed rather than thrown.
 */
package cn.welravia.system.publicUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.commons.httpclient.util.EncodingUtil;
import org.apache.commons.lang.StringUtils;

/**
 * 发送http请求
 */
public class FFHttpUtils {
	 
	// 默认代理，可由系统属性 ffhttp.proxy.ip / ffhttp.proxy.port 指定
	protected static final String DEFAULT_PROXY_IP = System.getProperty("ffhttp.proxy.ip", "192.168.25.25");
	/**
	 * Integer.getInteger falls back to 6666 when the property is missing or is not a number.
	 */
	protected static final int DEFAULT_PROXY_PORT = Integer.getInteger("ffhttp.proxy.port", 6666);
	
	/**
	 * Used only when proxyEnabled is set; the static helpers read the default constants instead.
	 */
	private String  proxyIp = DEFAULT_PROXY_IP;
	private int  proxyPort = DEFAULT_PROXY_PORT;
	private RequestType  requestTypeEnum = RequestType.GET;
	private ContentType  contentTypeEnum = ContentType.FORM;
	private boolean  proxyEnabled = false;
	private String chartset = "UTF-8";
	/**
	 * Held by reference, so later changes to the caller's map reach the next send.
	 */
	private Map<String, String> requestHeader = null ;
	/**
	 * Private, so callers get a fresh builder from getInstance for each request.
	 */
	private FFHttpUtils(){
		
	}
	public static FFHttpUtils getInstance(){
		
		return new FFHttpUtils();
	}
	public boolean isProxyEnabled(){
		
		return proxyEnabled;
	}
	/**
	 * Blank input is ignored and the previous charset, UTF-8 by default, is kept.
	 */
	public FFHttpUtils  setChartset(String chartset){
		if(!StringUtils.isBlank(chartset)){
			
			this.chartset = chartset;
		}
		return this;
	}
	
	public  FFHttpUtils  proxyEnabled(){
		this.proxyEnabled = true;
		return this;
	}
	/**
	 * Overwrites the proxy target and then turns the proxy on; the values are not checked.
	 */
	public  FFHttpUtils  proxyEnabled(String proxyIp , int proxyPort ){
		this.proxyIp = proxyIp;
		this.proxyPort = proxyPort;
		return this.proxyEnabled();
	}
	
	public  FFHttpUtils setRequestHeader( Map<String , String > header ){
		
		if (header != null ) {
			requestHeader = header;
		} 
		
		return this;
	}
	
	
	public enum  RequestType{
		POST, GET;
	}
	
	public  FFHttpUtils  requestType( RequestType requestType  ){
		if( requestType != null ){
			requestTypeEnum= requestType ;
		}
		return this;
	}
	
	
	public enum  ContentType{
		/**
		 * Each constant's MIME string is sent as the Content-Type header, and the JSON string is
		 * also the request entity's type.
		 */
		JSON( "application/json" ),FORM("application/x-www-form-urlencoded");
		private String v;
		private ContentType(String val){
			this.v = val;
		}
		public String getV(){
			return v;
		}
	}

	public  FFHttpUtils  contentType( ContentType contentType){
		if(contentType != null ){
			this.contentTypeEnum = contentType;
		}
		return this;
	}
	
	/**
	 * Each call builds a new HttpClient, so no connection or cookie state carries over between
	 * sends.
	 */
	public  Map<String, String>  sendHttpRequestCommon( String url,  Map<String,String> params ){

		Map<String, String> map = new HashMap<String, String>();
		HttpClient client = new HttpClient();
		HttpMethod httpMethod = null;
		if (isProxyEnabled()) {
			client.getHostConfiguration().setProxy(proxyIp, proxyPort);
		}
		if (RequestType.GET == requestTypeEnum) {

			httpMethod = new GetMethod(url);
		} else if (RequestType.POST == requestTypeEnum) {
			httpMethod = new PostMethod(url);
		} else {
			throw new RuntimeException("no support RequestType");
		}
		
		//json方式传参数；GET请求没有请求体，参数追加到查询串
		if(params!=null&&!params.isEmpty()){
			// JSON bodies apply only to POST; a GET with the JSON content type still sends its
			// parameters in the query string.
			if(ContentType.JSON.equals(this.contentTypeEnum) && httpMethod instanceof PostMethod){
				
				JSONObject obj = new JSONObject();
				for (Entry<String, String> entry : params.entrySet()) {
					obj.put(entry.getKey(), entry.getValue());
				}
				RequestEntity requestEntity;
				try {
					requestEntity = new StringRequestEntity(obj.toString(), ContentType.JSON.getV(), chartset );
					((PostMethod) httpMethod).setRequestEntity(requestEntity);
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException("no support chartset:"+chartset);
				}
			}else{
				
				httpMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, chartset);
				
				// Form POST parameters go into the body and leave query empty, so appendQuery does
				// nothing; GET parameters fill query instead.
				List<NameValuePair> query = new ArrayList<NameValuePair>();
				for(Entry<String, String> entry : params.entrySet() ){
					
					if (httpMethod instanceof PostMethod) {
						((PostMethod) httpMethod).addParameter(entry.getKey(), entry.getValue());
					} else {
						query.add(new NameValuePair(entry.getKey(), entry.getValue()));
					}
					
				}
				appendQuery(httpMethod, query, chartset);
			}
		}
		

		if (requestHeader != null && !requestHeader.isEmpty()) {
			for(Entry<String, String> entry : requestHeader.entrySet() ){
				
				httpMethod.setRequestHeader(entry.getKey(), entry.getValue());
			}
		}
		
		// Set after the custom headers, so the chosen content type, without a charset suffix,
		// always replaces any Content-Type given through setRequestHeader.
		httpMethod.setRequestHeader("Content-Type",	contentTypeEnum.getV());

		int sendStatus = 0;
		try {
			sendStatus = client.executeMethod(httpMethod);
			// The body is read inside the try, so releaseConnection in finally runs only after the
			// body has been consumed.
			map.put("response", httpMethod.getResponseBodyAsString());
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpMethod.releaseConnection();
		}
		map.put("sendStatus", sendStatus + "");

		return map;
	}
	
/**
 * 
 * @param url
 * @param token
 * @param params
 * @param isProperties 是否使用默认代理
 * @return
 */
	public static  Map<String, String>  sendHttpPostRequest(String url, String token , Map<String, String> params ,boolean isProperties) {

		Map<String, String> map = new HashMap<String, String>();
		HttpClient client = new HttpClient();

		// contains matches "https" anywhere in the URL. registerProtocol replaces the https
		// handler in Protocol's process-wide registry, so the change outlives this call and
		// reaches other HttpClient users.
		if (url.contains("https" ) ) {
			Protocol myhttps = new Protocol("https", new SSLProtocolSocketFactory(), 443);
			Protocol.registerProtocol("https", myhttps);
			
		}		
		
		if( isProperties  ){
			client.getHostConfiguration().setProxy( DEFAULT_PROXY_IP, DEFAULT_PROXY_PORT );
		}
		
		PostMethod postMethod = new PostMethod(url);
		String chartset = "utf-8";
		postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, chartset);

		String contentType = "application/x-www-form-urlencoded" + ";charset=" + chartset ;
		if (params != null && params.size() > 0) {

			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {

				String key = iter.next();
				String value = params.get(key);
				
				// A "Content-Type" entry becomes the header value instead of a parameter, and
				// blank values are dropped: {a=1, b=" ", Content-Type=text/plain} sends only a=1
				// with a text/plain header.
				if( "Content-Type".equals( key ) ){
					contentType = value;
				}else {
					
					if( !StringUtils.isBlank(value) ){
						
							postMethod.addParameter(key, value);
					}
				}

			}
		}

		postMethod.setRequestHeader("Content-Type",	contentType);

		// A blank token sends no token header.
		if( !StringUtils.isBlank(token)){
			postMethod.setRequestHeader("token", token );
		}
		int sendStatus = 0;
		try {
			sendStatus = client.executeMethod(postMethod);
			map.put("response", postMethod.getResponseBodyAsString());
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		map.put("sendStatus", Integer.valueOf(sendStatus).toString());

		return map;
	}
	
	public static Map<String, String> sendHttpGetRequest( String  url ,String token, Map<String, String> params , boolean isProperties) {
		
		Map<String, String> map = new HashMap<String, String>();
		HttpClient client = new HttpClient();

		if (url.contains("https" ) ) {
			Protocol myhttps = new Protocol("https", new SSLProtocolSocketFactory(), 443);
			Protocol.registerProtocol("https", myhttps);
			
		}		
		
		if( isProperties  ){
			client.getHostConfiguration().setProxy(DEFAULT_PROXY_IP, DEFAULT_PROXY_PORT );
		}
		
		GetMethod getMethod = new GetMethod(url);
		List<NameValuePair> query = new ArrayList<NameValuePair>();
		String contentType = "application/x-www-form-urlencoded" + ";charset=" + "utf-8";

		if (params != null && params.size() > 0) {

			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {

				String key = iter.next();
				String value = params.get(key);
				
				if( "Content-Type".equals( key ) ){
					contentType = value;
				}else {
					
					if( !StringUtils.isBlank(value) ){
						
						query.add(new NameValuePair(key, value));
					}
				}

			}
		}
		// Keeps any query already in url and appends the encoded params after it.
		appendQuery(getMethod, query, "utf-8");
		getMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
		getMethod.setRequestHeader("Content-Type",	contentType);
		if( !StringUtils.isBlank(token)){
			getMethod.setRequestHeader("token", token );
		}
		int sendStatus = 0;
		try {
			sendStatus = client.executeMethod(getMethod);
			map.put("response", getMethod.getResponseBodyAsString());
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			getMethod.releaseConnection();
		}
		map.put("sendStatus", Integer.valueOf(sendStatus).toString());

		return map;
	}
	
	
	
	/**
	 * 参数追加到请求的查询串中
	 */
	private static void appendQuery(HttpMethod httpMethod, List<NameValuePair> query, String chartset) {
		if (query.isEmpty()) {
			return;
		}
		// Encodes each pair as name=value joined by &, then appends after any existing query: a
		// url ending "?a=1" with pair b=2 gets the query "a=1&b=2".
		String encoded = EncodingUtil.formUrlEncode(query.toArray(new NameValuePair[query.size()]), chartset);
		String old = httpMethod.getQueryString();
		httpMethod.setQueryString(StringUtils.isEmpty(old) ? encoded : old + "&" + encoded);
	}
	
	public static Map<String, String>  sendHttpPostJsonRequest( String url, String token , Map<String,Object> paramMap , boolean isProperties ){
		
		Map<String, String> map = new HashMap<String, String>();
		HttpClient client = new HttpClient();
		if (url.contains("https" ) ) {
			Protocol myhttps = new Protocol("https", new SSLProtocolSocketFactory(), 443);
			Protocol.registerProtocol("https", myhttps);
			
		}		
		
		if( isProperties  ){
			client.getHostConfiguration().setProxy( DEFAULT_PROXY_IP, DEFAULT_PROXY_PORT );
		}
		
		PostMethod postMethod = new PostMethod(url);
		
		JSONObject obj = new JSONObject();
		// paramMap must be non-null here, unlike params in the other helpers, because it is
		// iterated without a check.
		for (Entry<String, Object> entry : paramMap.entrySet()) {
			
			obj.put( entry.getKey(), entry.getValue() );
			
		}
		
		RequestEntity requestEntity;
		try {
			// No separate Content-Type header is set; the request entity supplies application/json
			// with UTF-8.
			requestEntity = new StringRequestEntity(obj.toString(), "application/json", "UTF-8");
			postMethod.setRequestEntity(requestEntity);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		if( !StringUtils.isBlank(token)){
			
			postMethod.setRequestHeader("token", token );
		}
		
		int sendStatus = 0;
		try {
			sendStatus = client.executeMethod(postMethod);
			map.put("response", postMethod.getResponseBodyAsString());
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		map.put("sendStatus", Integer.valueOf(sendStatus).toString());

		return map;
		
	}
}
