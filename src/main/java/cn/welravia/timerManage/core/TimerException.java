/*
 * Checked timer error whose message starts with the current application code in square brackets.
 */
package cn.welravia.timerManage.core;

import cn.welravia.timerManage.utils.SpringContextUtil;

public class TimerException extends Exception {
	private static final long serialVersionUID = 1964810532129403040L;

	public TimerException(String message) {
		super("["+SpringContextUtil.getAppCode()+"]" + message);
	}

}
