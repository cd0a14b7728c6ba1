/*
 * Renders a FreeMarker directive that writes toolbar buttons for the current user's permitted
 * actions. execute reads privilege and role data from the HTTP session and asks
 * PriActionUtilService for action rows. It can narrow those rows to the comma-separated actionCode
 * parameter, then writes HTML straight to the template output. Rows flagged as indented are
 * gathered into a toggled dropdown built by createInAction; the others become plain anchors from
 * createAction.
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

public class ActionDirective implements TemplateDirectiveModel {

	@Autowired
	private PriActionUtilService priActionUtilService;
	
	@Autowired
	private HttpServletRequest request;
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void execute(Environment env, Map params, TemplateModel[] model,
			TemplateDirectiveBody body) throws TemplateException, IOException {
		HttpSession session = this.request.getSession();
		// The session value is parsed through its toString with Long.parseLong, so a non-numeric
		// value throws NumberFormatException; an absent value passes null to the service.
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
		
		// The admin flag is true only when system_admin is exactly the string "1".
		List<Map> newList = priActionUtilService.findActionById(privilegeId, privilegeCode, roleList, "1".equals(isAdmin) );
		List<Map> list = new ArrayList<Map>();
		
		// Example: actionCode='add,edit' gives actionList [add, edit]; parts are not trimmed, so
		// 'add, edit' gives ' edit', which matches no row.
		if(actionCode!=null && actionCode.length>0){
			for (int i = 0; i < actionCode.length; i++) {
				actionList.add(actionCode[i]);
			}
		}
		
		Writer writer = env.getOut();
		
		// Filtering runs only when both lists are non-empty, so with no actionCode every returned
		// row is shown; a filter matching nothing leaves list empty and nothing is written.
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
			// Indented rows are collected first so the next loop already knows whether a dropdown
			// exists.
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
					// While indented rows exist, each non-indented row of type "2" writes its own
					// trigger holding every indented row.
					if(inList!=null&&inList.size()>0&&"2".equals(type)){ //在更多按钮下的
						writer.write(createInAction(map,inList));
						isIn = true;
					} else {
						writer.write(createAction(map));
					}
				}
			}
			// If indented rows exist but no type "2" row claimed them, a synthesized trigger
			// labelled 组合 with id moreBtn holds them.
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
		// Example: empty becomes void();, save becomes save(), and save(1) is kept as is.
		if(StringUtils.isEmpty(callbackFunction)){
			callbackFunction="void();";
		} else if(callbackFunction.indexOf("(")<0||callbackFunction.indexOf(")")<0){
			callbackFunction+="()";
		}
		return "<a id=\""+actionCode+"\" href=\"javascript:void(0)\" onclick=\""+callbackFunction+"\" class=\""+btnClass+"\">"+actionName+"</a>";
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
		// The anchor's onclick only toggles the dropdown; the inline script flips a page-level
		// showFlag between '0' and '1', and the element id and function name are fixed strings.
		String str = "<a id=\""+actionCode+"\"  onclick=\"show_sys_action()\" class=\""+btnClass+"\">"+actionName;
		str+= "<script type=\"text/javascript\">var showFlag = '0';function show_sys_action(){if(showFlag=='0'){$('#div_sys_action_in').show();showFlag='1';}else{$('#div_sys_action_in').hide();showFlag='0'}} </script>";
		str+="<div id=\"div_sys_action_in\" class=\"more2 hide\" style=\"display:none\" ><ul>";
		for (Map inMap : list) {
			String inName = (String)inMap.get("actionName");
			String inCall = (String)inMap.get("callbackFunction");
			String inBtnClass= (String)inMap.get("btnClass");
			// Inner callbacks get () appended when either parenthesis is missing and run through
			// javascript: in the span's onclick.
			if(inCall.indexOf("(")<0||inCall.indexOf(")")<0){ // function 括号问题
				inCall+="()";
			}
			str+="<li style=\"   padding-bottom: 3px;\"><span style=\"  background-color: #2980B9; color:#ffffff;\" class=\""+inBtnClass+"\" onclick=\"javascript:"+inCall+"\">"+inName+"</span></li>";
		}
		str+="</ul></div>";
		str+="</a>";
		return str;
	}
	
	static String getParam(Map params, String key, String defaultValue)
			throws TemplateException {
		Object value = params.get(key);
		// Returns defaultValue when the key is absent or maps to null, otherwise the value's
		// toString.
		return value == null ? defaultValue : value.toString();
	}
}
