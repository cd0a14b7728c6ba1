/*
 * Starts the root Spring context from applicationContext.xml with a replaced global.properties.
 * Checks that a blank or missing APP_DOMAIN_KEY aborts startup with a TimerException.
 */
package cn.welravia.timerManage.utils;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.welravia.timerManage.core.TimerException;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.NestedExceptionUtils;

public class StartupTest {

	/** Starts the root context from applicationContext.xml with the given global.properties in front of the real one. */
	private void start(String globalProperties) throws Exception {
		Path dir = Files.createTempDirectory("global");
		// ISO-8859-1 is the encoding java.util.Properties assumes for byte streams.
		Files.write(dir.resolve("global.properties"), globalProperties.getBytes(StandardCharsets.ISO_8859_1));
		// getResource looks in the temporary directory before the parent, so this
		// global.properties shadows the one on the test classpath.
		ClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() }, getClass().getClassLoader()) {
			@Override
			public URL getResource(String name) {
				URL url = findResource(name);
				return url != null ? url : super.getResource(name);
			}
		};
		GenericXmlApplicationContext context = new GenericXmlApplicationContext();
		context.setClassLoader(loader);
		context.load("classpath:applicationContext.xml");
		context.refresh();
		context.close();
	}

	@Test
	public void blankOrUnresolvedAppDomainKeyStopsTheStart() {
		// One set has the key present but empty, the other lacks it entirely.
		for (String properties : new String[] { "APP_DOMAIN_KEY=\nPROJECT_MARK=ps\n", "PROJECT_MARK=ps\n" }) {
			BeanCreationException e = assertThrows(BeanCreationException.class, () -> start(properties));
			// Spring wraps the failure in bean creation errors; the innermost cause must be the
			// TimerException carrying the configured message.
			Throwable cause = NestedExceptionUtils.getMostSpecificCause(e);
			assertTrue(cause instanceof TimerException);
			assertTrue(cause.getMessage().contains("请在global.properties中配置【APP_DOMAIN_KEY】参数"));
		}
	}
}
