/*
 * Marks overdue goods supplies as failed tenders. queryList loads the overdue rows, and execRun
 * writes a new GoodsSupply for each one through updateSmsSend. That object holds only the row's id
 * and the FAILED_TENDERS status.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.pelvomex.common.DicConstant;
import com.pelvomex.splite.gateway.model.defaults.GoodsSupply;
import com.pelvomex.splite.gateway.txdao.GoodsSupplyTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.List;

public class GoodsSupplyTxServiceImpl implements BaseTxService {

	private GoodsSupplyTXDao goodsSupplyTXDao;

	public GoodsSupplyTXDao getGoodsSupplyTXDao() {
		return goodsSupplyTXDao;
	}

	public void setGoodsSupplyTXDao(GoodsSupplyTXDao goodsSupplyTXDao) {
		this.goodsSupplyTXDao = goodsSupplyTXDao;
	}

	@Override
	public List<GoodsSupply> queryList() throws Exception {
		return goodsSupplyTXDao.qryOvertimeGoodsSupplyList();
	}

	@Override
	public void execRun(Object obj) throws Exception {
		// Objects that are not GoodsSupply are ignored.
		if (obj instanceof GoodsSupply) {
			GoodsSupply goodsSupply = (GoodsSupply) obj;
			// 更新状态
			GoodsSupply goodsSupply_udp = new GoodsSupply();
			goodsSupply_udp.setId(goodsSupply.getId());
			goodsSupply_udp.setStatus(DicConstant.GOODS_STATUS.FAILED_TENDERS);
			goodsSupplyTXDao.updateSmsSend(goodsSupply_udp);
		}
	}

	/**
	 * Does nothing, so errors passed here are dropped.
	 */
	@Override
	public void execError(Object t) throws Exception {
	}

}
