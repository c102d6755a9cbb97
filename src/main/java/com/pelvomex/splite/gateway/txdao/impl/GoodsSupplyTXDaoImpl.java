/*
 * Finds goods-supply offers whose quotation deadline passed a configured number of minutes ago,
 * that are still in status 2131000, have no quotation in status 2, and belong to a principal
 * company with abandon_tender_setting 1. The caller then writes a new status for each offer by id.
 * Both statements run on the inherited JdbcTemplate and are logged before execution.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;
import com.pelvomex.splite.gateway.model.defaults.GoodsSupply;
import com.pelvomex.splite.gateway.rowmap.GoodsSupplyRowMapper;
import com.pelvomex.splite.gateway.txdao.GoodsSupplyTXDao;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GoodsSupplyTXDaoImpl extends TXDaoImpl implements GoodsSupplyTXDao {

	private static final Log logger = LogFactory.getLog(GoodsSupplyTXDaoImpl.class);
	
	
	private static final String QRY_List ="select * from xn_m_goods_supply gs  where gs.quotation_closing_time is not null "
										+ " and ADDDATE(gs.quotation_closing_time,INTERVAL ? MINUTE ) < now() "
                                        + "and gs.`status`= 2131000 "
                                        + "and not EXISTS "
                                        + "(select 1 from xn_m_goods_supply_quotation quo "
                                        + "where quo.goods_supply_id = gs.id and quo.quotation_status = 2 ) "
                                        + "and EXISTS "
                                        + "(select 1 from xn_m_company_setting cs where gs.principal_company_id = cs.company_id "
                                        + "and cs.abandon_tender_setting = 1 "
                                        + " )";
	
	 private static final String upd_GoodsSupply_status ="update xn_m_goods_supply "+
			 											 " set status =? "+
			 											 "where id = ? ";
	
	
	 @Override
	public List<GoodsSupply> qryOvertimeGoodsSupplyList() throws Exception {
		    logger.info("QRY_List -> "+QRY_List);
	        // 查询出的商品需判断出价投标已截止并且没有出价过投标的企业是否设置了过期不出价自动废除
	        String interval = SpringPropertyResourceReader.getProperty("GOODS_SUPPLY_OVERTIME_MINUTE");
	        // The property is parsed with Long.valueOf, so a missing or non-numeric setting throws
	        // NumberFormatException before any query runs; with 30, an offer closing at 10:00
	        // qualifies only after 10:30.
	        Object[] params = {Long.valueOf(interval)};
	        int[] types = {Types.BIGINT};
	        return this.getJdbcTemplate().query(QRY_List, params, types, new GoodsSupplyRowMapper());
	    }


	 /**
	     * 更新GoodsSupply表中的status（状态）
	     */
		@Override
		public void updateSmsSend(GoodsSupply goodsSupply) throws SQLException {
			// Status and id come straight from the given object and the update count is not
			// checked, so an unknown id changes nothing without any error.
			Object[] params = {goodsSupply.getStatus(),goodsSupply.getId()};
			int[] types = {Types.INTEGER, Types.VARCHAR};
			logger.info("upd_GoodsSupply_status -> "+upd_GoodsSupply_status);
			logger.info("params -> "+Arrays.asList(params));
			this.getJdbcTemplate().update(upd_GoodsSupply_status, params, types);
		}

}
