/*
 * Lists MinpriceAutoDelegateTender rows up to a limit, lists the quotations for one goods supply
 * id, and updates goods supply and quotation together from one tender.
 */
package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.MinpriceAutoDelegateTender;

import java.sql.SQLException;
import java.util.List;

public interface MinpriceAutoDelegateTxDao {
	public List<MinpriceAutoDelegateTender> queryTenderInBiddingList(int limit)throws Exception;
	public List<MinpriceAutoDelegateTender> queryTenderQuotation(String goodsSupplyId)throws Exception;
	public boolean updateGoodsSupplyAndQuotation(MinpriceAutoDelegateTender tender) throws SQLException;
}
