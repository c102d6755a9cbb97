/*
 * Reads OrderSycnExt rows up to a limit and offers two boolean updates from one OrderSycnExt: the
 * row itself and a receive-pay detail.
 */
package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.OrderSycnExt;

import java.sql.SQLException;
import java.util.List;

public interface OrderSycnExtTxDao {
	
	public List<OrderSycnExt> queryOrderSycnExtList(int limit)throws Exception;

	public boolean updateOrderSycnExt(OrderSycnExt contractDetails) throws SQLException;

	public boolean updateReceivePayDetail(OrderSycnExt contractDetails) throws SQLException;

}
