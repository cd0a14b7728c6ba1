/*
 * Static holder for the Spring context plus two process-wide settings, a project mark and an
 * application code. Bean lookups go through the stored context, so setApplicationContext must have
 * run first.
 */
package cn.welravia.timerManage.utils;

import cn.welravia.timerManage.core.TimerException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 通过这个类来缓存Spring容器，管理Bean 
 */
public class SpringContextUtil implements ApplicationContextAware {
	private static ApplicationContext applicationContext;

	private static String projectMark = "";
	
	private static String appCode = "";
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		SpringContextUtil.applicationContext = applicationContext;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public static Object getBean(String name) throws BeansException {
		return applicationContext.getBean(name);
	}
	
	public static boolean containsBean(String name) {
		return applicationContext.containsBean(name);
	}

	public static String getProjectMark() {
		return projectMark;
	}

	public static void setProjectMark(String projectMark) {
		synchronized(SpringContextUtil.class) {
			// Appends rather than replaces, so calls accumulate; for example, "p" then "s" gives
			// "ps".
			SpringContextUtil.projectMark += projectMark;
		}
	}

	public static String getAppCode() {
		return appCode;
	}

	/**
	 * 在RegistryCenter注册定时任务，需要区分不同的应用，from:global.properties[APP_DOMAIN_KEY]
	 * @param appCode
	 * @throws TimerException 
	 */
	public static void setAppCode(String appCode) throws TimerException {
		// Rejects a blank code or the literal unresolved placeholder text, which means the
		// property was never substituted.
		if(StringUtils.isBlank(appCode) || "${APP_DOMAIN_KEY}".equals(appCode)) {
			throw new TimerException("初始化定时器失败：请在global.properties中配置【APP_DOMAIN_KEY】参数！");
		}
		// "ignore" passes validation but leaves the current code unchanged.
		if(!"ignore".equals(appCode)) {
			SpringContextUtil.appCode = appCode;
		}
	}
}
