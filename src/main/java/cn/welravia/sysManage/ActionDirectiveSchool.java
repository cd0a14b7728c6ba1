/*
 * Renders the actions the current user may use on a page as an HTML fragment, from inside a
 * FreeMarker template. execute reads the privilege and role data from the HTTP session and asks
 * PriActionUtilService for the allowed actions. When the template passes a comma-separated
 * actionCode parameter, it keeps only the actions named there. It then sorts them into plain
 * buttons, one indented sub-list and a "more" link, each built by one of the private create
 * methods. Every action is a raw Map read by the keys actionName, actionCode, callbackFunction,
 * btnClass, isIndentation and type, and nothing is written when no action remains.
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

public class ActionDirectiveSchool implements TemplateDirectiveModel {
	@Autowired
	private PriActionUtilService priActionUtilService;

	@Autowired
	private HttpServletRequest request;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void execute(Environment env, Map params, TemplateModel[] model,
			TemplateDirectiveBody body) throws TemplateException, IOException {
		HttpSession session=request.getSession();
		// The session value is read as text and parsed, so a non-numeric value throws
		// NumberFormatException, while an absent value passes null to the service.
		Long privilegeId=session.getAttribute("system_privilege_action")!=null?Long.parseLong(session.getAttribute("system_privilege_action").toString()):null;
		String privilegeCode=(String)session.getAttribute("system_privilege_code");
		List roleList=(List)session.getAttribute("system_role");
		String isAdmin=(String)session.getAttribute("system_admin");
		Object obj=params.get("actionCode");
		String actionCodeStr=null;
		String[] actionCode=null;
		if(obj!=null){
			actionCodeStr=obj.toString();
		}
		List<String> actionList=new ArrayList<String>();
		if(actionCodeStr!=null){
			// Codes are split on commas without trimming, so "add, edit" yields " edit", which
			// matches no action code exactly.
			actionCode=actionCodeStr.split(",");
		}
		// 根据权限和角色获取对应的action
		List<Map> newList = priActionUtilService.findActionById(privilegeId, privilegeCode, roleList, "1".equals(isAdmin));
		List<Map> list=new ArrayList<Map>();
		// 取权限和页面重复的内容
		if(actionCode!=null&&actionCode.length>0){
			for(int i=0;i<actionCode.length;i++){
				actionList.add(actionCode[i]);
			}
		}
		Writer writer = env.getOut();
		// Filtering runs only when both lists are non-empty. For example, if the service returns
		// add and del and the page asks for "add,edit", the list keeps only add. With no
		// actionCode parameter, every returned action is kept; a null or empty service result
		// stays null or empty, so nothing is written.
		if(newList!=null&&newList.size()>0&&actionList!=null&&actionList.size()>0){
			for(Map map:newList){
				if(actionList.contains((String)map.get("actionCode"))){
					list.add(map);
				}
			}
		}else{
			list=newList;
		}
		//定义输出action按钮 out:图标按钮 more:更多按钮
		if (list != null && list.size() > 0) {
			List<Map> inList=new ArrayList<Map>();
			for(Map map:list){
				String isIndentation=(String)map.get("isIndentation");
				// Indented actions never become top-level buttons; they appear only as items of
				// the sub-list built for a type "2" action.
				if("1".equals(isIndentation)){//找到缩进action
					inList.add(map);
				}
			}
			boolean isIn=false;
			String inStr="";
			String outStr="";
			String moreStr="";
			for (Map map : list) {
				String isIndentation=(String)map.get("isIndentation");
				String type=(String)map.get("type");
				if(!"1".equals(isIndentation)){//非缩进的action
					if(inList!=null&&inList.size()>0&&"2".equals(type)){//判断存在多级动作
						// Each type "2" action overwrites inStr, so the last such action produces
						// the sub-list, and that sub-list always holds all indented actions.
						inStr=createInAction(map,inList);
						isIn=true;
					}else{//处理其他action
						outStr+=createAction(map);
					}
				}
				// moreStr is also overwritten, so the last non-indented action whose type is not
				// "1" becomes the "more" link. A type "2" action meets both this test and the
				// branch above.
				if(!"1".equals(isIndentation)&&!"1".equals(type)&&inList.size()>0){
					moreStr=createMoreAction(map);
				}
			}
			if(inList!=null&&inList.size()>0&&StringUtils.isEmpty(moreStr)){//存在缩进数据并且更多列表不存在，构建更多列表
				Map map=new HashMap();
				map.put("actionName", "组合");
				map.put("actionCode", "moreBtn");
				moreStr=createMoreAction(map);
			}
			String result="<div class=\"table-crud-box fr\">";
			result+="<ul class=\"table-crud\">";
			result+=outStr;
			result+=moreStr;
			result+="</ul>";
			// The sub-list goes after the closing ul, as a sibling of the button list inside the
			// same div.
			result+=inStr;
			result+="</div>";
			writer.write(result);
		}
	}
	/**
	 * 处理组合模式下的内容样式
	 */
	@SuppressWarnings("rawtypes")
	private String createAction(Map map){
		String actionName=(String)map.get("actionName");
		String actionCode=(String)map.get("actionCode");
		String callbackFunction=(String)map.get("callbackFunction");
		String icon=(String)map.get("icon");
		String btnClass=(String)map.get("btnClass");
		// An empty callback becomes "void();", and a callback lacking either parenthesis gets "()"
		// appended: "doSave" becomes "doSave()", while "doSave(1)" is kept.
		if (StringUtils.isEmpty(callbackFunction)) {
			callbackFunction = "void();";
		} else if (callbackFunction.indexOf("(") < 0 || callbackFunction
				.indexOf(")") < 0) {
			callbackFunction = callbackFunction + "()";
		}
		if(StringUtils.isEmpty(btnClass)){
			btnClass="icon-tb-add";
		}
		// The button takes actionCode as its id and btnClass as its CSS class, with icon-tb-add as
		// the class when none is given.
		return "<button type=\"button\" id=\""+actionCode+"\"  onclick=\""+callbackFunction+"\" class=\""+btnClass+"\">"+actionName+"</button>";
	}
	/**
	 * 处理页面构建 缩进模式
	 */
	@SuppressWarnings("rawtypes")
	private String createInAction(Map map,List<Map> list){
		String actionName=(String)map.get("actionName");
		String actionCode=(String)map.get("actionCode");
		String callbackFunction=(String)map.get("callbackFunction");
		String icon=(String)map.get("icon");
		String btnClass=(String)map.get("btnClass");
		if (StringUtils.isEmpty(callbackFunction)) {
			callbackFunction = "void();";
		} else if (callbackFunction.indexOf("(") < 0 || callbackFunction
				.indexOf(")") < 0) {
			callbackFunction = callbackFunction + "()";
		}
		String str="<ul class=\"table-crud table-crud-items\">";
		// Only the entries of list become items here, each an anchor whose onclick is its
		// callback, normalised as in createAction and prefixed with "javascript:".
		for(Map map2:list){
			String inName=(String)map2.get("actionName");
			String inCall=(String)map2.get("callbackFunction");
			if (StringUtils.isEmpty(inCall)) {
				inCall = "void();";
			} else if (inCall.indexOf("(") < 0 || inCall.indexOf(")") < 0) {
				inCall = inCall + "()";
			}
			str+="<li><a class=\"icon-style-h\" onclick=\"javascript:" + inCall + "\">" + inName + "</a></li>";
		}
		str+="</ul>";
		return str;
	}
	/**
	 * 处理更多按钮
	 */
	@SuppressWarnings("rawtypes")
	private String createMoreAction(Map map){
		String actionName=(String)map.get("actionName");
		String actionCode=(String)map.get("actionCode");
		// The link has no onclick; besides its label, its id is the only attribute taken from the
		// action.
		return "<li><a id=\""+actionCode+"\" href=\"javascript:void(0)\"  class=\"icon-style-h expt-more\"> <i class=\"icon-tb icon-tb-14px icon-tb-more\"></i>"+actionName+"</a></li>";
	}

	static String getParam(Map params, String key, String defaultValue)
			throws TemplateException {
		// Returns defaultValue when the key is absent, otherwise the value's toString form.
		Object value = params.get(key);
		return value == null ? defaultValue : value.toString();
	}
}
