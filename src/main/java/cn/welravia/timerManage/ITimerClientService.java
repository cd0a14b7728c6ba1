/*
 * Contract for applying one stored timer record to the local scheduler by id, or reloading all of
 * them, and reporting success as a boolean; the four string constants are the optType values the
 * notice endpoint dispatches on.
 */
package cn.welravia.timerManage;

import cn.welravia.timerManage.core.TimerException;

import java.text.ParseException;

import org.quartz.SchedulerException;

public interface ITimerClientService {
	public static final String ADD = "ADD";
	public static final String MODIFY = "MODIFY";
	public static final String DELETE = "DELETE";
	public static final String RELOAD = "RELOAD";
	
	public boolean addJob(Long timerId) throws InstantiationException,
	IllegalAccessException, ParseException, TimerException, SchedulerException;

	public boolean modifyJob(Long timerId) throws InstantiationException,
			IllegalAccessException, ParseException, TimerException, SchedulerException ;

	public boolean removeJob(Long timerId) throws TimerException;

	public boolean reLoadJob() throws Exception ;


}
