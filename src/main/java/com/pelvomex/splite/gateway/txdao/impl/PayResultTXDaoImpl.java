/*
 * Manages a queue of payment results and the archiving of old payment requests. queryPayResultList
 * selects recent unprocessed results, and updatePayResult records a deal status while counting the
 * attempt. insertPayResultError must run before deletePayResult, because the copy reads the row
 * that the delete removes. insertRequestToHis and deleteRequest work as a pair in the same way,
 * moving expired requests in batches. insertPayResult adds a new result row with all eleven
 * columns supplied by the caller.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.PayResult;
import com.pelvomex.splite.gateway.rowmap.PayResultRowMapper;
import com.pelvomex.splite.gateway.txdao.PayResultTXDao;

import java.sql.Types;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PayResultTXDaoImpl extends TXDaoImpl implements PayResultTXDao {
	private static final Log logger = LogFactory
			.getLog(PayResultTXDaoImpl.class);

	/**
	 * Returns rows from the last two days with deal_status 0 and ver at most 4, oldest first. The
	 * number of rows is capped by the bound maxNumber.
	 */
	private static final String QRY_LIST = "select * from xn_m_pay_result  where  date_sub(SYSDATE(), INTERVAL 2 DAY) <= date(`create_time`) and deal_status = 0 and ver <= 4 order by create_time limit 0,? ";
	
	/**
	 * Each call adds one to ver, so after enough updates a row passes 4 and leaves QRY_LIST. Each
	 * call also refreshes modify_time.
	 */
	private static final String UPDATE_PAYRESULT = "update xn_m_pay_result set ver = ver+1,deal_status =?,modify_time=sysdate() where id = ? "; 
	
	/**
	 * select * only works if the error table has the same column layout as xn_m_pay_result.
	 */
	private static final String INSERT_ERROR = "insert into xn_m_pay_result_error select * from xn_m_pay_result  where id = ? ";
	
	private static final String DELETE_PAYRESULT = "delete from xn_m_pay_result where id = ? ";
	
	/**
	 * Picks the 200 lowest ids older than 30 days, using the same condition and order as
	 * DELETE_REQUEST_EXPIRE. This lets the delete remove the rows just copied. For example, 450
	 * expired requests take three copy-and-delete rounds.
	 */
	private static final String MOVE_REQUEST_TO_HIS = "insert into xn_m_pay_request_his (select * from xn_m_pay_request where DATE_ADD(create_time,INTERVAL 30 DAY) < SYSDATE()  order by id asc limit 200)";
	
	private static final String DELETE_REQUEST_EXPIRE = "delete from xn_m_pay_request  where DATE_ADD(create_time,INTERVAL 30 DAY) < SYSDATE()  order by id asc limit 200";
	
	private static final String COMMIT_RESULT = "insert into xn_m_pay_result  (id,pay_order_id,oper_type,third_plat_order_id,secu_no,ext_param,status,deal_status,create_time,ver,modify_time) values ( ? ,? , ? ,? , ? ,? , ? ,? , ? ,? ,?)";
	
	@Override
	public List<PayResult> queryPayResultList(int maxNumber) throws Exception {
		Object[] params = new Object[] { maxNumber };
        int[] types = new int[] { Types.INTEGER };
        return getJdbcTemplate().query(QRY_LIST, params,types, new PayResultRowMapper());
	}
	@Override
	public boolean updatePayResult(PayResult payResult) throws Exception {
		Object[] params = new Object[] { payResult.getDealStatus(), payResult.getId() };
        // deal_status is bound as BIGINT and the id as CHAR.
        int[] types = new int[] {Types.BIGINT, Types.CHAR};
        int i = getJdbcTemplate().update(UPDATE_PAYRESULT, params,types);
        return i > 0;
	}
	@Override
	public boolean insertPayResultError(PayResult payResult) throws Exception {
		Object[] params = new Object[] { payResult.getId()};
        int[] types = new int[] {Types.CHAR};
        int i = getJdbcTemplate().update(INSERT_ERROR, params,types);
        return i > 0;
	}
	@Override
	public boolean deletePayResult(PayResult payResult) throws Exception {
		Object[] params = new Object[] { payResult.getId()};
        int[] types = new int[] {Types.CHAR};
        int i = getJdbcTemplate().update(DELETE_PAYRESULT, params,types);
        return i > 0;
	}
	
	@Override
	public boolean insertRequestToHis() throws Exception {
		int i = getJdbcTemplate().update(MOVE_REQUEST_TO_HIS);
		// False means no expired request was left to copy.
		return i > 0;
		
	}
	
	@Override
	public boolean deleteRequest() throws Exception{
		int i = getJdbcTemplate().update(DELETE_REQUEST_EXPIRE);
		return i > 0;
	}
	
	@Override
	public boolean insertPayResult(PayResult payResult) throws Exception {
		logger.info("huaxiaStart");
		// The array order must match COMMIT_RESULT's column list. No types array is given, so SQL
		// types are taken from the Java values.
		Object[] params = new Object[] {payResult.getId(),payResult.getPayOrderId(),payResult.getOperType(),payResult.getThirdPlatOrderId(),
				payResult.getSecuNo(),payResult.getExtParam(),payResult.getStatus(),payResult.getDealStatus(),payResult.getCreateTime(),payResult.getVer(),payResult.getModifyTime()};
		logger.info("paramhuaxia"+params);
		int i = getJdbcTemplate().update(COMMIT_RESULT, params);
		logger.info("paramhuaxiaNum"+i);
		logger.info("huaxiaEnd");
		return i > 0;
	}
}
