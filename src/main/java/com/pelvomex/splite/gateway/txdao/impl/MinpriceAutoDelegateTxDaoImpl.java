/*
 * Drives automatic award to the lowest bid: it lists goods-supply offers in status 2131000 with
 * minprice_auto_delegate 1, bid_type 2527020 and a passed quotation deadline, looks up the
 * lowest-priced quotation for one offer, then sets that quotation to status 2 and the offer to
 * status 2131010. Both queries fill the same MinpriceAutoDelegateTender shape, each leaving the
 * other's columns as empty strings, so one row mapper serves both. The update step needs a tender
 * carrying both the quotation id and the goods-supply id.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.MinpriceAutoDelegateTender;
import com.pelvomex.splite.gateway.rowmap.MinpriceAutoDelegateTenderRowMapper;
import com.pelvomex.splite.gateway.txdao.MinpriceAutoDelegateTxDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class MinpriceAutoDelegateTxDaoImpl extends TXDaoImpl implements MinpriceAutoDelegateTxDao {
	
    /**
     * qry xn_m_goods_supply list.
     */
    private static final String QRY_LIST ="select t1.id as goodsSupplyId , '' as quotationId , '' as price from xn_m_goods_supply t1 "
		            +"where \tt1.`status` = '2131000' "
		            +"and t1.quotation_closing_time < now() "
		            +"and t1.minprice_auto_delegate = 1 "
		            +"and t1.bid_type = '2527020' limit 0 , ? "
		            + "; ";
    
    /**
     * The correlated subquery finds the minimum total_price for the offer and ORDER BY create_time
     * LIMIT 1 breaks ties: with quotations at 100, 90 and 90, the earlier of the two 90s is
     * returned, and an offer with no quotations yields an empty list.
     */
    private static final String QRY_QUTATION ="SELECT '' as goodsSupplyId , t1.id as quotationId , t1.total_price as price "+
											  "FROM xn_m_goods_supply_quotation t1 "+
											  "WHERE t1.total_price = ( "+
											  "SELECT "+
											  "min(t2.total_price) "+
											  "FROM "+
											  "xn_m_goods_supply_quotation t2 "+
											  "WHERE "+
											  "t1.goods_supply_id = t2.goods_supply_id "+
											  ") "+
											  "AND t1.goods_supply_id = ? ORDER BY t1.create_time LIMIT 0, 1;";
    
    
	private static final String UPD_QUOTATION = "UPDATE xn_m_goods_supply_quotation SET ver = ver + 1, quotation_status = ? WHERE id = ?";
    
	private static final String UPD_GOODSSUPPLY = "UPDATE xn_m_goods_supply SET ver = ver + 1 , `status` = ? WHERE id = ?";

    @Override
    public List<MinpriceAutoDelegateTender> queryTenderInBiddingList(int maxNumber) throws Exception {
        Object[] params = {maxNumber};
        int[] types = {Types.INTEGER};
        return this.getJdbcTemplate().query(QRY_LIST, params, types, new MinpriceAutoDelegateTenderRowMapper());
    }
    
    @Override
	public List<MinpriceAutoDelegateTender> queryTenderQuotation(String goodsSupplyId) throws Exception {
        Object[] params = {goodsSupplyId};
        int[] types = {Types.VARCHAR};
    	return this.getJdbcTemplate().query(QRY_QUTATION,params, types, new MinpriceAutoDelegateTenderRowMapper());
    }

	
    @Override
	public boolean updateGoodsSupplyAndQuotation(MinpriceAutoDelegateTender tender) throws SQLException {
    	// Both updates always run, even when the first matches no row, and each also increments
    	// ver; the result is true only when each statement changes at least one row.
    	TransResultCommitSetter setter = new TransResultCommitSetter(tender);
    	int i = this.getJdbcTemplate().update(UPD_QUOTATION, setter);
    	
    	TransResultGoodsSupplySetter goodsSupplySetter = new TransResultGoodsSupplySetter(tender);
    	int j = this.getJdbcTemplate().update(UPD_GOODSSUPPLY, goodsSupplySetter);
		return i > 0 && j > 0;
	}
    
    
    /**
     * Binds the fixed quotation status and the tender's quotationId to UPD_QUOTATION in
     * placeholder order.
     */
    private class TransResultCommitSetter implements PreparedStatementSetter {
        private final MinpriceAutoDelegateTender minpriceAutoDelegateTender;

        public TransResultCommitSetter(MinpriceAutoDelegateTender minpriceAutoDelegateTender) {
            this.minpriceAutoDelegateTender = minpriceAutoDelegateTender;
        }

        @Override
        public void setValues(PreparedStatement ps) throws SQLException {
            MinpriceAutoDelegateTender rst = this.minpriceAutoDelegateTender;
            //quotation_status = 2 出价自动中标
            ps.setLong(1, 2L);
            ps.setString(2, rst.getQuotationId());
        }
    }
    
    /**
     * Binds status 2131010 and the tender's goodsSupplyId to UPD_GOODSSUPPLY in placeholder order.
     */
    private class TransResultGoodsSupplySetter implements PreparedStatementSetter {
        private final MinpriceAutoDelegateTender minpriceAutoDelegateTender;

        public TransResultGoodsSupplySetter(MinpriceAutoDelegateTender minpriceAutoDelegateTender) {
            this.minpriceAutoDelegateTender = minpriceAutoDelegateTender;
        }

        @Override
        public void setValues(PreparedStatement ps) throws SQLException {
            MinpriceAutoDelegateTender rst = this.minpriceAutoDelegateTender;
            // 商品供应招标已结束,出价自动中标
            ps.setLong(1, 2131010L);
            ps.setString(2, rst.getGoodsSupplyId());
        }
    }
    
}
