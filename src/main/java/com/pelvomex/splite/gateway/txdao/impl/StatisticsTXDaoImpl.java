/*
 * Runs the stored procedure pro_statistics for a statistics date and batch code and returns the
 * integer it reports through its third, OUT, parameter. JdbcTemplate.execute drives two anonymous
 * callbacks: the creator prepares the call and binds both inputs as strings, then the callback
 * executes it and reads the OUT value. Both arguments and the result are logged around the run.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.txdao.StatisticsTXDao;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.CallableStatementCreator;

/**
 * 交易数据操作接口数据库JDBCTemplate模式实现
 */
public class StatisticsTXDaoImpl extends TXDaoImpl implements
		StatisticsTXDao {

	private static final Log logger = LogFactory.getLog(StatisticsTXDaoImpl.class);
	
	
	private static final String pro_statistics_sql = "{call pro_statistics (?,?,?)}";

	
	@SuppressWarnings("unchecked")
	@Override
	public Integer runProStatistics(String statisticsDate, String batchCode) throws Exception {
		
		logger.info("runProStatistics --> start ");
		
		logger.info("runProStatistics --> statisticsDate : " + statisticsDate);
		
		logger.info("runProStatistics --> batchCode : " + batchCode);
		

		// The final copies let the anonymous CallableStatementCreator below capture the method
		// arguments.
		final String in_statisticsDate = statisticsDate;

		final String in_batchCode = batchCode;

		

		Integer result = (Integer) getJdbcTemplate().execute(new CallableStatementCreator() {
		
			public CallableStatement createCallableStatement(Connection con)throws SQLException 
			{
						CallableStatement cs = con.prepareCall(pro_statistics_sql);
				
						cs.setString(1, in_statisticsDate);
				
						cs.setString(2, in_batchCode);
				
						// Registering the OUT parameter before execution is required, or getInt(3)
						// in the callback cannot read it.
						cs.registerOutParameter(3, Types.INTEGER);
				
						return cs;
						
			}

		}, new CallableStatementCallback() {
			public Object doInCallableStatement(CallableStatement cs)
					throws SQLException, DataAccessException {
				cs.execute();
				// getInt yields 0 if the procedure leaves the OUT value as SQL NULL, so 0 cannot
				// be told apart from a null result.
				return cs.getInt(3);
			}
		});

		logger.info("runProStatistics  value -->  " + result);

		logger.info("runProStatistics --> end ");

		return result;
		
	}
}
