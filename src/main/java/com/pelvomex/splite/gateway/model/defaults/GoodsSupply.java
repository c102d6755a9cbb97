package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * A goods supply (xn_m_goods_supply) whose tender has closed without a bid.
 */
public class GoodsSupply extends BaseModel {

	private String id;

	/**
	 * 货源状态 (DicConstant.GOODS_STATUS).
	 */
	private Long status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

}
