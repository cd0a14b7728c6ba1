/*
 * Persistence-side operations on timer records: single insert, update and lookup by id, bulk
 * delete by an id list returning a count, paged search filtered by a condition map, and listing
 * every timer for one application code.
 */
package cn.welravia.timerManage;

import cn.welravia.system.publicUtil.EUDGPagination;
import cn.welravia.timerManage.bo.TimerManageBO;

import java.util.List;
import java.util.Map;

public interface ITimerManageService {

	public boolean updateTimerManageInfo(final TimerManageBO timerManageInfo);

	public boolean insertTimerManageInfo(final TimerManageBO timerManageInfo);

	public int deleteTimerManageInfoByIds(final List<Long> timerManageInfoIds);

	public TimerManageBO findTimerManageInfoById(Long timerId);

	public EUDGPagination findTimerManageInfoPagination(int pageIndex, int pageSize, Map<String, Object> dcm);

	public List<TimerManageBO> findAllTimerByAppCode(String appCode);


}
