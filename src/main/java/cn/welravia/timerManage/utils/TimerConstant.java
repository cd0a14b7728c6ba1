/*
 * Shared paths and bean names: NoticeUtil posts to CLIENT_URL, the controller is mapped under
 * CLIENT_RELURL, and services are looked up by the two ids.
 */
package cn.welravia.timerManage.utils;

public class TimerConstant {
	//客户端Controller前缀
	public static final String CLIENT_RELURL = "/cn/welravia/timerManage/client";
	
	//客户端Controller
	public static final String CLIENT_URL = CLIENT_RELURL + "/notice.jhtml";
	
	//注入ID 服务ID
	public static String TIMER_SERVICE_ID = "__timerManageService";
	
	//注入ID 客户端ID
	public static String TIMER_CLIENT_ID = "__timerClientService";
}
