/*
 * Looks up the button actions of one privilege in sys_privilege_action, chosen by privilege id or
 * else by privilege code. For non-admin callers it keeps only actions that sys_role_action grants
 * to at least one of the given roles. The four-argument method builds the SQL and its argument
 * list in step, and the three-argument one calls it with a null code. Rows come back as maps keyed
 * by the column aliases.
 */
package cn.welravia.sysManage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * 权限按钮工具service：表sys_privilege_action中权限的按钮，sys_role_action中按钮授予的角色
 */
public class PriActionUtilServiceImpl extends JdbcDaoSupport implements PriActionUtilService {

	private static final String SELECT = "SELECT a.action_name AS actionName, a.action_code AS actionCode,"
			+ " a.callback_function AS callbackFunction, a.icon AS icon, a.btn_class AS btnClass,"
			+ " a.is_indentation AS isIndentation, a.type AS type FROM sys_privilege_action a WHERE ";

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List<Map> findActionById(Long pId, String pCode, List roleList, Boolean isAdmin) {
		boolean admin = Boolean.TRUE.equals(isAdmin);
		// Returns an empty list without querying when there is neither an id nor a non-blank code,
		// or when a non-admin has no roles; a null isAdmin counts as non-admin.
		if ((pId == null && StringUtils.isBlank(pCode)) || (!admin && (roleList == null || roleList.isEmpty()))) {
			return new ArrayList<Map>();
		}
		List<Object> args = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder(SELECT);
		// The id wins when both are given; the code is used only when the id is null.
		if (pId != null) {
			sql.append("a.privilege_id = ?");
			args.add(pId);
		} else {
			sql.append("a.privilege_code = ?");
			args.add(pCode);
		}
		if (!admin) {
			// One placeholder per role, e.g. three roles give IN (?,?,?); EXISTS returns each
			// action once even when several roles grant it.
			sql.append(" AND EXISTS (SELECT 1 FROM sys_role_action r WHERE r.action_id = a.action_id AND r.role_id IN (")
					.append(StringUtils.repeat("?", ",", roleList.size())).append("))");
			for (Object role : roleList) {
				args.add(String.valueOf(role));
			}
		}
		// action_id breaks ties in display_order, so the order is stable.
		sql.append(" ORDER BY a.display_order, a.action_id");
		return (List) getJdbcTemplate().queryForList(sql.toString(), args.toArray());
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List<Map> findActionById(Long pId, List roleList, Boolean isAdmin) {
		return findActionById(pId, null, roleList, isAdmin);
	}
}
