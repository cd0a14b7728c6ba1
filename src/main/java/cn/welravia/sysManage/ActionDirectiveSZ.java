/*
 * Renders a FreeMarker directive that writes the permitted actions as one toolbar block rather
 * than streaming each button. execute fetches session-scoped action rows from PriActionUtilService
 * and filters them by the comma-separated actionCode parameter. It then accumulates three strings:
 * plain buttons from createAction, one "more" list item from createMoreAction, and the dropdown
 * list from createInAction. They are joined inside a table-crud-box div and written once at the
 * end.
 */
package cn.welravia.sysManage;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class ActionDirectiveSZ implements TemplateDirectiveModel {

	@Autowired
	private PriActionUtilService priActionUtilService;

	@Autowired
	private HttpServletRequest request;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void execute(Environment env, Map params, TemplateModel[] model,
			TemplateDirectiveBody body) throws TemplateException, IOException {
		HttpSession session = this.request.getSession();
		// Long.parseLong on the value's toString throws NumberFormatException for non-numeric
		// input; an absent value sends null.
		Long privilegeId = session.getAttribute("system_privilege_action") != null ? Long.parseLong(session
				.getAttribute("system_privilege_action").toString()) : null;
		String privilegeCode = (String) session.getAttribute("system_privilege_code");
		List roleList = (List) session.getAttribute("system_role");
		String isAdmin = (String) session.getAttribute("system_admin");

		// 通过注释 <sys.action></sys.action>之间的属性值 <sys.action actionCode='add' > </sys.action>
		Object obj = params.get("actionCode");
		String actionCodeStr = null;
		String[] actionCode = null;
		if (obj != null) {
			actionCodeStr = obj.toString();
		}

		List<String> actionList = new ArrayList<String>();
		if (actionCodeStr != null) {
			actionCode = actionCodeStr.split(",");
		}

		// isAdmin counts only when it is exactly the string "1".
		List<Map> newList = priActionUtilService.findActionById(privilegeId, privilegeCode, roleList,
				"1".equals(isAdmin));
		List<Map> list = new ArrayList<Map>();

		// Example: actionCode='add,edit' gives [add, edit]; parts are not trimmed.
		if (actionCode != null && actionCode.length > 0) {
			for (int i = 0; i < actionCode.length; i++) {
				actionList.add(actionCode[i]);
			}
		}

		Writer writer = env.getOut();

		// With no actionCode or no rows, list is the whole service result; a filter matching
		// nothing yields an empty list and no output.
		if (newList != null && newList.size() > 0 && actionList != null && actionList.size() > 0) {
			for (Map map : newList) {
				if (actionList.contains((String) map.get("actionCode"))) {
					list.add(map);
				}
			}
		} else {
			list = newList;
		}

		if (list != null && list.size() > 0) {
			// Indented rows ("1") are gathered first because both the "more" item and the dropdown
			// depend on whether any exist.
			List<Map> inList = new ArrayList<Map>();
			for (Map map : list) {
				String isIndentation = (String) map.get("isIndentation");
				if ("1".equals(isIndentation)) {
					inList.add(map);
				}
			}
			boolean isIn = false;
			String inStr = "";
			String outStr = "";
			String moreStr = "";
			for (Map map : list) {
				String isIndentation = (String) map.get("isIndentation");
				String type = (String) map.get("type");
				if (!"1".equals(isIndentation)) {
					if (inList != null && inList.size() > 0 && "2".equals(type)) { // 在更多按钮下的
						// inStr is assigned, not appended, so when several type "2" rows exist the
						// last one's dropdown is kept.
						inStr = createInAction(map, inList);
						isIn = true;
					} else {
						// Buttons accumulate in row order.
						outStr+= createAction(map);
					}
				}
				
				//创建更多按钮，只在存在缩进action时
				if (!"1".equals(isIndentation) && !"1".equals(type) && inList.size() > 0) {
					moreStr = createMoreAction(map);
				}
			}
			//存在更多按钮
			if(inList!=null && inList.size() > 0){
				// When no row supplied a label, a default 组合 item with id moreBtn is made so the
				// dropdown still has a visible entry.
				if(StringUtils.isEmpty(moreStr)){
					Map map = new HashMap();
					map.put("actionName", "组合");
					map.put("actionCode", "moreBtn");
					moreStr = createMoreAction(map);
				}
			}
			// Order matters: buttons and the "more" item sit inside the ul, while the dropdown
			// list follows it as a sibling inside the same div.
			String result =  "<div class=\"table-crud-box fr\">";
				   result += "<ul class=\"table-crud\">";
				   result += outStr;	
				   result += moreStr;
				   result += "</ul>";
				   result += inStr;
				   result += "</div>";
			writer.write(result);
		}

	}

	/**
	 * 生成操作功能按钮
	 * 
	 * @param map
	 * @return
	 */
	private String createAction(Map map) {
		String actionName = (String) map.get("actionName");
		String actionCode = (String) map.get("actionCode"); // 操作编码
		String callbackFunction = (String) map.get("callbackFunction"); // 回调函数
		String icon = (String) map.get("icon");
		String btnClass = (String) map.get("btnClass");
		
		// Example: empty becomes void();, save becomes save(), save(1) is unchanged.
		if (StringUtils.isEmpty(callbackFunction)) {
			callbackFunction = "void();";
		} else if (callbackFunction.indexOf("(") < 0 || callbackFunction.indexOf(")") < 0) {
			callbackFunction += "()";
		}
		
		// Rows without btnClass fall back to icon-tb-add.
		if(StringUtils.isEmpty(btnClass)){
			btnClass = "icon-tb-add";
		}
		String str = "<button type=\"button\" id=\"" + actionCode + "\"";
			  str += "  onclick=\"" + callbackFunction + "\" class=\"" + btnClass + "\">"
					+ actionName + "</button>";
		return str;
	}

	/**
	 * 【更多】功能
	 * 
	 * @param map
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private String createInAction(Map map, List<Map> list) {
		String actionName = (String) map.get("actionName");
		String actionCode = (String) map.get("actionCode"); // 操作编码
		String callbackFunction = (String) map.get("callbackFunction"); // 回调函数
		String icon = (String) map.get("icon");
		String btnClass = (String) map.get("btnClass");
		if (StringUtils.isEmpty(callbackFunction)) {
			callbackFunction = "void();";
		} else if (callbackFunction.indexOf("(") < 0 || callbackFunction.indexOf(")") < 0) { // function 括号问题
			callbackFunction += "()";
		}
		
		// Only the indented rows appear here; the trigger row passed as map contributes no markup.
		String str = "<ul class=\"table-crud table-crud-items\">";
		for (Map inMap : list) {
			String inName = (String)inMap.get("actionName");
			String inCall = (String)inMap.get("callbackFunction");
			// Inner callbacks get () appended when either parenthesis is missing.
			if(inCall.indexOf("(")<0||inCall.indexOf(")")<0){ // function 括号问题
				inCall+="()";
			}
			str+="<li><a class=\"icon-style-h\" onclick=\"javascript:"+inCall+"\">"+inName+"</a></li>";
		}
		str+="</ul>";

		return str;
	}

	/**
	 * 生成更多按钮
	 * 
	 * @param map
	 * @return
	 */
	private String createMoreAction(Map map) {
		String actionName = (String) map.get("actionName");
		String actionCode = (String) map.get("actionCode"); // 操作编码
		
		// Only actionName and actionCode are read, so the synthesized map needs no other keys.
		String str = "<li><a id=\"" + actionCode + "\" href=\"javascript:void(0)\"  class=\"icon-style-h expt-more\">"
				   + " <i class=\"icon-tb icon-tb-14px icon-tb-more\"></i>" +actionName + "</a></li>";
		return str;
	}

	static String getParam(Map params, String key, String defaultValue) throws TemplateException {
		Object value = params.get(key);
		// Gives defaultValue for a missing or null key, otherwise the value's toString.
		return value == null ? defaultValue : value.toString();
	}
}
