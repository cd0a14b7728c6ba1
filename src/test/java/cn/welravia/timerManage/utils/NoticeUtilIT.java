/*
 * Deploys the packaged web application in an embedded Tomcat and drives its timer registry over
 * HTTP through NoticeUtil. A per-second TickJob timer is written straight to the database before
 * startup. The tests watch that job's counter inside the web application to tell whether it is
 * scheduled. The static fields are shared by all tests: start fills them, the tests reuse the same
 * server and stored timer, and stop deletes every row recorded in stored.
 */
package cn.welravia.timerManage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.welravia.timerManage.bo.TimerManageBO;
import cn.welravia.timerManage.core.TickJob;
import cn.welravia.timerManage.s.TimerManageServiceImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * A timer of APP_DOMAIN_KEY is stored before the start. The war that package leaves in target/welravia, deployed in an embedded Tomcat 9 with the test classes in its
 * WEB-INF/classes, so that the web application loads TickJob itself.
 */
public class NoticeUtilIT {

	/**
	 * Exploded war directory, resolved against the working directory.
	 */
	private static final File WEB_ROOT = new File("target/welravia").getAbsoluteFile();

	private static Tomcat tomcat;
	private static Context context;
	private static String domain;
	private static TimerManageServiceImpl service = new TimerManageServiceImpl();
	/**
	 * Ids of every row this class inserts, deleted in stop.
	 */
	private static List<Long> stored = new ArrayList<Long>();
	private static Properties global;
	private static TimerManageBO timer;

	@BeforeClass
	public static void start() throws Exception {
		global = PropertiesLoaderUtils.loadAllProperties("global.properties");
		// The service is wired by hand to the database named in global.properties, outside any
		// Spring context.
		DriverManagerDataSource dataSource = new DriverManagerDataSource(global.getProperty("jdbc.url"),
				global.getProperty("jdbc.username"), global.getProperty("jdbc.password"));
		dataSource.setDriverClassName(global.getProperty("jdbc.driverClassName"));
		service.setDataSource(dataSource);
		// Stored before Tomcat starts so the web application's own startup registers it.
		timer = store(global.getProperty("APP_DOMAIN_KEY"), TickJob.class.getName(), "* * * * * ?");
		tomcat = new Tomcat();
		tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
		// Port 0 picks a free port; the actual one is read after start.
		tomcat.setPort(0);
		tomcat.getConnector();
		tomcat.setAddDefaultWebXmlToWebapp(false);
		context = tomcat.addWebapp("/welravia", WEB_ROOT.getPath());
		WebResourceRoot resources = new StandardRoot(context);
		// Test classes are mounted as extra WEB-INF/classes, so TickJob loads through the web
		// application's class loader as a separate class with its own counter.
		resources.addPostResources(new DirResourceSet(resources, "/WEB-INF/classes",
				new File("target/test-classes").getAbsolutePath(), "/"));
		context.setResources(resources);
		tomcat.start();
		domain = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/welravia";
	}

	@AfterClass
	public static void stop() throws Exception {
		service.deleteTimerManageInfoByIds(stored);
		tomcat.stop();
		tomcat.destroy();
	}

	private static TimerManageBO store(String appCode, String taskClass, String expression) {
		TimerManageBO timer = new TimerManageBO();
		timer.setAppCode(appCode);
		timer.setTaskClass(taskClass);
		timer.setExpression_(expression);
		service.insertTimerManageInfo(timer);
		stored.add(timer.getTimerId());
		return timer;
	}

	/** How often the web application's own TickJob has run. */
	private static int runs() throws Exception {
		// The test's own TickJob.RUNS is a different static field, so the web application's copy
		// is reached by reflection.
		Class<?> job = Class.forName(TickJob.class.getName(), true, context.getLoader().getClassLoader());
		return ((AtomicInteger) job.getField("RUNS").get(null)).get();
	}

	private static void assertRunning(boolean running) throws Exception {
		// The short pause lets a preceding notice take effect. With a per-second cron, 2.5 s then
		// brings at least two runs if the job is scheduled and none if not.
		Thread.sleep(300);
		int before = runs();
		Thread.sleep(2500);
		assertEquals(running, runs() > before);
	}

	private static boolean notice(String optType, TimerManageBO timer) throws Exception {
		// A null timer sends a null id, as used for RELOAD and PAUSE.
		return NoticeUtil.notice(domain, optType, timer == null ? null : String.valueOf(timer.getTimerId()));
	}

	@Test
	public void startUpAndNoticesRegisterModifyDeleteAndReloadTimers() throws Exception {
		assertRunning(true);
		assertTrue(notice("DELETE", timer));
		assertRunning(false);
		assertTrue(notice("ADD", timer));
		assertRunning(true);
		assertTrue(notice("DELETE", timer));
		assertRunning(false);
		// RELOAD re-reads the stored timers, so the deleted registration comes back.
		assertTrue(notice("RELOAD", null));
		assertRunning(true);
		// A cron set far in the future is valid but never fires within the window, so MODIFY must
		// replace the per-second schedule.
		timer.setExpression_("0 0 0 1 1 ? 2099");
		service.updateTimerManageInfo(timer);
		assertTrue(notice("MODIFY", timer));
		assertRunning(false);
	}

	@Test
	public void failuresAnswerFalse() throws Exception {
		// The row exists but names an unknown class, so ADD must fail. It is recorded in stored
		// and removed in stop.
		assertFalse(notice("ADD", store("notice_it", "cn.welravia.NoSuchJob", "* * * * * ?")));
		assertFalse(notice("PAUSE", null));
		assertFalse(NoticeUtil.notice(" ", "RELOAD", null));
	}

	@Test
	public void uploadFoldersComeFromUserPropertiesAndTheWebRoot() throws Exception {
		Class<?> util = Class.forName("cn.welravia.system.publicUtil.FileUploadUtil", true, context.getLoader().getClassLoader());
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		// FileUploadUtil is loaded from the web application and run with its loader as context
		// loader. The previous loader is restored in finally so later code on this thread is
		// unaffected.
		Thread.currentThread().setContextClassLoader(context.getLoader().getClassLoader());
		try {
			Properties user = PropertiesLoaderUtils.loadProperties(
					new FileSystemResource(new File(WEB_ROOT, "WEB-INF/classes/user.properties")));
			String uploadPath = user.getProperty("UploadPath");
			assertEquals(uploadPath, util.getMethod("getUploadPath").invoke(null));
			assertEquals(new File(uploadPath, "img").getPath(), new File((String) util.getMethod("getUploadPath", String.class).invoke(null, "img")).getPath());
			// Template paths sit under WEB-INF when the flag is false and under the public root
			// when true; a blank name gives null.
			assertEquals(WEB_ROOT.getPath() + "/WEB-INF/uptemplate/excel/", util.getMethod("getUploadTemplatePath", boolean.class, String.class).invoke(null, false, "excel"));
			assertEquals(WEB_ROOT.getPath() + "/uptemplate/excel/", util.getMethod("getUploadTemplatePath", boolean.class, String.class).invoke(null, true, "excel"));
			assertNull(util.getMethod("getUploadTemplatePath", boolean.class, String.class).invoke(null, true, " "));
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
		}
	}
}
