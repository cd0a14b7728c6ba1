/*
 * Renders a FreeMarker directive that writes the current user's permitted actions as list-item
 * buttons. execute pulls privilege and role data from the session, fetches action rows from
 * PriActionUtilService and narrows them by the comma-separated actionCode parameter. It then
 * writes HTML to the template output. Non-indented rows become buttons through createAction, while
 * indented rows are grouped into a hover dropdown built by createInAction.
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

public class ActionDirectiveLzly implements TemplateDirectiveModel {

	@Autowired
	private PriActionUtilService priActionUtilService;
	
	@Autowired
	private HttpServletRequest request;
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void execute(Environment env, Map params, TemplateModel[] model,
			TemplateDirectiveBody body) throws TemplateException, IOException {
		HttpSession session = this.request.getSession();
		// The stored value is parsed with Long.parseLong through its toString; a non-numeric value
		// throws NumberFormatException, and an absent one sends null to the service.
		Long privilegeId = session.getAttribute("system_privilege_action") != null?Long.parseLong(session.getAttribute("system_privilege_action").toString()):null;
		String privilegeCode = (String)session.getAttribute("system_privilege_code");
		List roleList = (List)session.getAttribute("system_role");
		String isAdmin = (String)session.getAttribute("system_admin");
		
		// 通过注释 <sys.action></sys.action>之间的属性值 <sys.action actionCode='add' > </sys.action>
		Object obj = params.get("actionCode");
		String actionCodeStr = null;
		String[] actionCode = null;
		if(obj!=null){
			actionCodeStr = obj.toString();
		}
		
		List<String> actionList = new ArrayList<String>();
		if(actionCodeStr!=null){
			 actionCode = actionCodeStr.split(",");
		}
		
		// The last argument is true only when system_admin equals the string "1".
		List<Map> newList = priActionUtilService.findActionById(privilegeId, privilegeCode, roleList, "1".equals(isAdmin) );
		List<Map> list = new ArrayList<Map>();
		
		// Example: actionCode='add,del' gives [add, del]; no trimming is done, so 'add, del'
		// yields ' del', which matches no row.
		if(actionCode!=null && actionCode.length>0){
			for (int i = 0; i < actionCode.length; i++) {
				actionList.add(actionCode[i]);
			}
		}
		
		Writer writer = env.getOut();
		
		// Both lists must be non-empty to filter; otherwise every returned row is used, and a
		// filter matching nothing leaves list empty, so nothing is written.
		if(newList != null && newList.size()>0 && actionList!=null && actionList.size()>0){
			for (Map map : newList) {
				if(actionList.contains((String)map.get("actionCode"))){
					list.add(map);
				}
			}
		}else{
			list = newList;
		}
		
		if(list != null&&list.size()>0){
			// Rows whose isIndentation is "1" appear only inside the dropdown, never as standalone
			// buttons.
			List<Map> inList = new ArrayList<Map>();
			for (Map map : list) {
				String isIndentation = (String)map.get("isIndentation");
				if("1".equals(isIndentation)){
					inList.add(map);
				}
			}
			boolean isIn = false;
			for (Map map : list) {
				String isIndentation = (String)map.get("isIndentation");
				String type = (String)map.get("type");
				if(!"1".equals(isIndentation)){
					// Each non-indented type "2" row, while indented rows exist, writes a separate
					// trigger listing every indented row.
					if(inList!=null&&inList.size()>0&&"2".equals(type)){ //在更多按钮下的
						writer.write(createInAction(map,inList));
						isIn = true;
					} else {
						writer.write(createAction(map));
					}
				}
			}
			// Without a type "2" row, a synthesized 组合 trigger with id moreBtn carries the
			// indented rows.
			if(!isIn&&inList!=null&&inList.size()>0){ // 表示存在更多按钮
				Map map = new HashMap();
				map.put("actionName", "组合");
				map.put("actionCode", "moreBtn");
				map.put("callbackFunction", "");
				map.put("icon", "");
				map.put("btnClass", "NorToolBtn MoreBtn");
				writer.write(createInAction(map,inList));
				isIn = true;
			}
		}
		
	}
	
	/**
	 * 生成操作功能按钮
	 * @param map
	 * @return
	 */
	private String createAction(Map map) {
		String actionName = (String)map.get("actionName");
		String actionCode = (String)map.get("actionCode"); // 操作编码
		String callbackFunction = (String)map.get("callbackFunction"); //回调函数
		String icon = (String)map.get("icon");
		String btnClass = (String)map.get("btnClass");
		// Example: an empty callback becomes void();, refresh becomes refresh(), and refresh(1)
		// stays unchanged.
		if(StringUtils.isEmpty(callbackFunction)){
			callbackFunction="void();";
		} else if(callbackFunction.indexOf("(")<0||callbackFunction.indexOf(")")<0){
			callbackFunction+="()";
		}
		return "<li><button id=\""+actionCode+"\" type=\"button\" onclick=\""+callbackFunction+"\" class=\""+btnClass+"\" />"+actionName+"</li>";
	}
	
	/**
	 * 【更多】功能
	 * @param map
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private String createInAction(Map map,List<Map> list) {
		String actionName = (String)map.get("actionName");
		String actionCode = (String)map.get("actionCode"); // 操作编码
		String callbackFunction = (String)map.get("callbackFunction"); //回调函数
		String icon = (String)map.get("icon");
		String btnClass= (String)map.get("btnClass");
		if(StringUtils.isEmpty(callbackFunction)){
			callbackFunction="void();";
		} else if(callbackFunction.indexOf("(")<0||callbackFunction.indexOf(")")<0){ // function 括号问题
			callbackFunction+="()";
		}
		// The dropdown shows on mousemove and hides on mouseout of the trigger; the inline script
		// defines global show_sys_action and hide_sys_action functions acting on the fixed id
		// div_sys_action_in.
		String str = "<a id=\""+actionCode+"\"  onmousemove=\"show_sys_action()\" onmouseout=\"hide_sys_action()\" class=\""+btnClass+"\">"+actionName;
		str+= "<script type=\"text/javascript\">function show_sys_action(){$('#div_sys_action_in').show()} function hide_sys_action(){$('#div_sys_action_in').hide()}</script>";
		str+="<div id=\"div_sys_action_in\" class=\"more2 hide\" style=\"display:none\" ><ul>";
		for (Map inMap : list) {
			String inName = (String)inMap.get("actionName");
			String inCall = (String)inMap.get("callbackFunction");
			// Inner callbacks get () appended when either parenthesis is missing and run via
			// javascript: in the span's onclick.
			if(inCall.indexOf("(")<0||inCall.indexOf(")")<0){ // function 括号问题
				inCall+="()";
			}
			str+="<li><span onclick=\"javascript:"+inCall+"\">"+inName+"</span></li>";
		}
		str+="</ul></div>";
		str+="</a>";
		return str;
	}
	
	static String getParam(Map params, String key, String defaultValue)
			throws TemplateException {
		Object value = params.get(key);
		// Returns defaultValue for a missing or null entry, otherwise the value's toString.
		return value == null ? defaultValue : value.toString();
	}
}
