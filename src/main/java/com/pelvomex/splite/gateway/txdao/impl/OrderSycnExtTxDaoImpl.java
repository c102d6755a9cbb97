/*
 * Finds order-status history rows whose sync is still pending for two agent codes, and writes the
 * sync result back. queryOrderSycnExtList returns one list where each row carries a type: '0' rows
 * are plain history rows and '1' rows are those that also have matching receive/pay detail. The
 * caller records the outcome with updateOrderSycnExt or updateReceivePayDetail. Both go through
 * TransResultCommitSetter, which binds the flag first and then a key chosen by the row's type.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.OrderSycnExt;
import com.pelvomex.splite.gateway.rowmap.OrderSycnExtRowMapper;
import com.pelvomex.splite.gateway.txdao.OrderSycnExtTxDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class OrderSycnExtTxDaoImpl extends TXDaoImpl implements
		OrderSycnExtTxDao {
	
	//新增type，区分运单和应收应付。0的为运单，1的为应收应付
	private static final String QRY_LIST = "SELECT DISTINCT t.logistics_order_id ,t.id,ca.code agent_code,'0' type "+ 
											"FROM xn_m_logistics_order_status_his t "+
												"LEFT JOIN xn_m_logistics_order o ON t.logistics_order_id=o.id "+
												"INNER JOIN xn_m_company_agent ca ON ca.id=o.agent_id "+ 
												"WHERE t.status_type=1 "+
													"AND (t.logistics_order_status = '1121030' or t.logistics_order_status='1121060') "+
													"AND o.rht-o.lft=1 "+
													"AND IFNULL(t.ver,0)<=3 "+
													"AND IFNULL(t.is_sycn,0)=0 "+
													"AND date_sub(SYSDATE(), INTERVAL 4 DAY) <= date(t.`modify_time`) "+
													"AND (ca.`code`='XPG' or ca.`code`='hjwl') "+
													"AND EXISTS(SELECT d.logistics_order_id FROM xn_m_dispatch d WHERE d.parent_dispatch_id IS NOT NULL AND d.logistics_order_id=o.id "+
													")"+
												"UNION ALL "+
												"SELECT DISTINCT t.logistics_order_id,t.id,ca. CODE agent_code,'1' type "+ 
											" FROM xn_m_logistics_order_status_his t "+
												"LEFT JOIN xn_m_logistics_order o ON t.logistics_order_id = o.id "+
												"INNER JOIN xn_m_company_agent ca ON ca.id = o.agent_id "+
												"LEFT JOIN xn_m_receive_pay_detail d ON t.logistics_order_id = d.document_id  "+
												"WHERE d.account_direction = '2410010' "+
												"AND d.verification_status = '1134010' "+
												"AND t.status_type = 1 "+
												"AND (t.logistics_order_status = '1121030' OR t.logistics_order_status = '1121060') "+
												"AND o.rht - o.lft = 1 "+
												"AND IFNULL(t.ver, 0) <= 3 "+
												"AND IFNULL(d.is_sycn, 0) = 0 "+
												"AND date_sub(SYSDATE(), INTERVAL 4 DAY) <= date(t.`modify_time`) "+
												"AND (ca.`code` = 'XPG' OR ca.`code` = 'hjwl') "+ 
												"AND EXISTS (SELECT d.logistics_order_id FROM xn_m_dispatch d WHERE d.parent_dispatch_id IS NOT NULL AND d.logistics_order_id = o.id ) "+
												"LIMIT 0,?";
	//如果成功，则同步成功，同步次数 +1.
	private static final String UPD_ORDER_SYCN_EXT = "update xn_m_logistics_order_status_his set ver = ver+1 , is_sycn =? where id = ? ";
	
	/**
	 * Flags every detail row of the document with this account direction and does not check
	 * verification_status.
	 */
	private static final String UPD_RECEIVE_PAY_DETAIL="update xn_m_receive_pay_detail set"
														+ " is_sycn =? "
														+ "where document_id = ? "
														+ "and account_direction = '2410010'";

	@Override
	public List<OrderSycnExt> queryOrderSycnExtList(int maxNumber)
			throws Exception {
		Object[] params = new Object[] {
			maxNumber
		};
		int[] types = new int[] {
				Types.INTEGER
		};
		// maxNumber is bound as INTEGER to the LIMIT placeholder.
		return getJdbcTemplate().query(QRY_LIST, params, types, new OrderSycnExtRowMapper());
	}

	@Override
	public boolean updateOrderSycnExt(OrderSycnExt orderSycnExt)
			throws SQLException {
		TransResultCommitSetter setter = new TransResultCommitSetter(orderSycnExt);
        int i = getJdbcTemplate().update(UPD_ORDER_SYCN_EXT, setter);
        // False means no row matched the bound key.
        return i > 0;
	}
	
	@Override
	public boolean updateReceivePayDetail(OrderSycnExt orderSycnExt) throws SQLException{
		TransResultCommitSetter setter = new TransResultCommitSetter(orderSycnExt);
		// The count can exceed 1 when the document has several matching detail rows.
		int i = getJdbcTemplate().update(UPD_RECEIVE_PAY_DETAIL, setter);
        return i > 0;
	}

	/**
	 * Both update statements take the flag as parameter 1 and the key as parameter 2, so one
	 * setter serves both.
	 */
	private class TransResultCommitSetter implements PreparedStatementSetter {

        private final OrderSycnExt orderSycnExt;

        public TransResultCommitSetter(OrderSycnExt orderSycnExt) {
            this.orderSycnExt = orderSycnExt;
        }

        @Override
        public void setValues(PreparedStatement ps) throws SQLException {
            OrderSycnExt rst = orderSycnExt;
            ps.setLong(1, rst.getIsSycn());
            // type "1" rows are keyed by the order id, type "0" rows by the status history id
            ps.setString(2,orderSycnExt.getType().equals("1")?rst.getOrderId():rst.getId());  
        }
    }
}
