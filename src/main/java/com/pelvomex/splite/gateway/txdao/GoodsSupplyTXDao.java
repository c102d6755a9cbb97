package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.GoodsSupply;

import java.sql.SQLException;
import java.util.List;

/**
 * Lists expired goods supplies and marks each one as having had its SMS sent.
 */
public interface GoodsSupplyTXDao {

	/**
	 * 
	 * 功能描述：查询过期货盘信息
	 *
	 * @return
	 * @throws Exception
	 */
	public List<GoodsSupply> qryOvertimeGoodsSupplyList()throws Exception;
	
	/**
	 * 
	 * 功能描述：更新货盘状态为已发送短信
	 *
	 * @param gsp
	 * @throws SQLException
	 */
	public void updateSmsSend(GoodsSupply gsp)throws SQLException;

	
}
