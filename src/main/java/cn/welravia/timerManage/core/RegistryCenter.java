/*
 * Turns stored timer records into Quartz jobs. init loads every record for an application code,
 * clears all scheduled jobs and registers each record. register and unRegister validate a record,
 * then add or remove the job named "job_" plus its id, so the same id always maps to the same job
 * name.
 */
package cn.welravia.timerManage.core;

import cn.welravia.timerManage.ITimerManageService;
import cn.welravia.timerManage.bo.TimerManageBO;
import cn.welravia.timerManage.utils.SpringContextUtil;
import cn.welravia.timerManage.utils.TimerConstant;

import java.text.ParseException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.quartz.Job;
import org.quartz.SchedulerException;

public class RegistryCenter {
	
	/**
	 * 系统启动初始化注册中心
	 * @param appCode
	 * @throws Exception
	 */
	public static void init(String appCode) throws Exception{
		ITimerManageService timerManageService = (ITimerManageService)SpringContextUtil
				.getBean(TimerConstant.TIMER_SERVICE_ID);
		List<TimerManageBO> timers = timerManageService.findAllTimerByAppCode(appCode);
		//清除所有task
		QuartzManager.removeJobs();
		//一个任务注册失败不影响其余任务，全部注册后再抛出第一个异常
		Exception failure = null;
		// For example, with three records where the second names an unknown class, the first and
		// third are still scheduled and the second's TimerException is thrown after the loop.
		for (TimerManageBO timerManage : timers) {
			try {
				register(timerManage);
			} catch (Exception e) {
				if (failure == null) {
					failure = e;
				}
			}
		}
		if (failure != null) {
			throw failure;
		}
	}
	
	/**
	 * 将任务注册到QuartzManager
	 * @param timerManage
	 * @throws TimerException
	 */
	public static void register(TimerManageBO timerManage) 
			throws ParseException, TimerException,InstantiationException, 
			 					IllegalAccessException, SchedulerException{
		// verify either returns true or throws, so an invalid record never silently skips
		// registration.
		if (verify(timerManage)) {
			String timerId = timerManage.getTimerId().toString();
			Class clazz = null;
			try {
				clazz = Class.forName(timerManage.getTaskClass());
				if(clazz != null){
					// The instance only checks the Job interface, and QuartzManager receives the
					// class. Instantiation failures propagate as InstantiationException or
					// IllegalAccessException.
					Object obj = clazz.newInstance();
					if(!(obj instanceof Job)) {
						throw new TimerException("注册失败：对象[timerId=" 
								+ timerId + "]任务类未实现[org.quartz."
								+ "Job或org.quartz.StatefulJob]相关接口！");
					}
					// Timer id 42 becomes job name "job_42". The expression is trimmed so
					// surrounding whitespace does not reach the scheduler.
					QuartzManager.addJob("job_" + timerId, 
							clazz, timerManage.getExpression_().trim());
				}
			} catch (ClassNotFoundException e) {
				throw new TimerException("注册失败：对象[timerId="
						+ timerId + "]任务类[" 
						+ timerManage.getTaskClass() + "]未找到！");
			}
		}
	}
	
	/**
	 * 注册移除
	 * @param timerManage
	 * @throws TimerException 
	 */
	public static void unRegister(TimerManageBO timerManage) throws TimerException {
		// Validation here also requires an expression and a task class, so a record missing either
		// cannot be unregistered even though only its id is used.
		if(verify(timerManage)){
			QuartzManager.removeJob("job_" + timerManage.getTimerId().toString());
		}
	}
	
	/**
	 * 注册参数验证
	 * @param timerManage
	 * @return
	 * @throws TimerException
	 */
	private static boolean verify(TimerManageBO timerManage) throws TimerException {
		if (timerManage != null) {
			if (timerManage.getTimerId() == null){
				throw new TimerException("注册失败：对象缺少[timerId]属性参数！");
			}else if(StringUtils.isBlank(timerManage.getExpression_())){
				throw new TimerException("注册失败：对象[timerId="
						+ timerManage.getTimerId() + "]缺少Expression_属性参数！");
			}else if(StringUtils.isBlank(timerManage.getTaskClass())){
				throw new TimerException("注册失败：对象[timerId="
						+ timerManage.getTimerId() + "]缺少taskClass属性参数！");
			}
			return true;
		}else{
			throw new TimerException("注册失败：注册对象为null");
		}
	}
	
}
