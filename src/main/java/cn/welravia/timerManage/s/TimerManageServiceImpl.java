/*
 * Stores timer definitions in the timer_manage table through JdbcTemplate: update and insert take
 * a bean, delete takes a list of ids, and every read maps rows to TimerManageBO with one shared
 * BeanPropertyRowMapper. Insert writes the generated id back into the bean it was given. The paged
 * read applies the same optional app_code filter to a count query and a page query and returns
 * both results in an EUDGPagination.
 */
package cn.welravia.timerManage.s;

import cn.welravia.system.publicUtil.EUDGPagination;
import cn.welravia.timerManage.ITimerManageService;
import cn.welravia.timerManage.bo.TimerManageBO;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * 定时器信息存储，表timer_manage
 */
public class TimerManageServiceImpl extends JdbcDaoSupport implements ITimerManageService {

	/**
	 * Shared select list; each caller appends its own WHERE and ORDER BY.
	 */
	private static final String COLUMNS = "SELECT timer_id, app_code, task_class, expression_ FROM timer_manage";

	private static final RowMapper<TimerManageBO> MAPPER = BeanPropertyRowMapper.newInstance(TimerManageBO.class);

	@Override
	public boolean updateTimerManageInfo(final TimerManageBO timerManageInfo) {
		// True when a row with the bean's timer id was changed; a missing id gives false, not an
		// error.
		return getJdbcTemplate().update(
				"UPDATE timer_manage SET app_code = ?, task_class = ?, expression_ = ? WHERE timer_id = ?",
				timerManageInfo.getAppCode(), timerManageInfo.getTaskClass(),
				timerManageInfo.getExpression_(), timerManageInfo.getTimerId()) > 0;
	}

	@Override
	public boolean insertTimerManageInfo(final TimerManageBO timerManageInfo) {
		KeyHolder keyHolder = new GeneratedKeyHolder();
		// The statement is built in a callback so the driver can be asked to return generated
		// keys.
		int count = getJdbcTemplate().update(con -> {
			PreparedStatement ps = con.prepareStatement(
					"INSERT INTO timer_manage (app_code, task_class, expression_) VALUES (?, ?, ?)",
					Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, timerManageInfo.getAppCode());
			ps.setString(2, timerManageInfo.getTaskClass());
			ps.setString(3, timerManageInfo.getExpression_());
			return ps;
		}, keyHolder);
		// The caller's bean gets the database-generated id, so the caller can read it after the
		// call.
		timerManageInfo.setTimerId(keyHolder.getKey().longValue());
		return count > 0;
	}

	@Override
	public int deleteTimerManageInfoByIds(final List<Long> timerManageInfoIds) {
		// A null or empty list returns 0 without running SQL, which also avoids an empty IN ()
		// clause.
		if (timerManageInfoIds == null || timerManageInfoIds.isEmpty()) {
			return 0;
		}
		// One placeholder per id, e.g. three ids give ?,?,?.
		String marks = StringUtils.repeat("?", ",", timerManageInfoIds.size());
		return getJdbcTemplate().update("DELETE FROM timer_manage WHERE timer_id IN (" + marks + ")",
				timerManageInfoIds.toArray());
	}

	@Override
	public TimerManageBO findTimerManageInfoById(Long timerId) {
		List<TimerManageBO> list = getJdbcTemplate().query(COLUMNS + " WHERE timer_id = ?", MAPPER, timerId);
		// Gives null when no row matches, where queryForObject would throw.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public EUDGPagination findTimerManageInfoPagination(int pageIndex, int pageSize, Map<String, Object> dcm) {
		String where = "";
		List<Object> args = new ArrayList<Object>();
		// Only a non-blank appCode narrows the query; a null map or blank value counts and pages
		// all rows.
		Object appCode = dcm == null ? null : dcm.get("appCode");
		if (appCode != null && StringUtils.isNotBlank(appCode.toString())) {
			where = " WHERE app_code = ?";
			args.add(appCode.toString());
		}
		// Runs before the paging arguments are appended, so the count binds only the filter value.
		Long total = getJdbcTemplate().queryForObject("SELECT COUNT(*) FROM timer_manage" + where, Long.class,
				args.toArray());
		args.add(pageSize);
		// pageIndex is 1-based and anything below 1 is read as the first page; e.g. page 3 of size
		// 20 skips 40 rows.
		args.add(Math.max(pageIndex - 1, 0) * pageSize);
		// LIMIT then OFFSET match the order the two arguments were appended; ordering by timer_id
		// keeps pages stable.
		List<TimerManageBO> rows = getJdbcTemplate().query(COLUMNS + where + " ORDER BY timer_id LIMIT ? OFFSET ?",
				MAPPER, args.toArray());
		return new EUDGPagination(total, rows);
	}

	@Override
	public List<TimerManageBO> findAllTimerByAppCode(String appCode) {
		// Under SQL equality a null appCode matches no rows.
		return getJdbcTemplate().query(COLUMNS + " WHERE app_code = ? ORDER BY timer_id", MAPPER, appCode);
	}
}
