/*
 * Reads rows of table test1 and inserts rows into it through the JdbcTemplate inherited from
 * TXDaoImpl. queryTest1 binds the row cap as an integer and maps each row with Test1RowMapper.
 * commitTest1 passes a TransResultCommitSetter to update, so both insert placeholders are filled
 * from one Test1.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.Test1;
import com.pelvomex.splite.gateway.rowmap.Test1RowMapper;
import com.pelvomex.splite.gateway.txdao.Test1TXDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class Test1TXDaoImpl extends TXDaoImpl implements Test1TXDao {

	/**
	 * Only rows whose rownum is below the bound value come back, so a maxNumber of 5 yields at
	 * most four rows.
	 */
	private static final String QRY_TEST1 = "select * from test1 where rownum<?";
	
	private static final String COMMIT_TEST1 = "insert into test1 ( ORDERID,EXT1) values (  ?     ,?   )";
	
	@Override
	public List<Test1> queryTest1(int maxNumber) throws Exception {
		Object[] params = new Object[] { maxNumber };
		int[] paramTypes = new int[] { Types.INTEGER };
		return getJdbcTemplate().query(QRY_TEST1, params, paramTypes,
				new Test1RowMapper());
	}

	@Override
	public boolean commitTest1(Test1 transResult) throws SQLException {
		PreparedStatementSetter preparedStatementSetter = new TransResultCommitSetter(transResult);
		int count = getJdbcTemplate().update(COMMIT_TEST1,preparedStatementSetter);
		// Returns true when at least one row was inserted.
		return count > 0;
	}

	
	/**
	 * Binds the order id to the first placeholder and ext1 as an int to the second; a null ext1 is
	 * bound as null rather than unboxed.
	 */
	private class TransResultCommitSetter implements PreparedStatementSetter{

		private final Test1 transResult;
		public TransResultCommitSetter( Test1 transResult){
			this.transResult = transResult;
		}
		
	    public void setValues(PreparedStatement ps) throws SQLException
        {	    	
	    	Test1 transResult = this.transResult;
			ps.setString(1, transResult.getOrderId());	
			
			ps.setObject(2,transResult.getExt1() != null ?transResult.getExt1().intValue():null);
			
	    }
	}
	
	
	
}
