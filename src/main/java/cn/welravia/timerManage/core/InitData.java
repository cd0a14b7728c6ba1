/*
 * Listens for Spring context refresh and, for the root context only, rebuilds the timer registry
 * for the configured application code.
 */
package cn.welravia.timerManage.core;

import cn.welravia.timerManage.utils.SpringContextUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * 定时器初始化监听类  
 */
public class InitData implements ApplicationListener<ContextRefreshedEvent> {
	/** 日志记录*/
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        try {
            String appName = event.getApplicationContext().getApplicationName();
            String disName = event.getApplicationContext().getDisplayName();
            logger.info(appName + " " + disName + "初始化完毕！");
            // Child contexts also publish refresh events, so the parent check makes registration
            // happen once, on the root context.
            if(event.getApplicationContext().getParent() == null) {
				RegistryCenter.init(SpringContextUtil.getAppCode());
			}
        } catch (Exception e) {
            logger.error("初始化定时器失败：" + e.getMessage());
            e.printStackTrace();
        }
    }


}
