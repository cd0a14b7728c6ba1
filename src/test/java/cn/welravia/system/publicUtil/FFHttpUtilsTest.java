/*
 * Exercises FFHttpUtils against an in-process HTTP server on a free loopback port that answers
 * with the method, request URI, token header and body on one line. The static calls and the
 * builder are checked for how they put parameters into the query or body, send JSON and pass the
 * token header. The same server is set as the proxy through system properties, so a proxied
 * request arrives with its absolute target URL.
 */
package cn.welravia.system.publicUtil;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class FFHttpUtilsTest {

	private static HttpServer server;
	private static String url;

	/** Answers with what arrived: method, request URI, token header and body. It serves as the proxy too. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back once the server has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			// Reads the whole request body before answering.
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " token="
					+ exchange.getRequestHeaders().getFirst("token") + " body=" + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
			// The length is the answer's byte count, which exceeds its character count for
			// non-ASCII text.
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
		// read once, when FFHttpUtils is loaded
		System.setProperty("ffhttp.proxy.ip", "127.0.0.1");
		System.setProperty("ffhttp.proxy.port", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * Pairs consecutive arguments as key and value; LinkedHashMap keeps that order so the encoded
	 * output is predictable, e.g. a,1,b,2 gives a=1&b=2.
	 */
	private static Map<String, String> params(String... keysValues) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < keysValues.length; i += 2) {
			params.put(keysValues[i], keysValues[i + 1]);
		}
		return params;
	}

	@Test
	public void staticCallsSendParametersJsonAndToken() {
		// Parameters join an existing query with &, a space encodes as +, non-ASCII as UTF-8
		// percent bytes, and the blank-valued c is left out.
		assertEquals("GET /echo?x=1&a=1+2&b=%E4%B8%AD token=t body=",
				FFHttpUtils.sendHttpGetRequest(url + "?x=1", "t", params("a", "1 2", "b", "中", "c", " "), false).get("response"));
		Map<String, String> post = FFHttpUtils.sendHttpPostRequest(url, "t", params("a", "1", "b", "2"), false);
		assertEquals("POST /echo token=t body=a=1&b=2", post.get("response"));
		assertEquals("200", post.get("sendStatus"));
		assertEquals("POST /echo token=t body={\"k\":\"v\"}",
				FFHttpUtils.sendHttpPostJsonRequest(url, "t", Collections.<String, Object>singletonMap("k", "v"), false).get("response"));
		// With no token the header is absent and echoes as null; null params add no query.
		assertEquals("GET /echo token=null body=", FFHttpUtils.sendHttpGetRequest(url, null, null, false).get("response"));
	}

	@Test
	public void builderSendsFormAndJsonWithItsHeaders() {
		Map<String, String> token = Collections.singletonMap("token", "b");
		// A JSON content type on POST sends the parameters as a JSON object.
		assertEquals("POST /echo token=b body={\"k\":\"v\"}", FFHttpUtils.getInstance().requestType(FFHttpUtils.RequestType.POST)
				.contentType(FFHttpUtils.ContentType.JSON).setRequestHeader(token).sendHttpRequestCommon(url, params("k", "v")).get("response"));
		assertEquals("POST /echo token=b body=a=1", FFHttpUtils.getInstance().requestType(FFHttpUtils.RequestType.POST)
				.setRequestHeader(token).sendHttpRequestCommon(url, params("a", "1")).get("response"));
		// The builder defaults to GET, putting parameters in the query.
		assertEquals("GET /echo?a=1 token=null body=", FFHttpUtils.getInstance().sendHttpRequestCommon(url, params("a", "1")).get("response"));
		// On GET the JSON content type still puts parameters in the query.
		assertEquals("GET /echo?k=v token=null body=", FFHttpUtils.getInstance().contentType(FFHttpUtils.ContentType.JSON)
				.sendHttpRequestCommon(url, params("k", "v")).get("response"));
	}

	@Test
	public void proxyFlagGoesThroughTheConfiguredProxy() {
		// Through the proxy the echo shows the absolute URL, so the reserved .test host is never
		// contacted.
		assertEquals("GET http://proxied.test/p?a=1 token=null body=",
				FFHttpUtils.sendHttpGetRequest("http://proxied.test/p", null, params("a", "1"), true).get("response"));
		assertEquals("POST http://proxied.test/p token=null body=a=1", FFHttpUtils.getInstance().proxyEnabled()
				.requestType(FFHttpUtils.RequestType.POST).sendHttpRequestCommon("http://proxied.test/p", params("a", "1")).get("response"));
	}
}
