/*
 * Runs the timer store through inserts, lookup, update, paging, listing and deletion using the
 * Spring-managed service. The nanoTime-based app code keeps other rows out of the filtered
 * queries.
 */
package cn.welravia.timerManage.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.welravia.WebContexts;
import cn.welravia.system.publicUtil.EUDGPagination;
import cn.welravia.timerManage.ITimerManageService;
import cn.welravia.timerManage.bo.TimerManageBO;
import cn.welravia.timerManage.utils.TimerConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TimerManageServiceImplTest {

	/**
	 * Collects timer ids in row order so pages and lists compare directly with the inserted id
	 * list.
	 */
	private static List<Long> ids(List<?> timers) {
		List<Long> ids = new ArrayList<Long>();
		for (Object timer : timers) {
			ids.add(((TimerManageBO) timer).getTimerId());
		}
		return ids;
	}

	@Test
	public void storeInsertsUpdatesFindsPagesAndDeletes() {
		ITimerManageService service = (ITimerManageService) WebContexts.mvc().getBean(TimerConstant.TIMER_SERVICE_ID);
		String appCode = "store_" + System.nanoTime();
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < 3; i++) {
			TimerManageBO timer = new TimerManageBO();
			timer.setAppCode(appCode);
			timer.setTaskClass("cn.welravia.Job" + i);
			timer.setExpression_("0 0 " + i + " * * ?");
			// The id is read right after insert, so the test relies on insert filling in the
			// generated key.
			assertTrue(service.insertTimerManageInfo(timer));
			ids.add(timer.getTimerId());
		}
		TimerManageBO second = service.findTimerManageInfoById(ids.get(1));
		assertEquals("cn.welravia.Job1", second.getTaskClass());
		second.setExpression_("0/5 * * * * ?");
		assertTrue(service.updateTimerManageInfo(second));
		assertEquals("0/5 * * * * ?", service.findTimerManageInfoById(ids.get(1)).getExpression_());
		// The update must leave the stored app code unchanged.
		assertEquals(appCode, service.findTimerManageInfoById(ids.get(1)).getAppCode());

		// Page 2 of size 2 over three rows holds just the third id, assuming rows come back in
		// insertion order.
		EUDGPagination page = service.findTimerManageInfoPagination(2, 2, Collections.<String, Object>singletonMap("appCode", appCode));
		assertEquals(3, page.getTotal());
		assertEquals(ids.subList(2, 3), ids(page.getRows()));
		page = service.findTimerManageInfoPagination(1, 2, Collections.<String, Object>singletonMap("appCode", appCode));
		assertEquals(ids.subList(0, 2), ids(page.getRows()));
		// Without a filter the table may hold other rows, hence only a lower bound.
		assertTrue(service.findTimerManageInfoPagination(1, 1, null).getTotal() >= 3);
		assertEquals(ids, ids(service.findAllTimerByAppCode(appCode)));

		assertEquals(3, service.deleteTimerManageInfoByIds(ids));
		// An empty id list deletes nothing and returns 0 instead of failing.
		assertEquals(0, service.deleteTimerManageInfoByIds(Collections.<Long>emptyList()));
		assertNull(service.findTimerManageInfoById(ids.get(0)));
		assertTrue(service.findAllTimerByAppCode(appCode).isEmpty());
	}
}
