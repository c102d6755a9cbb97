package com.pelvomex.splite.gateway.model;

/**
 * Extends BaseModel, so toString lists orderId and ext1 by reflection.
 */
public class Test1 extends BaseModel {
	
	private String orderId;

	/**
	 * Boxed Integer, so null means unset. Unboxing a null into int throws NullPointerException.
	 */
	private Integer ext1;

	/**
	 *getter method
	 * @see com.pelvomex.splite.gateway.model.Test1#orderId
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 *setter method
	 * @see com.pelvomex.splite.gateway.model.Test1#orderId
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 *getter method
	 * @see com.pelvomex.splite.gateway.model.Test1#ext1
	 * @return the ext1
	 */
	public Integer getExt1() {
		return ext1;
	}

	/**
	 *setter method
	 * @see com.pelvomex.splite.gateway.model.Test1#ext1
	 * @param ext1 the ext1 to set
	 */
	public void setExt1(Integer ext1) {
		this.ext1 = ext1;
	}


}
