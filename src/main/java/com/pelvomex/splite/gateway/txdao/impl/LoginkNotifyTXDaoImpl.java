/*
 * Keeps a queue of notifications in xn_m_logink_notify: pending rows are read in creation order,
 * each send attempt records its status and response, and finished rows are copied to the history
 * table and then deleted. The history copy must run before the delete, because it selects the row
 * from the live table by id.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.LoginkNotify;
import com.pelvomex.splite.gateway.rowmap.LoginkNotifyRowMapper;
import com.pelvomex.splite.gateway.txdao.LoginkNotifyTXDao;

import java.sql.Types;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LoginkNotifyTXDaoImpl extends TXDaoImpl implements LoginkNotifyTXDao {

	/**
	 * 查询待发送的通知信息
	 */
	private static final String QRY_LIST = "select * from xn_m_logink_notify  where  date_sub(SYSDATE(), INTERVAL 2 DAY) <= date(`create_time`) and status = 0 and ver <= 4 order by create_time limit 0,? ";
	/**
	 * 发送后更新状态和响应信息
	 */
	private static final String UPDATE_LOGINK = "update xn_m_logink_notify set ver = ver+1,status =?,reponse_data=?,modify_time=sysdate() where id = ? ";
	/**
	 * 将该条信息新增到历史表中
	 */
	private static final String INSERT_HIS = "insert into xn_m_logink_notify_his select * from xn_m_logink_notify  where id = ? ";

	private static final String DELETE_LOGINK = "delete from xn_m_logink_notify where id = ? ";

	/**
	 * 查询待发送的通知信息
	 */
	@Override
	public List<LoginkNotify> queryLoginkList(int maxNumber) throws Exception {
		Object[] params = { maxNumber };
		int[] types = { Types.INTEGER };
		// Only rows with status 0 and ver up to 4 created within the last two days qualify; since
		// every update adds 1 to ver, repeated attempts eventually drop a row from this list.
		return this.getJdbcTemplate().query(QRY_LIST, params, types, new LoginkNotifyRowMapper());
	}

	/**
	 * 发送后更新状态和响应信息
	 */
	@Override
	public boolean updateLogink(LoginkNotify loginkNotify) throws Exception {
		String responseData = loginkNotify.getReponseData();
		// Responses longer than 500 characters are cut to their first 480, so a 600-character
		// reply is stored as 480; null, blank or shorter values pass through unchanged.
		if (StringUtils.isNotBlank(responseData)) {
			if (responseData.length() > 500) {
				responseData = responseData.substring(0, 480);
			}
		}

		Object[] params = { loginkNotify.getStatus(), responseData, loginkNotify.getId() };
		int[] types = { Types.INTEGER, Types.VARCHAR, Types.CHAR };
		int i = this.getJdbcTemplate().update(UPDATE_LOGINK, params, types);
		return i > 0;
	}

	/**
	 * 将该条信息新增到历史表中
	 */
	@Override
	public boolean insertLoginkHis(LoginkNotify loginkNotify) throws Exception {
		Object[] params = { loginkNotify.getId() };
		int[] types = { Types.CHAR };
		// SELECT * copies columns by position, so the history table must keep the same column
		// layout as the live table.
		int i = this.getJdbcTemplate().update(INSERT_HIS, params, types);
		return i > 0;
	}

	@Override
	public boolean deleteLogink(LoginkNotify loginkNotify) throws Exception {
		Object[] params = { loginkNotify.getId() };
		int[] types = { Types.CHAR };
		int i = this.getJdbcTemplate().update(DELETE_LOGINK, params, types);
		return i > 0;
	}

}
