-- Schema for the SQL in com.pelvomex.splite.gateway.txdao.impl (MariaDB 10.6.1 or later).
-- Load it into an empty database with the command-line client:
--   mariadb -u<user> -h<host> <database> < schema.sql
-- Ids are the 22-character compressed UUIDs of UuidUtils, so they are VARCHAR(32).
-- Every `ver` is a retry counter updated with ver = ver+1, so it is NOT NULL DEFAULT 0; NULL+1 stays NULL.
-- The queue status columns default to 0, the "pending" value the queries select.
-- A history table is created LIKE its live table, so `insert into x_his select * from x` always lines up
-- column by column. History tables index id without a primary key, so a row copied a second time
-- (copy succeeded, delete failed, retried) is kept instead of failing on a duplicate key.

-- ---------------------------------------------------------------------------------------------
-- Contract customers (ContractCustomerTXDaoImpl, BusinessRecordTXDaoImpl)
-- ---------------------------------------------------------------------------------------------

CREATE TABLE xn_m_business_pretreatment (
	id VARCHAR(32) NOT NULL,
	record_id VARCHAR(32),
	code BIGINT,
	create_time DATETIME,
	ver BIGINT NOT NULL DEFAULT 0,
	-- the insert omits status; the batch reads status=0
	status BIGINT NOT NULL DEFAULT 0,
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_company (
	id VARCHAR(32) NOT NULL,
	name VARCHAR(128),
	-- the only is_vip column among the tables QRY_List1 joins, which names it unqualified
	is_vip BIGINT NOT NULL DEFAULT 0,
	contact_id VARCHAR(32),
	company_agent_id VARCHAR(32),
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_sign_customer (
	id VARCHAR(32) NOT NULL,
	company_id VARCHAR(32),
	auth_type_id BIGINT,
	customer_status BIGINT,
	PRIMARY KEY (id),
	KEY idx_sign_customer_company (company_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_r_customer_product (
	id VARCHAR(32) NOT NULL,
	sign_customer_id VARCHAR(32),
	start_time DATETIME,
	end_time DATETIME,
	is_valid TINYINT,
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_payment (
	id VARCHAR(32) NOT NULL,
	customer_product_id VARCHAR(32),
	start_time DATETIME,
	end_time DATETIME,
	is_valid TINYINT,
	-- 0 = not yet applied; the batch selects effect_status=0
	effect_status BIGINT NOT NULL DEFAULT 0,
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_organization (
	id VARCHAR(32) NOT NULL,
	-- NULL falls back to root_company_id (IFNULL)
	company_id VARCHAR(32),
	root_company_id VARCHAR(32),
	type INT,
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Dictionary and settings
-- ---------------------------------------------------------------------------------------------

CREATE TABLE xn_m_dictionary (
	id VARCHAR(32) NOT NULL,
	type VARCHAR(64),
	name VARCHAR(64),
	-- comma-separated credentials or URLs
	code VARCHAR(1000),
	is_delete TINYINT NOT NULL DEFAULT 0,
	PRIMARY KEY (id),
	KEY idx_dictionary_type (type)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_platform_setting (
	id VARCHAR(32) NOT NULL,
	agent_code VARCHAR(32),
	sms_sn VARCHAR(64),
	sms_password VARCHAR(64),
	sms_sign VARCHAR(64),
	app_download_url VARCHAR(255),
	app_name VARCHAR(64),
	call_center VARCHAR(32),
	is_delete TINYINT NOT NULL DEFAULT 0,
	-- NULL = default SMS channel
	channel_code INT,
	PRIMARY KEY (id),
	KEY idx_platform_setting_agent (agent_code)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_r_easemob_token (
	client_id VARCHAR(128) NOT NULL,
	client_secret VARCHAR(128) NOT NULL,
	app_uuid VARCHAR(64),
	access_token VARCHAR(512),
	expires_date DATETIME,
	create_time DATETIME,
	PRIMARY KEY (client_id, client_secret)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DWL copies (every value is bound with setString, so the counts and times are text)
-- ---------------------------------------------------------------------------------------------

CREATE TABLE xn_dwl_goods (
	billno VARCHAR(64) NOT NULL,
	billstatus VARCHAR(64),
	is_dis VARCHAR(64),
	is_ins VARCHAR(64),
	carriage VARCHAR(64),
	carriageunit VARCHAR(64),
	totaltone VARCHAR(64),
	weight VARCHAR(64),
	volume VARCHAR(64),
	goodstype VARCHAR(64),
	carlength VARCHAR(64),
	lenghtunit VARCHAR(64),
	cartype VARCHAR(64),
	caramount VARCHAR(64),
	beginunit VARCHAR(64),
	begincity VARCHAR(64),
	begincounty VARCHAR(64),
	endunit VARCHAR(64),
	endcity VARCHAR(64),
	endcounty VARCHAR(64),
	remark VARCHAR(1000),
	pubtime VARCHAR(32),
	carcount VARCHAR(32),
	praise_times VARCHAR(32),
	comment_times VARCHAR(32),
	get_addr VARCHAR(255),
	put_addr VARCHAR(255),
	shipping_time VARCHAR(32),
	verify_time VARCHAR(32),
	assessment_bill_to_car VARCHAR(500),
	assessment_car_to_bill VARCHAR(500),
	bill_user_checked VARCHAR(32),
	userid VARCHAR(64),
	mobileno VARCHAR(32),
	name VARCHAR(64),
	face_url VARCHAR(255),
	myrole VARCHAR(32),
	star_level VARCHAR(32),
	touserid VARCHAR(64),
	transport_course VARCHAR(1000),
	delete_key VARCHAR(64),
	tms_billno VARCHAR(64),
	praise_type VARCHAR(64),
	singlebill_type VARCHAR(64),
	special_type VARCHAR(64),
	send_num VARCHAR(64),
	accept_num VARCHAR(64),
	create_time DATETIME,
	PRIMARY KEY (billno)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_dwl_user (
	userid VARCHAR(64) NOT NULL,
	username VARCHAR(64),
	face_url VARCHAR(255),
	sex VARCHAR(8),
	mobileno VARCHAR(32),
	remark VARCHAR(1000),
	share_my_position VARCHAR(32),
	star_level VARCHAR(32),
	send_num VARCHAR(32),
	accept_num VARCHAR(32),
	goods_num VARCHAR(32),
	bad_num VARCHAR(32),
	praise_num VARCHAR(32),
	position VARCHAR(255),
	focus VARCHAR(64),
	myrole VARCHAR(64),
	get_position VARCHAR(64),
	city VARCHAR(64),
	cardno VARCHAR(64),
	cardname VARCHAR(64),
	platenumber VARCHAR(32),
	checkresult VARCHAR(32),
	dcj_num VARCHAR(32),
	ycj_num VARCHAR(32),
	dsh_num VARCHAR(32),
	ywc_num VARCHAR(32),
	account_balance VARCHAR(32),
	account_bonus VARCHAR(32),
	account_bean VARCHAR(32),
	account_earnest_money VARCHAR(32),
	mobileno_carri VARCHAR(32),
	create_time DATETIME,
	modify_time DATETIME,
	PRIMARY KEY (userid)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Orders, dispatches and overdue events (EventLogTXDaoImpl, OrderSycnExtTxDaoImpl)
-- ---------------------------------------------------------------------------------------------

CREATE TABLE xn_m_company_agent (
	id VARCHAR(32) NOT NULL,
	code VARCHAR(32),
	company_id VARCHAR(32),
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_contact (
	id VARCHAR(32) NOT NULL,
	name VARCHAR(64),
	mobile VARCHAR(32),
	fixed_telephone VARCHAR(32),
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_user (
	id VARCHAR(32) NOT NULL,
	name VARCHAR(64),
	mobile VARCHAR(32),
	company_id VARCHAR(32),
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_logistics_order (
	id VARCHAR(32) NOT NULL,
	code VARCHAR(64),
	principal_company_id VARCHAR(32),
	carry_company_id VARCHAR(32),
	principal_user_id VARCHAR(32),
	carry_user_id VARCHAR(32),
	consignee_id VARCHAR(32),
	agent_id VARCHAR(32),
	-- nested set; a leaf order has rht - lft = 1
	lft INT,
	rht INT,
	arrival_date DATETIME,
	creater VARCHAR(32),
	create_time DATETIME,
	modify_time DATETIME,
	PRIMARY KEY (id),
	KEY idx_logistics_order_create (create_time)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_logistics_order_status_his (
	id VARCHAR(32) NOT NULL,
	logistics_order_id VARCHAR(32),
	logistics_order_status BIGINT,
	status_type INT,
	ver INT NOT NULL DEFAULT 0,
	is_sycn TINYINT DEFAULT 0,
	modify_time DATETIME,
	PRIMARY KEY (id),
	KEY idx_order_status_his_order (logistics_order_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_dispatch (
	id VARCHAR(32) NOT NULL,
	dispatch_code VARCHAR(64),
	logistics_order_id VARCHAR(32),
	-- NOT NULL only for a sub-dispatch
	parent_dispatch_id VARCHAR(32),
	plan_departure_date DATETIME,
	plan_arrival_date DATETIME,
	creater VARCHAR(32),
	create_time DATETIME,
	modify_time DATETIME,
	PRIMARY KEY (id),
	KEY idx_dispatch_order (logistics_order_id),
	KEY idx_dispatch_create (create_time)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_dispatch_status_his (
	id VARCHAR(32) NOT NULL,
	dispatch_id VARCHAR(32),
	dispatch_status BIGINT,
	is_valid TINYINT,
	PRIMARY KEY (id),
	KEY idx_dispatch_status_his_dispatch (dispatch_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_receive_pay_detail (
	id VARCHAR(32) NOT NULL,
	-- the logistics order id
	document_id VARCHAR(32),
	account_direction BIGINT,
	verification_status BIGINT,
	is_sycn TINYINT DEFAULT 0,
	PRIMARY KEY (id),
	KEY idx_receive_pay_detail_document (document_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_event_log (
	id VARCHAR(32) NOT NULL,
	code VARCHAR(32),
	type BIGINT,
	trigger_type BIGINT,
	desp VARCHAR(255),
	document_id VARCHAR(32),
	document_type BIGINT,
	creater VARCHAR(32),
	create_time DATETIME,
	modifier VARCHAR(32),
	modify_time DATETIME,
	ver BIGINT NOT NULL DEFAULT 0,
	PRIMARY KEY (id),
	KEY idx_event_log_create (create_time)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_event_error_log (
	id VARCHAR(32) NOT NULL,
	code VARCHAR(32),
	type BIGINT,
	trigger_type BIGINT,
	desp VARCHAR(255),
	document_id VARCHAR(32),
	document_type BIGINT,
	creater VARCHAR(32),
	create_time DATETIME,
	modifier VARCHAR(32),
	modify_time DATETIME,
	ver BIGINT NOT NULL DEFAULT 0,
	PRIMARY KEY (id),
	KEY idx_event_error_log_document (document_id)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- SMS and notices (SmsSendTXDaoImpl, MobileNoticeTXDaoImpl)
-- ---------------------------------------------------------------------------------------------

-- Column order follows COMMIT_SmsSend, then busi_id.
CREATE TABLE xn_m_sms_send (
	msg_template_id VARCHAR(64),
	msg_content VARCHAR(2000),
	creater VARCHAR(32),
	create_time DATETIME,
	modifier VARCHAR(32),
	modify_time DATETIME,
	ver BIGINT NOT NULL DEFAULT 0,
	id VARCHAR(32) NOT NULL,
	send_user_id VARCHAR(64),
	-- may hold a comma-separated list
	receive_user_id VARCHAR(1000),
	receive_mobile VARCHAR(32),
	receive_email VARCHAR(128),
	send_user_name VARCHAR(64),
	status BIGINT NOT NULL DEFAULT 0,
	-- no default: NULL = push queue, a value = IM queue
	type BIGINT,
	comment TEXT,
	code BIGINT,
	push_method VARCHAR(8),
	app_key VARCHAR(64),
	agent_code VARCHAR(32),
	busi_id VARCHAR(64),
	PRIMARY KEY (id),
	KEY idx_sms_send_create (create_time)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_sms_send_his LIKE xn_m_sms_send;
ALTER TABLE xn_m_sms_send_his DROP PRIMARY KEY, ADD KEY idx_sms_send_his_id (id);

CREATE TABLE xn_m_overdue_info (
	id VARCHAR(32) NOT NULL,
	push_method VARCHAR(8),
	code BIGINT,
	send_user_id VARCHAR(32),
	send_user_name VARCHAR(64),
	content VARCHAR(1000),
	message_template_id VARCHAR(64),
	mobile VARCHAR(32),
	receive_user_id VARCHAR(32),
	expiry_date DATETIME,
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Payments (PayResultTXDaoImpl)
-- ---------------------------------------------------------------------------------------------

-- Column order follows COMMIT_RESULT.
CREATE TABLE xn_m_pay_result (
	id VARCHAR(32) NOT NULL,
	pay_order_id VARCHAR(64),
	oper_type VARCHAR(32),
	third_plat_order_id VARCHAR(64),
	secu_no VARCHAR(32),
	ext_param TEXT,
	status BIGINT,
	-- 0 = to be forwarded, -1 = failed
	deal_status INT NOT NULL DEFAULT 0,
	create_time DATETIME,
	ver BIGINT NOT NULL DEFAULT 0,
	modify_time DATETIME,
	PRIMARY KEY (id),
	KEY idx_pay_result_create (create_time)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_pay_result_error LIKE xn_m_pay_result;
ALTER TABLE xn_m_pay_result_error DROP PRIMARY KEY, ADD KEY idx_pay_result_error_id (id);

-- Written by another system; this application only moves old rows to the history table.
CREATE TABLE xn_m_pay_request (
	id VARCHAR(32) NOT NULL,
	create_time DATETIME,
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_pay_request_his LIKE xn_m_pay_request;
ALTER TABLE xn_m_pay_request_his DROP PRIMARY KEY, ADD KEY idx_pay_request_his_id (id);

-- ---------------------------------------------------------------------------------------------
-- Process engine (ProcessTXDaoImpl)
-- ---------------------------------------------------------------------------------------------

CREATE TABLE xn_m_process (
	id VARCHAR(32) NOT NULL,
	process_name VARCHAR(128),
	process_type VARCHAR(32),
	-- '0' = to run, '1' = done, '999' = failed
	status VARCHAR(8) NOT NULL DEFAULT '0',
	message VARCHAR(1000),
	create_time DATETIME,
	user_id VARCHAR(32),
	token VARCHAR(255),
	private_key VARCHAR(2000),
	appkey VARCHAR(64),
	main_api VARCHAR(512),
	main_attr VARCHAR(255),
	main_index INT,
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

-- The list is read and the status is written to xn_m_process, so the list is a view of it.
CREATE VIEW xn_m_process_list AS
	SELECT id, process_name, process_type, status, message, create_time, user_id, token, private_key, appkey,
		main_api, main_attr, main_index
	FROM xn_m_process;

CREATE TABLE xn_m_process_step (
	id VARCHAR(32) NOT NULL,
	process_id VARCHAR(32),
	step_index INT,
	step_name VARCHAR(128),
	step_interface VARCHAR(255),
	step_json LONGTEXT,
	step_return_val VARCHAR(128),
	PRIMARY KEY (id),
	KEY idx_process_step_process (process_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_process_step_history LIKE xn_m_process_step;
ALTER TABLE xn_m_process_step_history DROP PRIMARY KEY, ADD KEY idx_process_step_history_id (id);

-- ---------------------------------------------------------------------------------------------
-- Report tasks, Logink notices, upload platforms
-- ---------------------------------------------------------------------------------------------

CREATE TABLE xn_m_report_task (
	id VARCHAR(32) NOT NULL,
	-- niu API the task is posted to
	api VARCHAR(255),
	-- the report payload
	data LONGTEXT,
	status INT NOT NULL DEFAULT 0,
	ver INT NOT NULL DEFAULT 0,
	create_time DATETIME,
	modify_time DATETIME,
	PRIMARY KEY (id),
	KEY idx_report_task_create (create_time)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_report_task_his LIKE xn_m_report_task;
ALTER TABLE xn_m_report_task_his DROP PRIMARY KEY, ADD KEY idx_report_task_his_id (id);

CREATE TABLE xn_m_logink_notify (
	id VARCHAR(32) NOT NULL,
	agent_code VARCHAR(32),
	-- '1' = freight charges
	type VARCHAR(8),
	notify_xml LONGTEXT,
	status INT NOT NULL DEFAULT 0,
	-- sic; the code cuts replies over 500 characters to 480
	reponse_data VARCHAR(500),
	ver INT NOT NULL DEFAULT 0,
	create_time DATETIME,
	modify_time DATETIME,
	PRIMARY KEY (id),
	KEY idx_logink_notify_create (create_time)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_logink_notify_his LIKE xn_m_logink_notify;
ALTER TABLE xn_m_logink_notify_his DROP PRIMARY KEY, ADD KEY idx_logink_notify_his_id (id);

CREATE TABLE xn_m_upload_platform (
	id VARCHAR(32) NOT NULL,
	agent_code VARCHAR(32),
	upload_platform_code VARCHAR(32),
	root_order_id VARCHAR(32),
	order_id VARCHAR(32),
	dispatch_batch_id VARCHAR(32),
	dispatch_id VARCHAR(32),
	voucher_id VARCHAR(32),
	settle_id VARCHAR(32),
	order_code VARCHAR(64),
	dispatch_batch_code VARCHAR(64),
	dispatch_code VARCHAR(64),
	voucher_code VARCHAR(64),
	settle_code VARCHAR(64),
	status INT NOT NULL DEFAULT 0,
	result VARCHAR(500),
	is_delete TINYINT NOT NULL DEFAULT 0,
	creater VARCHAR(32),
	create_time DATETIME,
	modifier VARCHAR(32),
	modify_time DATETIME,
	ver INT NOT NULL DEFAULT 0,
	busi_id VARCHAR(32),
	-- company, order, dispatchBatch, vehicle, driver, fundflow
	busi_type VARCHAR(32),
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_upload_platform_details (
	id VARCHAR(32) NOT NULL,
	upload_platform_id VARCHAR(32),
	-- sic
	requset_data LONGTEXT,
	response_data VARCHAR(500),
	-- '01', '02', '03' (alct), '98' (partner)
	type VARCHAR(8),
	status INT NOT NULL DEFAULT 0,
	result VARCHAR(500),
	is_delete TINYINT NOT NULL DEFAULT 0,
	creater VARCHAR(32),
	create_time DATETIME,
	modifier VARCHAR(32),
	modify_time DATETIME,
	ver INT NOT NULL DEFAULT 0,
	PRIMARY KEY (id),
	KEY idx_upload_platform_details_create (create_time)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Tenders (GoodsSupplyTXDaoImpl, MinpriceAutoDelegateTxDaoImpl)
-- ---------------------------------------------------------------------------------------------

CREATE TABLE xn_m_goods_supply (
	id VARCHAR(32) NOT NULL,
	status BIGINT,
	quotation_closing_time DATETIME,
	principal_company_id VARCHAR(32),
	minprice_auto_delegate TINYINT,
	bid_type BIGINT,
	ver INT NOT NULL DEFAULT 0,
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_goods_supply_quotation (
	id VARCHAR(32) NOT NULL,
	goods_supply_id VARCHAR(32),
	-- 2 = won
	quotation_status INT,
	total_price DECIMAL(14,2),
	create_time DATETIME,
	ver INT NOT NULL DEFAULT 0,
	PRIMARY KEY (id),
	KEY idx_quotation_goods_supply (goods_supply_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE xn_m_company_setting (
	company_id VARCHAR(32) NOT NULL,
	abandon_tender_setting TINYINT,
	PRIMARY KEY (company_id)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Vehicle devices (Snap*TXDaoImpl, EventVideoTXDaoImpl)
-- ---------------------------------------------------------------------------------------------

CREATE TABLE nx_device_def (
	device_def_id VARCHAR(32) NOT NULL,
	device_type BIGINT,
	PRIMARY KEY (device_def_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE nx_device (
	device_id VARCHAR(32) NOT NULL,
	device_no VARCHAR(32),
	device_def_id VARCHAR(32),
	PRIMARY KEY (device_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE nx_device_vehicle (
	id VARCHAR(32) NOT NULL,
	device_id VARCHAR(32),
	vehicle_id VARCHAR(32),
	channel_id VARCHAR(16),
	PRIMARY KEY (id),
	KEY idx_device_vehicle_device (device_id),
	KEY idx_device_vehicle_vehicle (vehicle_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE nx_random_photo_setting (
	id VARCHAR(32) NOT NULL,
	device_id VARCHAR(32),
	is_photo_on TINYINT,
	photo_rate BIGINT,
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE nx_event_video_download_record (
	event_video_download_record_id VARCHAR(32) NOT NULL,
	device_no VARCHAR(32),
	channel_no INT,
	start_time DATETIME,
	end_time DATETIME,
	label VARCHAR(128),
	-- compared with != 1, which a NULL never satisfies
	is_sync TINYINT NOT NULL DEFAULT 0,
	ver BIGINT NOT NULL DEFAULT 0,
	create_time DATETIME,
	modify_time DATETIME,
	PRIMARY KEY (event_video_download_record_id)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Demo (Test1TXDaoImpl): read in a session with sql_mode=ORACLE for its `rownum`
-- ---------------------------------------------------------------------------------------------

CREATE TABLE test1 (
	ORDERID VARCHAR(64),
	EXT1 INT
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Daily statistics (StatisticsTXDaoImpl: {call pro_statistics (?,?,?)})
-- ---------------------------------------------------------------------------------------------

CREATE TABLE xn_m_statistics (
	id BIGINT NOT NULL AUTO_INCREMENT,
	statistics_date DATE NOT NULL,
	batch_code VARCHAR(20),
	item VARCHAR(64) NOT NULL,
	amount BIGINT NOT NULL DEFAULT 0,
	create_time DATETIME,
	PRIMARY KEY (id),
	KEY idx_statistics_date (statistics_date)
) DEFAULT CHARSET=utf8mb4;

-- Counts the given day's rows of a few tables into xn_m_statistics, replacing that day's earlier
-- figures, and returns the number of figures written.
DELIMITER //
CREATE PROCEDURE pro_statistics(IN p_statistics_date DATE, IN p_batch_code VARCHAR(20), OUT p_result INT)
BEGIN
	DECLARE v_begin DATETIME;
	DECLARE v_end DATETIME;
	SET v_begin = p_statistics_date;
	SET v_end = v_begin + INTERVAL 1 DAY;

	DELETE FROM xn_m_statistics WHERE statistics_date = p_statistics_date;

	INSERT INTO xn_m_statistics (statistics_date, batch_code, item, amount, create_time)
	SELECT p_statistics_date, p_batch_code, 'logistics_order_created', COUNT(*), NOW()
		FROM xn_m_logistics_order WHERE create_time >= v_begin AND create_time < v_end
	UNION ALL
	SELECT p_statistics_date, p_batch_code, 'dispatch_created', COUNT(*), NOW()
		FROM xn_m_dispatch WHERE create_time >= v_begin AND create_time < v_end
	UNION ALL
	SELECT p_statistics_date, p_batch_code, 'pay_result_received',
		(SELECT COUNT(*) FROM xn_m_pay_result WHERE create_time >= v_begin AND create_time < v_end)
		+ (SELECT COUNT(*) FROM xn_m_pay_result_error WHERE create_time >= v_begin AND create_time < v_end), NOW()
	UNION ALL
	SELECT p_statistics_date, p_batch_code, 'sms_sent', COUNT(*), NOW()
		FROM xn_m_sms_send_his WHERE status = 1 AND create_time >= v_begin AND create_time < v_end
	UNION ALL
	SELECT p_statistics_date, p_batch_code, 'event_log_written', COUNT(*), NOW()
		FROM xn_m_event_log WHERE create_time >= v_begin AND create_time < v_end;

	SET p_result = ROW_COUNT();
END //
DELIMITER ;
