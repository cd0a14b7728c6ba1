/*
 * Tests the privilege-action lookup and the FreeMarker directives that render its actions as
 * buttons, against the real database and Spring contexts. Before the class it inserts four actions
 * under a privilege id taken from the clock and grants them to roles r1 and r2; after it deletes
 * the grants, then the actions. Each render binds a mock request whose session may hold the
 * privilege id and roles, and unbinds it when done.
 */
package cn.welravia.sysManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.welravia.WebContexts;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

import freemarker.template.Template;

public class ActionDirectiveTest {

	/**
	 * The clock-based id keeps this run's rows apart from other data.
	 */
	private static final long PID = System.currentTimeMillis();
	private static final String PCODE = "pri_" + PID;
	private static PriActionUtilService service;
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void storeActions() {
		service = (PriActionUtilService) WebContexts.mvc().getBean("priActionUtilService");
		jdbc = new JdbcTemplate((javax.sql.DataSource) WebContexts.mvc().getBean("dataSource"));
		// code, name, callback, indented, type, granted to roles
		Object[][] actions = { { "exp", "Export", "doExp", "1", "1", "r1" }, { "add", "Add", "doAdd", "0", "1", "r1,r2" },
				{ "edit", "Edit", "doEdit(1)", "0", "2", "r2" }, { "del", "Del", "", "0", "1", "" } };
		// Order counts down from 4, so ascending display order is the reverse of the array: del,
		// edit, add, exp.
		int order = 4;
		for (Object[] a : actions) {
			jdbc.update("INSERT INTO sys_privilege_action (privilege_id, privilege_code, action_code, action_name, callback_function,"
					+ " btn_class, is_indentation, type, display_order) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
					PID, PCODE, a[0], a[1], a[2], "b-" + a[0], a[3], a[4], order--);
			// The empty grant list for del splits into one empty entry, which is skipped, so no
			// role holds del.
			for (String role : ((String) a[5]).split(",")) {
				if (!role.isEmpty()) {
					// The action id is generated on insert, so the grant selects it back by
					// privilege id and action code.
					jdbc.update("INSERT INTO sys_role_action (role_id, action_id) SELECT ?, action_id FROM sys_privilege_action"
							+ " WHERE privilege_id = ? AND action_code = ?", role, PID, a[0]);
				}
			}
		}
	}

	@AfterClass
	public static void removeActions() {
		// Grants go first because they are found through the actions' ids.
		jdbc.update("DELETE FROM sys_role_action WHERE action_id IN (SELECT action_id FROM sys_privilege_action WHERE privilege_id = ?)", PID);
		jdbc.update("DELETE FROM sys_privilege_action WHERE privilege_id = ?", PID);
	}

	@SuppressWarnings("rawtypes")
	private static List<Object> codes(List<Map> actions) {
		List<Object> codes = new ArrayList<Object>();
		for (Map action : actions) {
			codes.add(action.get("actionCode"));
		}
		return codes;
	}

	@Test
	public void serviceGivesThePrivilegesActionsGrantedToTheRoles() {
		// Admin sees all four in display order, del included although no role holds it.
		assertEquals(Arrays.asList("del", "edit", "add", "exp"), codes(service.findActionById(PID, null, null, true)));
		// Lookup by code alone; r1 holds add and exp.
		assertEquals(Arrays.asList("add", "exp"), codes(service.findActionById(null, PCODE, Arrays.asList("r1"), false)));
		// r1 and r2 together give edit, add and exp, each once although both roles hold add.
		assertEquals(Arrays.asList("edit", "add", "exp"), codes(service.findActionById(PID, Arrays.asList("r1", "r2"), false)));
		// r2 holds only edit, so it is the first row.
		assertEquals("doEdit(1)", service.findActionById(PID, Arrays.asList("r2"), false).get(0).get("callbackFunction"));
		// An empty or null role list for a non-admin, and an admin call with neither id nor code,
		// all give an empty list.
		assertTrue(service.findActionById(PID, Collections.emptyList(), false).isEmpty());
		assertTrue(service.findActionById(PID, null, false).isEmpty());
		assertTrue(service.findActionById(null, null, null, true).isEmpty());
	}

