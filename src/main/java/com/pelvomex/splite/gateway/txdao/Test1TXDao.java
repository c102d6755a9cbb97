package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.Test1;

import java.sql.SQLException;
import java.util.List;

/**
 * queryTest1 returns up to limit rows. commitTest1 handles one record and reports a boolean.
 */
public interface Test1TXDao {
	/**
	 * 
	 * 功能描述：获取数据
	 *
	 * @param limit
	 * @return
	 * @throws Exception
	 */
	public List<Test1> queryTest1(int limit)throws Exception;
	/**
	 * 
	 * 功能描述：提交拆分订单记录
	 *
	 * @param test
	 * @return
	 * @throws SQLException
	 */
	public boolean commitTest1(Test1 test)throws SQLException;
}
