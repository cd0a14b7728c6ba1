CREATE TABLE IF NOT EXISTS timer_manage (
	timer_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	app_code VARCHAR(64) NOT NULL,
	task_class VARCHAR(255) NOT NULL,
	expression_ VARCHAR(128) NOT NULL,
	KEY idx_timer_manage_app_code (app_code)
);

CREATE TABLE IF NOT EXISTS sys_privilege_action (
	action_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	privilege_id BIGINT NOT NULL,
	privilege_code VARCHAR(64),
	action_code VARCHAR(64) NOT NULL,
	action_name VARCHAR(64) NOT NULL,
	callback_function VARCHAR(255) NOT NULL DEFAULT '',
	icon VARCHAR(64) NOT NULL DEFAULT '',
	btn_class VARCHAR(128) NOT NULL DEFAULT '',
	is_indentation CHAR(1) NOT NULL DEFAULT '0',
	type VARCHAR(8) NOT NULL DEFAULT '1',
	display_order INT NOT NULL DEFAULT 0,
	KEY idx_sys_privilege_action_privilege (privilege_id),
	KEY idx_sys_privilege_action_code (privilege_code)
);

CREATE TABLE IF NOT EXISTS sys_role_action (
	role_id VARCHAR(64) NOT NULL,
	action_id BIGINT NOT NULL,
	PRIMARY KEY (role_id, action_id)
);