	/**
	 * Renders one directive tag with the MVC context's FreeMarker configuration. With a session,
	 * the privilege id string and the roles r1 and r2 are stored as session attributes first; the
	 * request is unbound in finally so later renders start clean.
	 */
	private static String render(String directive, String actionCode, boolean withSession) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		if (withSession) {
			request.getSession().setAttribute("system_privilege_action", String.valueOf(PID));
			request.getSession().setAttribute("system_role", Arrays.asList("r1", "r2"));
		}
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			FreeMarkerConfigurer configurer = WebContexts.mvc().getBean(FreeMarkerConfigurer.class);
			// e.g. directive action with code add,exp gives <@action actionCode="add,exp"/>.
			String source = "<@" + directive + (actionCode == null ? "" : " actionCode=\"" + actionCode + "\"") + "/>";
			StringWriter out = new StringWriter();
			// No data model is passed; the template gets nothing but the request bound above.
			new Template("t", new StringReader(source), configurer.getConfiguration()).process(null, out);
			return out.toString();
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
	}

	@Test
	public void eachDirectiveWritesItsOwnMarkupForThePermittedActions() throws Exception {
		// directive, the add button, the indented export action inside the edit action's dropdown or nested list
		String[][] cases = {
				{ "action", "<a id=\"add\" href=\"javascript:void(0)\" onclick=\"doAdd()\" class=\"b-add\">Add</a>",
						"<a id=\"edit\"  onclick=\"show_sys_action()\" class=\"b-edit\">Edit<script" },
				{ "actionLzly", "<li><button id=\"add\" type=\"button\" onclick=\"doAdd()\" class=\"b-add\" />Add</li>",
						"<a id=\"edit\"  onmousemove=\"show_sys_action()\"" },
				{ "actionSZ", "<button type=\"button\" id=\"add\"  onclick=\"doAdd()\" class=\"b-add\">Add</button>",
						"</ul><ul class=\"table-crud table-crud-items\"><li><a class=\"icon-style-h\" onclick=\"javascript:doExp()\">Export</a>" },
				{ "actionSchool", "<button type=\"button\" id=\"add\"  onclick=\"doAdd()\" class=\"b-add\">Add</button>",
						"</ul><ul class=\"table-crud table-crud-items\"><li><a class=\"icon-style-h\" onclick=\"javascript:doExp()\">Export</a>" },
				{ "actionV2", "<li><a id=\"add\" href=\"javascript:void(0)\" onclick=\"doAdd()\" class=\"icon-style-h\"> <i class=\"icon-tb icon-tb-14px b-add\"></i>Add</a></li>",
						"</ul><ul class=\"table-crud table-crud-items\"><li><a class=\"icon-style-h\" onclick=\"javascript:doExp()\">Export</a>" } };
		// Each directive is rendered three times: with full access, limited to add and exp, and
		// without a session.
		for (String[] c : cases) {
			String all = render(c[0], null, true);
			assertTrue(c[0] + ": " + all, all.contains(c[1]) && all.contains(c[2]) && all.contains("doExp()"));
			// No role in the session holds del, so it must not appear.
			assertFalse(c[0], all.contains("id=\"del\""));
			String filtered = render(c[0], "add,exp", true);
			// With only add and exp requested, add still renders and moreBtn appears, while edit
			// is left out.
			assertTrue(c[0] + ": " + filtered, filtered.contains(c[1]) && filtered.contains("moreBtn"));
			assertFalse(c[0], filtered.contains("id=\"edit\""));
			// Without session attributes each directive writes nothing.
			assertEquals(c[0], "", render(c[0], null, false));
		}
	}
}
