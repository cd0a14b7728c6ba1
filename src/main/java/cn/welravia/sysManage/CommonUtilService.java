package cn.welravia.sysManage;

/**
 *提供 一些开关及常用方法等
 * 		方法的Boolean类型的返回 都是代表此功能是否打开
 */
public interface CommonUtilService {

	/**是否开放后台管理 页面访问 true:开启  false:禁用*/
	public boolean isAllowedBackGroundPage();
	/**首页链接非法性是否检查. true:检查 false:不检查*/
	public boolean isIllegalUrlCheck();
	/**
	 * 检查跳转的url是否合法
	 * @param url
	 * @return true:合法, false:非法        
	 */
	public boolean isRedirectUrlAllowed(String url);
	/**加密*/
	public String encrypt(String word);
	/**解密*/
	public String decrypt(String word);
}
