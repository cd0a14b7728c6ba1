/*
 * Builds the shared test contexts lazily, once per JVM: a root context from the classpath
 * applicationContext.xml and a child from spring-mvc.xml, both on one mock servlet context rooted
 * at src/main/webapp, with files resolved from the file system.
 */
package cn.welravia;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The root context and the DispatcherServlet's context from the application's own XML, joined as web.xml joins them.
 */
public class WebContexts {

	private static XmlWebApplicationContext mvc;

	public static synchronized XmlWebApplicationContext mvc() {
		if (mvc == null) {
			MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
			XmlWebApplicationContext root = new XmlWebApplicationContext();
			root.setServletContext(servletContext);
			root.setConfigLocation("classpath:applicationContext.xml");
			root.refresh();
			// Registered under the root attribute before the child refreshes, so anything looking
			// it up through the servlet context finds it.
			servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
			mvc = new XmlWebApplicationContext();
			// The parent must be set before refresh so child beans can resolve root beans.
			mvc.setParent(root);
			mvc.setServletContext(servletContext);
			mvc.setConfigLocation("/WEB-INF/spring-mvc.xml");
			mvc.refresh();
		}
		return mvc;
	}
}
