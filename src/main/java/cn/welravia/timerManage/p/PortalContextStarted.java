/*
 * When the root context refreshes, asks the timer client service to reload every job, but only
 * when the accumulated project mark lacks the letter "s". Failures are only logged, so startup
 * continues.
 */
package cn.welravia.timerManage.p;

import cn.welravia.timerManage.ITimerClientService;
import cn.welravia.timerManage.utils.SpringContextUtil;
import cn.welravia.timerManage.utils.TimerConstant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class PortalContextStarted implements ApplicationListener<ContextRefreshedEvent> {
	/** 日志记录*/
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        try {
            //Spring加载的第一个初始化的容器
			if(event.getApplicationContext().getParent() == null 
					&& SpringContextUtil.getProjectMark() != null
					&& SpringContextUtil.getProjectMark().indexOf("s") == -1) {
				ITimerClientService clientService = 
		                (ITimerClientService)SpringContextUtil.getBean(TimerConstant.TIMER_CLIENT_ID);
				clientService.reLoadJob();
			}
        } catch (Exception e) {
            logger.error("通知s端加载定时器失败：" + e.getMessage());
            e.printStackTrace();
        }
    }

}
