/*
 * Checks RegistryCenter against live Quartz runs. Each test reads TickJob's shared counter around
 * real sleeps, so every assertion rests on wall-clock timing.
 */
package cn.welravia.timerManage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.welravia.WebContexts;
import cn.welravia.timerManage.ITimerManageService;
import cn.welravia.timerManage.bo.TimerManageBO;
import cn.welravia.timerManage.utils.TimerConstant;

import java.text.ParseException;
import java.util.Arrays;

import org.junit.Test;

public class RegistryCenterTest {

	static TimerManageBO timer(Long id, String taskClass, String expression) {
		TimerManageBO timer = new TimerManageBO();
		timer.setTimerId(id);
		timer.setAppCode("test");
		timer.setTaskClass(taskClass);
		timer.setExpression_(expression);
		return timer;
	}

	@Test
	public void registeredJobRunsOnItsCronUntilUnregistered() throws Exception {
		// Per-second cron, padded with spaces that registration must tolerate.
		TimerManageBO timer = timer(9001L, TickJob.class.getName(), " * * * * * ? ");
		int before = TickJob.RUNS.get();
		RegistryCenter.register(timer);
		try {
			// 2.5 s of per-second firing yields at least two runs.
			Thread.sleep(2500);
			assertTrue(TickJob.RUNS.get() >= before + 2);
		} finally {
			RegistryCenter.unRegister(timer);
		}
		// The 300 ms pause lets a run already under way finish before the baseline is read. Two
		// quiet seconds afterwards show that unregistering stopped the job.
		Thread.sleep(300);
		int stopped = TickJob.RUNS.get();
		Thread.sleep(2000);
		assertEquals(stopped, TickJob.RUNS.get());
	}

	@Test
	public void initRegistersTheTimersAfterAnInvalidOneAndThenThrows() throws Exception {
		ITimerManageService service = (ITimerManageService) WebContexts.mvc().getBean(TimerConstant.TIMER_SERVICE_ID);
		String appCode = "init_" + System.nanoTime();
		TimerManageBO bad = timer(null, "cn.welravia.NoSuchJob", "* * * * * ?"), good = timer(null, TickJob.class.getName(), "* * * * * ?");
		for (TimerManageBO timer : new TimerManageBO[] { bad, good }) {
			timer.setAppCode(appCode);
			service.insertTimerManageInfo(timer);
		}
		int before = TickJob.RUNS.get();
		try {
			// The bad timer was inserted first, so init must throw for it yet still register the
			// good one.
			assertThrows(TimerException.class, () -> RegistryCenter.init(appCode));
			Thread.sleep(2500);
			assertTrue(TickJob.RUNS.get() >= before + 2);
		} finally {
			// Only the good timer was registered, but both rows are removed.
			RegistryCenter.unRegister(good);
			service.deleteTimerManageInfoByIds(Arrays.asList(bad.getTimerId(), good.getTimerId()));
		}
	}

	@Test
	public void invalidTimersAreRefused() {
		String job = TickJob.class.getName();
		// Each entry fails one check: null timer, null id, blank cron, empty class, unknown class,
		// and a class that is not a Job.
		TimerManageBO[] invalid = { null, timer(null, job, "* * * * * ?"), timer(1L, job, " "), timer(1L, "", "* * * * * ?"),
				timer(1L, "cn.welravia.NoSuchJob", "* * * * * ?"), timer(1L, "java.lang.Object", "* * * * * ?") };
		for (TimerManageBO timer : invalid) {
			assertThrows(TimerException.class, () -> RegistryCenter.register(timer));
		}
		assertThrows(TimerException.class, () -> RegistryCenter.unRegister(timer(null, job, "* * * * * ?")));
		// A well-formed timer with an unparsable cron gets past those checks and fails in cron
		// parsing instead.
		assertThrows(ParseException.class, () -> RegistryCenter.register(timer(9002L, job, "every second")));
	}
}
