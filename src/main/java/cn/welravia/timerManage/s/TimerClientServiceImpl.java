/*
 * Applies one notice to the local scheduler. Each id-based method looks the record up through the
 * timer manage service bean and hands it to RegistryCenter, while reLoadJob rebuilds every job for
 * this application's code. Each method either returns true or throws.
 */
package cn.welravia.timerManage.s;

import cn.welravia.timerManage.ITimerClientService;
import cn.welravia.timerManage.ITimerManageService;
import cn.welravia.timerManage.bo.TimerManageBO;
import cn.welravia.timerManage.core.RegistryCenter;
import cn.welravia.timerManage.core.TimerException;
import cn.welravia.timerManage.utils.SpringContextUtil;
import cn.welravia.timerManage.utils.TimerConstant;

import java.text.ParseException;

import org.quartz.SchedulerException;

public class TimerClientServiceImpl implements ITimerClientService {
	
	@Override
	public boolean addJob(Long timerId) throws InstantiationException,
	IllegalAccessException, ParseException, TimerException, SchedulerException {
		RegistryCenter.register(this.getTimerManageBO(timerId));
		return true;
	}

	@Override
	public boolean modifyJob(Long timerId) throws InstantiationException,
			IllegalAccessException, ParseException, TimerException, SchedulerException {
		TimerManageBO timerManage = this.getTimerManageBO(timerId);
		// Unregistering first lets the re-registered job reuse the same "job_" name. If register
		// then fails, the timer stays unscheduled until the next successful notice or reload.
		RegistryCenter.unRegister(timerManage);
		RegistryCenter.register(timerManage);
		return true;
	}

	@Override
	public boolean removeJob(Long timerId) throws TimerException {
		RegistryCenter.unRegister(this.getTimerManageBO(timerId));
		return true;
	}
	
	private TimerManageBO getTimerManageBO(Long timerId){
		ITimerManageService timerManageService = (ITimerManageService)SpringContextUtil
				.getBean(TimerConstant.TIMER_SERVICE_ID);
		return timerManageService.findTimerManageInfoById(timerId);
	}

	@Override
	public boolean reLoadJob() throws Exception {
		RegistryCenter.init(SpringContextUtil.getAppCode());
		return true;
	}
	
}
