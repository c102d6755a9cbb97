package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * A tender in bidding, or its lowest quotation: each query fills only its own id and leaves the
 * other one empty. price is text because one query selects '' for it.
 */
public class MinpriceAutoDelegateTender extends BaseModel {

	private String goodsSupplyId;

	private String quotationId;

	private String price;

	public String getGoodsSupplyId() {
		return goodsSupplyId;
	}

	public void setGoodsSupplyId(String goodsSupplyId) {
		this.goodsSupplyId = goodsSupplyId;
	}

	public String getQuotationId() {
		return quotationId;
	}

	public void setQuotationId(String quotationId) {
		this.quotationId = quotationId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
