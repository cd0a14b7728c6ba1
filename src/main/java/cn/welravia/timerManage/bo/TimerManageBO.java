/*
 * Carries one row of timer_manage. BeanPropertyRowMapper fills it by matching the columns
 * timer_id, app_code, task_class and expression_ to these properties, so renaming a property
 * breaks that mapping.
 */
package cn.welravia.timerManage.bo;

/**
 * 定时器信息：所属应用、任务类及cron表达式
 */
public class TimerManageBO {

	private Long timerId;

	private String appCode;

	private String taskClass;

	private String expression_;

	public Long getTimerId() {
		return timerId;
	}

	public void setTimerId(Long timerId) {
		this.timerId = timerId;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getTaskClass() {
		return taskClass;
	}

	public void setTaskClass(String taskClass) {
		this.taskClass = taskClass;
	}

	public String getExpression_() {
		return expression_;
	}

	public void setExpression_(String expression_) {
		this.expression_ = expression_;
	}
}
