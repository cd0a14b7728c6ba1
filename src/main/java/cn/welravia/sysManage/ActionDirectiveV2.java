/*
 * Turns the user's permitted page actions into a FreeMarker-rendered HTML list of icon links.
 * execute gathers the privilege id, privilege code, role list and admin flag from the HTTP session
 * and passes them to PriActionUtilService.findActionById. It narrows the result to the codes named
 * in the optional actionCode parameter and splits it by the isIndentation and type keys.
 * createAction, createInAction and createMoreAction each turn one action map into markup, and
 * execute joins their pieces into a single div written to the template output. The directive body
 * is never rendered, and an empty result writes nothing.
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

/**
 * freemarker动作标签，处理权限许可的动作
 * freemarker内的按钮标签
 * <@action actionCode="${actionCode}"/> 不带就默认全部
 *
 */
public class ActionDirectiveV2 implements TemplateDirectiveModel {
	@Autowired
	private PriActionUtilService priActionUtilService;

	@Autowired
	private HttpServletRequest request;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void execute(Environment env, Map params, TemplateModel[] model,
			TemplateDirectiveBody body) throws TemplateException, IOException {
		HttpSession session=request.getSession();
		// A non-numeric session value makes Long.parseLong throw NumberFormatException; when the
		// attribute is missing, the service receives a null id.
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
			// Splitting does not trim, so each code must match an action's actionCode exactly,
			// including spaces.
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
		// The page codes act as a filter only when both lists have entries. For example, codes
		// "add,edit" against returned actions add and del leave just add. Without codes, all
		// returned actions pass through, and a null result from the service leaves list null, so
		// no markup is written.
		if(newList!=null&&newList.size()>0&&actionList!=null&&actionList.size()>0){
			for(Map map:newList){
				if(actionList.contains((String)map.get("actionCode"))){
					list.add(map);
				}
			}
		}else{
			list=newList;
		}
		if (list != null && list.size() > 0) {
			List<Map> inList=new ArrayList<Map>();
			for(Map map:list){
				String isIndentation=(String)map.get("isIndentation");
				// These entries are shown only as children inside the sub-list of a type "2"
				// action, never as top-level links.
				if("1".equals(isIndentation)){
					inList.add(map);
				}
			}
			boolean isIn=false;//判断是否存在缩进菜单
			String inStr="";//缩进菜单内容
			String outStr="";//非缩进菜单内容
			String moreStr="";//更多菜单内容
			for (Map map : list) {
				String isIndentation=(String)map.get("isIndentation");
				String type=(String)map.get("type");
				if(!"1".equals(isIndentation)){//非缩进菜单
					if(inList!=null&&inList.size()>0&&"2".equals(type)){//判断存在多级动作
						// A later type "2" action replaces the sub-list built by an earlier one;
						// every indented action is listed each time.
						inStr=createInAction(map,inList);
						isIn=true;
					}else{//处理其他action
						outStr+=createAction(map);
					}
				}
				if(!"1".equals(isIndentation)&&!"1".equals(type)&&inList.size()>0){//构建更多列表菜单项
					// Later matches replace earlier ones, so the last qualifying action names the
					// "more" link. A type "2" action also qualifies here.
					moreStr=createMoreAction(map);
				}
			}
			if(inList!=null&&inList.size()>0&&StringUtils.isEmpty(moreStr)){//根据情况是否构建更多按钮
				// The fallback entry uses the code moreBtn, which becomes the link's id.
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
			// The sub-list is appended after the closing ul, so it sits beside the top-level list
			// inside the div.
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
		// Callback normalisation: an empty value becomes "void();", and a value lacking "(" or ")"
		// gets "()" appended, so "doSave" becomes "doSave()" while "doSave(1)" is unchanged.
		if (StringUtils.isEmpty(callbackFunction)) {
			callbackFunction = "void();";
		} else if (callbackFunction.indexOf("(") < 0 || callbackFunction
				.indexOf(")") < 0) {
			callbackFunction = callbackFunction + "()";
		}
		if(StringUtils.isEmpty(btnClass)){
			btnClass="icon-tb-add";
		}
		// btnClass is used as the icon class inside the link, with icon-tb-add as the default, and
		// actionCode is used as the link's id.
		return "<li><a id=\""+actionCode+"\" href=\"javascript:void(0)\" onclick=\""+callbackFunction+"\" class=\"icon-style-h\"> <i class=\"icon-tb icon-tb-14px "+btnClass+"\"></i>"+actionName+"</a></li>";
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
		// Each entry of list becomes one item whose onclick is "javascript:" followed by its
		// normalised callback.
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
		// The link has no onclick, and its icon is fixed; only the id and the label come from the
		// map.
		return "<li><a id=\""+actionCode+"\" href=\"javascript:void(0)\"  class=\"icon-style-h expt-more\"> <i class=\"icon-tb icon-tb-14px icon-tb-more\"></i>"+actionName+"</a></li>";
	}

	static String getParam(Map params, String key, String defaultValue)
			throws TemplateException {
		// A missing key yields defaultValue; any other value is converted with toString.
		Object value = params.get(key);
		return value == null ? defaultValue : value.toString();
	}
}
