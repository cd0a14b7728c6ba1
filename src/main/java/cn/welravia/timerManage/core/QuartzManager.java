/*
 * Schedules, removes and clears cron-driven Quartz jobs, all in one fixed group, where each job
 * and its trigger share the job name. Every method goes through getScheduler, which creates the
 * default scheduler on first use and starts it if it is not running, so callers need no setup
 * step.
 */
package cn.welravia.timerManage.core;

import java.text.ParseException;
import java.util.ArrayList;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Quartz任务管理：所有注册中心的任务都在同一个调度器的同一个组中
 */
public class QuartzManager {

	private static final String JOB_GROUP_NAME = "TIMER_MANAGE_GROUP";

	private static Scheduler scheduler;

	/**
	 * Synchronized so concurrent first calls cannot create the scheduler twice or race on start.
	 */
	private static synchronized Scheduler getScheduler() throws SchedulerException {
		if (scheduler == null) {
			scheduler = new StdSchedulerFactory().getScheduler();
		}
		if (!scheduler.isStarted()) {
			scheduler.start();
		}
		return scheduler;
	}

	/**
	 * 按cron表达式添加任务
	 */
	@SuppressWarnings("unchecked")
	public static void addJob(String jobName, Class jobClass, String cronExpression)
			throws ParseException, SchedulerException {
		// Parsing first means a bad expression throws ParseException before anything is scheduled.
		CronScheduleBuilder schedule = CronScheduleBuilder.cronSchedule(new CronExpression(cronExpression));
		// Quartz rejects a job name that already exists in the group with a SchedulerException
		// instead of replacing the job.
		getScheduler().scheduleJob(
				JobBuilder.newJob((Class<? extends Job>) jobClass).withIdentity(jobName, JOB_GROUP_NAME).build(),
				TriggerBuilder.newTrigger().withIdentity(jobName, JOB_GROUP_NAME).withSchedule(schedule).build());
	}

	/**
	 * 移除任务
	 */
	public static void removeJob(String jobName) throws TimerException {
		try {
			getScheduler().deleteJob(new JobKey(jobName, JOB_GROUP_NAME));
		} catch (SchedulerException e) {
			throw new TimerException("移除任务[" + jobName + "]失败：" + e.getMessage());
		}
	}

	/**
	 * 移除所有任务
	 */
	public static void removeJobs() throws SchedulerException {
		Scheduler s = getScheduler();
		// Only jobs in this group are deleted; the key set is copied into a list because
		// deleteJobs takes a List.
		s.deleteJobs(new ArrayList<JobKey>(s.getJobKeys(GroupMatcher.jobGroupEquals(JOB_GROUP_NAME))));
	}
}
