/*
 * Quartz job that bumps a static counter on each execution, letting tests count how often it
 * fired.
 */
package cn.welravia.timerManage.core;

import java.util.concurrent.atomic.AtomicInteger;

import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * A test-owned Job that counts its runs.
 */
public class TickJob implements Job {

	public static final AtomicInteger RUNS = new AtomicInteger();

	@Override
	public void execute(JobExecutionContext context) {
		RUNS.incrementAndGet();
	}
}
